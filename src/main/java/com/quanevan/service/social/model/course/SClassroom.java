package com.quanevan.service.social.model.course;

import java.io.Serializable;

/** A classroom of the institution: its name and how many students it seats. */
public class SClassroom implements Serializable {
    public String classroomId;
    public String name;
    public int capacity;
}

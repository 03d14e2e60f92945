package com.quanevan.service.media.model;

/** One part of a homework task (a lesson, paper, recording ...) and, in a student's assignment, how the student did it. */
public class SElement {
    public String elementId;
    public String title;
    /** The student has done this part. */
    public boolean done;
    /** The student shared the work of this part. */
    public boolean shared;
}

package com.quanevan.service.social.model.course;

import java.io.Serializable;

/** A book a lecture uses. */
public class SLectureBook implements Serializable {
    public String bookId;
    public String title;
    public String snapshotUrl;
}

package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/** A show: a user's work (a reading, a performance) on a lesson. */
public class SShow implements Serializable {
    public String id;
    public String title;
    public String lessonId;
    public eContentType contentType;
    public String audioUrl;
    public String videoUrl;
    public String snapshotUrl;
    public String userId;
}

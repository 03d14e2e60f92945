package com.quanevan.service.media.model;

/** A lesson as lists of lessons show it: its title, snapshot and audio. */
public class SSimpleLesson {
    public String lessonId;
    /** The book the lesson is of. */
    public String mediaId;
    public String title;
    public String snapshotUrl;
    public String audioUrl;
}

package com.quanevan.service.media.model;

/** A lesson as lists of lessons show it: its title, snapshot and audio. */
public class SSimpleLesson {
    public String lessonId;
    public String title;
    public String snapshotUrl;
    public String audioUrl;
}

package com.quanevan.service.media.model;

import java.io.Serializable;

/** One page (asset) of a lesson: its picture, audio or video, by its index in the lesson. */
public class LessonAssets implements Serializable {
    public String contentIndex;
}

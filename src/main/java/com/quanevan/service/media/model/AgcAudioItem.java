package com.quanevan.service.media.model;

/** One audio clip of a lesson: its address and length in seconds. */
public class AgcAudioItem {
    public String audioUrl;
    public float duration;
}

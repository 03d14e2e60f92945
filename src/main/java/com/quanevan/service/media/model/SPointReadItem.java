package com.quanevan.service.media.model;

import java.io.Serializable;

/** A point-read sentence of a page: its number on the page (from 1), text, and where it is in the lesson's audio (ms). */
public class SPointReadItem implements Serializable {
    public String index;
    public String orgText;
    public int startTime;
    public int endTime;
    public transient boolean isLoading;
    public transient boolean isPlaying;

    /** The same sentence (by its number). */
    public boolean equalsItem(SPointReadItem other) {
        return other != null && index != null && index.equals(other.index);
    }
}

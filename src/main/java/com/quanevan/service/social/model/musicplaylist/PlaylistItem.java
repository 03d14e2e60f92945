package com.quanevan.service.social.model.musicplaylist;

import com.quanevan.service.media.model.AgcAudioItem;

import java.util.List;

/** A lesson of a playlist: its place, title, cover, audio and length. */
public class PlaylistItem {
    public int number;
    public String lessonTitle;
    public String coverUrl;
    /** The lesson's audio clips (none for a lesson of one audio). */
    public List<AgcAudioItem> audioPathList;
    /** The length as the lesson gives it ("03:25", or seconds). */
    public String duration;
    /** Whether the row is ticked. */
    public boolean checked;
}

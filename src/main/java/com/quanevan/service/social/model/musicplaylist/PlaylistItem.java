package com.quanevan.service.social.model.musicplaylist;

import com.quanevan.service.media.model.AgcAudioItem;

import com.quanevan.service.common.model.eContentType;

import java.util.List;

/** A lesson of a playlist: its place, title, cover, audio and length. */
public class PlaylistItem {
    /** The server's id of the playlist's entry. */
    public String itemId;
    /** The lesson it was made from, or the shared work (contentId). */
    public String lessonId, contentId;
    public eContentType contentType;
    /** Its place in the list, and in the list it was made from. */
    public int index, originIndex;
    /** How many times it is to be played through (cycle), and has been (doneTimes). */
    public int cycle, doneTimes;
    public int number;
    public String lessonTitle;
    /** The book (album) the lesson is of. */
    public String bookTitle;
    /** Of a music item: where it comes from and its name. */
    public String sourceTitle, musicName;
    public String coverUrl;
    /** The lesson's audio clips (none for a lesson of one audio). */
    public List<AgcAudioItem> audioPathList;
    /** The lesson's one audio file. */
    public String audioPath;
    /** A music item's audio files, played one after another. */
    public List<String> musicUrls;
    /** Whether the entry is of the old format (book and lesson titles, no music fields). */
    public boolean isOldData;
    /** The length as the lesson gives it ("03:25", or milliseconds). */
    public String duration;
    /** Of a timed page: its length in milliseconds, and where its parts lie in the audio file. */
    public String pageDuration;
    public List<AudioTime> audioTimes;
    /** Where each of audioTimes' segments starts on the page (milliseconds). */
    public List<Integer> validTimes;
    /** The play mode it was last played in ("tabulation" or "single") and where it stopped (ms). */
    public String playModeType;
    public String current_time;
    /** Whether the row is ticked. */
    public boolean checked;
    /** Whether the row is picked in the new playlist panel's edit mode. */
    public boolean select;

    /** A part of the audio file, in milliseconds. */
    public static class AudioTime {
        public long start, end;
    }

    /** A saved position ("61500") in milliseconds; 0 when none is saved. */
    public static int getCurrentTime(String currentTime) {
        return currentTime == null || currentTime.isEmpty() ? 0 : (int) Double.parseDouble(currentTime);
    }
}

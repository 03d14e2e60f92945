package com.quanevan.service.social.model.musicplaylist;

/** One of the user's playlists: its id, name and the line shown while it is empty. */
public class MusicPlaylistItem {
    public String musicPlaylistId;
    public String musicPlaylistName;
    public String description;
    /** The playlist of all the user's music (it cannot be picked, renamed or deleted). */
    public boolean hasAll;
    /** "system": one the app made (not renamed or deleted); else the user's own. */
    public String musicPlaylistType;
    /** Whether the row is picked in the playlist panel's edit mode. */
    public boolean select;
}

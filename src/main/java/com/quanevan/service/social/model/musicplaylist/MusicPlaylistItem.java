package com.quanevan.service.social.model.musicplaylist;

/** One of the user's playlists: its id, name and the line shown while it is empty. */
public class MusicPlaylistItem {
    public String musicPlaylistId;
    public String musicPlaylistName;
    public String description;
}

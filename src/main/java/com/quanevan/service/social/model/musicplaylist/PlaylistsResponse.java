package com.quanevan.service.social.model.musicplaylist;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The user's playlists, in their order; or the one just made (playlist). */
public class PlaylistsResponse extends ApiResult {
    public List<MusicPlaylistItem> playlists;
    public MusicPlaylistItem playlist;
}

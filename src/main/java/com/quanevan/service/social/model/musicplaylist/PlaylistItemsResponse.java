package com.quanevan.service.social.model.musicplaylist;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The lessons of a playlist, in their order. */
public class PlaylistItemsResponse extends ApiResult {
    public List<PlaylistItem> items;
}

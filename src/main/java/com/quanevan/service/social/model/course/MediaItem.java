package com.quanevan.service.social.model.course;

/**
 * A media file attached to a lecture remark.
 */
public class MediaItem {
    public String mediaId;
    public String fileType;
}

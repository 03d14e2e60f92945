package com.quanevan.service.social.model;

import com.quanevan.service.media.model.eFileType;

import java.io.Serializable;

/** One item of a custom task's page (its text, a photo, a drawing, a video or a voice remark). */
public class SPageItem implements Serializable {
    public eFileType fileType;
    /** The text of a PageText item. */
    public String content;
    /** The address (or, before upload, the local path) of a media item. */
    public String contentUrl;
    /** A video's transcoding state on the server ("done" once it plays everywhere). */
    public String transcodeStatus;
    /** The local file the item was made from, before its upload. */
    public String srcOssUrl;

    public SPageItem() {
    }

    public SPageItem(eFileType fileType, String contentUrl) {
        this.fileType = fileType;
        this.contentUrl = contentUrl;
    }

    /** A media item shows only when it has an address. */
    public boolean checkValid() {
        return contentUrl != null && !contentUrl.isEmpty();
    }

    public boolean isTranscodeDone() {
        return transcodeStatus == null || "done".equals(transcodeStatus);
    }
}

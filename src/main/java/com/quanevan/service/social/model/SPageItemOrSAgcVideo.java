package com.quanevan.service.social.model;

/** A cell of a custom task's photo row: a page item, or the task's own video (the first cell). */
public class SPageItemOrSAgcVideo {
    public final SPageItem pageItem;
    public final SAgcVideo agcVideo;
    public final boolean isVideo;

    public SPageItemOrSAgcVideo(SPageItem pageItem, boolean isVideo) {
        this.pageItem = pageItem;
        this.agcVideo = null;
        this.isVideo = isVideo;
    }

    public SPageItemOrSAgcVideo(SAgcVideo agcVideo, boolean isVideo) {
        this.pageItem = null;
        this.agcVideo = agcVideo;
        this.isVideo = isVideo;
    }

    /** The address of the cell's picture or video. */
    public String getContentUrl() {
        return agcVideo != null ? agcVideo.getUrl() : pageItem == null ? null : pageItem.contentUrl;
    }
}

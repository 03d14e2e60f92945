package com.quanevan.service.media.model;

import java.io.Serializable;

/** A page of a lesson as the server sends it: its index (from 0), picture and point-read sentences. */
public class SLessonAssets implements Serializable {
    public String contentIndex;
    protected Content content;
    protected SPagePointRead pointRead;

    public String getContentIndex() {
        return contentIndex;
    }

    public Content getContentUtil() {
        return content;
    }

    public SPagePointRead getPointRead() {
        return pointRead;
    }

    /** What a page shows. */
    public static class Content implements Serializable {
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}

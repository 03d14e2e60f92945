package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eFileType;

import java.io.Serializable;

/**
 * A content (a lesson, a book ...) or a file (a photo, a video) attached to a custom task. A file
 * the user added has no contentId; its contentUrl is a local path until the task is saved.
 */
public class SAgcAttach implements Serializable {
    public String contentId;
    public eContentType contentType;
    public eFileType fileType;
    public String title;
    public String contentUrl;
    public String thumbnailUrl;
    public String paidBookType;
    /** A show's (a work's) lesson, and its kind. */
    public String sourceContentId;
    public eContentType sourceContentType;
    public boolean hasVideo, hasAudio, hasPicture;
    /** 1: opened by the attachment opener (a file), else by the lesson's own player. */
    public int openWith;
    /** A video the user added, while it is being made playable. */
    public transient boolean transcoding;
}

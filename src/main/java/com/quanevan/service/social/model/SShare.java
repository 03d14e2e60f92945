package com.quanevan.service.social.model;

import java.io.Serializable;

/** A work a user shared (a book, a recording, a paper ...), with the ids of the reviews it got. */
public class SShare implements Serializable {
    public String shareId;
    public String title;
    public String date;
    public String snapshotUrl;
    /** The review attached to the share, if any. */
    public Object review;
    public String textReviewId;
    public String audioReviewId;
    public String postilCommentId;
}

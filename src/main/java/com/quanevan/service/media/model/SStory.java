package com.quanevan.service.media.model;

/** A recorded story, with the ids of the reviews it got. */
public class SStory {
    public String textReviewId;
    public String audioReviewId;
    public String postilCommentId;
}

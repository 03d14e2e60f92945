/*
 * Holds the display fields for one share in a user's list. bindShare copies the id, title, date
 * and snapshot from an SShare, works out hasReview and a short description, marks the row as a
 * share, and keeps the source object. story is read inside bindShare, so it must be set first for
 * its review ids to count.
 */
package com.quanevan.tyty.inst.ui.user.cell;

import android.text.TextUtils;

import com.quanevan.service.media.model.SStory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public class UserShareObj {
    public String shareId;

    public String snapshotUrl;
    public String title;
    public String date;
    public String description;

    public SStory story;

    public UserShareType shareType;

    public boolean hasReview;

    public void bindShare(SShare share) {
        this.snapshotUrl = share.snapshotUrl;
        this.shareId = share.shareId;
        this.title = share.title;
        this.date = share.date;

        // Any one of four markers counts as a review: a review object, or a non-empty text, audio
        // or postil id. Empty strings count as absent.
        this.hasReview = share.review != null || !TextUtils.isEmpty(share.textReviewId) || !TextUtils.isEmpty(share.audioReviewId) || !TextUtils.isEmpty(share.postilCommentId);

        if(!hasReview){
            // Even without a review on the share, review ids on the attached story still give the
            // reviewed description, though hasReview stays false.
            if(story!=null&&(story.textReviewId!=null||story.audioReviewId!=null||story.postilCommentId!=null)){
                description = ResourceUtils.getString(R.string.description_ydp);
            }else {
                description = "-";
            }
        }else {
            description = ResourceUtils.getString(R.string.description_ydp);
        }

        shareType = UserShareType.share;

        this.share = share;
    }

    public SShare share;

    public enum UserShareType {
        share,
        story
    }
}

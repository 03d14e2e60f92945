package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

/** One entry of a user's reading history: the book (media) and lesson where the user stopped. */
public class SUserUsageRecord {
    public String mediaId;
    public String lessonId;
    public eContentType contentType;
    public String title;
    public String snapshotUrl;
    public String date;
    /** The book's title, paid-book type (none: a free book), how it opens and its lesson count. */
    public String mediaTitle;
    public String paidBookType;
    public eOpenType openType;
    public int lessonCount;
}

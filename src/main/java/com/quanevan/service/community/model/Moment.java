package com.quanevan.service.community.model;

import com.quanevan.service.user.model.SUser;

import java.util.List;

/** A post of the class circle: its author, text, pictures or video, and its likes and comments. */
public class Moment {
    public long id;
    public SUser user;
    public String title;
    public String description;
    /** When it was posted ("yyyy-MM-dd HH:mm:ss"). */
    public String date;
    public List<String> pictureUrls;
    public String videoUrl;
    /** The video's snapshot. */
    public String snapshortUrl;
    /** Whether the signed-in user likes it. */
    public boolean like;
    public int likeCounts;
    public int commentCounts;
}

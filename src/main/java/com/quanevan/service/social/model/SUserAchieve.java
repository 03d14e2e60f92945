package com.quanevan.service.social.model;

/** What a user has earned: stars, flowers and thumbs. */
public class SUserAchieve {
    public int star;
    public int flower;
    public int thumb;
}

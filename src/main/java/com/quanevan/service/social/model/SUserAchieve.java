package com.quanevan.service.social.model;

/** What a user has earned: stars, flowers and thumbs. */
public class SUserAchieve implements java.io.Serializable {
    public int star;
    public int flower;
    public int thumb;
}

package com.quanevan.service.user.model;

/** What the user is reminded of: the level test's web page. */
public class Remind {
    public String levelTestUrl;
}

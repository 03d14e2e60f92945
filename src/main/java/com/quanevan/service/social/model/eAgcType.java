package com.quanevan.service.social.model;

/** The kind of a user-made content (courseware): a music score or a tutorial. */
public enum eAgcType {
    music_score,
    tutorial
}

package com.quanevan.service.social.model;

/** The kind of works a list of shares holds. */
public enum eMediaType {
    show, story
}

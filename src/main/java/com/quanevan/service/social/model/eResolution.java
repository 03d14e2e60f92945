package com.quanevan.service.social.model;

/** The picture quality of a live lecture. */
public enum eResolution {
    SD,
    HD
}

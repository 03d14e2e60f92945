package com.quanevan.service.social.model;

/** The kind of a book (all stands for any kind in queries). */
public enum eBookType {
    all, audio, book, dubbing_video
}

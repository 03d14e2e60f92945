package com.quanevan.service.social.model;

/** What a search of papers looks for. */
public enum eSearchType {
    book, lesson
}

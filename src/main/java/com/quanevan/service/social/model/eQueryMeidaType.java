package com.quanevan.service.social.model;

/** Which of a user's shares a query asks for: shows (recordings, works), or stories. */
public enum eQueryMeidaType {
    show, story, examinationPaper,
    /** Books. */
    book,
    /** Lessons, shows and creations (courseware) together. */
    show_lesson_agc,
    /** The user's works (products). */
    product
}

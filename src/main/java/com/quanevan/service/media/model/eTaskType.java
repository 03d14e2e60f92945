package com.quanevan.service.media.model;

/** The kind of a homework task. */
public enum eTaskType {
    all, custom, exam, examinationPaper, lecture, listen, practice, read, record, watchVideo, word
}

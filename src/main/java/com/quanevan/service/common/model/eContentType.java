package com.quanevan.service.common.model;

/** The kind of a piece of content (a book, a lesson, a show, an exam paper ...). */
public enum eContentType {
    Agc, AgcShow, CustomAnswer, CustomTask, Dubbing, EduBook, EduBookURL, EduLesson, EduShow, EduStory, Exam,
    ExaminationPaper, Lecture, WordBook, WordPractice
}

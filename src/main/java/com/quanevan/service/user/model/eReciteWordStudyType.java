package com.quanevan.service.user.model;

/** What a study round of a plan takes: the words due for review, or new words. */
public enum eReciteWordStudyType {
    notReviewed, notLearned
}

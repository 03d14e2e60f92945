package com.quanevan.service.user.model;

import com.quanevan.service.media.model.WordBook;

import java.io.Serializable;

/** A user's plan of learning a word book: the words a day, and how many are learned so far. */
public class ReciteWordStudyPlan implements Serializable {
    public String studyPlanId;
    public String wordNum;
    public int learnedWordNum;
    public WordBook wordBook;

    public WordBook getWordBook() {
        return wordBook;
    }

    public int getIntLearnedWordNum() {
        return learnedWordNum;
    }

    public float getFloatLearnedWordNum() {
        return learnedWordNum;
    }

    public String getStringLearnedWordNum() {
        return String.valueOf(learnedWordNum);
    }
}

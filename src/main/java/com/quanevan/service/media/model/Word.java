package com.quanevan.service.media.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A word of a word book or a user's word list: spelling, phonetic, meanings, audio and sample.
 * In a user's list, type 1 marks a heading row (adapterTitleTime) between the word rows (type 0).
 */
public class Word implements MultiItemEntity {
    public String id;
    public String word;
    public String phonetic;
    public String chinese;
    public String oneLineChinese;
    public String audio;
    public String sample;
    public String sampleChinese;
    public String sampleAudio;
    public String photourl;
    public String dictionaryType;
    public boolean hasWrong;
    /** Answered wrongly in the study round just done. */
    public boolean answerError;
    public boolean check;
    public int type;
    public int studyRound;
    public String reciteWordLexiconGraspJoinType;
    public String studyDate;
    public String adapterTitleTime;

    public int getStudyRound() {
        return studyRound;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public Word deepCopy() {
        Word copy = new Word();
        copy.id = id;
        copy.word = word;
        copy.phonetic = phonetic;
        copy.chinese = chinese;
        copy.oneLineChinese = oneLineChinese;
        copy.audio = audio;
        copy.sample = sample;
        copy.sampleChinese = sampleChinese;
        copy.sampleAudio = sampleAudio;
        copy.photourl = photourl;
        copy.dictionaryType = dictionaryType;
        copy.hasWrong = hasWrong;
        copy.answerError = answerError;
        copy.check = check;
        copy.type = type;
        copy.studyRound = studyRound;
        copy.reciteWordLexiconGraspJoinType = reciteWordLexiconGraspJoinType;
        copy.studyDate = studyDate;
        copy.adapterTitleTime = adapterTitleTime;
        return copy;
    }
}

package com.quanevan.service.social.model;

import com.quanevan.service.media.model.Word;

import java.util.List;

/** A gate of a word book (through the lesson that holds it) with its words. */
public class GateWordsBean {
    public String gateId;
    public String wordBookId;
    public String lessonId;
    public List<Word> words;
}

package com.quanevan.service.media.model;

/** A word as the dictionary search finds it. */
public class SearchWord {
    public String id;
    public String word;
    public String phonetic;
    public String translation;
    public String wordAudio;
    public String example;
    public String cnTrans;
    public String exampleAudioUrl;
    public String photourl;
    public String dictionaryType;
}

package com.quanevan.service.media.model;

import java.io.Serializable;
import java.util.List;

/** A word book: its cover, how many words it holds, and how its gates are played. */
public class WordBook implements Serializable {
    public int id;
    public String title;
    public String snapshotUrl;
    public int wordsCount;
    public GateType gateType;
    public List<WordItem> gates;
}

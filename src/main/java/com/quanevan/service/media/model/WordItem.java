package com.quanevan.service.media.model;

import java.util.List;

/** A gate of a word book with the words it holds (or the words picked of it). */
public class WordItem implements Cloneable {
    public String gateId;
    public String gateName;
    public int gateIndex;
    public String lessonId;
    public List<String> words;
    public boolean isChecked;
    public boolean isExpand = true;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

package com.quanevan.service.user.model;

import java.io.Serializable;

/** A range of a word list: from the start-th word, up to (not including) the end-th. */
public class DataStartAndEnd implements Serializable {
    public int start;
    public int end;

    public DataStartAndEnd(int start, int end) {
        this.start = start;
        this.end = end;
    }
}

package com.quanevan.service.media.model;

import java.io.Serializable;
import java.util.List;

/** The sentences picked on one page (by its index) of a task. */
public class PagePointReadItemArgus implements Serializable {
    public String contentIndex;
    public List<SPointReadItem> items;

    public PagePointReadItemArgus(String contentIndex, List<SPointReadItem> items) {
        this.contentIndex = contentIndex;
        this.items = items;
    }
}

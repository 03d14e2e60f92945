package com.quanevan.service.media.model;

import java.io.Serializable;
import java.util.List;

/** The point-read sentences of a page. */
public class SPagePointRead implements Serializable {
    private List<SPointReadItem> items;

    public List<SPointReadItem> getItems() {
        return items;
    }
}

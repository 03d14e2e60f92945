package com.quanevan.service.media.model;

import java.util.List;

/** A unit of a word book and its gates; selected marks the unit shown in a unit list. */
public class Unit {
    public String id;
    public String unitName;
    public List<WordItem> gates;
    public boolean selected;
}

package com.quanevan.service.media.model;

import java.util.List;

/** A word book broken into its units and their gates. */
public class WordBreakBook {
    public int id;
    public String title;
    public List<Unit> units;
}

package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.beans;

import com.quanevan.service.social.model.eWordListType;

/** A tab of the word lists: the list, the title it shows (the book's, for the book's words), whether it is chosen. */
public class WordListTitle {
    public eWordListType type;
    public String title;
    public boolean selected;

    public WordListTitle(eWordListType type, String title) {
        this.type = type;
        this.title = title;
    }
}

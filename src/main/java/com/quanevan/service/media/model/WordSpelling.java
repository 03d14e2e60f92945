package com.quanevan.service.media.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One character of a word being spelled: type 0 a letter, type 1 any other character (space, hyphen, apostrophe). */
public class WordSpelling implements MultiItemEntity {
    public String str;
    public int type;

    public WordSpelling(String str, int type) {
        this.str = str;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}

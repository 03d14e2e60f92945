package com.quanevan.service.media.model;

/** One entry of the word-book main menu: a kind of word books (recently used, the school's ...). */
public class WordbookMainMenu {
    public String wordBookMenuType;
    public String title;
    public String iconUrl;
}

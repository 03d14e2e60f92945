/*
 * Carries the word-book main menu's entries, one per kind of word books.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The word-book main menu. */
public class WordBooksMainMenuResponse extends ApiResult {
    public List<WordbookMainMenu> wordbookMainMenuList;
}

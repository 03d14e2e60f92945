package com.quanevan.tyty.inst.ui.books;

import com.quanevan.tyty.inst.app.PageActivity;

/** Books: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class BooksActivity extends PageActivity {}

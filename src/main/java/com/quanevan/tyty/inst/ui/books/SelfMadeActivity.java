package com.quanevan.tyty.inst.ui.books;

import com.quanevan.tyty.inst.app.PageActivity;

/** Self-made books: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class SelfMadeActivity extends PageActivity {}

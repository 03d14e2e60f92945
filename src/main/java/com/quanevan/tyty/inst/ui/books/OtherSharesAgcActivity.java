package com.quanevan.tyty.inst.ui.books;

import com.quanevan.tyty.inst.app.PageActivity;

/** Shared works: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class OtherSharesAgcActivity extends PageActivity {}

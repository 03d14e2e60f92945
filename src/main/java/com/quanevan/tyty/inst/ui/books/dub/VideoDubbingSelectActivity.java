package com.quanevan.tyty.inst.ui.books.dub;

import com.quanevan.tyty.inst.app.PageActivity;

/** Video dubbing: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class VideoDubbingSelectActivity extends PageActivity {}

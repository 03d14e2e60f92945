package com.quanevan.tyty.inst.ui.photoshow;

import com.quanevan.tyty.inst.app.PageActivity;

/** The photo show, a picture book's player (a screen of the larger program; it shows what it is handed). */
public class PhotoShowActivity extends PageActivity {
}

package com.quanevan.tyty.inst.activity;

import com.quanevan.tyty.inst.app.PageActivity;

/** My creations: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class CreationActivity extends PageActivity {}

package com.quanevan.tyty.inst.activity;

import com.quanevan.tyty.inst.app.PageActivity;

/** Contour shaper: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class ContourActivity extends PageActivity {}

package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import web.WebPageController;

/** The web page where exam papers are chosen (extra "enterUrl"; "entrance" names which page it is). */
public class ExamPapersSelectH5Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_contest_dt_layout);
        new WebPageController(this, R.id.home_parent, R.id.homepage_webview).load(getIntent().getStringExtra("enterUrl"));
    }
}

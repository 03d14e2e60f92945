/*
 * Opens a web address on its own screen. startWithUrl puts the address and an orientation into the
 * intent. onCreate applies that orientation before it builds the layout and loads the address
 * through a web page controller.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import web.WebPageController;

/** A web page of the app, in the orientation of the screen that opened it. */
public class HomePageActivity extends BaseActivity {
    public static void startWithUrl(Activity from, String url, int orientation) {
        Intent intent = new Intent(from, HomePageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("orientation", orientation);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no orientation extra, the default is the orientation the screen already requests,
        // so the call changes nothing.
        setRequestedOrientation(getIntent().getIntExtra("orientation", getRequestedOrientation()));
        setContentView(R.layout.student_contest_dt_layout);
        new WebPageController(this, R.id.home_parent, R.id.homepage_webview).load(getIntent().getStringExtra("url"));
    }
}

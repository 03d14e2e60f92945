/*
 * Shows one class's page: its title, and a line naming the tab and mode it was opened with. start
 * serialises the SGroupInfo to JSON with Gson and puts it, with the two ints, into the intent.
 * onCreate parses it back from the same keys.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;

/** A class's page of the larger program: the class it was handed, and the tab and mode it opens on. */
public class GroupMainActivity_V2 extends BaseActivity {
    /**
     * start and onCreate must use these same keys; tab and mode read 0 when missing.
     */
    private static final String GROUP = "group", TAB = "tab", MODE = "mode";

    public static void start(Activity activity, SGroupInfo group, int tab, int mode) {
        activity.startActivity(new Intent(activity, GroupMainActivity_V2.class)
                .putExtra(GROUP, new Gson().toJson(group)).putExtra(TAB, tab).putExtra(MODE, mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_main_v2);
        // This needs the GROUP extra that start puts, since group.title is read straight after
        // parsing.
        SGroupInfo group = new Gson().fromJson(getIntent().getStringExtra(GROUP), SGroupInfo.class);
        ((TextView) findViewById(R.id.tv_group_title)).setText(group.title);
        ((TextView) findViewById(R.id.tv_group_tab)).setText("Tab: " + getIntent().getIntExtra(TAB, 0) + ", mode: " + getIntent().getIntExtra(MODE, 0));
    }
}

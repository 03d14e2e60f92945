package com.quanevan.tyty.inst.ui.select.group;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.tyty.inst.app.PageActivity;
import com.quanevan.tyty.inst.ui.group.list.ClassListMultiTabPage;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;

/**
 * Picks one of the user's classes: a screen of the larger program. Handed a class-pick config
 * ("kSelectClassConfig"), it lists the classes and hands the tapped one to the config's listener;
 * else it shows the classes it is handed.
 */
public class SelectMyClassActivity extends PageActivity {
    public static void start(Context from, SelectGroupToMetrial.Paramter paramter, String title) {
        open(from, SelectMyClassActivity.class, "Title", title, "Classes", paramter.groups);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectClassConfig config = (SelectClassConfig) getIntent().getSerializableExtra("kSelectClassConfig");
        if (config == null) return;
        ClassListMultiTabPage classes = new ClassListMultiTabPage(this);
        classes.setListener(config.getSelectGroupListener(this));
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        classes.attach(frame);
    }
}

package com.quanevan.tyty.inst.ui.select.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.app.PageActivity;
import com.quanevan.tyty.inst.ui.group.list.ClassListMultiTabPage;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the user's classes: a screen of the larger program. Handed a class-pick config
 * ("kSelectClassConfig"), it lists the classes and hands the tapped one to the config's listener;
 * else it shows the classes it is handed.
 */
public class SelectMyClassActivity extends PageActivity {
    public static void start(Context from, SelectGroupToMetrial.Paramter paramter, String title) {
        open(from, SelectMyClassActivity.class, "Title", title, "Classes", paramter.groups);
    }

    /** Picks a class for the listener the creator makes; the classes picked before travel along (pickedGroups). */
    public static void start(Context from, iActivityListenerCreator<GroupSelectListener> creator, List<SGroupInfo> groups) {
        SelectClassConfig config = new SelectClassConfig();
        config.setSelectGroupListenerCreator(creator);
        Intent intent = new Intent(from, SelectMyClassActivity.class).putExtra("kSelectClassConfig", config);
        IntentUtils.putListExtra(intent, groups, PICKED);
        from.startActivity(intent);
    }

    /** The classes picked before, that start handed this picker (a list that may grow). */
    public static List<SGroupInfo> pickedGroups(Activity picker) {
        String json = picker.getIntent().getStringExtra(PICKED);
        List<SGroupInfo> groups = json == null ? null : new Gson().fromJson(json, new TypeToken<List<SGroupInfo>>() {
        }.getType());
        return groups == null ? new ArrayList<>() : groups;
    }

    private static final String PICKED = "kPickedGroups";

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

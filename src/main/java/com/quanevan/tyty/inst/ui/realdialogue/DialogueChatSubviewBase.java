/*
 * Inflates the dialogue layout into a given container and keeps its views in fields for
 * subclasses. bindView must run before showLoading, hideLoading or any use of those fields, which
 * stay null until then. The spinner is the one view this class drives itself, by switching its
 * visibility.
 */
package com.quanevan.tyty.inst.ui.realdialogue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * The dialogue's view in its screen's container: the scenario's title, the rows, a notice, the line
 * the user is to say with the record button, and a spinner until the dialogue starts.
 */
public class DialogueChatSubviewBase {
    protected BaseActivity activity;
    protected RecyclerView list;
    protected TextView titleView;
    protected TextView noticeView;
    protected TextView lineView;
    protected Button recordButton;
    private View loadingView;

    public void bindView(FrameLayout container) {
        // The container's context can be a ContextWrapper around the activity. The loop below
        // unwraps base contexts until it reaches a BaseActivity, so the container must belong to
        // one.
        Context context = container.getContext();
        while (!(context instanceof BaseActivity)) context = ((ContextWrapper) context).getBaseContext();
        activity = (BaseActivity) context;
        // Passing the container without attaching gives the root layout params from the
        // FrameLayout; addView then attaches it.
        View root = LayoutInflater.from(activity).inflate(R.layout.dialogue_chat_subview, container, false);
        container.addView(root);
        list = root.findViewById(R.id.dialogue_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        titleView = root.findViewById(R.id.dialogue_title);
        noticeView = root.findViewById(R.id.dialogue_notice);
        lineView = root.findViewById(R.id.dialogue_line);
        recordButton = root.findViewById(R.id.dialogue_record);
        loadingView = root.findViewById(R.id.dialogue_loading);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}

package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.quanevan.tyty.inst.R;

/**
 * The menu of what can be done with a book (play, record, exam, exam play, dubbing, review), shown
 * beside it. Each action shows where its flag allows it and a listener takes it.
 */
public class FunctionMenu {
    private final boolean playable, recordable, examable, examPlayable, dubbable, reviewable;
    private PopupWindow popup;
    private View content;

    public FunctionMenu(boolean playable, boolean recordable, boolean examable, boolean examPlayable, boolean dubbable) {
        this(playable, recordable, examable, examPlayable, dubbable, true);
    }

    /** With the review (quick marking) action offered only where reviewable. */
    public FunctionMenu(boolean playable, boolean recordable, boolean examable, boolean examPlayable, boolean dubbable, boolean reviewable) {
        this.reviewable = reviewable;
        this.playable = playable;
        this.recordable = recordable;
        this.examable = examable;
        this.examPlayable = examPlayable;
        this.dubbable = dubbable;
    }

    /** Shows the menu's layout at the window position (px), of the size (px), its actions hidden until they get a listener. */
    public FunctionMenu show(Activity activity, @LayoutRes int layoutId, int x, int y, int width, int height) {
        content = LayoutInflater.from(activity).inflate(layoutId, null);
        for (int id : new int[]{R.id.function_play, R.id.function_record, R.id.function_exam, R.id.function_exam_play, R.id.function_dubbing, R.id.function_copy}) {
            content.findViewById(id).setVisibility(View.GONE);
        }
        popup = new PopupWindow(content, width, height, true);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        return this;
    }

    public FunctionMenu onPlayClick(View.OnClickListener listener) {
        return bind(R.id.function_play, playable, listener);
    }

    public FunctionMenu onRecordClick(View.OnClickListener listener) {
        return bind(R.id.function_record, recordable, listener);
    }

    public FunctionMenu onExamClick(View.OnClickListener listener) {
        return bind(R.id.function_exam, examable, listener);
    }

    public FunctionMenu onExamPlayClick(View.OnClickListener listener) {
        return bind(R.id.function_exam_play, examPlayable, listener);
    }

    public FunctionMenu onDubbingClick(View.OnClickListener listener) {
        return bind(R.id.function_dubbing, dubbable, listener);
    }

    /** Reviewing (or copying) the book's work. */
    public FunctionMenu onCopyClick(View.OnClickListener listener) {
        return bind(R.id.function_copy, reviewable, listener);
    }

    /** The same as show. */
    public FunctionMenu showAt(Activity activity, @LayoutRes int layoutId, int x, int y, int width, int height) {
        return show(activity, layoutId, x, y, width, height);
    }

    /** The same as onPlayClick (and so on for the others). */
    public FunctionMenu setOnPlayClick(View.OnClickListener listener) {
        return onPlayClick(listener);
    }

    public FunctionMenu setOnRecordClick(View.OnClickListener listener) {
        return onRecordClick(listener);
    }

    public FunctionMenu setOnExamClick(View.OnClickListener listener) {
        return onExamClick(listener);
    }

    public FunctionMenu setOnPlayExamClick(View.OnClickListener listener) {
        return onExamPlayClick(listener);
    }

    public FunctionMenu setOnDubbingClick(View.OnClickListener listener) {
        return onDubbingClick(listener);
    }

    public FunctionMenu setOnReviewClick(View.OnClickListener listener) {
        return onCopyClick(listener);
    }

    /** The same as create. */
    public FunctionMenu show() {
        return create();
    }

    /** Ends the building: with no action to offer, the menu closes. */
    public FunctionMenu create() {
        boolean any = false;
        for (int id : new int[]{R.id.function_play, R.id.function_record, R.id.function_exam, R.id.function_exam_play, R.id.function_dubbing, R.id.function_copy}) {
            any |= content.findViewById(id).getVisibility() == View.VISIBLE;
        }
        if (!any) dismiss();
        return this;
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) popup.dismiss();
    }

    private FunctionMenu bind(@IdRes int id, boolean allowed, View.OnClickListener listener) {
        View button = content.findViewById(id);
        button.setVisibility(allowed ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
        return this;
    }
}

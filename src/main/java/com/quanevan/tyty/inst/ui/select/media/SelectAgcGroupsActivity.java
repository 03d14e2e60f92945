/*
 * Hosts a selection screen for papers of an agc type. The launch helpers put a listener creator
 * and, optionally, the type, ownership and folder flags into the intent, and onCreate reads them
 * back. onCreate builds a title bar with a title chosen from the type and ownership, a search
 * button and a confirm button. The serialized creator becomes a PaperListener bound to this
 * activity's host, and that listener and the flags go to a PaperSelectView presenter that fills
 * the frame container and reports selection changes back to the confirm button.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.garvatia.PaperSelectView;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import titlebar.CourseTitleBar;
import titlebar.TitleBar;

import selectlistener.PaperListener;

import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import style.ViewStyler;

import app.selection.SelectionListener;

public class SelectAgcGroupsActivity extends ViewBaseActivity {
    /**
     * Assigned only after the title bar buttons are wired, so their click handlers test it for
     * null.
     */
    private PaperSelectView presenter;
    private eAgcType agcType;
    private boolean isMine;
    private boolean canAddFolder;
    /**
     * Stays null when the intent carries no creator; the presenter then gets a null listener and
     * single-select mode.
     */
    PaperListener listener = null;

    /**
     * Puts only the creator into the intent, so onCreate sees a null type and false for both
     * flags, and picks the generic courseware title.
     */
    public static void launch(ActivityHost activity, iActivityListenerCreator agcListener, ActivityResults.ActivityResultListener onActivityResult) {
        Intent intent = new Intent(activity.getActivity(), SelectAgcGroupsActivity.class);
        intent.putExtra("kActivityListenerCreator", agcListener);
        activity.startForResult(intent, onActivityResult);
    }

    /**
     * Adds the type and ownership flag; folder adding stays false because its extra is absent.
     */
    public static void launchForType(ActivityHost activity, iActivityListenerCreator agcListener, ActivityResults.ActivityResultListener onActivityResult, eAgcType agcType, boolean isMine) {
        Intent intent = new Intent(activity.getActivity(), SelectAgcGroupsActivity.class);
        intent.putExtra("kActivityListenerCreator", agcListener);
        intent.putExtra("kAgcType", agcType);
        intent.putExtra("kIsMine", isMine);
        activity.startForResult(intent, onActivityResult);
    }

    /**
     * The only launcher that sets every extra onCreate reads.
     */
    public static void launchWithFolder(ActivityHost activity, iActivityListenerCreator agcListener, ActivityResults.ActivityResultListener onActivityResult, eAgcType agcType, boolean isMine, boolean canAddFolder) {
        Intent intent = new Intent(activity.getActivity(), SelectAgcGroupsActivity.class);
        intent.putExtra("kActivityListenerCreator", agcListener);
        intent.putExtra("kAgcType", agcType);
        intent.putExtra("kIsMine", isMine);
        intent.putExtra("kCanAddFolder", canAddFolder);
        activity.startForResult(intent, onActivityResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when started through launch, which sends control to the else branch below.
        agcType = (eAgcType) getIntent().getSerializableExtra("kAgcType");
        isMine = getIntent().getBooleanExtra("kIsMine", false);
        canAddFolder = getIntent().getBooleanExtra("kCanAddFolder", false);
        String title = null;
        // tutorial picks a course title and music_score a music title, each in an own-content or
        // school-common variant chosen by isMine; any other type leaves the title null.
        if (agcType != null) {
            switch (agcType) {
                case tutorial:
                    if (isMine) {
                        title = ResourceUtils.getString(R.string.button_course);
                    } else {
                        title = ResourceUtils.getString(R.string.title_school_common_course);
                    }
                    break;
                case music_score:
                    if (isMine) {
                        title = ResourceUtils.getString(R.string.button_music);
                    } else {
                        title = ResourceUtils.getString(R.string.title_school_common_music);
                    }
                    break;
            }
        }else {
            title = ResourceUtils.getString(R.string.title_creation_courseware);
        }
        TitleBar titleBar = new CourseTitleBar(title);
        bindHeader(titleBar);
        // The search button hands itself to the presenter's inputContentName.
        ColorFiltButton inputButton = titleBar.addButton(ResourceUtils.getString(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (presenter != null) {
                    presenter.inputContentName(inputButton);
                }
            }
        });
        final ColorFiltButton okButton = titleBar.addButton(ResourceUtils.getString(R.string.button_q_ding), R.dimen.spinner_2_length_w);
        // Confirm starts disabled; the selection listener below enables it once the presenter
        // reports a selection.
        okButton.setCustomEnable(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (presenter != null) presenter.onConfirmClick();
            }
        });

        // The creator travels in the intent as a Serializable. create builds the live listener
        // against this activity's host, and the cast means a creator that builds another type
        // fails here with ClassCastException.
        iActivityListenerCreator agcListener = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityListenerCreator");
        if (agcListener != null) {
            listener = (PaperListener) agcListener.create(getActivityHost());
        }

        if (listener != null) {
            // Confirm is hidden for single-select listeners; with no listener it stays visible but
            // starts disabled.
            if (!listener.isMultiSelect()) {
                okButton.setVisibility(View.GONE);
            }
        }
        // Multi-select is true only when a listener exists and reports it.
        presenter = new PaperSelectView(this, listener, listener != null && listener.isMultiSelect(), true, agcType, isMine, canAddFolder);
        presenter.setSelectionListener(new SelectionListener() {
            @Override
            public void onChanged(boolean isSelect, List selectedPaperItems) {
                // The presenter's isSelect flag sets confirm's enabled state directly; the
                // selected list is not read here.
                okButton.setCustomEnable(isSelect);
            }
        });
        // Attaching last means the presenter builds its view after the listener and the selection
        // callback are in place.
        presenter.attach(inflateFrameContainer());
    }
}

package com.quanevan.tyty.inst.ui.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quanevan.service.social.model.ePubTempStatus;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import java.util.ArrayList;

import style.ViewStyler;
import titlebar.CourseTitleBar;

/**
 * The screen that picks homework for a clock-in set, in stages: 2 the list loads, 3 the list is
 * shown and homework is picked, 4 the pick is being sent, 5 it was sent (the screen closes with OK),
 * 6 sending failed and the user may pick again. The option rows show the grade, level, duration and
 * status the screen was opened with; the subclass puts the list in a frame container and does the
 * work of each stage.
 */
public abstract class CollectionHomeworkBaseActivity extends ViewBaseActivity {
    public static final int STAGE_LOADING = 2;
    public static final int STAGE_PICKING = 3;
    public static final int STAGE_SENDING = 4;
    public static final int STAGE_SENT = 5;
    public static final int STAGE_FAILED = 6;

    private Button actionButton;
    private TextView stageHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindHeader(new CourseTitleBar(getString(getCollectorId() == null ? R.string.collection_pick_title : R.string.collection_add_title)));
        inflateOtherHeader(R.layout.collection_homework_options);
        option(R.id.tv_option_grade, R.string.collection_option_grade, getGrade());
        option(R.id.tv_option_level, R.string.collection_option_level, getLevel());
        option(R.id.tv_option_duration, R.string.collection_option_duration, getIntent().getStringExtra("duration"));
        ePubTempStatus status = getTempStatus();
        option(R.id.tv_option_status, R.string.collection_option_status, status == null ? null : status.name());
        option(R.id.tv_option_age_step, R.string.collection_option_age_step, getGrade());
        option(R.id.tv_option_calligraphy_level, R.string.collection_option_level, getLevel());
        inflateBottomLayout(R.layout.collection_homework_bottom);
        actionButton = findViewById(R.id.btn_collection_action);
        stageHint = findViewById(R.id.tv_stage_hint);
        actionButton.setOnClickListener(v -> onActionClick());
        stageHint.setOnClickListener(v -> reload());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        switchStage(STAGE_LOADING);
        loadData();
    }

    private void option(int viewId, int textRes, String value) {
        ((TextView) findViewById(viewId)).setText(getString(textRes, value == null ? getString(R.string.collection_option_any) : value));
    }

    private void onActionClick() {
        if (getSelectedIds().isEmpty()) {
            showToast(R.string.collection_pick_none);
            return;
        }
        switchStage(STAGE_SENDING);
        submit(getString(R.string.collection_add_failed));
    }

    /** The list came in: the user picks from it. */
    public void onListLoaded() {
        switchStage(STAGE_PICKING);
        setFooterVisible(getTotalCount() > 0);
    }

    /** The pick changed: the action button counts it. */
    public void onSelectionChanged() {
        actionButton.setText(getString(R.string.collection_add_count, getSelectedIds().size()));
    }

    /** The pick was sent: the screen closes with OK. */
    public void onSubmitted() {
        switchStage(STAGE_SENT);
        setResult(RESULT_OK);
        finish();
    }

    public Button getActionButton() {
        return actionButton;
    }

    public View getCommonOptionLayout() {
        return findViewById(R.id.ll_common_options);
    }

    public View getExtraOptionLayout() {
        return findViewById(R.id.ll_extra_options);
    }

    public View getCalligraphyLayout() {
        return findViewById(R.id.tv_option_age_step);
    }

    public View getCalligraphyExtraLayout() {
        return findViewById(R.id.tv_option_calligraphy_level);
    }

    /** Picking: the action button is usable and counts the pick. */
    public void showStageThree(boolean show) {
        stageHint.setVisibility(View.GONE);
        ViewStyler.setEnabledStyle(actionButton, show);
        onSelectionChanged();
    }

    /** Sending: the action button waits. */
    public void showStageFour(boolean show) {
        ViewStyler.setEnabledStyle(actionButton, !show);
        actionButton.setText(show ? getString(R.string.collection_adding) : getString(R.string.collection_add_count, getSelectedIds().size()));
    }

    /** Sending failed: the hint says so (a tap on it loads the list again) and the pick may be sent again. */
    public void showStageSix(boolean show) {
        stageHint.setVisibility(show ? View.VISIBLE : View.GONE);
        ViewStyler.setEnabledStyle(actionButton, show);
        onSelectionChanged();
    }

    /** The clock-in set the pick goes into; null when the user chooses it after picking. */
    public String getCollectorId() {
        return getIntent().getStringExtra("workcellCollectorId");
    }

    public boolean isGroup() {
        return getIntent().getBooleanExtra("is_group", false);
    }

    public String getGrade() {
        return getIntent().getStringExtra("grade");
    }

    public String getLevel() {
        return getIntent().getStringExtra("level");
    }

    public ePubTempStatus getTempStatus() {
        return (ePubTempStatus) getIntent().getSerializableExtra("tempStatus");
    }

    public abstract void switchStage(int stage);

    public abstract void setEditable(boolean editable);

    public abstract ArrayList<String> getSelectedIds();

    public abstract int getTotalCount();

    public abstract void reload();

    public abstract void loadData();

    /** Sends the pick; the message is shown if it fails. */
    public abstract void submit(String errorMsg);

    public abstract void setLoading(boolean loading);

    public abstract void setFooterVisible(boolean visible);
}

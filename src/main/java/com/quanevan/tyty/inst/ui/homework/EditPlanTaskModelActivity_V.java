/*
 * Opens with a workcell id and a custom flag. By the flag it loads that workcell from the custom
 * or the serial source, then fills the title and description fields and adds one text row per
 * task. Save sends the id with the edited title and description through updateWorkcell. Only a
 * passing response puts the returned workcell in the result intent and finishes with RESULT_OK.
 * The start method always opens the editor as custom.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;

/**
 * The homework (workcell) editor: its title, its description and its tasks; saving sends the
 * title and description and closes with RESULT_OK, the saved workcell in the result.
 */
public class EditPlanTaskModelActivity_V extends BaseActivity {
    static final String WORKCELL_ID = "workcellId", CUSTOM = "custom";

    public static void start(BaseActivity activity, TaskContentChecker checker, SWorkcell workcell, ActivityResults.ActivityResultListener listener) {
        // Custom is always true on this path, so onCreate loads the workcell from the custom
        // source.
        open(activity, new Intent(activity, EditPlanTaskModelActivity_V.class), workcell.workcellId, true, listener);
    }

    static void open(BaseActivity activity, Intent intent, String workcellId, boolean custom, ActivityResults.ActivityResultListener listener) {
        intent.putExtra(WORKCELL_ID, workcellId).putExtra(CUSTOM, custom);
        // Without a listener the screen starts without a result callback, so the RESULT_OK and
        // workcell set on save reach no caller.
        if (listener == null) activity.startActivity(intent);
        else activity.startActivityForResult(intent, listener);
    }

    private EditText titleEdit, descEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workcell_edit);
        titleEdit = findViewById(R.id.workcell_edit_title);
        descEdit = findViewById(R.id.workcell_edit_desc);
        String workcellId = getIntent().getStringExtra(WORKCELL_ID);
        // The fields are read when save is tapped, so the request carries whatever is typed then,
        // empty text included.
        findViewById(R.id.workcell_edit_save).setOnClickListener(v -> CommonServices.social.updateWorkcell(workcellId,
                titleEdit.getText().toString(), descEdit.getText().toString(), (response, e) -> {
                    if (ResponseChecker.check(this, response, e, getString(R.string.button_save), true)) {
                        Intent data = new Intent();
                        IntentUtils.putObject(data, response.workcell);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }));
        // The default is true, so an intent without the flag is treated as custom.
        if (getIntent().getBooleanExtra(CUSTOM, true)) {
            CommonServices.social.getCustomWorkcell(workcellId, this::show);
        } else {
            CommonServices.social.getSerialWorkcell(workcellId, this::show);
        }
    }

    private void show(WorkcellResponse response, Exception e) {
        // When the check fails, the fields stay empty and no task rows are added.
        if (!ResponseChecker.check(this, response, e, getString(R.string.message_tst_get))) return;
        titleEdit.setText(response.workcell.title);
        descEdit.setText(response.workcell.desc);
        LinearLayout tasks = findViewById(R.id.workcell_edit_tasks);
        // Rows are appended to the container rather than replacing it, one per task setting.
        for (STaskSetting task : response.workcell.taskSettings) {
            TextView row = new TextView(this);
            row.setText(task.taskTitle);
            tasks.addView(row);
        }
    }
}

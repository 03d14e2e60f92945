package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.tyty.common.tools.IntentUtils;

/**
 * The editor of a serial homework card (one the institution made, or one of the system's serial
 * courses): hosts EditSerialTaskView. It closes with RESULT_OK, so that the list reloads what the
 * editor may have saved.
 */
public class CreateCardPracticeActivity_V extends BaseActivity {
    private static final String READ_ONLY = "readOnly";
    private EditSerialTaskView editor;

    public static void start(BaseActivity activity, boolean readOnly, SWorkcell workcell, boolean isCustom, boolean noSettings, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(activity, CreateCardPracticeActivity_V.class).putExtra(READ_ONLY, readOnly);
        IntentUtils.putObject(intent, workcell);
        activity.startActivityForResult(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        setResult(RESULT_OK);
        SWorkcell workcell = IntentUtils.getObject(getIntent(), SWorkcell.class);
        editor = new EditSerialTaskView(this, workcell, null, getIntent().getBooleanExtra(READ_ONLY, false), false);
        editor.attach(container);
    }

    @Override
    public void onBackPressed() {
        editor.onBackPressed();
    }
}

/*
 * One screen with two modes, chosen by whether the intent carries a workcell id. Every static
 * starter here and in the subclasses goes through open, which stores that id. Without an id, the
 * title field creates a workcell of the type workcellType returns. With an id, the teacher's
 * classes are loaded and the workcell is assigned to the tapped class. Both paths end in done,
 * which closes the screen only when the response check passes.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a homework plan (its title), or gives one to a class: the signed-in teacher's classes are
 * listed, and the tapped class's students get it from today. Either closes with RESULT_OK.
 */
public class AssignTaskMainActivity extends BaseActivity {
    /**
     * open writes this key and onCreate reads it; whether its value is null decides the mode.
     */
    static final String WORKCELL_ID = "workcellId";

    public static void startCreate(BaseActivity activity, String ownerId, String sourceId, ActivityResults.ActivityResultListener listener) {
        open(activity, new Intent(activity, AssignTaskMainActivity.class), null, listener);
    }

    public static void startAssign(BaseActivity activity, String workcellId, boolean editable, String ownerId, String sourceId, ActivityResults.ActivityResultListener listener) {
        open(activity, new Intent(activity, AssignTaskMainActivity.class), workcellId, listener);
    }

    /**
     * A null workcellId is still put, so getStringExtra later returns null and create mode runs.
     */
    static void open(BaseActivity activity, Intent intent, String workcellId, ActivityResults.ActivityResultListener listener) {
        intent.putExtra(WORKCELL_ID, workcellId);
        // Without a listener nothing receives the result, so the screen is started without asking
        // for one.
        if (listener == null) activity.startActivity(intent);
        else activity.startActivityForResult(intent, listener);
    }

    /** The kind of homework this screen makes. */
    protected eWorkcellType workcellType() {
        // Subclasses override this (serial returns eWorkcellType.serial); it is read only in
        // create mode, never when assigning.
        return eWorkcellType.plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_task);
        String workcellId = getIntent().getStringExtra(WORKCELL_ID);
        EditText title = findViewById(R.id.assign_title);
        View create = findViewById(R.id.assign_create);
        ListView classes = findViewById(R.id.assign_classes);
        // Create mode: the class list is hidden and the typed title is sent, with an empty
        // description, as a new workcell.
        if (workcellId == null) {
            classes.setVisibility(View.GONE);
            create.setOnClickListener(v -> {
                SWorkcellArgu argu = new SWorkcellArgu();
                argu.title = title.getText().toString();
                argu.desc = "";
                argu.workcellType = workcellType();
                CommonServices.social.createWorkcell(argu, (response, e) -> done(response, e, R.string.tst_c_jian));
            });
            // Returning here keeps create mode from hiding the title and loading classes.
            return;
        }
        title.setVisibility(View.GONE);
        create.setVisibility(View.GONE);
        CommonServices.groupService.getTeacherClasses(0, 100, null, (response, e) -> {
            if (!ResponseChecker.check(this, response, e, getString(R.string.message_tst_get))) return;
            List<String> names = new ArrayList<>();
            // Names are added in response order, so a tapped list position indexes response.groups
            // directly; for example, position 2 is groups.get(2).
            for (SGroupInfo group : response.groups) names.add(group.title);
            classes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            // Each tap sends its own assign request, starting from today's date.
            classes.setOnItemClickListener((parent, view, position, id) -> CommonServices.social.assignWorkcell(workcellId,
                    response.groups.get(position).id, DateUtils.instance.getCurrentDate(), (result, error) -> done(result, error, R.string.button_assign)));
        });
    }

    /**
     * The title string resource names the action in ResponseChecker's message; when the check
     * fails the screen stays open and no result is set.
     */
    private void done(com.quanevan.service.common.ApiResult response, Exception e, int title) {
        if (ResponseChecker.check(this, response, e, getString(title), true)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

/*
 * Shows the students of a clock-in assignment, with the days each has done, and a confirm button.
 * startForResult passes the assignment id and a user id as extras. onCreate builds the page in
 * code, then asks the social service for the assignment report and adds one row per student when
 * it arrives. Confirming sets RESULT_OK and closes the page. Leaving any other way returns
 * Android's default canceled result.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.eAssignmentReportType;
import com.quanevan.service.social.model.AssignmentReportResponse.UserAssignmentReportsDTO;
import com.quanevan.tyty.inst.R;

/**
 * After a one-key check of a clock-in activity: its students with the days they have done, for the
 * teacher to confirm the scores; confirming returns RESULT_OK.
 */
public class OnKeyCheckWorkcellListActivity extends BaseActivity {
    /**
     * The extra keys here must match the strings onCreate reads, such as shareAssignmentId. The
     * listener hears the result through BaseActivity's startActivityForResult.
     */
    public static void startForResult(BaseActivity activity, String shareAssignmentId, String userId, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(activity, OnKeyCheckWorkcellListActivity.class);
        intent.putExtra("shareAssignmentId", shareAssignmentId);
        intent.putExtra("userId", userId);
        activity.startActivityForResult(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.message_finish_check_homework_please_confirm_score);
        page.addView(title);
        ListView list = new ListView(this);
        ArrayAdapter<String> rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(rows);
        // Height 0 with weight 1 gives the list the room left between the title and the button.
        // That keeps confirm on screen however many rows there are.
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(this);
        confirm.setText(R.string.button_q_ding);
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        page.addView(confirm);
        setContentView(page);
        // Asks for the report from offset 0 with Integer.MAX_VALUE as the count, so it comes in
        // one request rather than by pages.
        CommonServices.socialService.getAssignmentReport(getIntent().getStringExtra("shareAssignmentId"), eAssignmentReportType.report,
                0, Integer.MAX_VALUE, null, null, (response, e) -> {
                    // When the check fails, no rows are added. Confirm still returns RESULT_OK.
                    if (!ResponseChecker.check(this, response, e, getString(R.string.descrip_q_qiu))) return;
                    if (response.userAssignmentReports != null) for (UserAssignmentReportsDTO report : response.userAssignmentReports) {
                        // A row joins the shown name, a colon, the done count and the day unit.
                        // For example, 5 done days gives the name, ": 5", then the unit string.
                        rows.add(report.getShowName() + ": " + report.userTotalTaskDoneCount + getString(R.string.description_tian));
                    }
                });
    }
}

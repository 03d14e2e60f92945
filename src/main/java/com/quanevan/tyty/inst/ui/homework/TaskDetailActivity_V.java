/*
 * Shows a homework's title, its description, and a date line built from the date and class name,
 * all read from the Intent extras that start puts in. onCreate reads only those four of the six
 * extras.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;

/** A homework's detail as it was handed: its title, description, date and class. */
public class TaskDetailActivity_V extends BaseActivity {
    /**
     * The extra keys here must match the getStringExtra keys in onCreate, or the screen shows
     * empty text.
     */
    public static void start(BaseActivity activity, eWorkcellType type, String title, String workcellId, String desc, String date, String className) {
        activity.startActivity(new Intent(activity, TaskDetailActivity_V.class).putExtra("type", type).putExtra("title", title)
                .putExtra("workcellId", workcellId).putExtra("desc", desc).putExtra("date", date).putExtra("className", className));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. The date line fills the
        // task_detail_date string with two arguments: the date first, then the class name.
        setContentView(R.layout.activity_task_detail);
        ((TextView) findViewById(R.id.task_detail_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.task_detail_desc)).setText(getIntent().getStringExtra("desc"));
        ((TextView) findViewById(R.id.task_detail_date)).setText(getString(R.string.task_detail_date,
                getIntent().getStringExtra("date"), getIntent().getStringExtra("className")));
    }
}

/*
 * Builds the start screen in code: a heading, then one button for each entry of Jobs.ALL in list
 * order, all inside a scroll view. Each button calls its entry's opener with this activity.
 */
package com.quanevan.tyty.inst.app;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The start screen: lists the app's jobs and opens each. */
public class LauncherActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // Reading Jobs.ALL runs its static block first, so the list is already filled here. The
        // empty heading shows only if no group added an entry.
        title.setText(Jobs.ALL.isEmpty() ? "No jobs yet" : "Jobs");
        list.addView(title);
        for (Jobs.Job job : Jobs.ALL) {
            Button button = new Button(this);
            button.setAllCaps(false);
            button.setText(job.title);
            button.setOnClickListener(v -> job.opener.open(this));
            list.addView(button);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}

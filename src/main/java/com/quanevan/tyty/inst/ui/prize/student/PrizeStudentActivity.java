package com.quanevan.tyty.inst.ui.prize.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.mall.model.Dress;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

/**
 * A student's prizes, opened on one section; "dress_up" shows the avatar's dress (its head
 * pendant). The plainest form of the prize screen that the profile page opens.
 */
public class PrizeStudentActivity extends BaseActivity {
    public static void start(Activity from, boolean isStudent, String section) {
        from.startActivity(new Intent(from, PrizeStudentActivity.class)
                .putExtra("student", isStudent).putExtra("section", section));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setId(R.id.prize_section);
        if ("dress_up".equals(getIntent().getStringExtra("section"))) {
            Dress dress = AppConfig.session.profile.dress;
            text.setText(dress == null || dress.headPendant == null ? getString(R.string.prize_no_dress)
                    : getString(R.string.prize_head_pendant, dress.headPendant));
        }
        setContentView(text);
    }
}

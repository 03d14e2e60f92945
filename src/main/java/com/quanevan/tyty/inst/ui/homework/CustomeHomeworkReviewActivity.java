/*
 * Starts for a result with the lesson id, agc id and title in the intent. It then fills the
 * create-agc layout, putting the title in the title view and the agc id in the book view.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResults.ActivityResultListener;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/** Shows the work (agc) the user made on a lesson, to review it. */
public class CustomeHomeworkReviewActivity extends BaseActivity {
    public static void startReview(BaseActivity activity, String lessonId, String agcId, String title, ActivityResultListener listener) {
        Intent intent = new Intent(activity, CustomeHomeworkReviewActivity.class)
                .putExtra("lessonId", lessonId).putExtra("agcId", agcId).putExtra("title", title);
        // The listener receives the result once this screen closes.
        activity.startActivityForResult(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_create_agc);
        ((TextView) findViewById(R.id.create_agc_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.create_agc_book)).setText(getIntent().getStringExtra("agcId"));
    }
}

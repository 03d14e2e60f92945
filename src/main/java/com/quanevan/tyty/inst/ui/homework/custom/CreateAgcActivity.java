/*
 * Shows the title of a new work joined with the creation mode, and the book it is made on. start
 * puts the parameter object and the mode string into the Intent, and onCreate reads them back
 * under the same keys, "parmeter" and "mode".
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.inst.R;

import java.io.Serializable;

/** The screen where a work (agc) is made, in the mode picked, over the book it is made on. */
public class CreateAgcActivity extends BaseActivity {
    /** What a new work starts from: its kind's name, and the book it is made on. */
    public static class CreateNewAgcParmeter implements Serializable {
        public boolean isHomework;
        public String workcellId;
        public String title;
        public boolean isCourseware;
        public String lessonId;
        /**
         * The constructor never sets this, so it stays null unless a caller assigns it; the book
         * label is then empty.
         */
        public BVStoryBook storyBook;

        public CreateNewAgcParmeter(boolean isHomework, String workcellId, String title, boolean isCourseware, String lessonId) {
            this.isHomework = isHomework;
            this.workcellId = workcellId;
            this.title = title;
            this.isCourseware = isCourseware;
            this.lessonId = lessonId;
        }
    }

    public static void start(Activity activity, CreateNewAgcParmeter parmeter, String mode) {
        // The parameter travels as a Serializable extra, so the new screen gets its own copy of
        // the fields as they were at this call.
        activity.startActivity(new Intent(activity, CreateAgcActivity.class).putExtra("parmeter", parmeter).putExtra("mode", mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_agc);
        // This cast relies on the screen being opened through start, which stores a
        // CreateNewAgcParmeter under this key.
        CreateNewAgcParmeter parmeter = (CreateNewAgcParmeter) getIntent().getSerializableExtra("parmeter");
        ((TextView) findViewById(R.id.create_agc_title)).setText(parmeter.title + " - " + getIntent().getStringExtra("mode"));
        ((TextView) findViewById(R.id.create_agc_book)).setText(parmeter.storyBook != null ? parmeter.storyBook.getTitle() : "");
    }
}

package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;

/** Changes the word book learned: the word-book main menu, whose pick gives back the chosen word book's id. */
public class ChangeWordBookActivity extends BaseActivity {
    public static void start(BaseActivity from, String origin, boolean fromHome, ActivityResults.ActivityResultListener listener) {
        from.startActivityForResult(new Intent(from, ChangeWordBookActivity.class).putExtra("kFrom", origin), listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        new ChangeWordBookFragment(this).attach(container);
    }
}

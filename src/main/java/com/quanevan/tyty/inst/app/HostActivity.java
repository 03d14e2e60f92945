package com.quanevan.tyty.inst.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;

/** A plain screen that hosts a page, view or fragment of a job that has no screen of its own. */
public class HostActivity extends BaseActivity {
    /** Builds the hosted content inside the host. */
    public interface Content {
        void show(HostActivity host, FrameLayout container);
    }

    private static Content pending;

    public static void open(Activity from, Content content) {
        pending = content;
        from.startActivity(new Intent(from, HostActivity.class));
    }

    /** The same, for a content that closes its host with a result: the listener hears it. */
    public static void openForResult(BaseActivity from, Content content, ActivityResults.ActivityResultListener listener) {
        pending = content;
        from.startActivityForResult(new Intent(from, HostActivity.class), listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Content content = pending;
        pending = null;
        if (content != null) content.show(this, container);
    }
}

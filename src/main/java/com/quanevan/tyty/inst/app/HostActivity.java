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
    /** What this host shows; a host recreated for a changed configuration shows it again, unless it has opened a screen. */
    private Content content;

    public static void open(Activity from, Content content) {
        pending = content;
        from.startActivity(new Intent(from, HostActivity.class));
    }

    /** The same, for the result that the hosted content sets when it closes the host. */
    public static void open(BaseActivity from, Content content, ActivityResults.ActivityResultListener listener) {
        pending = content;
        from.startActivityForResult(new Intent(from, HostActivity.class), listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        content = savedInstanceState == null ? pending : (Content) getLastCustomNonConfigurationInstance();
        pending = null;
        if (content != null) content.show(this, container);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        content = null; // built again, it would open the screen again
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return content;
    }
}

package com.quanevan.tyty.inst.customView.MedialSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.quanevan.common.UI.activity.BaseActivity;

import callback.Callback;
import util.FileUtils;

/**
 * Records a video with the device's camera, within a length and a size, and hands the recorded
 * file's path to the callback (nothing when the user cancels).
 */
public class CameraActivity extends BaseActivity {
    private static final String EXTRA_MINUTES = "maxMinutes", EXTRA_LIMIT_MB = "limitSizeMb";
    /** The size limit of a picked or recorded video, in MB, where the caller gives none. */
    private static final int DEFAULT_LIMIT_SIZE_MB = 100;
    private static Callback<String> pending;
    /** Whether this screen was recreated while the camera app was open. */
    private boolean restored;

    public static int getDefaultLimitSize() {
        return DEFAULT_LIMIT_SIZE_MB;
    }

    public static void startCapture(Context context, int maxMinutes, int limitSizeMb, Callback<String> callback) {
        pending = callback;
        context.startActivity(new Intent(context, CameraActivity.class)
                .putExtra(EXTRA_MINUTES, maxMinutes).putExtra(EXTRA_LIMIT_MB, limitSizeMb));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restored = savedInstanceState != null;
        if (restored) return;
        Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra(EXTRA_MINUTES, 0) * 60);
        int limitMb = getIntent().getIntExtra(EXTRA_LIMIT_MB, DEFAULT_LIMIT_SIZE_MB);
        if (limitMb > 0) record.putExtra(MediaStore.EXTRA_SIZE_LIMIT, limitMb * 1024L * 1024L);
        startActivityForResult(record, (resultCode, data) -> deliver(resultCode, data));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (restored) deliver(resultCode, data);
    }

    private void deliver(int resultCode, Intent data) {
        Callback<String> callback = pending;
        pending = null;
        String path = resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                ? FileUtils.getPathFromUri(this, data.getData()) : null;
        finish();
        if (path != null && callback != null) callback.onResult(path);
    }
}

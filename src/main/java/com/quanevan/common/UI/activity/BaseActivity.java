package com.quanevan.common.UI.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import toast.ToastUtils;

/** The base of the app's screens: layout orientation, results by listener, toasts, a loading view. */
public class BaseActivity extends AppCompatActivity implements ActivityHost {
    private final ActivityResults results = new ActivityResults();
    private ProgressBar loadingView;

    /** Whether this screen uses its landscape (tablet) layouts. */
    public boolean isLandscapeLayout() {
        return !isPortraitLayout();
    }

    /** Whether this screen uses its portrait layouts: by default, when the screen is upright. */
    public boolean isPortraitLayout() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(Intent intent, ActivityResults.ActivityResultListener listener) {
        startActivityForResult(intent, results.register(listener));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!results.dispatch(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showToast(int textRes) {
        showToast(getString(textRes));
    }

    public void showToast(String text) {
        ToastUtils.show(this, text);
    }

    /** Shows a spinner over the screen until {@link #hideLoading()}. */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(loadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }
}

package com.quanevan.common.UI.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import event.ActionListener;
import toast.ToastUtils;

/** The base of the app's screens: layout orientation, results by listener, toasts, a loading view. */
public class BaseActivity extends AppCompatActivity implements ActivityHost {
    private final ActivityResults results = new ActivityResults();
    private ProgressBar loadingView;
    private final List<Runnable> eventUnregisters = new ArrayList<>();
    /** This screen until it is destroyed, then null (work that answers late checks it). */
    protected BaseActivity activityRef = this;
    /** The same as activityRef. */
    protected BaseActivity mContext = this;
    /** This screen as the host that pickers and helpers start screens from. */
    protected ActivityHost activityHost = this;
    /** The signed-in user's role (its name), or null before sign-in. */
    protected final String userRole = AppConfig.session == null || AppConfig.session.user == null
            || AppConfig.session.user.role == null ? null : AppConfig.session.user.role.toString();

    /** Whether this screen uses its landscape (tablet) layouts. */
    public boolean isLandscapeLayout() {
        return !isPortraitLayout();
    }

    /** Whether this screen uses its portrait layouts: by default, when the screen is upright. */
    public boolean isPortraitLayout() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A view of the screen by id. Screens look up the views their layout holds, so Kotlin callers
     * take the view as present (null is still returned for an id the layout lacks).
     */
    @Override
    @NonNull
    public <T extends View> T findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /** Whether the screen is still up (not finishing, not destroyed): late answers check it. */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /** The screen as the context its views and messages use. */
    public Context getContext() {
        return this;
    }

    /** This screen as the host that pickers and helpers start screens from. */
    public BaseActivity getActivityHost() {
        return this;
    }

    /** This activity, as callers that hold it by another type ask for it. */
    public BaseActivity asActivity() {
        return this;
    }

    /** The same as getActivityHost. */
    public BaseActivity getHostActivity() {
        return this;
    }

    /** This screen, as the context and host that dialogs, checks and listeners take. */
    public BaseActivity getActivityContext() {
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

    /** Sets a drawable resource as the background of the view with the id. */
    public void setBackgroundById(@IdRes int viewId, @DrawableRes int resId) {
        findViewById(viewId).setBackgroundResource(resId);
    }

    /** Shows or hides the screen's skin background image, where its layout has one. */
    protected void setSkinBackgroundEnabled(boolean enabled) {
        View skin = findViewById(R.id.base_skin_background_image);
        if (skin != null) {
            skin.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** This screen, as the activity that dialogs and helpers take. */
    public BaseActivity getBaseActivity() {
        return this;
    }

    /** Tells the user a short message. */
    public void showMessage(String text) {
        showToast(text);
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

    /** The same as showLoading. */
    public void showProgress() {
        showLoading();
    }

    /** The same as hideLoading. */
    public void hideProgress() {
        hideLoading();
    }

    /** The same as hideLoading. */
    public void dismissProgress() {
        hideLoading();
    }

    /** The same as hideLoading. */
    public void dismissLoading() {
        hideLoading();
    }

    public void hideLoading() {
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }

    /** findViewById under the short name that screens use. */
    public <T extends View> T $(@IdRes int id) {
        return findViewById(id);
    }

    /** Lays the screen over the status bar (or gives the bar back). */
    public void setFullScreenMode(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Listens to an app-wide event until the screen is destroyed. */
    public void registerEvent(int action, ActionListener listener) {
        AppConfig.services.eventBus.register(action, listener);
        eventUnregisters.add(() -> AppConfig.services.eventBus.unregister(action, listener));
    }

    /** Frees what the screen holds, as it is destroyed (before the rest of onDestroy). */
    protected void onCleanup() {
    }

    @Override
    protected void onDestroy() {
        onCleanup();
        for (Runnable unregister : eventUnregisters) unregister.run();
        eventUnregisters.clear();
        activityRef = null;
        super.onDestroy();
    }
}

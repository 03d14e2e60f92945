package dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;

import app.dialog.AbstractPresenterDialog;

/**
 * A dialog over a screen, with an optional presenter (see AbstractPresenterDialog), a loading
 * spinner of its own; dialogs that record are told when they come on screen.
 */
public class BaseDialog<V, P extends BasePresenter<V>> extends AbstractPresenterDialog<V, P> {
    private static final long HIDE_MILLIS = 200;
    private ProgressBar loadingView;

    public BaseDialog(BaseActivity activity) {
        super(activity);
    }

    public BaseDialog(BaseActivity activity, int theme) {
        super(activity, theme);
    }

    /**
     * A view of the dialog's layout by id. Callers look up the views their layout holds, so Kotlin
     * callers take the view as present (null is still returned for an id the layout lacks).
     */
    @Override
    @NonNull
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartRecording();
    }

    /** Runs each time the dialog comes on screen: a recording dialog starts (or offers) recording here. */
    protected void onStartRecording() {
    }

    /**
     * Closes the dialog with its panel sliding down out of the container while the container
     * fades; dialogs whose dismiss() hides their panel first call this.
     */
    protected void hideContainer(View container, View panel) {
        panel.animate().translationY(panel.getHeight()).setDuration(HIDE_MILLIS);
        container.animate().alpha(0).setDuration(HIDE_MILLIS).withEndAction(BaseDialog.super::dismiss);
    }

    /** Shows a spinner over the dialog until {@link #hideLoading()}. */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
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

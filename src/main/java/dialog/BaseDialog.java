package dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;

import app.dialog.AbstractPresenterDialog;

/**
 * A dialog over a screen, with an optional presenter (see AbstractPresenterDialog); dialogs that
 * record are told when they come on screen.
 */
public class BaseDialog<V, P extends BasePresenter<V>> extends AbstractPresenterDialog<V, P> {
    public BaseDialog(BaseActivity activity) {
        super(activity);
    }

    public BaseDialog(BaseActivity activity, int theme) {
        super(activity, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartRecording();
    }

    /** Runs each time the dialog comes on screen: a recording dialog starts (or offers) recording here. */
    protected void onStartRecording() {
    }
}

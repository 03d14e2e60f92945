package app.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;

/**
 * The base of the app's dialogs: shown over a {@link BaseActivity}, with an optional presenter
 * (made by {@link #createPresenter()} when the dialog is created, attached to this dialog).
 */
public class AbstractPresenterDialog<V, P extends BasePresenter<V>> extends AppCompatDialog {
    private final BaseActivity activity;
    protected P presenter;
    private boolean immersive;

    public AbstractPresenterDialog(BaseActivity activity) {
        this(activity, 0);
    }

    public AbstractPresenterDialog(BaseActivity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /** No presenter by default; dialogs with one override this. */
    protected P createPresenter() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) presenter.attachView((V) this);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /** Applies a theme overlay (a skin) over the dialog's own theme. */
    public void applyTheme(int themeRes) {
        getContext().getTheme().applyStyle(themeRes, true);
    }

    /** A full-screen dialog has no title bar, and its window covers the status bar too; call before onCreate. */
    public void setFullScreen(boolean fullScreen) {
        Window window = getWindow();
        if (fullScreen && window != null) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** An immersive dialog keeps the system bars of its activity as they are (hidden stays hidden). */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    /** A dialog without a title bar; call before onCreate. */
    public void setNoTitle(boolean noTitle) {
        if (noTitle) supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (immersive && window != null && activity.getWindow() != null) {
            window.getDecorView().setSystemUiVisibility(
                    activity.getWindow().getDecorView().getSystemUiVisibility());
        }
        super.show();
    }
}

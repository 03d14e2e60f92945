package tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.tyty.common.app.AppConfig;

import java.util.ArrayList;
import java.util.List;

import event.ActionListener;
import toast.ToastUtils;
import viewstack.ContentItem;

/**
 * A page of a screen, built from a layout inside its host activity and shown as a tab or on a
 * view stack. With a presenter, the page is its view.
 */
public class TabContent<V extends IBaseView, P extends BasePresenter<V>> extends ContentItem {
    protected final BaseActivity hostActivity;
    /** The same object as hostActivity (a page moved to another activity changes it). */
    protected BaseActivity activity;
    /** The same object as hostActivity. */
    protected BaseActivity mActivity;
    /** The same object as hostActivity. */
    protected final BaseActivity context;
    /** The same object as hostActivity. */
    protected final BaseActivity host;
    public P presenter;
    /** The page's view, once built. */
    protected View rootView;
    @LayoutRes
    private final int layoutId;
    private final List<Runnable> unregisters = new ArrayList<>();

    public TabContent(BaseActivity activity, @LayoutRes int layoutId) {
        this.hostActivity = activity;
        this.activity = this.context = this.mActivity = activity;
        this.layoutId = layoutId;
        this.host = activity;
    }

    @Override
    protected View createView(ViewGroup container) {
        return LayoutInflater.from(hostActivity).inflate(layoutId, container, false);
    }

    public BaseActivity getActivity() {
        return hostActivity;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(hostActivity);
    }

    /** The same as getHostActivity. */
    public BaseActivity getBaseActivity() {
        return hostActivity;
    }

    /** Shows or hides the view. */
    protected void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public BaseActivity getHostActivity() {
        return hostActivity;
    }

    public View getRootView() {
        return getContentView();
    }

    /** Told when the page's tab is selected or left. */
    public void onSelectChanged(boolean isSelected) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        onSelectChanged(visible);
    }

    /** The page's last call, as it is released. */
    public void onDestroy() {
    }

    /** Looks up and binds the page's views; runs once, when the view is built. */
    protected void initViews() {
        initView();
    }

    /** The same hook as initViews, for pages that write it under this name. */
    protected void initView() {
    }

    /** The page's presenter, made when the view is built; null: the page has none. */
    protected P createPresenter() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onInit() {
        rootView = getContentView();
        if (presenter == null) {
            initPresenter();
        } else if (presenter.getView() == null) {
            // a presenter made with the page (in its constructor) gets the page as its view now
            presenter.attachView((V) this);
        }
        initViews();
    }

    /** Makes the presenter now (before the view is built), for pages that set it up as they are made. */
    @SuppressWarnings("unchecked")
    protected void initPresenter() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    /** The host's context (the activity). */
    public BaseActivity getContext() {
        return hostActivity;
    }

    /** Releases the page (the same as onRelease). */
    public void release() {
        onRelease();
    }

    /** Releasing the page unregisters its events. */
    @Override
    public void onRelease() {
        for (Runnable unregister : unregisters) unregister.run();
        unregisters.clear();
        onDestroy();
    }

    /** Listens to an app-wide event until the page is released. */
    protected void registerEvent(int action, ActionListener listener) {
        AppConfig.services.eventBus.register(action, listener);
        unregisters.add(() -> AppConfig.services.eventBus.unregister(action, listener));
    }

    public <T extends View> T findView(@IdRes int id) {
        return getContentView().findViewById(id);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return findView(id);
    }

    /** The host's loading spinner, shown while the page waits for the server. */
    public void showLoading() {
        hostActivity.showLoading();
    }

    public void hideLoading() {
        hostActivity.hideLoading();
    }

    /** The same as hideLoading. */
    public void closeDialogOrNothing() {
        hideLoading();
    }

    public void showToast(String text) {
        hostActivity.showToast(text);
    }

    /** A toast of that length (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public void showToast(String text, int duration) {
        ToastUtils.makeText(hostActivity, text, duration).show();
    }

    public void showToast(int textRes) {
        hostActivity.showToast(hostActivity.getString(textRes));
    }

    /** Sets the text of a view (a button's label) from a string resource. */
    public void setHint(android.widget.TextView view, int stringRes) {
        view.setText(stringRes);
    }

    /** Shows the drawable resource in the image view. */
    public void setMediaImageRes(android.widget.ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    public void setImage(android.widget.ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }
}

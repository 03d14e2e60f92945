package tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.IBaseView;

import viewstack.ContentItem;

/**
 * A page of a screen, built from a layout inside its host activity and shown as a tab or on a
 * view stack. With a presenter, the page is its view.
 */
public class TabContent<V extends IBaseView, P extends BasePresenter<V>> extends ContentItem {
    protected final BaseActivity hostActivity;
    protected P presenter;
    @LayoutRes
    private final int layoutId;

    public TabContent(BaseActivity activity, @LayoutRes int layoutId) {
        this.hostActivity = activity;
        this.layoutId = layoutId;
    }

    @Override
    protected View createView(ViewGroup container) {
        return LayoutInflater.from(hostActivity).inflate(layoutId, container, false);
    }

    public BaseActivity getHostActivity() {
        return hostActivity;
    }

    public <T extends View> T findView(@IdRes int id) {
        return getContentView().findViewById(id);
    }
}

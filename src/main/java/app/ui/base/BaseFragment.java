package app.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.tyty.inst.R;

import bottombar.BottomBinder;
import tab.TabContent;

/**
 * A page with headers on top and a content area under them. Headers are added in onInit; the
 * content area holds stubs for a pull-to-refresh grid or list.
 */
public class BaseFragment<V extends IBaseView, P extends BasePresenter<V>> extends TabContent<V, P> {
    /** Shown inside a dialog: denser grid, dialog-style headers. */
    protected boolean dialogMode;
    /** The same as dialogMode: a page in a dialog shows its tabs' titles in the dialog's style. */
    protected boolean showTitle;
    /** The same as dialogMode: the page sits in a dialog's frame, which holds its title and buttons. */
    protected boolean embedded;

    public BaseFragment(BaseActivity activity) {
        super(activity, R.layout.fragment_base);
    }

    public BaseFragment(BaseActivity activity, boolean dialogMode) {
        this(activity);
        this.dialogMode = dialogMode;
        this.showTitle = this.embedded = dialogMode;
    }

    public ViewGroup getRootLayout() {
        return (ViewGroup) getContentView();
    }

    public ViewGroup getContentContainer() {
        return findView(R.id.fragment_base_content);
    }

    public Context getActivityContext() {
        return hostActivity;
    }

    /** Adds the header under the ones added before. */
    public void addHeader(BaseHeaderFragment header) {
        addHeaderWithOffset(header, 0);
    }

    /** Adds the header, its top the offset (px) below the headers added before. */
    public void addHeaderWithOffset(BaseHeaderFragment header, int offset) {
        FrameLayout frame = new FrameLayout(hostActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = offset;
        LinearLayout headers = findView(R.id.fragment_base_headers);
        headers.addView(frame, lp);
        header.onViewCreated(frame);
    }

    /** Adds the bar at the page's bottom. */
    public void setBottomBar(BottomBinder bar) {
        View view = LayoutInflater.from(hostActivity).inflate(bar.getLayoutId(), getRootLayout(), false);
        getRootLayout().addView(view);
        bar.bindView(view);
    }
}

package app.garvatia;

import com.quanevan.common.UI.activity.BaseActivity;

import app.ui.base.PullRefreshFragment;

/** A tab page of a picker: a titled pull-refresh list of things to pick, made ready by initPage. */
public abstract class BaseTabPage extends PullRefreshFragment {
    protected final String title;
    private boolean ready;

    public BaseTabPage(BaseActivity activity, String title) {
        super(activity);
        this.title = title;
    }

    /** Makes the page load its list when it is first shown. */
    public void initPage() {
        ready = true;
    }

    @Override
    protected void onInit() {
        super.onInit();
        if (ready) onPageCreated();
    }

    /** Builds the list and loads its first page. */
    protected abstract void onPageCreated();
}

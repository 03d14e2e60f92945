/*
 * Builds a two-tab fragment of PaperListPage tabs, each over its own paper data source and
 * labelled with that source's description text. Both constructors store the same collaborators,
 * and the second also passes a header flag to the parent. initContent forwards headerVisible to
 * each list page, creating and initialising both pages before adding them as tabs.
 */
package app.garvatia;

import app.ui.base.TabbedFragment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.inst.R;

import viewstack.ViewStack;
import resource.ResourceUtils;
import selection.CourseProvider;
import selection.MediaSelectListener;

public class PaperTabPage extends TabbedFragment {
    private BaseActivity activity;
    private MediaSelectListener selector;
    private CourseProvider shareGate;
    private ViewStack pageFactory;

    public PaperTabPage(BaseActivity activity, MediaSelectListener selector, CourseProvider shareGate, ViewStack pageFactory) {
        super(activity);
        this.activity = activity;
        this.selector = selector;
        this.shareGate = shareGate;
        this.pageFactory = pageFactory;
    }

    @Override
    public void initContent() {
        CourseListCallback<Paper> dataSourceGK = PaperDataSource.createKnightGkSource(activity);
        // Both pages receive the same arguments apart from title and data source, including the
        // trailing null and the parent's headerVisible flag.
        BaseTabPage tabGK = new PaperListPage(activity, ResourceUtils.getString(R.string.description_haima_knight_gk), dataSourceGK, selector, shareGate, pageFactory, null, headerVisible);
        tabGK.initPage();

        CourseListCallback<Paper> dataSourceG1 = PaperDataSource.createKnightG1Source(activity);
        BaseTabPage tabG1 = new PaperListPage(activity, ResourceUtils.getString(R.string.description_haima_knight_g1), dataSourceG1, selector, shareGate, pageFactory, null, headerVisible);
        tabG1.initPage();

        addTabByText(ResourceUtils.getString(R.string.description_haima_knight_gk), tabGK);
        addTabByText(ResourceUtils.getString(R.string.description_haima_knight_g1), tabG1);
    }

    /**
     * Same as the four-argument constructor, except that headerShow is passed on to the parent
     * constructor.
     */
    public PaperTabPage(BaseActivity activity, MediaSelectListener selector, CourseProvider shareGate, ViewStack pageFactory, boolean headerShow) {
        super(activity, headerShow);
        this.activity = activity;
        this.selector = selector;
        this.shareGate = shareGate;
        this.pageFactory = pageFactory;
    }

}

/*
 * Builds a two-tab fragment in which each tab wraps a SelectionPanel over its own paper data
 * source. Both panels share the activity, selection listener, provider and view stack given to the
 * constructor. initContent creates and initialises each panel before adding it, the first under
 * the grading label and the second under the spelling label.
 */
package app.garvatia;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.inst.R;

import density.DensityUtils;
import viewstack.ViewStack;
import selection.SelectionPanel;
import resource.ResourceUtils;
import selection.CourseProvider;
import selection.MediaSelectListener;
import app.ui.base.TabbedFragment;

public class GradingSpellingTabPage extends TabbedFragment {
    private BaseActivity activity;
    private MediaSelectListener selector;
    private CourseProvider shareGate;
    private ViewStack pageFactory;

    public GradingSpellingTabPage(BaseActivity activity, MediaSelectListener selector, CourseProvider shareGate, ViewStack pageFactory) {
        super(activity);
        this.activity = activity;
        this.selector = selector;
        this.shareGate = shareGate;
        this.pageFactory = pageFactory;
    }


    @Override
    public void initContent() {
        getTabMenu().setSubTabPortStyle();
        // Indents the tab strip by 32 dp on the left only, converted to pixels for the current
        // screen density.
        getTabMenu().setPadding(DensityUtils.dpToPx(32), 0, 0, 0);

        CourseListCallback<Paper> dataSourceGK = PaperDataSource.createKnightGkSource(activity);
        BaseTabPage tabGK = new SelectionPanel(activity, ResourceUtils.getString(R.string.description_haima_knight_gk), dataSourceGK, selector, shareGate, pageFactory, null);
        // Each panel's own description text differs from the tab label that addTabByText gives it
        // below.
        tabGK.initPage();

        CourseListCallback<Paper> dataSourceG1 = PaperDataSource.createKnightG1Source(activity);
        BaseTabPage tabG1 = new SelectionPanel(activity, ResourceUtils.getString(R.string.description_haima_knight_g1), dataSourceG1, selector, shareGate, pageFactory, null);
        tabG1.initPage();
        addTabByText(ResourceUtils.getString(R.string.button_big_cat_grading), tabGK);
        addTabByText(ResourceUtils.getString(R.string.button_big_cat_spelling), tabG1);
    }

}

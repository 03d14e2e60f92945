/*
 * Shows the Big Cat books in two tabs, grading then spelling. initContent builds a paper list page
 * for each tab from its own data source. Both pages share the picker's selection listener, the
 * gate and the view stack, and each page is initialised before its tab is added.
 */
package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import app.garvatia.PaperDataSource;
import app.garvatia.PaperListPage;
import app.ui.base.TabbedFragment;
import resource.ResourceUtils;
import selection.CourseProvider;
import selection.MediaSelectListener;
import viewstack.ViewStack;

/** The Big Cat books: a grading tab and a spelling tab, each locked unless bought. */
public class BigCatView extends TabbedFragment {
    /**
     * These fields are kept from the constructor only to hand to the two pages.
     */
    private final BaseActivity activity;
    private final MediaSelectListener selector;
    private final CourseProvider gate;
    private final ViewStack pages;

    public BigCatView(BaseActivity activity, MediaSelectListener selector, CourseProvider gate, ViewStack pages) {
        super(activity);
        this.activity = activity;
        this.selector = selector;
        this.gate = gate;
        this.pages = pages;
    }

    @Override
    protected void initContent() {
        String grading = ResourceUtils.getString(R.string.button_big_cat_grading);
        // Each page is initialised before its tab is added, and the tab text is the same string as
        // the page title.
        PaperListPage gradingPage = new PaperListPage(activity, grading, PaperDataSource.bigCatGrading(activity), selector, gate, pages, null, false);
        gradingPage.initPage();
        String spelling = ResourceUtils.getString(R.string.button_big_cat_spelling);
        PaperListPage spellingPage = new PaperListPage(activity, spelling, PaperDataSource.bigCatSpelling(activity), selector, gate, pages, null, false);
        spellingPage.initPage();
        // Because it is added first, grading is the first tab.
        addTabByText(grading, gradingPage);
        addTabByText(spelling, spellingPage);
    }
}

package bookviews;

import android.view.MotionEvent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import java.util.List;

import app.garvatia.PaperListPage;
import app.ui.base.TabbedFragment;
import resource.ResourceUtils;
import selection.CourseProvider;

/**
 * The books of a module by category: a tab per category of the module (its key), each a grid of
 * the category's books (a paid book locked unless bought). Picks go through the gate. Tapping
 * the page's tab again loads the categories anew.
 */
public class CategoryView extends TabbedFragment {
    protected final BaseActivity activity;
    protected final CourseProvider gate;
    private final String moduleKey;
    private String title;

    public CategoryView(BaseActivity activity, CourseProvider gate, String moduleKey, boolean readOnly) {
        super(activity);
        this.activity = activity;
        this.gate = gate;
        this.moduleKey = moduleKey;
    }

    public CategoryView setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void initContent() {
        loadCategories();
    }

    /** Loads the categories and adds a tab for each. */
    protected void loadCategories() {
        activity.showLoading();
        CommonServices.categoryService.getCategories(0, 0, moduleKey, (response, e) -> {
            activity.hideLoading();
            if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqfl))) {
                addCategoryTabs(response.categories);
            }
        });
    }

    protected void addCategoryTabs(List<LSCategory> categories) {
        if (categories == null) {
            return;
        }
        for (LSCategory category : categories) {
            PaperListPage page = new PaperListPage(activity, category.title, categorySource(category.id), null, gate, null, null, false);
            page.initPage();
            addTabByText(category.title, page);
        }
        // The categories come after the page bound its (then no) tabs.
        bindTabs();
    }

    /** The books of the category, a paid one locked unless the account bought it. */
    protected CourseListCallback<Paper> categorySource(String categoryId) {
        return (start, count, callback) -> CommonServices.paperService.getPapersByCategories(categoryId, start, count, null, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqsj))) {
                callback.onResult(response.papers, null);
            } else {
                callback.onResult(null, new ErrorResult(response, e));
            }
        });
    }

    /** Tapping the page's tab (on release) reloads the shown category's books. */
    public View.OnTouchListener createTouchListener() {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onTabClicked(v);
            }
            return false;
        };
    }

    /** A tap on the page's tab while it is already selected reloads the shown category's books. */
    public void onTabClicked(View tab) {
        if (tab.isSelected() && getCurrentItem() != null) {
            getCurrentItem().refresh();
        }
    }
}

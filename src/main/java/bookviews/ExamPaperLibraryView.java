package bookviews;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.ui.select.media.ShareSelector;

import java.util.ArrayList;
import java.util.List;

import app.garvatia.PaperListPage;
import app.ui.cell.BookItemHolder;
import selection.CourseProvider;
import views.SelectView;

/**
 * The institution's exam paper library: a tab per exam category, each a grid of its papers. The
 * ShareSelector loads the categories and keeps the picks, by share, across them: a tap picks a
 * paper or takes it back, and the picked papers are marked in every category.
 */
public class ExamPaperLibraryView extends CategoryView implements SelectView {
    private final ShareSelector selector;
    private final List<String> categoryIds = new ArrayList<>();
    private final List<PaperListPage> pages = new ArrayList<>();
    private boolean tabsBound;

    public ExamPaperLibraryView(BaseActivity activity, CourseProvider gate) {
        super(activity, gate, null, true);
        selector = new ShareSelector(this, gate);
    }

    @Override
    protected void loadCategories() {
        // The selector shows the first category as they load; the others get their tabs as it shows them.
        selector.loadCategories(loaded -> {
            for (int i = 1; i < selector.getCategoryTitles().length; i++) selector.selectCategory(i);
            bindTabs();
            tabsBound = true;
            setOnTabTouchListener((tab, index) -> selector.selectCategory(index));
        });
    }

    /** A category's tab is added the first time the selector shows it, and selected after that. */
    @Override
    public void showCategory(LSCategory category) {
        int index = categoryIds.indexOf(category.id);
        if (index < 0) {
            categoryIds.add(category.id);
            PaperListPage page = new PaperListPage(activity, category.title, categorySource(category.id), null, gate, null, null, false) {
                @Override
                protected void pick(Paper paper) {
                    if (paper.isLock) {
                        super.pick(paper);
                    } else {
                        selector.toggleShare(paper.toShare());
                    }
                }

                @Override
                public void bindCell(int position, View cell, Paper paper) {
                    super.bindCell(position, cell, paper);
                    ((BookItemHolder) cell.getTag()).collectButton.setVisibility(selector.isSelected(paper.toShare()) ? View.VISIBLE : View.INVISIBLE);
                }
            };
            page.initPage();
            pages.add(page);
            addTabByText(category.title, page);
        } else if (tabsBound && getSelectedIndex() != index) {
            applySelectedIndex(index);
        }
    }

    /** The picks changed: every category's grid marks them anew. */
    @Override
    public void reload() {
        for (PaperListPage page : pages) page.redraw();
    }
}

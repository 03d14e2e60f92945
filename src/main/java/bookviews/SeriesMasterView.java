/*
 * Builds a tabbed page of series from one request. Each series returned becomes a tab whose grid
 * is fed by that series' paid books, and the tabs are bound once all of them have been added. The
 * constructor's selection, keyword and creator arguments are not stored.
 */
package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import app.garvatia.PaperDataSource;
import app.garvatia.PaperListPage;
import resource.ResourceUtils;
import selection.CourseProvider;

/** The series courses: a tab per series, each a grid of the series' books (locked unless the series is bought). */
public class SeriesMasterView extends CategoryView {
    public SeriesMasterView(BaseActivity activity, String selectedId, String keyword, boolean selectable, java.util.List<String> selectedIds,
                            CourseProvider gate, iActivityListenerCreator<?> creator) {
        super(activity, gate, null, true);
    }

    @Override
    protected void loadCategories() {
        // The loading indicator is hidden first thing in the callback, so it goes away on success
        // and failure alike.
        activity.showLoading();
        CommonServices.courseService.getSeries(0, 0, null, (response, e) -> {
            activity.hideLoading();
            // A failed check or a null series list adds no tabs and skips bindTabs.
            if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqfl)) && response.series != null) {
                for (SeriesResponse.Series series : response.series) {
                    PaperListPage page = new PaperListPage(activity, series.title, PaperDataSource.paidBooks(activity, series.seriesId), null, gate, null, null, false);
                    // Each page is initialised before it is added, so its grid exists when the tab
                    // shows it.
                    page.initPage();
                    addTabByText(series.title, page);
                }
                // Called once after the loop, so binding sees every series' tab. An empty series
                // list still binds, with no tabs.
                bindTabs();
            }
        });
    }
}

package bookviews;

import android.view.MotionEvent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import app.garvatia.PaperListPage;
import listeners.CloseListener;
import resource.ResourceUtils;
import selection.CourseProvider;
import selection.MediaSelectListener;
import viewstack.ViewStack;

/**
 * A picker's page of books: those of a source, those the user used lately, or the user's own
 * works. Picks go through the gate (else the selector).
 */
public class SelectMediaView extends PaperListPage {
    /** Told, once the recent books are in, whether there were any for the class. */
    public interface FilterListener {
        void onFilterChanged(boolean canFilterByOffLineSetting);
    }

    public SelectMediaView(BaseActivity activity, String title, CourseListCallback<Paper> source, MediaSelectListener selector,
                           CourseProvider gate, ViewStack pages, CloseListener closeListener) {
        super(activity, title, source, selector, gate, pages, closeListener, true);
        initPage();
    }

    /** The books the user used lately; from the teaching flow the filter listener is told whether there were any. */
    public SelectMediaView(BaseActivity activity, eUseType useType, MediaSelectListener selector, CourseProvider gate, ViewStack pages,
                           CloseListener closeListener, boolean fromTeachFlow, FilterListener filterListener, boolean inDialog) {
        this(activity, ResourceUtils.getString(R.string.button_zjsy), recentSource(activity, fromTeachFlow ? filterListener : null),
                selector, gate, pages, closeListener);
    }

    /** The user's own works. */
    public SelectMediaView(BaseActivity activity, eMyMediaQueryType queryType, boolean selectable, int second, MediaSelectListener selector,
                           CourseProvider gate, ViewStack pages, boolean readOnly, CloseListener closeListener) {
        this(activity, ResourceUtils.getString(R.string.title_jczzxtlynr), ownSource(activity), selector, gate, pages, closeListener);
    }

    private static CourseListCallback<Paper> recentSource(BaseActivity activity, FilterListener filterListener) {
        return (start, count, callback) -> CommonServices.paperService.getRecentPapers(start, count, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqsj))) {
                callback.onResult(response.papers, null);
                if (filterListener != null && start == 0) {
                    filterListener.onFilterChanged(response.papers != null && !response.papers.isEmpty());
                }
            } else {
                callback.onResult(null, new ErrorResult(response, e));
            }
        });
    }

    private static CourseListCallback<Paper> ownSource(BaseActivity activity) {
        return (start, count, callback) -> CommonServices.social.queryOpuses(eQueryMeidaType.product, AppConfig.session.user.userId, null, start, count, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqsj))) {
                callback.onResult(response.opuses, null);
            } else {
                callback.onResult(null, new ErrorResult(response, e));
            }
        });
    }

    public String getTitle() {
        return title;
    }

    /** Shows the page's books anew (the recent books change while the picker is open). */
    public void expand() {
        reload();
    }

    /** Tapping the page's tab again (on release) reloads its books. */
    public View.OnTouchListener createTouchListener() {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && v.isSelected()) {
                reload();
            }
            return false;
        };
    }
}

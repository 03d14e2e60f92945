/*
 * Opens a PaperListPage over the given paper source, passing in the book selector, share gate,
 * view stack and close listener. The page's last flag is fixed to true.
 */
package selection;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.CourseListCallback;

import app.garvatia.PaperListPage;
import listeners.CloseListener;
import viewstack.ViewStack;

/** A portrait picker's panel of papers (books) from a source. */
public class SelectionPanel extends PaperListPage {
    public SelectionPanel(BaseActivity activity, String title, CourseListCallback<Paper> source, MediaSelectListener selector,
                          CourseProvider shareGate, ViewStack pageFactory, CloseListener closeListener) {
        // The arguments keep the constructor's order; only the trailing true is chosen here.
        super(activity, title, source, selector, shareGate, pageFactory, closeListener, true);
    }
}

package modules;

import com.quanevan.common.UI.activity.BaseActivity;

import app.garvatia.PaperDataSource;
import app.garvatia.PaperListPage;
import selection.CourseProvider;

/** The books of one of the institution's configured modules (its paid-book type): locked unless bought. */
public class ModuleView extends PaperListPage {
    public ModuleView(BaseActivity activity, CourseProvider gate, boolean selectable, String moduleId, String moduleName, String paidBookType) {
        super(activity, moduleName, PaperDataSource.paidBooks(activity, paidBookType), null, gate, null, null, true);
        initPage();
    }
}

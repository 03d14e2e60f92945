package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;
import selection.CourseProvider;

/** The institution's exam paper library: a tab per exam category, each a grid of its papers. */
public class ExamPaperLibraryView extends CategoryView {
    public ExamPaperLibraryView(BaseActivity activity, CourseProvider gate) {
        super(activity, gate, null, true);
    }

    @Override
    protected void loadCategories() {
        activity.showLoading();
        CommonServices.social.getCategories(eCategoryType.exam_inst, 0, 0, (response, e) -> {
            activity.hideLoading();
            if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqfl))) {
                addCategoryTabs(response.categories);
            }
        });
    }
}

/*
 * Lists a paid series' books in category tabs. Only the loading of categories differs from
 * CategoryView: the categories come from the social service by the series' action type instead of
 * a module key, and the parent turns each one into a tab of that category's books.
 */
package bookviews;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;
import selection.CourseProvider;

/** The books of a paid series (amuse learn, attainment, love with word) by the series' categories. */
public class AmuseLearnCategoryMasterView extends CategoryView {
    /**
     * Picks which series' categories are asked for.
     */
    private final eMainItemActionType actionType;

    public AmuseLearnCategoryMasterView(BaseActivity activity, eMainItemActionType actionType, String selectedId, String keyword,
                                        boolean selectable, java.util.List<String> selectedIds, CourseProvider gate, iActivityListenerCreator<?> creator) {
        // No module key is passed, since the overridden loadCategories below does not use one.
        super(activity, gate, null, true);
        this.actionType = actionType;
    }

    @Override
    protected void loadCategories() {
        activity.showLoading();
        CommonServices.socialService.getAmuseLearnCategories(actionType, (response, e) -> {
            // The loading indicator is hidden whatever the reply; tabs are added only when the
            // response check passes.
            activity.hideLoading();
            if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqfl))) {
                addCategoryTabs(response.categories);
            }
        });
    }
}

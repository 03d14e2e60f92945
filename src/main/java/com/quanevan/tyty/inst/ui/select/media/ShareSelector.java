/*
 * Loads exam_inst categories from the social service, keeps their titles for display, and tracks
 * which shares are selected by shareId. loadCategories must succeed before selectCategory or
 * getCategoryTitles are used, since both read state that it fills in. A failed load retries on the
 * app main handler until release(). release() also drops the view and the listener, which
 * toggleShare and isMultiSelect depend on, so those calls belong before release.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import views.SelectView;

import selection.CourseProvider;

import callback.FinishCallback;

import resource.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSelector {
    public SelectView view;
    public CourseProvider listener;

    private List<LSCategory> categories;
    private String[] categoryTitles;
    private int selectedIndex;
    /**
     * Keyed by shareId, so two SShare objects with the same id count as one selection, and adding
     * again replaces the stored object.
     */
    private Map<String, SShare> selectedShares = new HashMap<>();
    private Runnable retryRunnable;
    private boolean released;

    public ShareSelector(SelectView view, CourseProvider listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * index must lie within the list from the last successful load.
     */
    public void selectCategory(int index) {
        selectedIndex = index;

        view.showCategory(categories.get(index));
    }

    public String[] getCategoryTitles() {
        return categoryTitles;
    }

    public boolean isSelected(SShare share) {
        return selectedShares.containsKey(share.shareId);
    }

    public void loadCategories(FinishCallback callback) {
        CommonServices.socialService.getCategories(eCategoryType.exam_inst, 0, 49, new ResponseCallback<CategoriesResponse>() {
            @Override
            public void onResponse(CategoriesResponse resp, Exception e) {
                // A response that passes the check but has a null or empty list neither calls back
                // nor retries.
                if (ResponseChecker.check(resp, e, ResourceUtils.getString(R.string.message_tst_hqfl))) {
                    categories = resp.categories;
                    if (categories != null && categories.size() > 0) {
                        categoryTitles = new String[categories.size()];
                        for (int i = 0; i < categories.size(); i++) {
                            categoryTitles[i] = categories.get(i).title;
                        }

                        // The view is null after release(), but the callback still receives true
                        // here.
                        if (view != null)
                            view.showCategory(categories.get(0));
                        callback.onFinish(true);
                    }
                } else {
                    scheduleLoad(callback);
                }
            }
        });
    }

    public void toggleShare(SShare share) {
        if (isSelected(share)) {
            removeSelected(share);
        } else {
            addSelected(share);
        }

        // The view redraws before the listener hears of the change, and the listener gets a null
        // finish callback.
        view.reload();
        listener.selectShare(share, null);
    }

    public void release() {
        // Setting released stops responses still in flight from scheduling new retries, and
        // removeCallbacks drops the one already posted.
        released = true;
        if (retryRunnable != null)
            AppConfig.app.mainHandler.removeCallbacks(retryRunnable);
        listener = null;
        view = null;
    }

    public void addSelected(SShare share) {
        // Unlike toggleShare, this neither reloads the view nor notifies the listener.
        selectedShares.put(share.shareId, share);
    }

    public void removeSelected(SShare share) {
        selectedShares.remove(share.shareId);
    }

    public boolean isMultiSelect() {
        return listener.isMultiSelect();
    }

    public boolean isReadOnly() {
        return false;
    }

    // Retries loading the categories after a delay.
    private void scheduleLoad(FinishCallback callback) {
        // Until release(), every failure schedules another attempt 5 * 1000 ms = 5 s later, with no retry limit.
        if (released)
            return;
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                loadCategories(callback);
            }
        };
        AppConfig.app.mainHandler.postDelayed(retryRunnable, 5 * 1000);
    }
}

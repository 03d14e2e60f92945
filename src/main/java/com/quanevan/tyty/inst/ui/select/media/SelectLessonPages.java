/*
 * Shows one lesson's pages as a checkable pull-to-refresh grid and hands the choice back to the
 * host. loadData fetches pages from the media service, wraps them as LessonAssets in the shared
 * lessonAssets list and, in auto-learn mode, pre-applies the given page indices and point-read
 * items. Cell check boxes and the select-all button change the check state in place. The preview
 * button opens PagesPreviewActivity, and the pages it returns are copied back by content index.
 * The done button checks the callback's map for any checked lesson, then confirmPagesSubmit either
 * shows a dialog listing unfinished lessons or submits: auto-learn goes to callback.submitAssets,
 * and other modes go through ActivityDataHolder and finish the activity with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.select.media;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import app.ui.base.PullRefreshFragment;
import cell.LessonPageCell;

import app.dialog.MessageDialog;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.CheckedPagesMapExpress;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.PagePointReadItemArgus;
import com.quanevan.service.media.model.PagesResponse;
import com.quanevan.service.media.model.SLessonAssets;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ActivityDataHolder;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import titlebar.TitleBarView;

import orientation.ResourcePicker;

import tracking.ClickTracker;

import resource.ResourceUtils;

import toast.ToastUtils;

import cell.CellVisibilityHolder;
import cell.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectLessonPages extends PullRefreshFragment implements CourseListCallback<LessonAssets>, ListCell<LessonAssets> {

    /**
     * Host-side contract. The map and the unfinished names cover every lesson, not just this
     * fragment's, and submitAssets is called only in auto-learn mode.
     */
    public interface SelectPagesCallback {

        Map<String, List<LessonAssets>> getCheckedPagesMap();

        List<String> getUnfinishedPageNames();

        void submitAssets(List<LessonAssets> assetsList);
    }

    /**
     * Paged grid adapter built in initViews; every change to check state or page data is followed
     * by notifyDataSetChanged on it.
     */
    public PagedListAdapter<LessonAssets, GridView> gridAdapter;
    /**
     * Pages from the latest successful non-empty load, or null before any; each such load replaces
     * it with that response's batch.
     */
    private List<LessonAssets> lessonAssets = null;
    private SelectPagesCallback callback;
    public String lessonId;
    /**
     * Taken from the last page response and passed to every preview; null until a load succeeds.
     */
    public String wholeResourceUrl;
    /**
     * True only through the second constructor. It makes isReadingTask return true, applies
     * selectedIndices after each load and routes a direct submit to callback.submitAssets.
     */
    private boolean fromAutoLearn;
    /**
     * Positions in lessonAssets to pre-check after a load; used only in auto-learn mode.
     */
    private Integer[] selectedIndices;
    /**
     * Per-page point-read selections; an entry applies to the page whose position equals its
     * parsed contentIndex.
     */
    private List<PagePointReadItemArgus> pointReadItems;
    private String title;
    /**
     * Set only by the first constructor; it stays null in auto-learn mode, where isReadingTask
     * ignores it.
     */
    private eTaskType taskType;

    /**
     * Regular-mode constructor: fromAutoLearn stays false and no pages are pre-selected.
     */
    public SelectLessonPages(BaseActivity activity, SSimpleLesson simpleLesson, eTaskType taskType, SelectLessonPages.SelectPagesCallback callback) {
        super(activity);
        this.lessonId = simpleLesson.lessonId;
        this.title = simpleLesson.title;
        this.callback = callback;
        this.taskType = taskType;
    }

    /**
     * Auto-learn constructor; taskType is left null.
     */
    public SelectLessonPages(BaseActivity activity, String lessonId, String title, Integer[] selectedIndices, List<PagePointReadItemArgus> pointReadItems, boolean fromAutoLearn, SelectLessonPages.SelectPagesCallback callback) {
        super(activity);
        this.lessonId = lessonId;
        this.title = title;
        this.callback = callback;
        this.fromAutoLearn = fromAutoLearn;
        this.selectedIndices = selectedIndices;
        this.pointReadItems = pointReadItems;
    }

    /**
     * Opens the preview on the full lessonAssets list, checked or not, positioned at the tapped
     * grid index; selectedAssets is not read.
     */
    private void previewAssetAt(int index, final LessonAssets selectedAssets) {
        openPagesPreview(lessonAssets, isReadingTask(), index);
    }

    /**
     * Flips the whole page between all checked and none, then redraws; the false return is not
     * used by the caller.
     */
    private boolean toggleAssetChecked(int position, LessonAssets item) {
        item.setAllChecked(!item.isAllChecked());
        gridAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void bindCell(int position, View baseView, LessonAssets item) {
        // Assumes the view's tag is a LessonPageCell; a view with another tag would throw
        // ClassCastException here.
        LessonPageCell cellHolder = (LessonPageCell) baseView.getTag();
        cellHolder.setChecked(item.hasChecked());

        // The listener is set again on every bind, so the check box always acts on the item bound
        // most recently to this view.
        cellHolder.getCheckView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                toggleAssetChecked(position, item);
            }
        });

        cellHolder.loadImage(item.getContentUtil().getPhotoUrl());
        // Content index is a zero-based numeric string, so "0" is shown as page 1. A non-numeric
        // value throws NumberFormatException.
        int pageNumber = Integer.parseInt(item.getContentIndex()) + 1;
        cellHolder.getIndexText().setText(String.valueOf(pageNumber));
    }

    /**
     * Returns false as soon as a page with point-read items has fewer or more selected items than
     * it has point-read items. Pages without point-read data are skipped, and a null or empty list
     * gives true. Example: a page with 5 point-read items and 5 selected passes, but with 3
     * selected the result is false.
     */
    private boolean isAllItemsSelected(List<LessonAssets> pages) {
        if (pages != null && pages.size() > 0) {
            for (LessonAssets page : pages) {
                if (page.getPointRead() != null && page.getPointRead().getItems() != null) {
                    if (page.getSelectItems().size() != page.getPointRead().getItems().size()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Unlike filterCheckedOrNull, a null list throws NullPointerException from the for-each loop.
     */
    private List<LessonAssets> filterChecked(List<LessonAssets> allAssets) {
        List<LessonAssets> checkedAssets = new ArrayList<>();
        for (LessonAssets assets : allAssets) {

            if (assets.hasChecked()) {
                checkedAssets.add(assets);
            }
        }
        return checkedAssets;
    }

    /**
     * Null in gives null out, and no checked pages gives an empty list, so callers must test for
     * both.
     */
    private List<LessonAssets> filterCheckedOrNull(List<LessonAssets> allAssets) {
        if (allAssets == null) {
            return null;
        }

        List<LessonAssets> checkedAssets = new ArrayList<>();
        for (LessonAssets assets : allAssets) {
            if (assets.hasChecked()) {
                checkedAssets.add(assets);
            }
        }
        return checkedAssets;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        try {
            // On failure the stack trace is printed and null is returned as the cell view.
            return LessonPageCell.create(getHostActivity(), parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If the host reports unfinished lessons, a confirmation dialog is shown whose listener always
     * ends in submitCheckedPages. Otherwise the choice is submitted directly, in the way that
     * matches the mode.
     */
    private void confirmPagesSubmit() {

        String submitMessage = ResourceUtils.getString(R.string.on_page_done_message);

        List<String> pageNames = callback.getUnfinishedPageNames();
        if (pageNames != null && pageNames.size() > 0) {
            StringBuilder names = new StringBuilder();
            for (String name : pageNames) {
                // Each name is wrapped in curly quotes with a resource suffix and followed by a
                // space. For names A and B this gives “A<suffix>” “B<suffix>”, which is then put
                // into the message template.
                names.append("“").append(name).append(ResourceUtils.getString(R.string.description_k_wen)).append("” ");
            }
            String message = String.format(submitMessage, names.toString());
            MessageDialog.showWithCustomButton(
                    getActivity(),
                    ResourceUtils.getString(R.string.title_t_shi),
                    message,
                    ResourceUtils.getString(R.string.button_q_xiao),
                    ResourceUtils.getString(R.string.button_c_jian),
                    v -> onSubmitClicked(v));
        } else {
            if (fromAutoLearn) {
                // Only this fragment's checked pages are sent. This may be null before a load, in
                // which case the check below returns true, clearing does nothing and null is
                // submitted.
                List<LessonAssets> assets = getCheckedAssets();
                // When every point-read page in the batch is fully selected, the item selections
                // are cleared, so those pages reach submitAssets with empty selectItems.
                if (isAllItemsSelected(assets)) {
                    clearSelections(assets);
                }
                callback.submitAssets(assets);
            } else {
                submitCheckedPages();
            }
        }

    }

    /**
     * Applies the same full-selection clearing to each lesson's list separately, then publishes
     * the whole map. The result Intent has no extras, so the caller has to read the pages from
     * ActivityDataHolder under "checkedPages".
     */
    private void submitCheckedPages() {
        Intent intent = new Intent();
        Map<String, List<LessonAssets>> allCheckedPages = callback.getCheckedPagesMap();
        for (Map.Entry<String, List<LessonAssets>> checkedPages : allCheckedPages.entrySet()) {
            List<LessonAssets> pages = checkedPages.getValue();
            if (isAllItemsSelected(pages)) {
                clearSelections(pages);
            }
        }

        CheckedPagesMapExpress express = new CheckedPagesMapExpress(allCheckedPages);
        ActivityDataHolder.getInstance().put("checkedPages", express);
        // If the fragment is detached, the map is still stored but no result is set and nothing
        // finishes. setResult has to come before finish for the result to reach the caller.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * A null or empty list is left alone; otherwise every page's item selection is cleared,
     * checked or not.
     */
    private void clearSelections(List<LessonAssets> pages) {
        if (pages != null && pages.size() > 0) {
            for (LessonAssets page : pages) {
                page.clearSelectItems();
            }
        }
    }

    /**
     * 对话框页码设置完成点击事件
     */
    private void onSubmitClicked(View view) {
        submitCheckedPages();
    }

    /**
     * Null before the first successful load, otherwise the checked subset, which may be empty.
     */
    public List<LessonAssets> getCheckedAssets() {
        return filterCheckedOrNull(lessonAssets);
    }

    /**
     * Changes each page in place and returns a new list holding the same page objects.
     */
    private List<LessonAssets> setAllAssetsChecked(List<LessonAssets> assets, boolean checked) {
        List<LessonAssets> tempList = new ArrayList<>();
        for (LessonAssets astet : assets) {
            astet.setAllChecked(checked);
            tempList.add(astet);
        }
        return tempList;
    }

    @Override
    protected void initViews() {
        super.initViews();

        TitleBarView titleBarView = new TitleBarView(getActivity(), ResourceUtils.getString(R.string.select_lesson_pages));
        View btn_layout_view = getActivity().getLayoutInflater().inflate(R.layout.header_btn_layout, null);
        Button add_btn = (Button) btn_layout_view.findViewById(R.id.header_btn);
        add_btn.setText(ResourceUtils.getString(R.string.button_preview_and_edit));
        // Badge on the preview button, shown until that button has been used once.
        TextView redDot = (TextView) btn_layout_view.findViewById(R.id.header_btn_reddot_only);

        // The red dot stays until the preview button has been clicked once
        if (AppConfig.settings.isClickedPreOrEditBtn) {
            redDot.setVisibility(View.GONE);
        } else {
            redDot.setVisibility(View.VISIBLE);
        }
        ResourceUtils.setBackground(add_btn, ResourcePicker.pick(R.drawable.bg_button_common_white_transparent, R.drawable.ls_qp_shape_solid_radius_10));
        // The red dot is passed along so that onNextClicked can hide it after the first successful
        // preview.
        add_btn.setOnClickListener(view -> onNextClicked(redDot, view));
        titleBarView.addCustomView(btn_layout_view);
        addHeader(titleBarView);
        ColorFiltButton selectBtn = titleBarView.addButton(R.string.button_all_selected);
        View submitBtn = titleBarView.addSizedButton(R.string.button_w_cheng, R.dimen.spinner_2_length_w);
        selectBtn.setOnClickListener(view -> onSelectAllClicked(selectBtn, view));
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Reads the host's map, not lessonAssets, so pages checked in other lessons also
                // allow submitting. Assumes the map is non-null.
                SelectPagesCallback callback = SelectLessonPages.this.callback;
                Map<String, List<LessonAssets>> checkedPages = callback.getCheckedPagesMap();
                boolean hasCheckedPages = false;
                for (Map.Entry<String, List<LessonAssets>> checkedPagesList : checkedPages.entrySet()) {
                    List<LessonAssets> pages = checkedPagesList.getValue();
                    // One non-empty list is enough. For example, {L1: [], L2: [p]} counts as
                    // having checked pages.
                    if (pages != null && pages.size() > 0) {
                        hasCheckedPages = true;
                        break;
                    }
                }

                if (!hasCheckedPages) {
                    ToastUtils.show(getActivity(), R.string.message_tst_not_selecte_lesson);
                } else {
                    confirmPagesSubmit();
                }
            }
        });

        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        gridAdapter = new PagedListAdapter<>(getActivity(), this, this, gridView, -1);
        gridAdapter.setOnItemClickListener(new ItemClickListener<LessonAssets>() {
            @Override
            public boolean onItemClick(int index, LessonAssets source) {
                previewAssetAt(index, source);
                return false;
            }
        });
        // Starts the first page load once the adapter and its click handling are ready.
        gridAdapter.refresh();
    }

    /**
     * The button's selected flag holds the toggle state: selected means the next press clears
     * every page, and not selected means it checks every page. With nothing loaded, neither the
     * pages nor the button change.
     */
    private void onSelectAllClicked(ColorFiltButton button, View view) {

        ClickTracker.onClick(view);

        if (lessonAssets == null || lessonAssets.size() == 0) {
            return;
        }

        if (button.isSelected()) {
            lessonAssets = setAllAssetsChecked(lessonAssets, false);
            button.setSelected(false);
            button.setText(ResourceUtils.getString(R.string.button_all_selected));
        } else {
            lessonAssets = setAllAssetsChecked(lessonAssets, true);
            button.setSelected(true);
            button.setText(ResourceUtils.getString(R.string.button_deselect_all));
        }

        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Auto-learn always counts as a reading task. Otherwise only read, record or listen do, and a
     * null taskType gives false. For example, listen gives true and word gives false.
     */
    private boolean isReadingTask() {
        if (fromAutoLearn) {
            return true;
        }
        return !(taskType == null || (taskType != eTaskType.read && taskType != eTaskType.record && taskType != eTaskType.listen));
    }

    /**
     * Unlike a grid tap, only checked pages are previewed, starting at the first. With nothing
     * checked, a toast is shown and the red dot stays.
     */
    private void onNextClicked(TextView redDot, View v) {
        ClickTracker.onClick(v);

        List<LessonAssets> assets = filterCheckedOrNull(lessonAssets);

        if (assets == null || assets.size() == 0) {
            ToastUtils.show(getActivity(), R.string.message_tst_not_selecte_lesson);
            return;
        }
        openPagesPreview(assets, isReadingTask(), 0);

        // Hide the red dot for good after the first click
        if (redDot.getVisibility() == View.VISIBLE) {
            redDot.setVisibility(View.GONE);
            // The flag is saved so the dot stays hidden on later openings, as checked in
            // initViews.
            AppConfig.settings.isClickedPreOrEditBtn = true;
            AppConfig.settings.save();
        }
    }

    /**
     * On RESULT_OK, every asset in the returned "lessonAssetsList" overwrites, through copyData,
     * the page at the position given by its content index. This assumes content index equals
     * position in lessonAssets. For example, a returned asset with content index "3" updates
     * lessonAssets.get(3). Any other result code, a null bundle or an empty list leaves the grid
     * unchanged.
     */
    private void openPagesPreview(List<LessonAssets> assets, boolean isReadingTask, int index) {
        PagesPreviewActivity.open(getActivity(), assets, isReadingTask, index, wholeResourceUrl, new ActivityResults.ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                if (resultCode == Activity.RESULT_OK) {

                    // update current list
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // Unchecked cast; the extra must hold a serialized List of LessonAssets.
                        List<LessonAssets> selectedAssets = (List<LessonAssets>) bundle.getSerializable("lessonAssetsList");
                        if (selectedAssets != null && selectedAssets.size() > 0) {
                            for (SLessonAssets asset : selectedAssets) {
                                int index1 = Integer.parseInt(asset.getContentIndex());
                                LessonAssets oldAsset = lessonAssets.get(index1);
                                oldAsset.copyData(asset);
                            }

                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadData(int startIndex, int count, final DataCallback<LessonAssets> callback) {

        // Without a lesson id the adapter gets an empty result and no request is made.
        if (lessonId != null) {

            CommonServices.mediaService.getLessonPages(lessonId, startIndex, count, new ResponseCallback<PagesResponse>() {
                @Override
                public void onResponse(PagesResponse response, Exception e) {
                    if (ResponseChecker.check(getActivity(), response, e)) {
                        List<SLessonAssets> assets = response.getLessonAssets();
                        if (assets == null || assets.size() == 0) {
                            // An empty page list gives the adapter an empty result with no error.
                            callback.onResult(null, null);
                            return;
                        }
                        wholeResourceUrl = response.getWholeResourceUrl();
                        // startIndex only shapes the request; the list is replaced by this batch
                        // rather than extended.
                        lessonAssets = convertToAssets(assets);
                        if (fromAutoLearn) {
                            // Runs before the adapter gets the list, so pre-selected pages are
                            // checked on first draw. It runs again on every successful load.
                            applySelectedPages(selectedIndices, pointReadItems);

                        }

                        callback.onResult(lessonAssets, null);
                    } else {
                        // The failed response and exception are wrapped together for the adapter
                        // to report.
                        callback.onResult(null, new ErrorResult(response, e));
                    }
                }
            });
        } else {
            callback.onResult(null, null);
        }
    }

    /**
     * Wraps each server asset in a new LessonAssets, keeping the server's order.
     */
    private List<LessonAssets> convertToAssets(List<SLessonAssets> sLessonAssetsList) {
        List<LessonAssets> lessonAssets = new ArrayList<>();
        for (SLessonAssets sLessonAssets : sLessonAssetsList) {
            lessonAssets.add(new LessonAssets(sLessonAssets));
        }
        return lessonAssets;
    }

    @Override
    public Class<?> getCellClass() {
        return LessonPageCell.class;
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // Views whose tag is not a CellVisibilityHolder are ignored.
        if (cellView.getTag() instanceof CellVisibilityHolder) {

            CellVisibilityHolder cellHolder = (CellVisibilityHolder) cellView.getTag();
            cellHolder.setVisible(visible);
        }
    }

    /**
     * Each index is a position in lessonAssets; a position past its end throws
     * IndexOutOfBoundsException. The first point-read entry whose parsed contentIndex equals the
     * position supplies that page's item selection. A page left with nothing checked is then fully
     * checked. For example, indices [0, 2] with one entry for "2" gives page 2 that entry's items
     * and fully checks page 0.
     */
    public void applySelectedPages(Integer[] indices, List<PagePointReadItemArgus> pointReadItems) {
        if (indices != null && indices.length != 0) {
            for (int index : indices) {
                LessonAssets assets = lessonAssets.get(index);
                if (assets != null) {
                    if (pointReadItems != null && pointReadItems.size() > 0) {
                        for (PagePointReadItemArgus item : pointReadItems) {
                            int contentIndex = Integer.parseInt(item.contentIndex);
                            if (index == contentIndex) {
                                assets.setSelectItems(item.items);
                                break;
                            }
                        }
                    }
                    // 详细点读全选
                    if (!assets.hasChecked())
                        assets.setAllChecked(true);
                }
            }
        }
    }

    /**
     * False before any load, for an empty list, or when no page has anything checked.
     */
    public boolean hasAnyChecked() {
        boolean result = false;
        if (lessonAssets != null && lessonAssets.size() != 0) {

            for (LessonAssets asset : lessonAssets) {

                if (asset.hasChecked()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the lesson title when nothing is checked, including before any load, and null once
     * at least one page is checked.
     */
    public String getEmptySelectionTitle() {
        if (lessonAssets == null) {
            return title;
        } else {
            List<LessonAssets> checkedAssets = filterChecked(lessonAssets);
            if (checkedAssets.size() == 0) {
                return title;
            }
        }

        return null;
    }
}

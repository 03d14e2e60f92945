/*
 * Shows papers in a paged pull-to-refresh grid and lets the user open, pick or mark them. loadData
 * feeds PagedListAdapter pages filtered by text from the search dialog, and the header button
 * toggles between searching and clearing that filter. What a click does depends on state. With a
 * CourseProvider, the paper (or a pushed courseware-group page) goes to that provider. Without
 * one, the content opens directly. In share or delete mode, the paper is toggled in selectedPapers
 * and the SelectionListener is told. bindCell draws the marks from showType, selectedPapers and
 * chosenPapers, so changes to any of them need refreshView.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.ListCell;
import adapter.PagedListAdapter;

import com.quanevan.tyty.inst.ui.select.media.CoursewareSelectPage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.ui.base.PullRefreshFragment;
import app.ui.base.BaseHeaderFragment;
import app.ui.base.TitleHeaderFragment;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.CoursewareCollectContentActivity;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import cell.PaperCell;

import selection.CourseProvider;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

import listeners.CloseListener;

import app.navigation.PageNavigator;

import resource.ResourceUtils;

import app.selection.SelectionListener;

import story.StoryLauncher;

public class BookPaperSelectFragment extends PullRefreshFragment
        implements CourseListCallback<Paper>, ListCell<Paper>, CloseListener {
    /**
     * Holds the stack that a courseware-group page is pushed onto; only the two CourseProvider
     * constructors set it.
     */
    private PageNavigator coursewareHost;
    /**
     * When set, clicks hand papers to this provider instead of opening them, and initViews adds
     * the search header.
     */
    private CourseProvider shareHelper;
    /**
     * filterText is sent with each page request; hasFilter says whether the filter is in force and
     * also drives the button label and the adapter's search mode.
     */
    private String filterText;
    private boolean hasFilter;
    /**
     * The search/cancel button; the first constructor passes it in, and addSelectButton creates it
     * otherwise.
     */
    public ColorFiltButton actionButton;
    private eShowType showType = eShowType.eNormal;
    /**
     * selectedPapers holds the marks made in share or delete mode. chosenPapers holds papers that
     * a multi-select provider accepted, drawn with a plus icon in normal mode. onReset clears only
     * selectedPapers.
     */
    private List<Paper> selectedPapers = new ArrayList<>();
    public List<Paper> chosenPapers = new ArrayList<>();
    private SelectionListener<Paper> selectionListener;
    PullToRefreshGridView gridView;
    public PagedListAdapter<Paper, GridView> listAdapter;

    public BookPaperSelectFragment(BaseActivity context, ColorFiltButton actionButton) {
        super(context);
        this.actionButton = actionButton;
    }

    public BookPaperSelectFragment(BaseActivity context, CourseProvider shareHelper, PageNavigator coursewareHost) {
        super(context);
        this.shareHelper = shareHelper;
        this.coursewareHost = coursewareHost;
    }

    public BookPaperSelectFragment(BaseActivity context, CourseProvider shareHelper, PageNavigator coursewareHost, boolean isResume) {
        super(context, isResume);
        this.shareHelper = shareHelper;
        this.coursewareHost = coursewareHost;
    }

    /**
     * Each page request carries the current filterText. On failure the adapter gets null data
     * together with the exception. Search mode is switched on after any response while a filter is
     * active.
     */
    @Override
    public void loadData(int pageIndex, int pageSize, DataCallback<Paper> dataCallback) {
        CommonServices.paperService.getPapers(pageIndex, pageSize, filterText, null, (papersResponse, exception) -> {
            if (ResponseChecker.check(papersResponse, exception, ResourceUtils.getString(R.string.description_hqkj))) {
                dataCallback.onResult(papersResponse.papers, null);

            } else {
                dataCallback.onResult(null, new ErrorResult(exception));
            }

            if (hasFilter) {
                listAdapter.setSearchMode(true);
            }
        });
    }

    /**
     * Only a successful pick is recorded. The contains check keeps a paper from being added twice,
     * and the redraw shows its plus mark.
     */
    private void addChosenPaper(Paper paper, boolean isSuccess) {
        if (isSuccess) {
            if (!chosenPapers.contains(paper))
                chosenPapers.add(paper);
            listAdapter.notifyDataChanged();
        }
    }

    /**
     * Reached only when shareHelper is set. A courseware group opens its own selection page on the
     * host, with this fragment as the close listener. Any other paper is converted with toShare
     * and handed to the provider; a callback to record it is passed only in multi-select mode.
     */
    private void sharePaper(Paper paper) {
        if (paper.isCoursewareGroup()) {
            CoursewareSelectPage coursewareGroupAction = new CoursewareSelectPage(getBaseActivity(), paper.contentId, paper.title, shareHelper.isMultiSelect(), true, shareHelper, null, this, false);
            coursewareHost.push(coursewareGroupAction);
        } else {
            if (shareHelper != null && shareHelper.isMultiSelect())
                shareHelper.selectShare(paper.toShare(), isSuccess -> addChosenPaper(paper, isSuccess));
            else {
                if (shareHelper != null) {
                    shareHelper.selectShare(paper.toShare(), null);
                }
            }
        }
    }

    @Override
    public Class<?> getCellClass() {
        return PaperCell.class;
    }

    @Override
    public View createCellView(ViewGroup parentView) {
        return PaperCell.create(getBaseActivity().getLayoutInflater(), parentView);
    }

    @Override
    public void bindCell(int position, View cellView, Paper paper) {
        // Cells are reused, so every mark and the click listener are set again on each bind. A
        // view whose tag is not a PaperCell is left untouched.
        Object tag = cellView.getTag();
        if (tag instanceof PaperCell) {
            PaperCell cell = (PaperCell) tag;
            cell.bind(position, paper, false);
            cell.deleteMark.setVisibility(showType == eShowType.eDelete ? View.VISIBLE : View.GONE);
            // Delete and share modes use the same pair of icons for selected and unselected;
            // showType decides which of the two marks is visible.
            ResourceUtils.setImage(cell.deleteMark, isPaperSelected(paper) ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);
            cell.selectMark.setVisibility(showType == eShowType.eShare ? View.VISIBLE : View.GONE);
            ResourceUtils.setImage(cell.selectMark, isPaperSelected(paper) ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);
            // In normal mode with a multi-select provider, selectMark is reused to show a plus
            // icon on papers already chosen, and it is hidden on the rest.
            if (showType == eShowType.eNormal && shareHelper != null && shareHelper.isMultiSelect()) {
                if (chosenPapers.contains(paper)){
                    ResourceUtils.setImage(cell.selectMark, R.drawable.ls_plus_btn);
                    cell.selectMark.setVisibility(View.VISIBLE);
                }else
                    cell.selectMark.setVisibility(View.GONE);
            }

            cell.clickView.setOnClickListener(v -> onPaperClick(paper, v));
        }
    }


    /**
     * A null showType is treated as normal. In share or delete mode a click flips the paper's
     * selection, redraws the grid, and tells the listener whether anything is selected, along with
     * the current list.
     */
    private void onPaperClick(Paper paper, View v) {
        ClickTracker.onClick(v);
        if (showType == null || showType == eShowType.eNormal) {
            if (shareHelper != null) {
                sharePaper(paper);
            } else {
                // Without a provider, a courseware group opens its collect-content screen and any
                // other paper opens in Play mode without recording.
                if (paper.isCoursewareGroup()) {
                    CoursewareCollectContentActivity.start(getBaseActivity(), new CoursewareCollectContentActivity.CourswareParameter(paper.contentId, paper.title, paper.snapshotUrl, false, false, true), null);
                } else {
                    StoryLauncher.openStory(getBaseActivity(), paper.toShare(), eLoadStoryType.noRecord, eBVShowType.Play, null, null);
                }
            }
        } else {
            switch (showType) {
                case eDelete:
                case eShare:
                    if (isPaperSelected(paper))
                        selectedPapers.remove(paper);
                    else
                        selectedPapers.add(paper);
                    refreshView();
                    if (selectionListener != null)
                        selectionListener.onChanged(getSelectedPapers().size() > 0, getSelectedPapers());
                    break;
            }
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean isVisible) {
    }

    /**
     * The search header is added before the grid is created, and only when a provider is set.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (shareHelper != null)
            addSelectButton();
        gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // Page size is 20. loadFirstPage then calls loadData with the filter state as it stands.
        this.listAdapter = new PagedListAdapter<>(getBaseActivity(), this, this, gridView, 20);
        // Shown when a page load returns no papers.
        listAdapter.setEmptyView(R.drawable.ls_default_teaching_material_icon,
                ResourceUtils.getString(R.string.nodata_message_book_list), "");
        listAdapter.loadFirstPage();
    }

    private void addSelectButton() {
        BaseHeaderFragment headerFragment = new TitleHeaderFragment(ResourceUtils.getString(R.string.title_xznr), false, compactLayout);
        addHeader(headerFragment);

        actionButton = headerFragment.addButton(ResourceUtils.getString(R.string.button_s_suo));
        actionButton.setOnClickListener(view -> onSelectButtonClick(view));
    }

    private void onSelectButtonClick(View v) {
        ClickTracker.onClick(v);
        toggleFilterDialog();
    }

    /**
     * Works as an on/off switch. With a filter in force it clears the filter, restores the search
     * label and reloads. Otherwise it asks for text, and a confirmed entry goes to applyFilter,
     * which sets the cancel label and reloads.
     */
    public void toggleFilterDialog() {
        if (hasFilter) {
            filterText = null;
            hasFilter = false;
            ResourceUtils.setText(actionButton, R.string.button_s_suo);
            actionButton.applyFilter();
            reloadData();
        } else {
            new InputDialog(getBaseActivity(), ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.description_qsrkbmc), searchText -> applyFilter(searchText)).show();
        }
    }

    private void applyFilter(String text) {
        filterText = text;
        hasFilter = true;
        ResourceUtils.setText(actionButton, R.string.button_q_xiao);
        actionButton.applyFilter();
        reloadData();
    }

    public void reloadData() {
        // Does nothing until initViews has created the adapter.
        if (listAdapter != null) {
            listAdapter.refresh();
        }
    }

    /**
     * Flips between share and normal; from delete mode it goes straight to share. Selections are
     * kept across the switch and only redrawn.
     */
    public void toggleShareMode() {
        showType = (showType == eShowType.eShare) ? eShowType.eNormal : eShowType.eShare;
        refreshView();
    }

    /**
     * Flips between delete and normal; from share mode it goes straight to delete, keeping the
     * current selection.
     */
    public void toggleDeleteMode() {
        showType = (showType == eShowType.eDelete) ? eShowType.eNormal : eShowType.eDelete;
        refreshView();
    }

    public eShowType getShowType() {
        return showType;
    }

    public List<Paper> getSelectedPapers() {
        return selectedPapers;
    }

    /**
     * Matches on contentId and contentType rather than object identity, so a paper reloaded as a
     * new object after a refresh still shows as selected. The cost grows with the number of
     * selected papers.
     */
    public boolean isPaperSelected(Paper paper) {
        for (Paper existPaper : selectedPapers) {
            if (existPaper.contentId.equals(paper.contentId)
                    && existPaper.contentType == paper.contentType) {
                return true;
            }
        }

        return false;
    }


    /**
     * Only empties the list; it neither redraws the grid nor calls the selection listener.
     */
    public void clearSelectedPapers() {
        if (selectedPapers != null)
            selectedPapers.clear();
    }

    public void setSelectionListener(SelectionListener<Paper> selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Returns to normal mode with no selection. When a filter was active, clearing it and
     * reloading redraws the grid; otherwise a redraw alone is enough. chosenPapers is kept.
     */
    @Override
    public void onReset() {
        showType = eShowType.eNormal;
        if (selectedPapers != null) {
            selectedPapers.clear();
        }
        if (hasFilter) {
            hasFilter = false;
            filterText = null;
            ResourceUtils.setText(actionButton, R.string.button_s_suo);
            actionButton.applyFilter();
            reloadData();
        } else {
            listAdapter.notifyDataChanged();
        }
    }

    /**
     * Skipped for the first constructor, which has no host.
     */
    @Override
    public void onDestroyHost() {
        if (coursewareHost != null)
            coursewareHost.onClose();
    }

    /** The courseware group page opened from here closed: the host shows this grid again. */
    @Override
    public void onClose() {
        coursewareHost.onClose();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        if (listAdapter != null)
            listAdapter.notifyDataChanged();
    }
}

/*
 * Shows a four-column pull-to-refresh grid of books, loaded page by page from the paper search
 * service and filtered by the current category, keyword and search type. The PagedListAdapter
 * calls loadData for the items and bindCell for each cell. Header buttons switch showType between
 * normal browsing, collecting and multi-select sharing, which changes both what a tap does and
 * which icon each cell draws. In select mode the category list is fetched before any books, taps
 * go to the CourseProvider, and a confirm button can finish the host activity with a result.
 * showType, selectedShares and collectedIds are shared between the tap handlers and the cell
 * binding.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cell.BookCell;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.subjectmodel.SubjectSettings;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SearchTypeInputDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener.eContentStyle;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

import callback.FinishCallback;

import app.ui.base.PullRefreshFragment;
import app.ui.base.TitleHeaderFragment;

import java.util.ArrayList;
import java.util.List;

import cell.CellVisibilityHolder;
import cell.ItemClickListener;

import selection.CourseProvider;
import selection.LessonProvider;

import resource.ResourceUtils;

import share.ShareHelper;

import tracking.ClickTracker;

import style.ViewStyler;

/**
 * Serves as both the data source (CourseListCallback) and the cell binder (ListCell) for its
 * adapter, which is why it is passed twice when the adapter is built.
 */
public class BookListFragment extends PullRefreshFragment implements CourseListCallback<SShare>, ListCell<SShare> {

    PullToRefreshGridView pullToRefreshGridView;
    public PagedListAdapter<SShare, GridView> listAdapter;
    public ColorFiltButton searchButton;
    public ColorFiltButton collectButton;
    public ColorFiltButton shareButton;
    public ColorFiltButton confirmButton;
    private TitleHeaderFragment actionBar;

    /**
     * Filled by loadCategories in server order; the sheet menu's item index is used directly as an
     * index into this list.
     */
    private List<LSCategory> categories;
    /**
     * Category filter sent with every search; it is private and only set from the category list,
     * so outside select mode searches run with a null category.
     */
    private String categoryId;
    /**
     * Header title; initButtons reads it before categories arrive, so in select mode the title is
     * only updated once loadCategories picks the first category.
     */
    public String categoryTitle;
    /**
     * Keyword sent to searchPapers; null means no keyword filter.
     */
    public String searchKeyword;

    /**
     * Leaves fromPage and resultCallback null, so isFromPractiseOrListen is false and
     * finishWithResult returns an empty intent.
     */
    public BookListFragment(BaseActivity baseActivity, CourseProvider listener, boolean isSelectMode,
                            String tag) {
        super(baseActivity);

        this.shareListener = listener;
        this.selectMode = isSelectMode;

        this.sourceTag = tag;
    }

    /**
     * fromPage selects the practise/listen behaviour in tap handling and cell icons, and provider
     * fills the result intent in finishWithResult.
     */
    public BookListFragment(BaseActivity baseActivity, CourseProvider listener, boolean isSelectMode,
                            String tag, String from, LessonProvider provider) {
        super(baseActivity);

        this.shareListener = listener;
        this.selectMode = isSelectMode;

        this.sourceTag = tag;
        this.fromPage = from;

        this.resultCallback = provider;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must run before bindButtonListeners at the end of this method, which dereferences the
        // buttons created here.
        initButtons();

        pullToRefreshGridView = (PullToRefreshGridView) createContentView(eContentStyle.ePullToRefreshGrid);
        GridView gridView = pullToRefreshGridView.getRefreshableView();
        gridView.setNumColumns(4);

        listAdapter = new PagedListAdapter<>(getBaseActivity(), this, this, pullToRefreshGridView, 20);
        listAdapter.setEmptyView(R.drawable.ls_default_teaching_material_icon,
                ResourceUtils.getString(R.string.nodata_message_book_list), "");

        // Outside select mode the first page loads at once; in select mode loading waits for
        // loadCategories, which resets the adapter after choosing the first category so the first
        // request carries its id.
        if (!selectMode) {
            listAdapter.refresh();
        } else {
            loadCategories();
        }

        // Created here for onCellSelected, which runs only from taps after views exist.
        shareOperator = new BookActionHelper(getBaseActivity());
        listAdapter.setOnItemClickListener(new ItemClickListener<SShare>() {
            @Override
            public boolean onItemClick(int i, final SShare share) {
                // In select mode with a provider the tap is handed to the provider; otherwise
                // onCellSelected acts on the current showType.
                if (shareListener != null && selectMode) {
                    if (shareListener.isMultiSelect()) {
                        showType = eShowType.eShare;
                        // The provider decides whether the selection is accepted and reports
                        // through the callback; nothing changes locally on failure.
                        shareListener.selectShare(share, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    // Practise/listen pages toggle the share and only redraw;
                                    // other pages only add it and refresh the adapter, so a second
                                    // tap never deselects there.
                                    if (isFromPractiseOrListen()) {
                                        if(!selectedShares.contains(share)) {
                                            selectedShares.add(share);
                                        } else {
                                            selectedShares.remove(share);
                                        }

                                        listAdapter.notifyDataChanged();
                                    } else {
                                        if(!selectedShares.contains(share)) {
                                            selectedShares.add(share);
                                        }

                                        listAdapter.refresh();
                                    }
                                }
                            }
                        });
                    } else {
                        // Single-select hands the share over with no callback, so the local
                        // selection list is untouched.
                        shareListener.selectShare(share, null);
                    }
                    return false;
                } else {
                    onCellSelected(i, share);
                }

                return false;
            }
        });

        bindButtonListeners();
    }

    /**
     * equals is called on the literals, so a null fromPage simply yields false.
     */
    private boolean isFromPractiseOrListen() {
        return "eFromPractiseSelect".equals(fromPage) || "eFromListenMusic".equals(fromPage)
                || "eFromLetureBooks".equals(fromPage);
    }

    /**
     * Requests categories for sourceTag; on success with a non-empty list, selects the first one,
     * resets the grid and builds the menu names in the same order as categories so menu index i
     * maps to categories.get(i). A null or empty list changes nothing, leaving sheetMenu null so
     * later menu requests keep being deferred.
     */
    private void loadCategories() {
        CommonServices.categoryService.getCategories(0, 0, sourceTag, new ResponseCallback<CategoriesResponse>() {
            @Override
            public void onResponse(CategoriesResponse resp, Exception e) {
                if(ResponseChecker.check(getBaseActivity(), resp, e, ResourceUtils.getString(R.string.message_tst_hqfl))) {
                    if (null != resp.categories && resp.categories.size() > 0) {
                        categories = resp.categories;
                        categoryId = categories.get(0).id;
                        categoryTitle = categories.get(0).title;
                        actionBar.setTitle(categoryTitle);
                        listAdapter.reset();

                        List<String> names = new ArrayList<>();

                        for (LSCategory category : categories) {
                            names.add(category.title);
                        }

                        categoryNames = names.toArray(new String[names.size()]);

                        sheetMenu = new LSSheetMenu(context, categoryNames);

                        // 菜单创建前被请求显示时，现在补上
                        if(pendingMenuShow) {
                            pendingMenuShow = false;
                            showCategoryMenu(pendingAnchorView);
                        }

                    }
                }
            }
        });
    }

    /**
     * The filter values are read only when a load is issued, which is why every change to
     * category, keyword or type is followed by listAdapter.reset().
     */
    @Override
    public void loadData(int start, int count, final DataCallback<SShare> callback) {
        CommonServices.paperService.searchPapers(searchType, categoryId, searchKeyword, start, count, new ResponseCallback<PapersResponse>() {
            @Override
            public void onResponse(PapersResponse res, Exception e) {
                // A response that passes the check but has a null papers list is still reported as
                // an error built from the response.
                if (ResponseChecker.check(res, e, "") && res.papers != null) {
                    List<SShare> allDatas = new ArrayList<>();
                    for (Paper paper : res.papers) {
                        allDatas.add(paper.toShare());
                    }

                    callback.onResult(allDatas, null);
                } else {
                    // Errors are built from the response when one arrived, otherwise from the
                    // exception.
                    if (res != null) {
                        callback.onResult(null, new ErrorResult(res));
                    } else {
                        callback.onResult(null, new ErrorResult(e));
                    }
                }
            }
        });
    }

    /**
     * Builds the header buttons. Search is always present. Outside select mode collect is added,
     * plus share and a hidden confirm when either share feature is on. In select mode only a
     * confirm button is added, and only for practise/listen pages; there showType starts as eShare
     * so cells draw send icons from the first bind, and confirm finishes with a result.
     * collectButton stays null in select mode.
     */
    private void initButtons() {
        actionBar = new TitleHeaderFragment(categoryTitle, false, compactLayout);
        addHeader(actionBar);

        searchButton = actionBar.addButton(ResourceUtils.getString(R.string.button_s_suo));

        if (!selectMode) {
            collectButton = actionBar.addButton(ResourceUtils.getString(R.string.button_s_cang));
            if (AppConfig.features.hasShareFeature() || AppConfig.features.hasClassShareFeature()) {
                shareButton = actionBar.addButton(ResourceUtils.getString(R.string.button_f_xiang));
                applySubjectStyle(shareButton, SubjectSettings.getCurrentSubject());
                confirmButton = actionBar.addButton(ResourceUtils.getString(R.string.button_q_ding));
                confirmButton.setVisibility(View.GONE);
            }
        } else {
            if(isFromPractiseOrListen()) {
                showType = eShowType.eShare;
                confirmButton = actionBar.addButton(ResourceUtils.getString(R.string.button_q_ding));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.onClick(view);
                        finishWithResult();
                    }
                });
            }
        }
    }

    /**
     * Null until categories load; showCategoryMenu defers while it is null.
     */
    private LSSheetMenu sheetMenu;
    private String[] categoryNames;
    /**
     * Starts at 0, matching the first category that loadCategories selects.
     */
    private int selectedCategoryIndex;
    /**
     * Anchor and flag for a menu request that arrived before sheetMenu existed; loadCategories
     * replays it.
     */
    private View pendingAnchorView;
    private boolean pendingMenuShow;

    /**
     * Shows the category menu under the anchor, sized to the space left below it: the second
     * screen-size entry minus the anchor's y in the window, so a 1920 px screen with the anchor at
     * y 300 gives 1620 px. Compact layouts use the dialog style, others a dropdown 250 scaled
     * pixels wide. Picking item i updates the index, title and id and resets the grid.
     */
    private void showCategoryMenu(final View view) {
        if (sheetMenu == null) {
            pendingAnchorView = view;
            pendingMenuShow = true;
            return;
        }

        int[] windowSize = ViewStyler.getScreenSize(getBaseActivity());
        int[] viewPos = new int[2];
        view.getLocationInWindow(viewPos);
        int dropHeight = windowSize[1] - viewPos[1];
        sheetMenu.setSelectedIndex(selectedCategoryIndex);

        if (compactLayout) {
            sheetMenu.useDialogStyle();
            sheetMenu.showInDialog(view, dropHeight);
        } else {
            sheetMenu.showAt(view, AppConfig.display.scaler.widthScale().toPx(250), 0, 5, true, dropHeight);
        }

        // Registered on every show; each registration replaces the previous one on the same menu.
        sheetMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ClickTracker.onItemClick(adapterView, view, i, l);
                selectedCategoryIndex = i;
                categoryTitle = categories.get(i).title;
                categoryId = categories.get(i).id;
                actionBar.setTitle(categoryTitle);
                listAdapter.reset();
            }
        });
    }

    /**
     * Search is wired in every mode; the collect, share and confirm listeners are only wired
     * outside select mode, where those buttons exist.
     */
    private void bindButtonListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                onSearchClicked();
            }
        });

        if (!selectMode) {
            if ((AppConfig.features.hasShareFeature() || AppConfig.features.hasClassShareFeature()) && AppConfig.account.hasFavContent) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.onClick(view);
                        shareBooks(selectedShares);
                    }
                });
            }
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.onClick(view);
                    // Alternates eNormal and eCollect; redrawing without reloading is enough
                    // because only the cell icons depend on showType.
                    showType = (showType == eShowType.eCollect) ? eShowType.eNormal : eShowType.eCollect;
                    setButtonText(collectButton, (showType == eShowType.eCollect) ? R.string.button_q_xiao : R.string.button_s_cang);

                    if (showType == eShowType.eCollect) {
                        searchButton.setVisibility(View.INVISIBLE);
                    } else {
                        searchButton.setVisibility(View.VISIBLE);
                    }

                    listAdapter.notifyDataChanged();
                }
            });

            if (null != shareButton) {
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.onClick(view);
                        // Alternates eNormal and eShare. Entering share mode shows confirm styled
                        // as disabled until toggleShareSelection enables it, and hides collect and
                        // search.
                        showType = (showType == eShowType.eShare) ? eShowType.eNormal : eShowType.eShare;
                        setButtonText(shareButton, (showType == eShowType.eShare) ? R.string.button_q_xiao : R.string.button_f_xiang);
                        if (showType == eShowType.eShare) {
                            searchButton.setVisibility(View.INVISIBLE);
                        } else {
                            searchButton.setVisibility(View.VISIBLE);
                        }

                        confirmButton.setVisibility((showType == eShowType.eShare) ? View.VISIBLE : View.GONE);
                        ViewStyler.setEnabledStyle(confirmButton, false);
                        // Collect stays hidden in share mode or when the account has no favourite
                        // content.
                        collectButton.setVisibility(((showType == eShowType.eShare) || !AppConfig.account.hasFavContent ? View.GONE : View.VISIBLE));
                        if(collectButton.getVisibility() == View.VISIBLE) {
                            ResourceUtils.setText(collectButton, R.string.button_s_cang);

                            // The selection is cleared only when collect becomes visible again, so
                            // an account without favourite content keeps its selection after
                            // leaving share mode.
                            if(null != selectedShares) {
                                selectedShares.clear();
                            }
                        }
                        listAdapter.notifyDataChanged();
                    }
                });
            }

            if (null != confirmButton) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.onClick(view);
                        shareBooks(selectedShares);
                    }
                });
            }
        }
    }

    /**
     * True while a non-empty keyword search is active; the search button then acts as a clear
     * button.
     */
    public boolean searchMode;
    private eShowType showType = eShowType.eNormal;
    /**
     * When a search is active, restores the book search type and reloads with no keyword;
     * otherwise only redraws. Either way the search flag and button look are reset.
     */
    private void resetSearch() {
        if (searchMode) {
            searchType = eSearchType.book;
            searchBooks(null);
        } else {
            if (null != listAdapter) {
                listAdapter.notifyDataChanged();
            }
        }

        searchMode = false;
        if (searchButton != null) {
            LiveContentSubview.resetSearchButton(searchButton, compactLayout);
        }
    }

    /**
     * Stores the keyword and resets the adapter so the next loadData call uses it.
     */
    public void searchBooks(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        this.listAdapter.reset();
    }

    /**
     * contains and remove use SShare.equals. Confirm is enabled while at least one share is
     * selected.
     */
    public void toggleShareSelection(SShare share) {
        if(selectedShares.contains(share)) {
            selectedShares.remove(share);
        } else {
            selectedShares.add(share);
        }


        if(null != confirmButton) {
            ViewStyler.setEnabledStyle(confirmButton, selectedShares.size() > 0);
        }

        listAdapter.notifyDataChanged();
    }

    /**
     * Read by bindCell for icons and by the confirm button for sharing; in select mode it records
     * shares the provider accepted.
     */
    public List<SShare> selectedShares = new ArrayList<>();

    /**
     * Cells are reused, so every mark's visibility is set on each bind. The exam mark is checked
     * before the video mark, so at most one of them is updated per bind.
     */
    @Override
    public void bindCell(int i, View convertView, SShare data) {
        BookCell cell = (BookCell) convertView.getTag();
        cell.bind(i, data, false);
        cell.bindState(data);

        if (null != shareListener) {
            // 设置考点或者视频标记
            if(SelectBookActivity_H.applyExamVisibility(shareListener.getShowSelectType(), cell.mediaType)) {
                cell.examMark.setVisibility(data.hasExam ? View.VISIBLE : View.INVISIBLE);
            } else if(SelectBookActivity_H.applyVideoVisibility(shareListener.getShowSelectType(), cell.mediaType)) {
                cell.videoMark.setVisibility(data.hasVideo ? View.VISIBLE : View.INVISIBLE);
            }
        }

        cell.cornerMark.setVisibility(View.INVISIBLE);
        cell.statusMark.setVisibility(View.INVISIBLE);
        cell.actionIcon.setVisibility(((showType == eShowType.eCollect) || (showType == eShowType.eShare)) ? View.VISIBLE : View.INVISIBLE);
        // Collect mode shows a plus icon, replaced by the send icon when the book's id is in
        // collectedIds.
        if (showType == eShowType.eCollect) {
            ResourceUtils.setDrawable(cell.actionIcon, R.drawable.ls_plus_btn);

            for (int k = 0; k < collectedIds.size(); k++) {
                if (data.getID().equals(collectedIds.get(k))) {
                    ResourceUtils.setDrawable(cell.actionIcon, R.drawable.ls_icon_send);
                }
            }
        } else if(showType == eShowType.eShare) {
            // Multi-select outside practise/listen shows the plus icon only on selected cells and
            // hides it otherwise; all other share cases show an unselected send icon that turns
            // selected for chosen shares.
            if((null != shareListener) && (shareListener.isMultiSelect()) && (!isFromPractiseOrListen())) {
                if(selectedShares.contains(data)) {
                    ResourceUtils.setDrawable(cell.actionIcon, R.drawable.ls_plus_btn);
                } else {
                    cell.actionIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                ResourceUtils.setDrawable(cell.actionIcon, R.drawable.ls_icon_send_n);
                if(selectedShares.contains(data)) {
                    ResourceUtils.setDrawable(cell.actionIcon, R.drawable.ls_icon_send);
                }
            }
        }
    }

    /**
     * 分享选中的课本
     */
    protected void shareBooks(List<SShare> lsBooks) {
        // Null or empty input shares nothing.
        if (null == lsBooks || lsBooks.size() == 0) {
            return;
        }

        List<ShareParamter> shareParamters = new ArrayList<>();
        for (SShare book : lsBooks) {
            ShareParamter shareParamter = new ShareParamter(book);
            shareParamters.add(shareParamter);
        }

        // The first book's snapshot is the cover image for the whole share.
        String coverImg = null;
        if (lsBooks.size() > 0) {
            coverImg = lsBooks.get(0).snapshotUrl;
        }
        ShareHelper.share(getBaseActivity(), null, null, false, shareParamters, coverImg);
    }

    protected BookActionHelper shareOperator;
    public boolean selectMode;
    public eSearchType searchType = eSearchType.book;
    /**
     * Ids added after a successful collect during this fragment's life; only used to pick the
     * collect icon.
     */
    private List<String> collectedIds = new ArrayList<>();
    /**
     * Passed to the category service to scope which categories are returned.
     */
    private String sourceTag;

    protected CourseProvider shareListener;
    private String fromPage; // 用于区分来自何处的参数

    private LessonProvider resultCallback;

    /**
     * Handles taps outside select mode by showType. In collect mode the id is recorded only after
     * the collect call succeeds. In share mode the tap toggles selection. In normal mode the book
     * is opened with openShare(share, false).
     */
    public void onCellSelected(int i, SShare share) {
        switch (showType){
            case eCollect:{
                shareOperator.collectBook(share, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            collectedIds.add(share.getID());
                            listAdapter.notifyDataChanged();
                        }
                    }
                });
                break;
            }

            case eShare:{
                toggleShareSelection(share);
                break;
            }

            case eNormal:
             default:{
                 if(searchMode && (searchType == eSearchType.lesson)) {
                     shareOperator.openShare(share, false);
                 } else {
                     shareOperator.openShare(share, false);
                 }
                 break;
             }
        }
    }

    /**
     * Toggles search: a click while searching clears the search; otherwise a dialog asks for a
     * keyword. Changing the type in the dialog sets searchType at once, even if no keyword is then
     * entered.
     */
    protected void onSearchClicked() {
        if (searchMode) {
            resetSearch();
            return;
        }

        SearchTypeInputDialog searchInputDialog = new SearchTypeInputDialog(getBaseActivity(), ResourceUtils.getString(R.string.button_s_suo), "",
                ResourceUtils.getString(R.string.description_qsrkbmc), new InputDialog.InputListener() {
            @Override
            public void onInput(String data) {
                if (!TextUtils.isEmpty(data)) { // 避免出现空条目.
                    searchMode = true;
                    LiveContentSubview.setSearchActive(searchButton, compactLayout);
                    searchBooks(data);
                }
            }
        });

        searchInputDialog.setSearchTypeListener(new SearchTypeInputDialog.SearchTypeListener() {
            @Override
            public void onSearchTypeChanged(eSearchType searchType) {
                BookListFragment.this.searchType = searchType;
            }
        });

        searchInputDialog.show();
    }

    /**
     * Always reports RESULT_OK; the intent carries data only when a LessonProvider was supplied.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        if(null != resultCallback) {
            resultCallback.fillResult(intent);
        }

        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getInflater(), parent);
    }

    @Override
    public void setCellVisible(View view, boolean b) {
        // Only cells whose tag is a CellVisibilityHolder react; other views are left unchanged.
        if (view.getTag() instanceof CellVisibilityHolder) {
            ((CellVisibilityHolder) view.getTag()).setVisible(b);
        }
    }

    /**
     * Opens the category menu when the touch is released; returning false leaves the event
     * unconsumed, so the view's own touch handling still runs.
     */
    public View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showCategoryMenu(view);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                return false;
            }
        };
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    private ImageView headerImage;
}

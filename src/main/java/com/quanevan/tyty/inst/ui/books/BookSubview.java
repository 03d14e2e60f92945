/*
 * Shows a pull-to-refresh grid of Paper items, both books and folders, and keeps loading, search,
 * mode and selection state in BookSubviewPresenter. The constructors only set presenter fields.
 * initViews then builds the optional header, the grid adapter with 20 items per page, the lock or
 * search button listener and an event-bus listener for selection results. bindCell redraws each
 * cell from presenter.showType and the selected papers or share ids, and gives the more button to
 * GridPaperClickListener, which opens folders as nested BookSubview instances through parentHost.
 * After onDestroy the grid is released, so every call guarded on gridController does nothing.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import bookview.ShareBookHelper;

import callback.FinishCallback;

import cell.PaperCell;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.SearchTypeInputDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.LessonCover;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.SearchDialog;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.FunctionMenu;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

import events.ShareConstants;

import app.dialog.MessageDialog;

import event.ActionListener;
import event.Subscription;

import cell.CellVisibilityHolder;

import app.navigation.PageNavigator;

import java.util.ArrayList;
import java.util.List;

import adapter.ListCell;
import adapter.PagedListAdapter;

import listeners.CloseListener;

import eventbus.EventData;

import resource.ResourceUtils;

import selection.CourseProvider;

import share.ShareHelper;

import app.ui.base.PullRefreshFragment;
import app.ui.base.TitleHeaderFragment;

import tracking.ClickTracker;

/**
 * 教材库，列表格式
 */
public class BookSubview extends PullRefreshFragment<BookSubviewContract, BookSubviewPresenter> implements BookSubviewContract, ListCell<Paper>, CourseListCallback<Paper>, CloseListener {

    /**
     * Set together with sheetMenuLabel by bindSheetMenu; resetSheetMenu compares this view's text
     * against that label.
     */
    public SheetMenuControllerView sheetMenu;
    /**
     * Passed to AllMetrialsActivity by openMaterials, and mirrored into presenter.selectableMode
     * by setSelectable.
     */
    private boolean selectable;
    /**
     * Starts a search, or resets it when a search is active. A downloadable view replaces it with
     * the header button in initButtons, and resetSearch restores its label.
     */
    public ColorFiltButton lockButton;

    public String sheetMenuLabel;
    /**
     * Read only when downloadable is true, where it chooses the offline back button over the close
     * icon in the header.
     */
    private boolean offlineEnabled;
    private boolean downloadable;
    /**
     * Navigator that nested folder views are pushed onto and that onClose forwards to; when it is
     * null, onClose does nothing.
     */
    private PageNavigator parentHost;
    /**
     * Called by the header back, title and close buttons; nested folder views receive their parent
     * BookSubview here.
     */
    private CloseListener closeListener;
    /**
     * Subscription to ShareConstants.SELECT_RESULT, made in initViews and cancelled and cleared in
     * onDestroy.
     */
    protected Subscription eventListener;
    protected BookActionHelper bookController;
    PullToRefreshGridView pullRefreshGrid;
    public PagedListAdapter<Paper, GridView> gridController;
    private SearchDialog searchDialog;
    /**
     * Non-null when the grid is used to pick content. It hides the share button, drives the exam
     * and video icons, and makes taps on the more button select shares instead of reaching
     * presenter.onItemClick.
     */
    protected CourseProvider shareHost;
    private TitleHeaderFragment titleHeader;
    private String contentKey;

    public BookSubview(BaseActivity context, ColorFiltButton lockButton){
        this(context,lockButton,null,false);
    }

    public BookSubview(BaseActivity context, ColorFiltButton lockButton,String subtitle){
        this(context,lockButton,subtitle,false);
    }

    /**
     * contentKey becomes "0" and lockMode comes from the caller. With a null subtitle,
     * presenter.subTitle keeps whatever value the presenter already had.
     */
    public BookSubview(BaseActivity context, ColorFiltButton lockButton,String subtitle,boolean lockMode){
        super(context);
        this.initPresenter();
        this.lockButton = lockButton;
        this.contentKey = "0";
        if(subtitle!=null){
            presenter.subTitle = subtitle;
        }
        // selectable still holds its default false here, so selectableMode starts false until
        // setSelectable is called.
        presenter.selectableMode = this.selectable;
        presenter.lockMode = lockMode;
    }

    /**
     * The subtitle argument is stored in presenter.folderKey, which initButtons uses as the header
     * title, while folderKey goes into contentKey. presenter.subTitle is not assigned by this
     * constructor.
     */
    public BookSubview(BaseActivity context, String folderKey, String subtitle, boolean downloadable, CourseProvider shareHost, PageNavigator parentHost, CloseListener closeListener){
        super(context);
        this.initPresenter();
        this.contentKey = folderKey;
        presenter.folderKey = subtitle;
        this.downloadable = downloadable;
        this.shareHost = shareHost;
        this.parentHost = parentHost;
        this.closeListener = closeListener;

    }

    /**
     * Adds lockMode to the seven-argument form. While no search is active, lockMode makes the lock
     * button open the plain input dialog instead of the dialog with a search-type choice.
     */
    public BookSubview(BaseActivity context, String folderKey, String subtitle, boolean downloadable, boolean lockMode, CourseProvider shareHost, PageNavigator parentHost, CloseListener closeListener){
        this(context,folderKey,subtitle,downloadable,shareHost,parentHost,closeListener);
        presenter.lockMode=lockMode;
    }

    public BookSubview(BaseActivity context, String folderKey, String subtitle, boolean downloadable, boolean lockMode, CourseProvider shareHost, PageNavigator parentHost, CloseListener closeListener,boolean useNewStyle){
        this(context,folderKey,subtitle,downloadable,shareHost,parentHost,closeListener);
        presenter.lockMode=lockMode;
        // useNewStyle is not declared in this class. It is set here after delegation and later
        // read for header, cell and search-button styling.
        this.useNewStyle = useNewStyle;
    }

    /**
     * GridPaperClickListener uses this form to open a folder. It passes the folder's contentId as
     * title, which replaces presenter.subTitle.
     */
    public BookSubview(BaseActivity context, String folderKey, String subtitle, boolean downloadable, boolean lockMode, CourseProvider shareHost, PageNavigator parentHost, CloseListener closeListener,String title,boolean useNewStyle){
        this(context,folderKey,subtitle,downloadable,lockMode,shareHost,parentHost,closeListener);
        presenter.subTitle = title;
        this.useNewStyle = useNewStyle;
    }

    /**
     * Static accessor so GridPaperClickListener can reach the private parentHost.
     */
    static PageNavigator getParentHost(BookSubview subview) {
        return subview.parentHost;
    }

    /**
     * Optional. resetSearch resets it and a lesson-type search clears it; both skip it when it is
     * null.
     */
    public void setSearchDialog(SearchDialog searchDialog) {
        this.searchDialog = searchDialog;
    }

    @Override
    protected BookSubviewPresenter createPresenter() {
        return new BookSubviewPresenter();
    }

    /**
     * initButtons reads this flag once while building the header, so it must be set before
     * initViews runs to have any effect.
     */
    public void setOfflineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // The returned view is later given to bindCell, which reads a PaperCell from its tag.
        return PaperCell.createView(getHostActivity().getLayoutInflater(), parent,useNewStyle);
    }

    @Override
    public Class<?> getCellClass() {
        return PaperCell.class;
    }

    /**
     * initViews hands this object to the grid adapter with a page size of 20. Paging itself is
     * delegated to the presenter.
     */
    @Override
    public void loadData(final int pageIndex, final int pageSize, final DataCallback<Paper> callback) {
        presenter.loadPage(pageIndex, pageSize, callback);
    }

    /**
     * The field feeds openMaterials. The presenter copy is updated only when a presenter exists.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (presenter != null) {
            presenter.selectableMode = selectable;
        }
    }

    /**
     * Ignored until initViews has built the grid, and again after onDestroy. A negative index
     * clears the grid without reaching the presenter. Callers pass size - 1, so an empty list
     * clears the grid. The loading dialog is shown here but not dismissed here.
     */
    @Override
    public void loadShares(List<SShare> shares, int currentIndex) {
        if (gridController != null) {
            if (currentIndex < 0) {
                gridController.clear();
                return;
            }
            AppConfig.services.loading.show();
            presenter.loadShares(shares, currentIndex);
        }
    }

    /**
     * Same guard and negative-index clearing as loadShares, applied to media items. The event-bus
     * listener in initViews calls it with the last index of the list.
     */
    @Override
    public void loadMedias(List<SMedia> medias, int currentIndex) {
        if (gridController != null) {
            if (currentIndex < 0) {
                gridController.clear();
                return;
            }
            AppConfig.services.loading.show();
            presenter.loadMedias(medias, currentIndex);
        }
    }

    /**
     * Counterpart of loadMedias for SOpus items, which the event-bus listener routes here.
     */
    @Override
    public void loadOpuses(List<SOpus> opuses, int currentIndex) {
        if (gridController != null) {
            if (currentIndex < 0) {
                gridController.clear();
                return;
            }
            AppConfig.services.loading.show();
            presenter.loadOpuses(opuses, currentIndex);
        }
    }

    /**
     * Both the grid and a type are required. The refresh re-runs bindCell so the per-mode icons
     * match the new type.
     */
    @Override
    public void setShowType(eShowType type) {

        if (gridController == null || type == null) {
            return;
        }

        presenter.changeShowType(type);
        gridController.refresh();
    }


    /**
     * Unlike setShowType, this needs no grid and does not refresh it, so cells keep their old
     * icons until the caller refreshes.
     */
    public void setShowTypeInternal(eShowType type) {

         if(presenter==null){
             return;
         }

        presenter.changeShowType(type);
    }

    public eShowType getShowType() {
        return presenter.showType;
    }

    /**
     * Delegates to presenter.update and does nothing when there is no presenter.
     */
    public void updateData() {
        if (presenter != null) {
            presenter.update();
        }
    }

    public void reloadData() {
        presenter.loadFirst();
    }

    @Override
    public void resetSearch() {
        // The search type falls back to book before anything else, so the next search starts from
        // that type.
        presenter.searchType = eSearchType.book;
        // search(null) is issued only when a search was active; otherwise a plain grid refresh is
        // enough. searchActive is cleared only after this branch has read it.
        if(presenter.searchActive) {
            presenter.search(null);
        } else {
            refresh();
        }
        presenter.searchActive = false;
        if (searchDialog != null) {
            searchDialog.reset();
        }
        // Puts back the search label and the idle button look that setSearchActive changed in the
        // two search dialogs.
        if(lockButton!=null){
            ResourceUtils.setText(lockButton,R.string.button_s_suo);
            LiveContentSubview.resetSearchButton(lockButton,useNewStyle);
        }
    }

    @Override
    public void openMaterials(Paper paper) {
        // Opens the full materials list keyed by the paper's contentId and titled with its title,
        // passing along whether items may be selected.
        AllMetrialsActivity.start(getHostActivity(), selectable,paper.contentId, paper.title);
    }


    @Override
    public void bindCell(final int index, View convertView, final Paper paper) {
        // convertView must carry a PaperCell in its tag; any other tag makes this cast fail.
        final PaperCell cell = (PaperCell) convertView.getTag();
        cell.bind(index, paper, false,useNewStyle);
        cell.setPaper(paper);

            // In a selection flow, the exam icon is checked first. The video icon is considered
            // only when applyExamVisibility returns false for the host's select type.
            if (shareHost != null) {
                if (SelectBookActivity_H.applyExamVisibility(shareHost.getShowSelectType(), cell.itemView)) {
                    cell.examIcon.setVisibility(paper.hasExam?View.VISIBLE:View.INVISIBLE);
                } else if (SelectBookActivity_H.applyVideoVisibility(shareHost.getShowSelectType(), cell.itemView)) {
                    cell.videoIcon.setVisibility(paper.hasVideo?View.VISIBLE:View.INVISIBLE);
                }

            }

        // Only non-folder items get the per-mode controls. Folders hide them with GONE so that
        // they take no space.
        if(!paper.isFolder()) {
            cell.deleteCheck.setVisibility(presenter.showType == eShowType.eDelete ? View.VISIBLE : View.INVISIBLE);
            // The position number shows only in sort mode, and only after findFirstPaper has set
            // firstPaperIndex.
            cell.indexText.setVisibility(presenter.showType == eShowType.eSort && presenter.firstPaperIndex != -1 ? View.VISIBLE : View.INVISIBLE);
            cell.collectButton.setVisibility(presenter.showType == eShowType.eCollect || presenter.showType == eShowType.eShare? View.VISIBLE : View.INVISIBLE);
            // Cells are recycled, so collect mode first resets to the plus icon. The send icon
            // then marks a paper whose share id is in selectedShareIds.
            if (presenter.showType == eShowType.eCollect) {
                ResourceUtils.setImageResource(cell.collectButton, R.drawable.ls_plus_btn);
                for (int i = 0; i < presenter.selectedShareIds.size(); i++) {
                    if (paper.getShareId().equals(presenter.selectedShareIds.get(i))) {
                        ResourceUtils.setImageResource(cell.collectButton, R.drawable.ls_icon_send);
                    }
                }
            } else if (presenter.showType == eShowType.eShare) {
                // With a multi-select host, the button shows only on selected papers and overrides
                // the visibility set just above. With a single-select host, it stays visible and
                // switches between the send_n and send icons.
                if (shareHost != null && shareHost.isMultiSelect()) {
                    if (presenter.selectedPapers.contains(paper)) {
                        ResourceUtils.setImageResource(cell.collectButton, R.drawable.ls_plus_btn);
                        cell.collectButton.setVisibility(View.VISIBLE);
                    } else {
                        cell.collectButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ResourceUtils.setImageResource(cell.collectButton, R.drawable.ls_icon_send_n);
                    if(presenter.selectedPapers.contains(paper)){
                        ResourceUtils.setImageResource(cell.collectButton, R.drawable.ls_icon_send);
                    }
                }
            }
            // In delete mode, the check icon shows whether the paper is in selectedPapers, which
            // GridPaperClickListener and ShareFinishCallback also fill.
            if(presenter.showType == eShowType.eDelete){
                if(presenter.selectedPapers.contains(paper)){
                    ResourceUtils.setImageResource(cell.deleteCheck,R.drawable.ls_icon_send);
                } else {
                    ResourceUtils.setImageResource(cell.deleteCheck,R.drawable.ls_icon_send_n);
                }
            }
            // Numbers count from the first non-folder item. Example: with two folders first,
            // firstPaperIndex is 2, the item at index 2 shows 1 and the item at index 5 shows 4.
            cell.indexText.setText(String.valueOf(index - presenter.firstPaperIndex + 1));
        } else {
            cell.deleteCheck.setVisibility(View.GONE);
            cell.indexText.setVisibility(View.GONE);
            cell.collectButton.setVisibility(View.GONE);
        }


        // The share button appears only in normal mode, outside a selection flow, and when the
        // presenter allows sharing this paper.
        if(presenter.showType == eShowType.eNormal&&shareHost==null&&presenter.canShowShare(paper.toShare())){
            cell.shareButton.setVisibility(View.VISIBLE);
        } else {
            cell.shareButton.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled view acts on the paper it now
        // shows. The function menu is anchored to moreButton, not to the share button.
        cell.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                onShareClick(paper.toShare(),cell.moreButton);
            }
        });

        // Folder navigation, selection and ordinary item taps are all decided in
        // GridPaperClickListener.
        cell.moreButton.setOnClickListener(new GridPaperClickListener(this,paper,index));
    }

    /**
     * The header appears only when the feature flag is on or the view is downloadable. A
     * downloadable view replaces any constructor-given lockButton with the header's right button.
     * This runs before initViews attaches the lock listener, so the listener lands on the button
     * actually shown.
     */
    private void initButtons() {
        if (AppConfig.isHeaderEnabled() || downloadable) {
            titleHeader = new TitleHeaderFragment(presenter.folderKey, false,useNewStyle);
            addHeader(titleHeader);

            if (downloadable) {
                lockButton = titleHeader.addButton(ResourceUtils.getString(R.string.button_s_suo));
                if (offlineEnabled) {
                    setupOfflineButton();
                } else {
                    // The close icon is added only in a downloadable view without offline mode,
                    // and only when there is a listener to call and a non-empty subTitle.
                    if(closeListener!=null&&!TextUtils.isEmpty(presenter.subTitle)) {
                        titleHeader.addDialogIconButton(R.drawable.ls_close_chat_btn).setOnClickListener(v -> onBackClick(v));
                    }
                }
            }
        }
    }

    /**
     * Turns the header back view into a 42-unit square scaled by screen width, and makes both it
     * and the title call closeListener. Any exception is printed and swallowed, so initViews
     * continues without the styled back button.
     */
    private void setupOfflineButton() {
        try {
            if ((titleHeader != null) && (titleHeader.getBackView() != null)) {
                titleHeader.getBackView().setVisibility(View.VISIBLE);
                titleHeader.getBackView().setBackground(ResourceUtils.getDrawable(R.drawable.icon_offline_dialog_back));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = AppConfig.display.scaler.widthScale().toPx(42);
                lp.height = AppConfig.display.scaler.widthScale().toPx(42);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.setMargins(0,0,0,0);
                titleHeader.getBackView().setLayoutParams(lp);
                titleHeader.getBackView().setOnClickListener(v -> onBackViewClick(v));
                titleHeader.getTitleView().setOnClickListener(v -> onTitleClick(v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onBackClick, onBackViewClick and onTitleClick differ only in the view they serve; each
     * tracks the click and then calls closeListener when one is set.
     */
    private void onBackClick(View v) {
        ClickTracker.onClick(v);
        if(closeListener!=null){
            closeListener.onClose();
        }
    }

    private void onBackViewClick(View v) {
        ClickTracker.onClick(v);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
    private void onTitleClick(View v) {
        ClickTracker.onClick(v);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The header must exist before the lock button listener is attached below, because a
        // downloadable view swaps lockButton here.
        initButtons();
        pullRefreshGrid = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // This object is both the cell provider and the page loader for the adapter, so pages come
        // from loadData and rows are drawn by bindCell.
        gridController = new PagedListAdapter<>(getHostActivity(), this, this, pullRefreshGrid, 20);
        gridController.setEmptyView(R.drawable.ls_default_teaching_material_icon, ResourceUtils.getString(R.string.nodata_message_book_list), "");
        bookController = new BookActionHelper(getHostActivity());
        // With no header and no constructor-given button, lockButton stays null and the view has
        // no search entry.
        if (lockButton != null) {
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    onLockButtonClick();
                }
            });
        }
        // The first page request goes through loadData to presenter.loadPage.
        gridController.loadFirstPage();

        // Only EventData objects with key "0" are handled. The type of the first item decides
        // how the whole list is loaded, and the last item's index is passed on.
        eventListener = AppConfig.services.eventBus.register(ShareConstants.SELECT_RESULT, new ActionListener() {
            @Override
            public void onAction(int tag, Object obj) {
                // Events that arrive after onDestroy has released the grid are ignored.
                if(gridController == null) return;

                if (!(obj instanceof EventData)) {
                    return;
                }

                EventData payload = (EventData) obj;
                if(!payload.key.equals("0")) {
                    return;
                }

                // A null or empty list is ignored. Share lists go through onSharesSelected, which
                // computes the same last index as the other two branches.
                if((payload.items!=null)&&(payload.items.size()!=0)) {
                    if (payload.items.get(0) instanceof SMedia) {
                        loadMedias(payload.items, payload.items.size()-1);
                    } else if (payload.items.get(0) instanceof SShare) {
                        onSharesSelected(payload.items);
                    } else if (payload.items.get(0) instanceof SOpus) {
                        loadOpuses(payload.items,payload.items.size()-1);
                    }
                }
            }
        });
    }



    @Override
    public void onDestroy() {
        // Releasing the grid and nulling gridController makes loadShares, loadMedias, loadOpuses,
        // setShowType, refresh and reloadGrid do nothing from now on.
        super.onDestroy();
        if(eventListener!=null){
            eventListener.cancel();
            eventListener = null;
        }
        if (gridController != null) {
            gridController.release();
            gridController = null;
        }

        if (pullRefreshGrid != null) {
            pullRefreshGrid = null;
        }
        if (bookController != null) {
            bookController = null;
        }
    }

    @Override
    public void promptNumber(String shareId, int index) {
        // The grid index is turned into a position among papers only. Example: with
        // firstPaperIndex 2, grid index 4 is sent as 2.
        bookController.promptBookNumber("0", shareId, index - presenter.firstPaperIndex, new BookActionHelper.ResultCallback() {
            @Override
            public void onResult(boolean successed) {
                if (successed) {
                    // A local copy is taken because onDestroy may have nulled gridController by
                    // the time the callback runs.
                    PagedListAdapter<Paper, GridView> controller = gridController;
                    if (controller != null) {
                        controller.reload();
                    }
                }
            }
        });
    }

    @Override
    public void collectBook(SShare share, FinishCallback finishCallback) {
        bookController.collectBook(share, finishCallback);
    }

    /**
     * A null list is ignored. An empty list gives index -1, which makes loadShares clear the grid.
     */
    public void onSharesSelected(List<SShare> shares){
        if(shares==null){
            return;
        }
        this.loadShares(shares,shares.size()-1);
    }

    @Override
    public void onSharesSelected(SShare share) {
        AppConfig.services.loading.show();
        // Deletes the book under key "0". A failure is recorded in presenter.shareSucceeded; in
        // both cases the loading dialog is dismissed and the page is reloaded.
        bookController.deleteBook("0", share, new BookActionHelper.ResultCallback() {
            @Override
            public void onResult(boolean successed) {
                if(!successed) {
                    presenter.shareSucceeded = false;
                }
                AppConfig.services.loading.dismiss();
                presenter.reloadPage();
            }
        });
    }

    @Override
    public void showDeleteConfirm() {
        MessageDialog confirmDialog = new MessageDialog(getHostActivity());
        confirmDialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        confirmDialog.setMessage(ResourceUtils.getString(R.string.message_dia_delete_select_book));
        confirmDialog.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
        // Confirming only reloads the page through the presenter, and cancelling leaves everything
        // unchanged.
        confirmDialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), new MessageDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reloadPage();
            }
        });
        confirmDialog.show();
    }

    /**
     * Checked in this order: an active search is reset first; otherwise lockMode chooses the plain
     * input dialog over the search-type dialog.
     */
    protected void onLockButtonClick() {
        if (presenter.searchActive) {
            resetSearch();
        } else if(presenter.lockMode){
            showLockDialog();
        } else {
            showSearchDialog();
        }
    }

    private void showSearchDialog() {
        SearchTypeInputDialog dialog = new SearchTypeInputDialog(getHostActivity(), ResourceUtils.getString(R.string.button_s_suo),
                "", ResourceUtils.getString(R.string.description_qsrkbmc), new InputDialog.InputListener() {
            @Override
            public void onInput(String value) {

                // Empty input is ignored and leaves the search state unchanged.
                if (!TextUtils.isEmpty(value)) {
                    presenter.searchActive = true;
                    // When searching by lesson, the optional search dialog is cleared before the
                    // new search runs.
                    if (searchDialog != null && presenter.searchType == eSearchType.lesson) {
                        searchDialog.clear();
                    }
                    LiveContentSubview.setSearchActive(lockButton,useNewStyle);
                    presenter.search(value);
                }
            }
        });
        // Changing the type only updates presenter.searchType; it is used when the next input is
        // submitted.
        dialog.setSearchTypeListener(new SearchTypeInputDialog.SearchTypeListener() {
            @Override
            public void onSearchTypeChanged(eSearchType type) {
                presenter.searchType = type;
            }
        });
        dialog.show();
    }

    public void showLockDialog()  {
        InputDialog dialog = new InputDialog(getHostActivity(), ResourceUtils.getString(R.string.button_s_suo),
                "", ResourceUtils.getString(R.string.description_qsrkbmc), new InputDialog.InputListener() {
            @Override
            public void onInput(String value) {

                // Same as the search-type dialog, but the search uses whatever
                // presenter.searchType already holds.
                if (!TextUtils.isEmpty(value)) {
                    presenter.searchActive = true;
                    LiveContentSubview.setSearchActive(lockButton,useNewStyle);
                    presenter.search(value);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void setCellVisible(View convertView, boolean visible) {
        // Only tags that implement CellVisibilityHolder are affected; other views are left as they
        // are.
        if (convertView.getTag() instanceof CellVisibilityHolder) {
            ((CellVisibilityHolder) convertView.getTag()).setVisible(visible);
        }
    }

    @Override
    public void onClose() {
        // Nested folder views get this object as their closeListener, so closing one is forwarded
        // up to parentHost.
        if(parentHost!=null){
            parentHost.onClose();
        }
    }


    @Override
    public void refresh() {
        if (gridController != null) {
            gridController.refresh();
        }
    }

    @Override
    public void reloadGrid() {
        if (gridController != null) {
            gridController.reload();
        }
    }

    @Override
    public void openShare(SShare share, boolean toReview) {
        bookController.openShare(share, toReview);
    }

    @Override
    public void openShareWithType(SShare share, eBVShowType showType,eOpenType openType){
        bookController.openShareWithType(share,showType,openType);
    }

    public void onShareClick(final SShare share,View anchor) {
        final BVStoryBook book = ShareBookHelper.toStoryBook(share);

        // Play and record depend on speech support being enabled. A downloaded book also needs
        // pictures to play, or needs user recording allowed to record.
        boolean show = share.showPlayRecord(AppConfig.subjectConfig.isMeHasAgcSpeech()&&AppConfig.settings.isSpeechEnabled());
        boolean playable = show&&(!book.isDownloaded() || book.hasPictures());
        boolean recordable = show&&(!book.isDownloaded() || book.canUserRecord());
        boolean examable = share.showExam();
        boolean examPlayable = ShareBookHelper.canPlayLesson(share,book);
        boolean dubbingRecordable = ShareBookHelper.canRecordLesson(share, book);

        // The practice state is checked before the menu opens, but only for subjects with
        // practice.
        if (AppConfig.subjectConfig.hasPractice) {
            AppConfig.settings.checkPracticeState();
        }
        showBookMenu(share, anchor, book, playable, recordable, examable,examPlayable,dubbingRecordable);
    }

    @Override
    public void shareSelected(List<Paper> selectedPapers) {
        // A single Agc paper is shared directly. The name is taken from its user, else from its
        // shareUser, else left empty.
        if (selectedPapers != null && selectedPapers.size() == 1 && selectedPapers.get(0).contentType==eContentType.Agc){
            Paper paper = selectedPapers.get(0);
            String name = paper.user != null?paper.user.nickname : (paper.shareUser ==null?"":paper.shareUser.nickname);
            ShareHelper.share(getHostActivity(), name, paper.contentType, paper.contentId, paper.title, paper.snapshotUrl,
                        false, true, AppConfig.features.hasShareFeature(), false, paper.hasVideo,true,null);
            return;
        }

        // Any other selection is shared as a batch with one ShareParamter for each paper.
        List<ShareParamter> shares = new ArrayList<>();
        for (Paper paper : selectedPapers) {
            shares.add(new ShareParamter(paper.toShare()));
        }
        ShareHelper.share(getHostActivity(), null, null, false,shares, null);
    }

    @Override
    public void resetSheetMenu() {
        if (sheetMenu != null) {
            // When the menu's text differs from the label stored by bindSheetMenu, a simulated
            // click runs the menu's own click handling.
            if (!sheetMenu.getText().equals(sheetMenuLabel)) {
                sheetMenu.callOnClick();
            }
        }
    }

    public void bindSheetMenu(SheetMenuControllerView menuView, String menuLabel) {
        sheetMenu = menuView;
        sheetMenuLabel = menuLabel;
    }



    @Override
    public void findFirstPaper() {
        // Computed only while firstPaperIndex is -1, so once it is found it is not recomputed. If
        // every loaded item is a folder, it stays -1 and sort numbers stay hidden.
        if(presenter.firstPaperIndex == -1 && gridController.getItems() != null && gridController.getItems().size() > 0) {
            for(int i = 0; i < gridController.getItems().size(); i++) {
                if(!gridController.getItems().get(i).isFolder()) {
                    presenter.firstPaperIndex = i;
                    break;
                }
            }
        }
    }


    private void showBookMenu(SShare share,View anchor,BVStoryBook book, boolean playable, boolean recordable, boolean examable,boolean examPlayable,boolean dubbingRecordable){
        int[] location = new int[2];
        // The anchor's position in the window places the menu, which is sized 227 by 367 after
        // scaling by screen width and height.
        anchor.getLocationInWindow(location);
        FunctionMenu menu = new FunctionMenu (playable,recordable,examable,examPlayable,dubbingRecordable);
        menu.show(getHostActivity(), R.layout.dialog_select_function, location[0],location[1],AppConfig.display.scaler.widthScale().toPx(227), AppConfig.display.scaler.heightScale().toPx(367));

        menu.onPlayClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Repeats the play check from onShareClick, so a downloaded book without pictures
                // does not open even when the button is tapped.
                if (!book.isDownloaded() || book.hasPictures()) {
                    bookController.openShareWithType(share, eBVShowType.Play, null);
                }
                menu.dismiss();
            }
        }).onRecordClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Same repeat for recording: a downloaded book opens the record screen only when
                // the user can record it.
                if (!book.isDownloaded() || book.canUserRecord()) {
                    bookController.openShareLessonRecord(share, eBVShowType.Record, null);
                }
                menu.dismiss();
            }
        })
            .onExamClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    bookController.openShareWithType(share, eBVShowType.Exam, eOpenType.exam);
                    menu.dismiss();
                }
            }).
                onExamPlayClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        bookController.openShareWithType(share, eBVShowType.Exam, eOpenType.play);
                        menu.dismiss();
                    }
                })
                .onDubbingClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        bookController.openShareWithType(share, eBVShowType.VideoDubbing, null);
                        menu.dismiss();
                    }
                })
                .onCopyClick(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 ClickTracker.onClick(v);
                                 BVStoryBook books = book;
                                 // 判断是批阅还是复制
                                 boolean canMarking = books.canJudgeSmtDone();
                                 // When the book cannot be marked, review opens a fresh book built
                                 // from the lesson cover with no records loaded; otherwise the
                                 // existing book is reviewed.
                                 if (!canMarking) {
                                     LessonCover lessonCover = new LessonCover(share);
                                     books = new BVStoryBook(lessonCover, share.contentType, null, eLoadStoryType.noRecord, null, false);
                                 }

                                 BookActionHelper.openLessonBookReview(getHostActivity(), books, share.mediaId, share.lessonId, canMarking, new ActivityResults.ActivityResultListener() {
                                     @Override
                                     public void onActivityResult(int resultCode, Intent data) {

                                     }
                                 });
                                 menu.dismiss();
                             }
                         }
                ).
                create()

        ;

    }

}

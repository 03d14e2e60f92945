/*
 * Lists a folder's papers, meaning books and sub-folders, in a pull-to-refresh list that loads 20
 * at a time. It is both the data source and the cell binder for PagedListAdapter: loadData
 * forwards page requests to BookSubviewPresenter, and bindCell draws each cell from presenter
 * state (showType, selectedPapers, selectedShareIds, firstPaperIndex). Search, delete, collect and
 * share actions go through the presenter or through BookActionHelper, and the list is then
 * reloaded or refreshed. A cover tap is handled by PaperClickListener, which may push a nested
 * view for a folder. initViews sets up the header, adapter and event-bus subscription, and
 * onDestroy cancels the subscription and sets listLoader to null, so most methods check listLoader
 * first.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.base.PullRefreshFragment;
import app.ui.base.TitleHeaderFragment;

import bookview.ShareBookHelper;

import cell.PaperCell;

import cell.CellVisibilityHolder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import selection.CourseProvider;

import callback.FinishCallback;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

import event.ActionListener;
import event.Subscription;

import app.dialog.MessageDialog;

import listeners.CloseListener;

import eventbus.EventData;

import search.SearchBarBinder;
import search.SearchListener;

import app.navigation.PageNavigator;

import share.ShareHelper;

import resource.ResourceUtils;

import events.ShareConstants;

public class BookSubviewView extends PullRefreshFragment<BookSubviewContract, BookSubviewPresenter>
        implements CourseListCallback<Paper>, ListCell<Paper>, CloseListener, BookSubviewContract, SearchListener {

    /**
     * Selection host. When it is non-null, covers select a share or open a folder instead of
     * calling presenter.onItemClick, the share menu button stays hidden, and the exam mark follows
     * the host's select type.
     */
    protected CourseProvider parentListener;
    protected BookActionHelper bookOperator;

    /**
     * Navigator for this view's stack. PaperClickListener pushes nested folder views onto it, and
     * onClose and onCallbackRefresh pass their calls on to it.
     */
    private PageNavigator callback;
    /**
     * In select mode the title header is always added and a search bar is bound into it, even when
     * the app config turns headers off.
     */
    private boolean selectMode;
    private CloseListener listener;
    private SearchDialog searchController;
    private TitleHeaderFragment titleHeader;
    PullToRefreshListView pullToRefreshList;
    /**
     * Public because PaperShareCallback refreshes it. It is null after onDestroy, and the event
     * handler and the add, reload and refresh methods check for that.
     */
    public PagedListAdapter<Paper, ListView> listLoader;

    /**
     * Gets the cancel label when a keyword search starts in the non-self-only path, so the same
     * control now ends the search.
     */
    public ColorFiltButton filterButton;
    /**
     * resetSheetMenu compares this menu's text with menuTitle to decide whether to click it back
     * to its initial state.
     */
    public SheetMenuControllerView sheetMenu;
    public String menuTitle;  //菜单标题
    /**
     * Handle for the SELECT_RESULT event-bus listener. onDestroy cancels it so the listener stops
     * receiving events.
     */
    protected Subscription eventSubscription;

    /**
     * initPresenter runs before anything else because the lines that follow write presenter
     * fields. The name becomes presenter.folderKey, which is later used as the header title.
     */
    public BookSubviewView(BaseActivity baseActivity, String uid, String name, boolean selectMode, CourseProvider courseProvider,
                           PageNavigator callback, CloseListener listener) {
        super(baseActivity);
        initPresenter();
        presenter.folderKey = name;
        this.selectMode = selectMode;
        this.parentListener = courseProvider;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Adds showSelfOnly. It picks the search bar setup in showSearchDialog and the search path in
     * onSearch.
     */
    public BookSubviewView(BaseActivity baseActivity, String uid, String name, boolean selectMode,
                           boolean showSelfOnly, CourseProvider courseProvider,
                           PageNavigator callback, CloseListener listener) {
        this(baseActivity, uid, name, selectMode, courseProvider, callback, listener);

        presenter.showSelfOnly = showSelfOnly;
    }

    /**
     * Adds a parent id, stored in presenter.subTitle. PaperClickListener passes the tapped
     * folder's contentId here when it opens a nested view.
     */
    public BookSubviewView(BaseActivity baseActivity, String uid, String name, boolean selectMode,
                           boolean showSelfOnly, CourseProvider courseProvider,
                           PageNavigator callback, CloseListener listener, String parentbookId) {
        this(baseActivity, uid, name, selectMode, showSelfOnly, courseProvider, callback, listener);

        presenter.subTitle = parentbookId;
    }

    // 供同包的点击监听访问回调
    static PageNavigator getCallback(BookSubviewView view) {
        return view.callback;
    }

    @Override
    protected BookSubviewPresenter createPresenter() {
        return new BookSubviewPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs before the content view is built. It needs presenter.folderKey and showSelfOnly,
        // which the constructors have already set.
        showSearchDialog();

        pullToRefreshList = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        pullToRefreshList.setListPadding(32, 0, 32, 0);

        // Pages hold 20 papers. This view is both the data source (loadData) and the cell
        // provider (getCellClass, createCellView, bindCell).
        this.listLoader = new PagedListAdapter<>(getHostActivity(), this, this, pullToRefreshList, 20);
        // Shown when a load returns no papers.
        this.listLoader.setEmptyView(R.drawable.ls_default_teaching_material_icon, ResourceUtils.getString(R.string.nodata_message_book_list), "");

        // Helper for opening, collecting and deleting books. It is created before the first page
        // loads, so actions on loaded cells can use it.
        bookOperator = new BookActionHelper(getHostActivity());
        // The first page request comes back to this view through loadData.
        listLoader.loadFirstPage();
        // 处理事件总线推送的新增内容
        eventSubscription = AppConfig.services.eventBus.register(ShareConstants.SELECT_RESULT, new ActionListener() {
            @Override
            public void onAction(int key, Object value) {
                // listLoader is null after onDestroy, so events that arrive late are dropped.
                if (listLoader != null && value instanceof EventData) {
                    EventData eventPayload = (EventData) value;
                    // Only key "0" with a non-empty list is handled, and the type of the first
                    // item picks the handler. The last index is passed on, so three medias give
                    // index 2.
                    if (eventPayload.key.equals("0") && eventPayload.items != null && eventPayload.items.size() != 0) {
                        if (eventPayload.items.get(0) instanceof SMedia) {
                            addMediasAt(eventPayload.items, eventPayload.items.size() - 1);
                        } else if (eventPayload.items.get(0) instanceof SShare) {
                            shareSharesToOthers(eventPayload.items);
                        } else if (eventPayload.items.get(0) instanceof SOpus) {
                            addOpusesAt(eventPayload.items, eventPayload.items.size() - 1);
                        }
                    }
                }
            }
        });
    }

    /*************************************** 主要监听回调 ***************************************/

    @Override
    public void loadData(int skip, int limit, DataCallback<Paper> callback) {
        // The presenter fetches the range and returns the papers through callback, which the
        // adapter then shows.
        presenter.loadPage(skip, limit, callback);
    }

    /**
     * 打开共享内容
     */
    @Override
    public void openShare(SShare share, boolean isFromSearch) {
        bookOperator.openShare(share, isFromSearch);
    }

    @Override
    public void openMaterial(Paper paper) {
        // Opens the material list for this paper's contentId, with the paper title as the title.
        AllMetrialsActivity.start(getHostActivity(), false, paper.contentId, paper.title);
    }

    @Override
    public void changeShowType(eShowType showType) {
        // A null type, or a call after onDestroy, is ignored. Refreshing re-runs bindCell, so
        // every cell's marks follow the new mode.
        if (listLoader != null && showType != null) {
            presenter.changeShowType(showType);
            listLoader.refresh();
        }
    }

    @Override
    public void shareWithCallback(SShare share, FinishCallback callback) {
        // Passes the share and the finish callback to the helper's collectBook.
        bookOperator.collectBook(share, callback);
    }

    @Override
    public Class<?> getCellClass() {
        //绑定item样式
        return PaperCell.class;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return PaperCell.create(getHostActivity().getLayoutInflater(), viewGroup);
    }

    @Override
    public void bindCell(int index, View view, final Paper paper) {

        // The tag is expected to be the PaperCell that createCellView attached to this view.
        final PaperCell cell = (PaperCell) view.getTag();
        cell.bind(index, paper, false);

        cell.setupLayout(paper);  //布局和资源设置

        // The exam mark is set only when applyExamVisibility accepts the host's select type for
        // markView. Otherwise it keeps its previous state.
        if (parentListener != null && SelectBookActivity_H.applyExamVisibility(parentListener.getShowSelectType(), cell.markView)) {
            cell.examMark.setVisibility(paper.hasExam ? View.VISIBLE : View.INVISIBLE);
        }

        // Books get delete, order and share marks that depend on the mode. Folders get all three
        // set to GONE.
        if (!paper.isFolder()) {
            //删除选中
            cell.deleteMark.setVisibility(presenter.showType == eShowType.eDelete ? View.VISIBLE : View.INVISIBLE);
            //排序
            cell.orderText.setVisibility(presenter.showType == eShowType.eSort && presenter.firstPaperIndex != -1 ? View.VISIBLE : View.INVISIBLE);
            //共享选中
            cell.shareMark.setVisibility(presenter.showType == eShowType.eCollect || presenter.showType == eShowType.eShare ? View.VISIBLE : View.INVISIBLE);

            // In collect mode the mark starts as the plus icon. Any match in selectedShareIds
            // switches it to the send icon.
            if (presenter.showType == eShowType.eCollect) {
                ResourceUtils.setImageResource(cell.shareMark, R.drawable.ls_plus_btn_portrait);
                for (int i = 0; i < presenter.selectedShareIds.size(); i++) {
                    if (paper.getShareId().equals(presenter.selectedShareIds.get(i))) {
                        ResourceUtils.setImageResource(cell.shareMark, R.drawable.ls_icon_send_portrait);
                    }
                }
            } else if (presenter.showType == eShowType.eShare) {
                // In multi-select, only selected papers show a mark, and it uses the plus icon. In
                // single select every book shows the send_n icon, and the selected ones switch to
                // send_portrait.
                if (parentListener != null && parentListener.isMultiSelect()) {
                    if (presenter.selectedPapers.contains(paper)) {
                        ResourceUtils.setImageResource(cell.shareMark, R.drawable.ls_plus_btn_portrait);
                        cell.shareMark.setVisibility(View.VISIBLE);
                    } else {
                        cell.shareMark.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ResourceUtils.setImageResource(cell.shareMark, R.drawable.ls_icon_send_n);
                    if (presenter.selectedPapers.contains(paper)) {
                        ResourceUtils.setImageResource(cell.shareMark, R.drawable.ls_icon_send_portrait);
                    }
                }
            }

            // Delete mode uses the same two icons: send_portrait for a paper in selectedPapers and
            // send_n for the rest.
            if (presenter.showType == eShowType.eDelete) {
                if (presenter.selectedPapers.contains(paper)) {
                    ResourceUtils.setImageResource(cell.deleteMark, R.drawable.ls_icon_send_portrait);
                } else {
                    ResourceUtils.setImageResource(cell.deleteMark, R.drawable.ls_icon_send_n);
                }
            }
            // Numbers books from 1, counting from the first non-folder item. With firstPaperIndex
            // 2, index 2 shows "1" and index 5 shows "4". The text is set even when hidden.
            cell.orderText.setText(String.valueOf(index - presenter.firstPaperIndex + 1));
        } else {
            cell.deleteMark.setVisibility(View.GONE);
            cell.orderText.setVisibility(View.GONE);
            cell.shareMark.setVisibility(View.GONE);
        }

        //设置分享菜单显示
        if (presenter.showType == eShowType.eNormal && parentListener == null && presenter.canShowShare(paper.toShare())) {
            cell.menuButton.setVisibility(View.VISIBLE);
        } else {
            cell.menuButton.setVisibility(View.GONE);
        }

        // 分享菜单
        cell.menuButton.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            showShareMenu(paper.toShare(), cell.coverView);
        });

        // A new listener on each bind carries this paper and its list index.
        cell.coverView.setOnClickListener(new PaperClickListener(this, paper, index));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling first lets no further bus events reach the listener. Any event that arrives
        // late still finds listLoader null and is dropped.
        if (eventSubscription != null) {
            eventSubscription.cancel();
            eventSubscription = null;
        }

        if (listLoader != null) {
            // The adapter is released before the field is cleared. The null value is what later
            // calls check for.
            listLoader.release();
            listLoader = null;
        }

        if (pullToRefreshList != null)
            pullToRefreshList = null;

        if (bookOperator != null)
            bookOperator = null;
    }

    @Override
    public void setCellVisible(View itemView, boolean visible) {
        // Only tags that implement CellVisibilityHolder are toggled. Other views are left as they
        // are.
        if (itemView.getTag() instanceof CellVisibilityHolder) {
            ((CellVisibilityHolder) itemView.getTag()).setVisible(visible);
        }
    }

    //重置级联菜单
    @Override
    public void resetSheetMenu() {
        // A text that differs from menuTitle means a sub-choice is showing. Clicking the menu
        // through its own handler resets it, and a menu already showing its title is left alone.
        if (sheetMenu != null && !sheetMenu.getText().equals(menuTitle))
            sheetMenu.callOnClick();
    }


    /**************************************** 主要业务 ****************************************/

    private void showSearchDialog() {
        // A header is added when the app enables headers or in select mode. The search bar is
        // bound only in select mode.
        if (AppConfig.isHeaderEnabled() || selectMode) {
            titleHeader = new TitleHeaderFragment(presenter.folderKey);
            addHeader(titleHeader);

            // 搜索选择
            if (selectMode) {
                // 设置搜索
                SearchBarBinder searchBinder = new SearchBarBinder();
                // In self-only mode the bar is bound with false and no type listener. Otherwise it
                // is bound with true and a listener that stores the chosen eSearchType in the
                // presenter.
                if (presenter.showSelfOnly) {
                    searchBinder.bindContainer(getHostActivity(), false, titleHeader.getRoot(), ResourceUtils.getString(R.string.description_qsrkbmc), ResourceUtils.getString(R.string.description_qsrkbmc), this, null);
                } else {
                    searchBinder.bindContainer(getHostActivity(), true, titleHeader.getRoot(), ResourceUtils.getString(R.string.description_qsrkbmc), ResourceUtils.getString(R.string.description_qsrkbmc), this, (eSearchType type) -> setSearchType(type));
                }
            }
        }
    }

    @Override
    public void onSearch(String keyword) {
        // A submit while a search is active ends that search, whatever the keyword. An empty
        // keyword with no active search does nothing.
        if (presenter.searchActive) { //变量读取标识,指示当前的搜索状态
            restoreBookSearch();
        } else {

            if (presenter.showSelfOnly) {
                if (!TextUtils.isEmpty(keyword)) {
                    presenter.searchActive = true; // 进行搜索
                    presenter.search(keyword);
                }
            } else {
                if (!TextUtils.isEmpty(keyword)) {
                    presenter.searchActive = true; // 进行搜索

                    if (searchController != null && presenter.searchType == eSearchType.lesson)
                        searchController.clear();

                    // After this, the next onSearch sees searchActive and calls restoreBookSearch,
                    // so the button works as cancel.
                    ResourceUtils.setText(filterButton, R.string.button_q_xiao);
                    presenter.search(keyword);
                }
            }
        }
    }


    /*---------------------------- 外界接口 -----------------------------*/

    @Override
    public void reloadList() {
        if (listLoader != null) listLoader.reload();
    }

    @Override
    public void refreshList() {
        if (listLoader != null) listLoader.refresh();
    }

    @Override
    public void onCallbackRefresh() {
        if (callback != null) {
            callback.refresh();
        }
    }

    @Override
    public void addMediasAt(List<SMedia> medias, int index) {
        if (listLoader != null) {
            if (index < 0) {
                AppConfig.services.loading.dismiss();
                return;
            }
            AppConfig.services.loading.show();
            presenter.loadMedias(medias, index);
        }
    }

    @Override
    public void addSharesAt(List<SShare> share, int index) {
        if (listLoader != null) {
            if (index < 0) {
                AppConfig.services.loading.dismiss();
                return;
            }
            AppConfig.services.loading.show();
            presenter.loadShares(share, index);
        }
    }

    @Override
    public void addOpusesAt(List<SOpus> opus, int index) {
        if (listLoader != null) {
            if (index < 0) {
                AppConfig.services.loading.dismiss();
                return;
            }
            AppConfig.services.loading.show();
            presenter.loadOpuses(opus, index);
        }
    }

    /**
     * Used by the event handler for SShare results. A null list is ignored, and an empty list
     * gives index -1, so addSharesAt only dismisses the loading indicator.
     */
    public void shareSharesToOthers(List<SShare> newShares) {
        if (newShares == null) {
            return;
        }
        addSharesAt(newShares, newShares.size() - 1);
    }

    @Override
    public void deleteBook(String resId, int position) {
        // The list position is turned into a book-relative index by subtracting firstPaperIndex.
        // The list reloads only when the action reports success.
        bookOperator.promptBookNumber("0", resId, position - presenter.firstPaperIndex, new BookActionHelper.ResultCallback() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk && listLoader != null) listLoader.reload();
            }
        });
    }

    @Override
    public void restoreBookSearch() {
        // The search type always goes back to book. With an active search, search(null) reloads
        // everything; otherwise the list is just refreshed.
        presenter.searchType = eSearchType.book;

        if (presenter.searchActive) {
            presenter.search(null); // 重新加载全部
        } else {
            refreshList();
        }

        // The flag is cleared only after the branch above has read it.
        presenter.searchActive = false;

        if (searchController != null)
            searchController.reset();
    }

    @Override
    public void shareToOthers(List<Paper> papers) {
        // A single Agc paper is shared directly from its own fields. Any other case, such as
        // several papers or one paper of another type, is shared as a list of ShareParamter built
        // from each paper's share.
        if (papers != null && papers.size() == 1 && papers.get(0).contentType == eContentType.Agc) {
            Paper share = papers.get(0);
            ShareHelper.share(getHostActivity(), share.user.nickname, share.contentType, share.contentId,
                    share.title, share.snapshotUrl, false, true, AppConfig.features.hasShareFeature(),
                    false, share.hasVideo, true, null);
        } else {
            List<ShareParamter> shares = new ArrayList<>();
            for (Paper paper : papers) {
                ShareParamter share = new ShareParamter(paper.toShare());
                shares.add(share);
            }

            ShareHelper.share(getHostActivity(), null, null, false, shares, null);
        }
    }

    /**
     * 选择第一本书
     */
    @Override
    public void selectFirstBook() {
        // firstPaperIndex is computed only while it is -1, and it keeps the first non-folder
        // position. If the list is empty or holds only folders, it stays -1 and the order numbers
        // stay hidden.
        if (presenter.firstPaperIndex == -1 && listLoader.getItems() != null && listLoader.getItems().size() > 0) {
            // Stops at the first non-folder. With items folder, folder, book, this sets
            // firstPaperIndex to 2.
            for (int i = 0; i < listLoader.getItems().size(); i++) {
                if (!listLoader.getItems().get(i).isFolder()) {
                    presenter.firstPaperIndex = i;
                    return;
                }
            }
        }
    }

    @Override
    public void collectShare(SShare share) {
        // Shown here and dismissed in the callback, whatever the result.
        AppConfig.services.loading.show();
        // The result is read in the callback. A failure sets shareSucceeded to false, and a
        // success leaves the flag as it was.
        bookOperator.deleteBook("0", share, new BookActionHelper.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (!result) {
                    presenter.shareSucceeded = false;
                }

                AppConfig.services.loading.dismiss();
                // The page reloads after both success and failure.
                presenter.reloadPage();
            }
        });
    }

    @Override
    public void showDeleteConfirm() {
        //显示删除提示
        final MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        dialog.setMessage(ResourceUtils.getString(R.string.message_dia_delete_select_book));
        dialog.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
        dialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), new MessageDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reloadPage();
            }
        });
        dialog.show();
    }

    @Override
    public void openShareView(SShare share, eBVShowType showType, eOpenType openType) {
        bookOperator.openShareWithType(share, showType, openType);
    }

    private void setSearchType(eSearchType type) {
        presenter.searchType = type;
    }

    private void showBookMenu(SShare share, View view, BVStoryBook book, boolean isVisiblePlay, boolean isVisibleRecord,
                              boolean isVisibleExam, boolean isVisibleDubbing, boolean isVisibleReview) {
        // The menu is opened at the anchor view's position in the window, with a fixed size scaled
        // by the display scaler.
        int[] location = new int[2];
        view.getLocationInWindow(location);

        FunctionMenu menu = new FunctionMenu(isVisiblePlay, isVisibleRecord, isVisibleExam, isVisibleExam, isVisibleDubbing, isVisibleReview);
        menu.showAt(getHostActivity(), R.layout.dialog_select_function, location[0], location[1], AppConfig.display.scaler.widthScale().toPx(227), AppConfig.display.scaler.heightScale().toPx(367));
        menu.setOnPlayClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);

                // A downloaded book opens for play only if it has pictures. A book that is not
                // downloaded always opens, which matches isVisiblePlay.
                if (book.isDownloaded()) {
                    if (book.hasPictures()) {
                        bookOperator.openShareWithType(share, eBVShowType.Play, null);
                    }
                } else {
                    bookOperator.openShareWithType(share, eBVShowType.Play, null);
                }
                menu.dismiss();
            }
        }).setOnRecordClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Same rule as play, using canUserRecord, and it opens the lesson record screen.
                if (book.isDownloaded()) {
                    if (book.canUserRecord()) {
                        bookOperator.openShareLessonRecord(share, eBVShowType.Record, null);
                    }
                } else {
                    bookOperator.openShareLessonRecord(share, eBVShowType.Record, null);
                }
                menu.dismiss();
            }
        }).setOnExamClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Exam opens in exam mode; the play-exam item below opens the same screen type in
                // play mode.
                bookOperator.openShareWithType(share, eBVShowType.Exam, eOpenType.exam);
                menu.dismiss();
            }
        }).setOnPlayExamClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                bookOperator.openShareWithType(share, eBVShowType.Exam, eOpenType.play);
                menu.dismiss();
            }
        }).setOnDubbingClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                bookOperator.openShareWithType(share, eBVShowType.VideoDubbing, null);
                menu.dismiss();
            }
        }).setOnReviewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);

                BVStoryBook openBook;
                // Without judge support, a fresh noRecord book is built from the share's
                // LessonCover. Otherwise the converted book is reviewed. The result listener does
                // nothing with the result.
                boolean hasJudge = book.canJudgeSmtDone();
                if (!hasJudge) {
                    LessonCover lessonCover = new LessonCover(share);
                    openBook = new BVStoryBook(lessonCover, share.contentType, null, eLoadStoryType.noRecord, null, false);
                } else {
                    openBook = book;
                }

                BookActionHelper.openLessonBookReview(getHostActivity(), openBook, share.mediaId, share.lessonId, hasJudge, new ActivityResults.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, Intent data) {
                    }
                });
                menu.dismiss();
            }
        }).show();

    }

    public void showShareMenu(SShare share, View view) {

        // The story book form gives the download and permission state used for the visibility
        // flags below.
        BVStoryBook book = ShareBookHelper.toStoryBook(share);

        // Speech counts only when the subject supports it and the user setting has it turned on.
        boolean isMeHasSpeech = AppConfig.subjectConfig.isMeHasAgcSpeech() && AppConfig.settings.isSpeechEnabled();

        final boolean canPlayOrRecord = share.showPlayRecord(isMeHasSpeech);
        // Picture permission matters only for a downloaded book. For example, a book that is not
        // downloaded is playable whenever canPlayOrRecord is true.
        final boolean isVisiblePlay = canPlayOrRecord && (!book.isDownloaded() || book.hasPictures());//只有下载到本地才需要判断权限

        //录音
        final boolean isVisibleRecord = canPlayOrRecord && (!book.isDownloaded() || book.canUserRecord());//只有下载到本地才需要判断权限
        //批改
        final boolean isVisibleExam = share.showExam();

        //判断是否可以dubbing
        final boolean isVisibleDubbing = ShareBookHelper.canRecordLesson(share, book);

        // 快速批改的button开关
        final boolean isVisibleReview = ShareBookHelper.canQuickReview(share, book);

        // Practice state is checked before the menu opens, and only for subjects with practice.
        if (AppConfig.subjectConfig.hasPractice) {
            AppConfig.settings.checkPracticeState();
        }

        showBookMenu(share, view, book, isVisiblePlay, isVisibleRecord, isVisibleExam, isVisibleDubbing, isVisibleReview);
    }

    /** A folder's view opened from this one closed: the host goes back to this one. */
    @Override
    public void onClose() {
        if (callback != null) {
            callback.onClose();
        }
    }
}

/*
 * Shows the signed-in user's usage records as a paged pull-to-refresh list and opens the chosen
 * item in the reader that matches its paid book type and open type. The fragment is its own page
 * loader (loadData), cell factory (createCellView/bindCell) and click handler, all wired into one
 * PagedListAdapter. A shared editMode flag, toggled by the edit button, is passed to every bound
 * cell; each cell's delete control removes a single record, and the clear button wipes them all
 * after a confirmation dialog. Every successful delete or clear updates the list, and an app event
 * also triggers a reload. When the title bar is hidden, a host can supply its own edit and clear
 * buttons through setupButtons.
 */
package app.usage;

import adapter.ListCell;
import adapter.PagedListAdapter;
import cell.ItemClickListener;
import com.quanevan.tyty.common.model.CourseListCallback;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.model.bookview.book.PaperBook;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.UsageListUtils;
import com.quanevan.tyty.inst.ui.attainment.IntoBookActivity;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.books.BooksEntryManager;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;

import app.ui.base.PullRefreshFragment;
import app.ui.base.TitleHeaderFragment;
import cell.UsageRecordCell;
import app.dialog.MessageDialog;

import callback.FinishCallback;

import event.ActionListener;

import tracking.ClickTracker;

import helpers.BaseItemHolder;
import paidbook.PaidBookDialogs;

import resource.ResourceUtils;

import toast.ToastUtils;
import cell.CellVisibilityHolder;

import story.StoryLauncher;

public class UsageRecordFragment extends PullRefreshFragment implements CourseListCallback<SUserUsageRecord>, ListCell<SUserUsageRecord>, ItemClickListener<SUserUsageRecord> {

    /**
     * Loads pages of 20 through loadData. It is released and set to null in onDestroy, which is
     * why the event listener checks it for null.
     */
    private PagedListAdapter<SUserUsageRecord, ListView> pagedListHelper;

    private TitleHeaderFragment titleBar;
    /**
     * Read only inside initTitleBar, so enableBackButton has an effect only if it is called before
     * the title bar is built.
     */
    private boolean hasBackButton;
    /**
     * When true no title bar is built, so editButton and clearButton stay null unless a host wires
     * its own through setupButtons.
     */
    private boolean hideTitleBar;

    private BooksEntryManager bookLauncher;

    public UsageRecordFragment(BaseActivity activity) {

        super(activity);
    }

    public UsageRecordFragment(BaseActivity activity, boolean hideTitleBar) {

        super(activity);

        this.hideTitleBar = hideTitleBar;
    }

    /**
     * Passed to every cell in bindCell. It flips in toggleEditMode and is forced back to false
     * after a successful clear-all.
     */
    private boolean editMode;
    private ColorFiltButton editButton;
    private ColorFiltButton clearButton;


    /**
     * Works on the buttons it is given rather than the fields, so the same toggle serves both
     * title-bar buttons and host buttons from setupButtons. The clear button is visible only in
     * edit mode, and the edit label alternates between button_s_chu and button_q_xiao.
     * refreshViews rebinds the visible cells so they pick up the new editMode.
     */
    private void toggleEditMode(Button editButton, Button clearButton) {
        if (editMode) {
            editMode = false;
            if (clearButton != null)
                clearButton.setVisibility(View.GONE);
            ResourceUtils.setText(editButton, R.string.button_s_chu);
        } else {
            editMode = true;
            if (clearButton != null)
                clearButton.setVisibility(View.VISIBLE);
            ResourceUtils.setText(editButton, R.string.button_q_xiao);
        }
        pagedListHelper.refreshViews();
    }

    private void addDescriptionItems() {
        this.addDescriptionItem(ResourceUtils.getString(R.string.description_sskb), 7);
        this.addDescriptionItem(ResourceUtils.getString(com.quanevan.tyty.common.R.string.description_k_wen), 8);
        this.addDescriptionItem(ResourceUtils.getString(R.string.description_ydsj), 5);
        // The fourth item has empty text.
        this.addDescriptionItem("", 2);
    }

    @Override
    protected void initViews() {

        super.initViews();

        bookLauncher = new BooksEntryManager(activity);

        this.addDescriptionItems();

        PullToRefreshListView listView = (PullToRefreshListView) this.createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // The fragment is passed twice, as page loader and as cell provider; start() runs only
        // after the click listener is attached.
        pagedListHelper = new PagedListAdapter<>(getActivity(), this, this, listView, 20);
        pagedListHelper.setOnItemClickListener(this); pagedListHelper.start();

        if (!hideTitleBar)
            initTitleBar();

        this.registerRefreshListener();

        // In attainment style the empty-state message is blank; the title, hint and admin text are
        // always set.
        pagedListHelper.setEmptyView(R.drawable.ls_default_bookmark_icon, UsageListUtils.getEmptyTitle(),
                AppConfig.features.isAttainmentStyle() ? "" : UsageListUtils.getEmptyMessage(), UsageListUtils.getEmptyHint(),
                ResourceUtils.getString(R.string.nodata_message_content_content_manage_admin_stx));
    }

    /**
     * The back-button variant is chosen from hasBackButton. The clear button is added hidden and
     * appears only when edit mode is entered.
     */
    private void initTitleBar() {
        if (hasBackButton)
            titleBar = new TitleHeaderFragment(ResourceUtils.getString(R.string.title_ydsq), true);
        else
            titleBar = new TitleHeaderFragment(ResourceUtils.getString(R.string.title_ydsq));
        this.addHeader(titleBar);

        if (hasBackButton)
            setupBackButton();

        this.clearButton = titleBar.addButton(ResourceUtils.getString(R.string.button_q_kong));
        this.clearButton.setVisibility(View.GONE);

        this.editButton = titleBar.addButton(ResourceUtils.getString(R.string.button_s_chu));
        this.editButton.setOnClickListener(view -> {
            ClickTracker.onClick(view);
            toggleEditMode(editButton, clearButton);
        });

        this.clearButton.setOnClickListener(view -> {
            ClickTracker.onClick(view);
            showClearAllDialog();
        });
    }


    /**
     * Either button may be null and is then skipped. A null clearButton still lets editing toggle,
     * because toggleEditMode checks it for null.
     */
    public void setupButtons(Button editButton, Button clearButton) {
        if (editButton != null) {
            editButton.setOnClickListener(view -> {
                ClickTracker.onClick(view);
                toggleEditMode(editButton, clearButton);
            });
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(view -> {
                ClickTracker.onClick(view);
                showClearAllDialog();
            });
        }
    }

    /**
     * On confirm, all records for the current user are cleared with a loading indicator. Only on
     * success is the list emptied and edit mode left, with the field buttons reset when they
     * exist; on failure the list and mode stay as they were.
     */
    private void showClearAllDialog() {
        MessageDialog dlg = new MessageDialog(getActivity());
        dlg.setTitleText(ResourceUtils.getString(R.string.title_qkydsq));
        dlg.setMessage(ResourceUtils.getString(R.string.message_dia_clear_all_bookmark));
        dlg.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
        dlg.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), new MessageDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                CommonServices.records.clearAll(AppConfig.account.user.userId, new ResponseCallback<ApiResult>() {
                    @Override
                    public void onResponse(ApiResult result, Exception exception) {
                        hideLoading();
                        if (ResponseChecker.check(getActivity(), result, exception, ResourceUtils.getString(R.string.description_qkqbydjl))) {
                            pagedListHelper.clear();
                            if (clearButton != null)
                                clearButton.setVisibility(View.GONE);
                            editMode = false;
                            if (editButton != null)
                                ResourceUtils.setText(editButton, R.string.button_s_chu);
                        }
                    }
                });
            }
        });
        if (!dlg.isShowing())
            dlg.show();
    }

    private void registerRefreshListener() {
        // Reloads the whole list from the first page when action 25 fires.
        this.registerEvent(25, new ActionListener() {
            @Override
            public void onAction(int actionId, Object result) {
                if (pagedListHelper != null)
                    pagedListHelper.reload();
            }
        });
    }

    /**
     * A passing response forwards its records with no error. A failed one returns null records,
     * wrapped in an ErrorResult when an exception exists and with a null error when it does not.
     */
    @Override
    public void loadData(int pageIndex, int pageSize, final DataCallback<SUserUsageRecord> cb) {

        CommonServices.records.getRecords(AppConfig.account.user.userId, pageIndex, pageSize, new ResponseCallback<UserRecordResponse>() {
            @Override
            public void onResponse(UserRecordResponse userBookMarkResponse, Exception exception) {

                if (ResponseChecker.check(getActivity(), userBookMarkResponse, exception, ResourceUtils.getString(R.string.description_hqydjl)))
                    cb.onResult(userBookMarkResponse.records, null);
                else {
                    if (exception != null)
                        cb.onResult(null, new ErrorResult(exception));
                    else
                        cb.onResult(null, null);
                }
            }
        });
    }

    @Override
    public boolean onItemClick(int position, final SUserUsageRecord bookMark) {

        // Routing order matters: attainment paid types win regardless of openType. Next come
        // open_2 records, then everything else. For example, an open_2 record of type
        // "Cambridge_KET" that the user may access goes to openCambridgeBook.
        if (!TextUtils.isEmpty(bookMark.paidBookType) && PaidBookTypeConstant.attainmentBookType != null && PaidBookTypeConstant.attainmentBookType.contains(bookMark.paidBookType)) {
            IntoBookActivity.start(getActivity(), bookMark.mediaId, bookMark.mediaTitle, bookMark.paidBookType);
        } else if (bookMark.openType == eOpenType.open_2) {
            String paidBookType = bookMark.paidBookType;
            if (!TextUtils.isEmpty(paidBookType)) {
                boolean canPaidBook = AppConfig.features.canUserPaidBook(bookMark.paidBookType);
                if (canPaidBook) {
                    // Normal paid books use the Champion bind type only for "Champion_Book"; every
                    // other type in this branch is bound as Hulala_Book.
                    if (PaidBookTypeConstant.isNormalBookShow(paidBookType)) {
                        StoryLauncher.startPaidStory(getActivity(), bookMark.mediaId, 0, eLoadStoryType.noRecord, null, null, true, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                            }
                        }, paidBookType, "Champion_Book".equals(paidBookType) ? eBindType.Champion_Book : eBindType.Hulala_Book);
                    } else if (paidBookType.equals("Hmketang_Book")) {
                        // contentId and mediaId both take the record's media id. The paper is
                        // downloaded first and opened only in onPaperDownloaded.
                        Paper book = new Paper();
                        book.contentId = book.mediaId = bookMark.mediaId;
                        book.contentType = eContentType.EduBook;
                        book.openType = eOpenType.open_2;
                        book.paidBookType = "Hmketang_Book";
                        new BaseItemHolder(getActivity()).downloadPaper(book, (success, version) -> onPaperDownloaded(book, success, version));
                    } else if (paidBookType.equals("Cambridge_KET") || paidBookType.equals("Cambridge_PET")) {
                        openCambridgeBook(paidBookType, bookMark);
                    } else {
                        NGMainActivity_V2.start(getActivity(), bookMark.mediaId, bookMark.lessonId, eActiveOrigin.bookMark,
                                bookMark.mediaId, paidBookType, null, bookMark.mediaTitle);
                    }
                } else {
                    PaidBookDialogs.showNoPermission(getActivity());
                }
            } else {
                startBookStory(bookMark);
            }
        } else {
            // Outside open_2, a permission check applies only when a paid type is present; an
            // empty type opens the story directly.
            if (!TextUtils.isEmpty(bookMark.paidBookType)) {
                boolean canPaidBook = AppConfig.features.canUserPaidBook(bookMark.paidBookType);
                if (!canPaidBook) {
                    PaidBookDialogs.showNoPermission(getActivity());
                    return true;
                }
            }
            startBookStory(bookMark);
        }

        // Returns true on every path, including the no-permission ones.
        return true;
    }

    /**
     * No-op completion callback handed to HaiMaBookActivity.startPaper.
     */
    private static void ignoreResult(boolean success) {
    }

    /**
     * Does nothing when bookLauncher is not yet created (it is built in initViews) or when the
     * type is neither Cambridge value.
     */
    private void openCambridgeBook(String paidBookType, SUserUsageRecord bookMarkRecord) {
        if (bookLauncher != null) {
            if (TextUtils.equals(paidBookType, "Cambridge_KET"))
                bookLauncher.loadBookCategory(bookMarkRecord.mediaTitle, eMainItemActionType.Cambridge_KET);
            else if (TextUtils.equals(paidBookType, "Cambridge_PET"))
                bookLauncher.loadBookCategory(bookMarkRecord.mediaTitle, eMainItemActionType.Cambridge_PET);
        }
    }

    /**
     * afterRead runs on every finish, while the list is rebound only when the story reports
     * success.
     */
    protected void startBookStory(SUserUsageRecord bookMark) {
        StoryLauncher.startStory(getActivity(), bookMark.mediaId, bookMark.lessonCount, eLoadStoryType.noRecord, null, null, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                AppConfig.managers.reading.afterRead(getActivity());
                if (success) {
                    pagedListHelper.refreshViews();
                }
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UsageRecordCell.create(getActivity().getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UsageRecordCell.class;
    }

    @Override
    public void bindCell(final int position, View cell, final SUserUsageRecord bookMark) {

        UsageRecordCell cellHolder = (UsageRecordCell) cell.getTag();
        cellHolder.bind(position, bookMark, false, editMode);

        if (AppConfig.isPadLayout()) {
            cellHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    CommonServices.records.delete(AppConfig.account.user.userId, bookMark.mediaId, bookMark.contentType, new ResponseCallback<ApiResult>() {
                        @Override
                        public void onResponse(ApiResult result, Exception exception) {
                            if (ResponseChecker.check(getActivity(), result, exception, ResourceUtils.getString(R.string.description_scmtydjl)))
                                pagedListHelper.reload();
                        }
                    });
                }
            });
        } else {
            cellHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    CommonServices.records.delete(AppConfig.account.user.userId, bookMark.mediaId, bookMark.contentType, new ResponseCallback<ApiResult>() {
                        @Override
                        public void onResponse(ApiResult result, Exception exception) {
                            if (ResponseChecker.check(getActivity(), result, exception, ResourceUtils.getString(R.string.description_scmtydjl)))
                                pagedListHelper.reload();
                        }
                    });
                }
            });
        }

        ResourceUtils.setBackground(cell, R.drawable.bg_btn_press);
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {

        // Cells whose tag is not a CellVisibilityHolder ignore visibility changes.
        if (cell.getTag() instanceof CellVisibilityHolder) {

            ((CellVisibilityHolder) cell.getTag()).setVisible(visible);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Releasing and nulling the adapter makes later reload events no-ops instead of touching a
        // released adapter.
        if (pagedListHelper != null) {
            pagedListHelper.release();
            pagedListHelper = null;
        }
    }

    public void enableBackButton() {
        hasBackButton = true;
    }

    private void setupBackButton() {
        // Any exception while configuring the back view is printed and swallowed, leaving the
        // title bar without a working back button.
        try {
            if (titleBar.getBackView() != null) {
                titleBar.getBackView().setVisibility(View.VISIBLE);
                titleBar.getBackView().setOnClickListener(view -> onBackClicked(view));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onBackClicked(View view) {
        ClickTracker.onClick(view);
        this.getActivity().finish();
    }

    /**
     * Uses the activity field rather than getActivity() to launch the reader. The version argument
     * is not used; a failed download only shows a retry toast.
     */
    private void onPaperDownloaded(Paper paper, boolean success, PaperBook version) {
        if (success) {
            HaiMaBookActivity.startPaper(activity, paper, eActiveOrigin.paidBook, UsageRecordFragment::ignoreResult);
        } else {
            ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
        }
    }
}

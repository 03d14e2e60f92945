/*
 * Shows a paged, pull-to-refresh grid of shared books (SShare) and lets the user search it, switch
 * it into collect or share modes, pick categories, or open and select books. PublicMetrialPrsenter
 * holds the state, such as the modes, the search flag and the selected IDs, and this view reads
 * that state when it builds header buttons and binds each grid cell. The constructors fill the
 * presenter first, initViews then creates the header buttons, the grid adapter and the click
 * listeners in that order, and the presenter calls back through the IPublicMaterialView methods.
 * Which buttons exist depends on course mode, the account role and feature switches, so many
 * button fields can stay null.
 */
package com.quanevan.tyty.inst.ui.books;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import app.ui.base.PullRefreshFragment;
import app.ui.base.TitleHeaderFragment;

import cell.BookCell;
import reader.BookOpener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.subjectmodel.SubjectSettings;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SearchTypeInputDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.SheetMenuDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ButtonVisibilityGroup;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

import selection.CourseProvider;

import callback.FinishCallback;

import app.dialog.ConfirmDialog;

import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import style.ViewStyler;

import errors.ErrorCodeMapper;
import toast.ToastUtils;

import cell.CellVisibilityHolder;

import share.ShareHelper;

public class PublicMaterialView extends PullRefreshFragment<IPublicMaterialView, PublicMetrialPrsenter> implements CourseListCallback<SShare>, ListCell<SShare>, IPublicMaterialView {
    /**
     * Header buttons; each one exists only on the initButtons branches that create it, so code
     * outside those branches must null-check them.
     */
    public ColorFiltButton favButton,shareButton,lockButton;
    /**
     * Shown only while share mode or the sheet-menu share item is active; presenter.confirm() runs
     * when it is pressed.
     */
    public ColorFiltButton topButton;
    /**
     * Created only for managers or admins when hasPublicOperate is on, so it is null in every
     * other case.
     */
    ColorFiltButton manageButton = null;
    /**
     * Collects the share, favourite or sheet-menu controls so that a lesson search can hide them
     * together and clearSearch can show them again; null in course mode.
     */
    public ButtonVisibilityGroup buttonGroup;
    public SheetMenuControllerView sheetMenuView;
    /**
     * Paging adapter for the grid, built with page size 20; this class is both its data source
     * (loadData) and its cell binder (bindCell).
     */
    public PagedListAdapter<SShare, GridView> gridController;
    /**
     * Category menu; it stays null until setSheetItems builds it from the presenter's titles.
     */
    private LSSheetMenu sheetMenu;
    private TitleHeaderFragment toolbar;
    /**
     * Set when a menu show is asked for before sheetMenu exists, so that setSheetItems can replay
     * the show on the saved anchor view.
     */
    private boolean pendingMenuShow;
    private View pendingAnchorView;
    PullToRefreshGridView gridView;
    protected BookActionHelper shareHelper;
    protected CourseProvider courseProvider;

    /**
     * Selection-mode constructor: searchHidden goes into presenter.selectMode and eContentType
     * into presenter.bindType, and course mode stays off.
     */
    public PublicMaterialView(BaseActivity context, String selected, boolean searchHidden, String bookType, eBindType eContentType) {
        super(context);

        // The presenter is used only after initPresenter(), so the field assignments below must
        // stay after this call.
        initPresenter();
        presenter.selectedId = selected;
        presenter.selectMode = searchHidden;
        presenter.bookType = bookType;
        presenter.bindType = eContentType;
    }

    /**
     * Course constructor that also passes isFriend to the base class. searchHidden goes into
     * presenter.courseMode, industryId into categoryName and changeShow into simpleSearch.
     */
    public PublicMaterialView(BaseActivity context, String selectedLesson, String industryId, boolean searchHidden, boolean changeShow, String bookType, CourseProvider courseProvider, boolean isFriend) {
        super(context, isFriend);
        initPresenter();
        presenter.selectedId = selectedLesson;
        presenter.categoryName = industryId;
        presenter.courseMode = searchHidden;
        presenter.bookType = bookType;
        this.courseProvider = courseProvider;
        presenter.simpleSearch = changeShow;
    }

    /**
     * Same as the previous constructor except that the base class gets no isFriend flag.
     */
    public PublicMaterialView(BaseActivity context, String selectedLesson, String industryId, boolean searchHidden, boolean changeShow, String bookType, CourseProvider courseProvider) {
        super(context);
        initPresenter();
        presenter.selectedId = selectedLesson;
        presenter.categoryName = industryId;
        presenter.courseMode = searchHidden;
        presenter.bookType = bookType;
        this.courseProvider = courseProvider;
        presenter.simpleSearch = changeShow;
    }

    /**
     * 隐藏不允许操作的按钮
     */
    private void hideRestrictedButtons() {
        // favButton and sheetMenuView are only created on some branches, hence the null checks
        // before hiding them when fav content is switched off.
        if (favButton != null) {
            if (!AppConfig.functionSwitch.hasFavContent) {
                favButton.setVisibility(View.GONE);
            }
        }
        if (sheetMenuView != null) {
            if (!AppConfig.functionSwitch.hasFavContent) {
                sheetMenuView.setVisibility(View.GONE);
            }
        }

        // For these two book types, sharing and searching are disabled and the operation sheet
        // menu is hidden.
        if ("Champion_Book".equals(presenter.bookType) || "Hulala_Book".equals(presenter.bookType)) {
            setButtonEnabled(shareButton, false);
            setButtonEnabled(lockButton, false);
            if (sheetMenuView != null) {
                sheetMenuView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定按钮点击事件
     */
    private void bindClickListeners() {
        // lockButton is created on every branch of initButtons, so it can be wired without a null
        // check.
        lockButton.setOnClickListener(v -> onLockClick(v));

        if (!presenter.courseMode) {
            // Because && binds tighter than ||, this branch runs for non-manager, non-admin
            // accounts or whenever hasFavContent is off; these are exactly the cases in which
            // initButtons created favButton, so favButton is non-null here.
            if (!AppConfig.account.isManager() && !AppConfig.account.isAdmin() || !AppConfig.functionSwitch.hasFavContent) {
                favButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        presenter.toggleCollect();
                        // The label flips between button_q_xiao and button_s_cang. lockButton is
                        // made INVISIBLE rather than GONE, so the header layout keeps its space.
                        setButtonText(favButton, presenter.isCollectMode() ? R.string.button_q_xiao : R.string.button_s_cang);
                        if (presenter.isCollectMode()) {
                            lockButton.setVisibility(View.INVISIBLE);
                        } else {
                            lockButton.setVisibility(View.VISIBLE);
                        }
                        // Rebinds the visible cells so that bindCell redraws each action icon for
                        // the new mode.
                        gridController.notifyChanged();
                    }
                });

                if (shareButton != null) {
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClick(v);
                            presenter.toggleShare();
                            setButtonText(shareButton, presenter.isShareMode() ? R.string.button_q_xiao : R.string.button_f_xiang);
                            if (presenter.isShareMode()) {
                                lockButton.setVisibility(View.INVISIBLE);
                            } else {
                                lockButton.setVisibility(View.VISIBLE);
                            }

                            // topButton appears only in share mode and starts disabled;
                            // setTopEnabled turns it on later.
                            topButton.setVisibility(presenter.isShareMode() ? View.VISIBLE : View.GONE);
                            ViewStyler.setEnabledStyle(topButton, false);

                            // favButton is hidden while sharing. When it shows again, its label
                            // and the presenter's collect state are reset so that collect mode
                            // does not resume on its own.
                            favButton.setVisibility((presenter.isShareMode() || !AppConfig.functionSwitch.hasFavContent) ? View.GONE : View.VISIBLE);
                            if (favButton.getVisibility() == View.VISIBLE) {
                                ResourceUtils.setText(favButton, R.string.button_s_cang);
                                presenter.resetCollect();
                            }

                            gridController.notifyChanged();
                        }
                    });
                }
                // topButton is null for non-manager accounts without the share feature.
                if (topButton != null) {

                    topButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClick(v);
                            presenter.confirm();
                        }
                    });
                }
            } else {
                // Manager or admin with fav content on: collect and share are offered as items of
                // the operation sheet menu instead of separate buttons.
                topButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        presenter.confirm();
                    }
                });

                SheetMenuDialog.SheetMenuBuilder builder = new SheetMenuDialog.SheetMenuBuilder();

                // The collect item disables both top and search while collecting.
                builder.addItem(ResourceUtils.getString(R.string.button_s_cang), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        setButtonEnabled(topButton, false);
                        setButtonEnabled(lockButton, false);
                        presenter.toggleCollect();
                        gridController.notifyChanged();
                    }
                });
                // The share item is added only when sharing is supported; it shows and enables
                // topButton and disables search.
                if (SubjectSettings.isShareSupported()) {
                    builder.addItem(ResourceUtils.getString(R.string.button_f_xiang), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClick(v);
                            topButton.setVisibility(View.VISIBLE);
                            setButtonEnabled(topButton, true);
                            setButtonEnabled(lockButton, false);
                            presenter.toggleShare();
                            gridController.notifyChanged();
                        }
                    });
                }

                // Tapping the menu title leaves either mode: top is disabled, search is enabled
                // again and the presenter is reset.
                builder.setOnTitleClickListener(v -> onEditClick(v))
                        .setMargin(AppConfig.display.scaler.heightScale().toPx(5))
                        .setTitle(ResourceUtils.getString(R.string.button_c_zuo))
                        .setWidth(ViewStyler.getDimension(getActivity(), R.dimen.spinner_5_length_w))
                        .attach(getActivity(), sheetMenuView).build();
            }
        }
    }

    /**
     * 处理搜索按钮点击
     */
    private void onLockClick(View v) {
        // Search button: it opens the search dialog, or clears the search if one is active (see
        // showSearchDialog).
        ClickTracker.onClick(v);
        showSearchDialog();
    }

    /**
     * 处理操作按钮点击
     */
    private void onEditClick(View v) {
        ClickTracker.onClick(v);
        setButtonEnabled(topButton, false);
        setButtonEnabled(lockButton, true);
        refreshPresenter();
    }

    /**
     * 处理分享结果
     */
    private void onShareResult(SShare share, boolean selected) {
        // A deselection result changes nothing; only a confirmed selection is stored in the
        // presenter and repainted.
        if (selected) {
            presenter.updateShare(share);
            gridController.notifyChanged();
        }
    }

    /**
     * 处理分享项点击
     */
    private boolean onShareItemClick(int position, SShare share) {
        // Selection mode comes first, then course mode with a provider; otherwise the share is
        // opened. The method always returns false.
        if (presenter.selectMode) {
            presenter.selectBook(share);
        } else if (courseProvider != null && presenter.courseMode) {
            // In multi-select, the grid switches to share display, and the share is marked and the
            // grid reloaded only if the provider reports success; single select passes no
            // callback.
            if (courseProvider.isMultiSelect()) {
                presenter.setShowType(eShowType.eShare);
                courseProvider.selectShare(share, new FinishCallback() {
                    @Override
                    public void onFinish(boolean result) {
                        if (result) {
                            presenter.markSelected(share);
                            gridController.reload();
                        }
                    }
                });
            } else
                courseProvider.selectShare(share, null);
        } else {
            presenter.openShare(position, share);
        }
        return false;
    }

    /**
     * 显示分类菜单，菜单尚未创建时先记下锚点
     */
    private void showSortMenu(View v) {
        // The menu is built asynchronously by setSheetItems; until then the anchor is stored and
        // the show is deferred.
        if (sheetMenu == null) {
            pendingAnchorView = v;
            pendingMenuShow = true;
            return;
        }
        int[] screenSize = ViewStyler.getScreenSize(getActivity());

        int[] viewPos = new int[2];
        v.getLocationInWindow(viewPos);
        // Space from the anchor's top to the bottom of the screen, in window pixels.
        int bottomY = screenSize[1] - viewPos[1];

        sheetMenu.setSelectedIndex(presenter.selectedIndex);

        // The height is at least six items. Example: screen height 1920, anchor y 1700 gives
        // bottomY 220; with 80-px items, 6 × 80 = 480 > 220, so maxHeight = 480. An anchor at y
        // 200 gives 1720, which is used as is.
        int maxHeight = (bottomY < (sheetMenu.getItemHeight() * 6) ? sheetMenu.getItemHeight() * 6 : bottomY);

        // Compact layouts show the menu as a dialog; otherwise it pops up at the anchor with a
        // scaled 250-unit width.
        if (isCompact) {
            sheetMenu.useDialogStyle();
            sheetMenu.showInDialog(v, maxHeight);
        } else {
            sheetMenu.showAt(v, AppConfig.display.scaler.widthScale().toPx(250), 0, 5, true, maxHeight);
        }
        // The listener is re-set on every show; a pick selects the category in the presenter,
        // copies its name into the title and refreshes the grid.
        sheetMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.onItemClick(parent, view, position, id);
                presenter.selectCategory(position);
                toolbar.setTitle(presenter.categoryName);
                gridController.refresh();

            }
        });
    }

    @Override
    public void setTopEnabled(boolean enable) {
        // Called by the presenter; topButton may not exist for this role, so a missing button is
        // skipped.
        if (topButton != null)
            ViewStyler.setEnabledStyle(topButton, enable);
    }

    protected void showSearchDialog() {
        // The search button acts as a toggle: a second press while a search is active clears it
        // instead of opening a dialog.
        if (presenter.searching) {
            clearSearch();
        } else {
            // The full dialog also lets the user choose a search type; simpleSearch offers a plain
            // text input only.
            if (!presenter.simpleSearch) {
                SearchTypeInputDialog inputDialog = new SearchTypeInputDialog(getActivity(),
                        ResourceUtils.getString(R.string.button_s_suo),
                        "", ResourceUtils.getString(R.string.description_qsrkbmc), new InputDialog.InputListener() {
                    @Override
                    public void onInput(String text) {
                        // Empty input is ignored, so presenter.searching stays false and no query
                        // runs.
                        if (!TextUtils.isEmpty(text)) {
                            presenter.searching = true;
                            if (manageButton != null) {
                                manageButton.setVisibility(View.GONE);
                            }
                            // Only a lesson search hides the mode buttons and disables
                            // pull-to-refresh.
                            if (buttonGroup != null && presenter.searchType == eSearchType.lesson) {
                                buttonGroup.hide();
                                gridController.setPullEnabled(false);
                            }
                            // Changes the search button's look so that the next press means
                            // "clear".
                            LiveContentSubview.setSearchActive(lockButton, isCompact);
                            presenter.search(text);
                        }
                    }
                });
                inputDialog.setSearchTypeListener(new SearchTypeInputDialog.SearchTypeListener() {
                    @Override
                    public void onSearchTypeChanged(eSearchType searchType) {
                        // The type chosen in the dialog is stored before onInput runs the query
                        // with it.
                        presenter.setSearchType(searchType);
                    }
                });
                inputDialog.show();
            } else {
                InputDialog inputDialog = new InputDialog(getActivity(), ResourceUtils.getString(R.string.button_s_suo),
                        "", ResourceUtils.getString(R.string.description_qsrkbmc), new InputDialog.InputListener() {
                    @Override
                    public void onInput(String text) {
                        if (!TextUtils.isEmpty(text)) {
                            presenter.searching = true;
                            LiveContentSubview.setSearchActive(lockButton, isCompact);
                            presenter.search(text);
                        }
                    }
                });
                inputDialog.show();
            }
        }
    }


    @Override
    public void clearSearch() {
        // Reverses the effects of a search: manageButton shows again, the type returns to book and
        // an empty query goes to the presenter.
        if (manageButton != null) {
            manageButton.setVisibility(View.VISIBLE);
        }
        presenter.searching = false;
        presenter.setSearchType(eSearchType.book);
        presenter.search("");

        // The button group and pull-to-refresh are restored whether or not the search hid them;
        // buttonGroup is null in course mode.
        if (buttonGroup != null) {
            buttonGroup.show();
            gridController.setPullEnabled(true);
        }

        if (lockButton != null) {
            LiveContentSubview.resetSearchButton(lockButton, isCompact);
        }
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getContext(), parent, isCompact);
    }

    @Override
    public void bindCell(int position, View convertView, SShare share) {
        // The view's tag must be a BookCell, which holds for views made by createCellView; any
        // other tag fails this cast.
        BookCell cell = (BookCell) convertView.getTag();
        cell.bind(position, share, false);
        cell.refreshState(share);
        if (courseProvider != null) {
            // The exam icon takes priority; the video icon is considered only when the exam rule
            // does not apply to the provider's select type.
            if (SelectBookActivity_H.applyExamVisibility(courseProvider.getShowSelectType(), cell.contentView)) {
                cell.examIcon.setVisibility(share.hasExam ? View.VISIBLE : View.INVISIBLE);
            } else if (SelectBookActivity_H.applyVideoVisibility(courseProvider.getShowSelectType(), cell.contentView)) {
                cell.videoIcon.setVisibility(share.hasVideo ? View.VISIBLE : View.INVISIBLE);
            }
        }
        cell.leftIcon.setVisibility(View.INVISIBLE);
        cell.rightIcon.setVisibility(View.INVISIBLE);
        // Side icons are always hidden; the action icon shows only in collect or share display.
        cell.actionIcon.setVisibility((presenter.showType == eShowType.eCollect || presenter.showType == eShowType.eShare) ? View.VISIBLE : View.INVISIBLE);

        if (presenter.showType == eShowType.eCollect) {
            ResourceUtils.setImage(cell.actionIcon, R.drawable.ls_plus_btn);
            // Collect mode: plus icon by default, switched to the send icon when the share's ID is
            // in collectedIds. The scan does not stop early, but every match sets the same image.
            for (int i = 0; i < presenter.collectedIds.size(); i++) {
                if (share.getID().equals(presenter.collectedIds.get(i)))
                    ResourceUtils.setImage(cell.actionIcon, R.drawable.ls_icon_send);
            }
        } else if (presenter.showType == eShowType.eShare) {
            // Multi-select share shows the plus icon only on selected shares and hides it on the
            // rest.
            if (courseProvider != null && courseProvider.isMultiSelect()) {
                if (presenter.selectedShares.contains(share)) {
                    ResourceUtils.setImage(cell.actionIcon, R.drawable.ls_plus_btn);
                } else {
                    cell.actionIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                // Single-select share shows send_n by default and send on selected shares.
                ResourceUtils.setImage(cell.actionIcon, R.drawable.ls_icon_send_n);
                if (presenter.selectedShares.contains(share)) {
                    ResourceUtils.setImage(cell.actionIcon, R.drawable.ls_icon_send);
                }
            }
        }
    }

    @Override
    public void loadData(int startIndex, int count, DataCallback<SShare> callback) {
        // Called by the adapter for each page; the presenter fills the callback with at most count
        // items starting at startIndex.
        presenter.loadShares(startIndex, count, callback);
    }

    @Override
    public void sendShareParams(eContentType shareType, eBookType bookType, boolean appShare, List<ShareParamter> shareParamterList, String sourceId) {
        // Only the parameter list and sourceId reach ShareHelper; shareType, bookType and appShare
        // are not passed on.
        ShareHelper.share(getActivity(), null, null, false, shareParamterList, sourceId);
    }

    @Override
    public void setShareSelected(SShare share, boolean selected) {
        shareHelper.setSelected(share, selected);
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onShareSelected(SShare share) {
        // The helper reports the user's choice asynchronously; onShareResult then stores only a
        // positive choice.
        shareHelper.applyShare(share, selected -> onShareResult(share, selected));
    }

    private void refreshPresenter() {
        presenter.reset();
    }

    /**
     * Used as a touch listener on the category anchor. The menu opens on ACTION_UP, and returning
     * false leaves the event unconsumed so that other handlers still receive it.
     */
    public View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSortMenu(v);
                }

                return false;
            }

        };
    }

    @Override
    protected void initViews() {
        // The base class runs first, then the header buttons, so that createContentView and
        // bindClickListeners find what they need.
        super.initViews();

        initButtons();

        gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // Page size 20; this class serves as both data source and cell binder.
        gridController = new PagedListAdapter<SShare, GridView>(getActivity(), this, this, gridView, 20);
        // Outside course mode the grid loads at once; in course mode the presenter loads course
        // shares instead.
        if (!presenter.courseMode) {
            gridController.reload();
        } else {
            presenter.loadCourseShares();
        }

        shareHelper = new BookActionHelper(getActivity());

        // Grid item taps go to onShareItemClick.
        gridController.setOnItemClickListener((i, share) -> onShareItemClick(i, share));

        gridController.setEmptyTip(ErrorCodeMapper.map(ErrorCodeMapper.NO_DATA), ResourceUtils.getString(R.string.nodata_message_header_no_content_for_this_category), "",
                ResourceUtils.getColor(R.color.ls_new_color_main), R.dimen.font_text_t2);

        // Runs last because the listeners use buttons and the adapter created above.
        bindClickListeners();
    }

    private void initButtons() {
        // Outside course mode a title header gets role-dependent buttons; course mode gets a
        // toolbar with only the search button and loads categories.
        if (!presenter.courseMode) {
            TitleHeaderFragment fragment = new TitleHeaderFragment(isCompact);
            addHeader(fragment);
            buttonGroup = new ButtonVisibilityGroup();
            // Ordinary accounts get search and favourite buttons, plus share and top buttons when
            // the share feature exists.
            if (!AppConfig.account.isManager() && !AppConfig.account.isAdmin()) {
                lockButton = fragment.addButton(ResourceUtils.getString(R.string.button_s_suo));
                favButton = fragment.addButton(ResourceUtils.getString(R.string.button_s_cang));
                if (AppConfig.features.hasShareFeature()) {
                    shareButton = fragment.addButton(ResourceUtils.getString(R.string.button_f_xiang));
                    setButtonEnabled(shareButton, SubjectSettings.isShareSupported());
                    topButton = fragment.addButton(ResourceUtils.getString(R.string.button_q_ding));
                    topButton.setVisibility(View.GONE);
                    buttonGroup.add(shareButton, favButton);
                } else {
                    buttonGroup.add(favButton);
                }
            } else {
                // Managers and admins may get a manage button that is visible only for
                // unrestricted accounts with no bookType; tapping it only shows an explanatory
                // message dialog.
                if (AppConfig.functionSwitch.hasPublicOperate) {
                    manageButton = fragment.addButton(ResourceUtils.getString(R.string.button_rhbj));
                    manageButton.setVisibility(!AppConfig.isRestrictedAccount() && presenter.bookType == null ? View.VISIBLE : View.GONE);
                    manageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClick(v);
                            ConfirmDialog.showMessage(getActivity(), ResourceUtils.getString(R.string.message_dig_public_content_manage_explain), "", ResourceUtils.getString(com.quanevan.tyty.common.R.string.button_wzdl_le), null);
                        }
                    });
                }
                lockButton = fragment.addButton(ResourceUtils.getString(R.string.button_s_suo));
                topButton = fragment.addButton(ResourceUtils.getString(R.string.button_q_ding));
                topButton.setVisibility(View.GONE);

                // With fav content on, collect and share live in the operation sheet menu;
                // otherwise they are plain buttons as for ordinary accounts.
                if (AppConfig.functionSwitch.hasFavContent) {
                    sheetMenuView = fragment.addSheetMenu();
                    buttonGroup.add(sheetMenuView);
                } else {
                    favButton = fragment.addButton(ResourceUtils.getString(R.string.button_s_cang));
                    shareButton = fragment.addButton(ResourceUtils.getString(R.string.button_f_xiang));
                    setButtonEnabled(shareButton, SubjectSettings.isShareSupported());
                    buttonGroup.add(shareButton, favButton);
                }
            }
            // In selection mode the title depends on the book type and the favourite button is
            // hidden.
            if (presenter.selectMode) {
                fragment.setTitle(ResourceUtils.getString(("Champion_Book".equals(presenter.bookType) || "Hulala_Book".equals(presenter.bookType)) ? R.string.title_select_champion_book : R.string.title_xztbjc));
                if (favButton != null) {
                    favButton.setVisibility(View.GONE);
                }
            }
        } else {
            // The sheet menu for these categories is only built once setSheetItems is called.
            presenter.loadCategories();
            toolbar = new TitleHeaderFragment(isCompact);
            addHeader(toolbar);
            lockButton = toolbar.addButton(ResourceUtils.getString(R.string.button_s_suo));
        }

        // Must run after the buttons exist, since it hides or disables them by book type and
        // feature switch.
        hideRestrictedButtons();
    }

    @Override
    public void setSheetItems(String[] headerTitles) {
        // Each call replaces the menu; a show that was deferred earlier is replayed once on the
        // saved anchor, and the flag is cleared first so that it cannot repeat.
        sheetMenu = new LSSheetMenu(context, headerTitles);
        if (pendingMenuShow) {
            pendingMenuShow = false;
            showSortMenu(pendingAnchorView);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // Views whose tag is not a CellVisibilityHolder are left unchanged.
        if (cellView.getTag() instanceof CellVisibilityHolder) {
            ((CellVisibilityHolder) cellView.getTag()).setVisible(visible);
        }
    }

    @Override
    public void refreshList() {
        // Rebinds the current items without paging.
        gridController.notifyChanged();
    }

    @Override
    public void resumeList() {
        gridController.refresh();
    }

    @Override
    public void openBookContent(SShare share, eLoadStoryType loadStoryType, eBVShowType bookShowType, eOpenType openType, String path, eBindType eBindType) {
        // Whether or not opening succeeds, the hosting activity is finished afterwards; a failure
        // also shows a toast.
        BookOpener.open(getActivity(), share, loadStoryType, bookShowType, openType, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.message_tst_download_book_fail), Toast.LENGTH_SHORT).show();
                }
                getActivity().finish();
            }
        }, path, eBindType);
    }

    @Override
    public void release() {
        // The adapter is released and the references are dropped, so no grid or list method may be
        // called on this view after release.
        super.release();
        if (gridController != null) {
            gridController.release();
            gridController = null;
        }
        if (gridView != null) {
            gridView = null;
        }
        if (sheetMenuView != null) {
            sheetMenuView = null;
        }
        if (shareHelper != null) {
            shareHelper = null;
        }
    }

    @Override
    protected PublicMetrialPrsenter createPresenter() {
        // Supplies the presenter that initPresenter() installs before the constructors set its
        // fields.
        return new PublicMetrialPrsenter();
    }
}

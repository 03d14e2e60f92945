/*
 * Shows one owner's coursewares from the social service in a pull-to-refresh list (phone) or grid
 * (tablet), loading 20 per page and optionally filtered by a search keyword. A tap is routed by
 * which collaborator was supplied: lessonPicker (first constructor), parentCallback (second
 * constructor), or neither. With neither, the tap toggles a local selection or posts it on the
 * event bus and closes the host activity. selectedMap, keyed by contentId, is the shared state:
 * click handlers write it and bindCell reads it to draw each cell's selected icon. initViews
 * creates pageList, so it must run before any search, toggle or load that touches the adapter.
 */
package com.quanevan.tyty.inst.ui.select.media;

import adapter.PagedListAdapter;
import adapter.ListCell;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import app.ui.base.PullRefreshFragment;
import app.ui.base.TitleHeaderFragment;
import app.ui.cell.BookItemHolder2;
import cells.DrawableFactory;
import header.HeaderBinder;

import bottombar.BottomBinder;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.CoursewareListResponse;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyTips;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener.eContentStyle;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

import listener.CoursewareSelectListener;
import selection.LessonProvider;
import selection.CourseProvider;

import callback.FinishCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listeners.CloseListener;

import events.ShareConstants;

import eventbus.EventData;

import resource.ResourceUtils;

import tracking.ClickTracker;

import toast.ToastUtils;

import cell.ItemClickListener;

/**
 * 作品列表
 */

public class CoursewareSelectPage extends PullRefreshFragment implements CourseListCallback<SCoursewares>, ListCell<SCoursewares> {
    /**
     * Keyed by contentId, so each courseware appears at most once. Insertion order is kept, and
     * toCoursewareList and toOpusList return items in the order they were tapped.
     */
    private Map<String, SCoursewares> selectedMap = new LinkedHashMap<>();
    private String ownerId;
    private CloseListener closeCallback;
    /**
     * Only isAddOnly() is consulted. When it is true, taps only ever add entries, and unselected
     * cells hide their check icon.
     */
    private CourseProvider selectionGuard; // 选择检查器
    private LessonProvider lessonPicker;
    private CoursewareSelectListener parentCallback;
    /**
     * Used as the header title. When non-empty it also turns on the header buttons, and together
     * with closeCallback it decides whether finishWithSelection posts SOpus or SCoursewares.
     */
    private String filterKey;
    /**
     * Passed to getCoursewareList on every load. It is null until a search runs and becomes ""
     * after a search is cancelled.
     */
    private String searchKeyword;
    private PagedListAdapter<SCoursewares, GridView> pageList;
    private boolean showConfirm;
    /**
     * Set when a keyword is accepted and cleared on cancel. loadData reads it after each response
     * to re-enable the adapter's search mode.
     */
    private boolean searching;
    /**
     * Null selects BookItemHolder2 cells and the generic no-works tip. Any other value selects
     * DrawableFactory cells.
     */
    private eAgcType contentType;
    private boolean allowEmpty;

    /**
     * Lesson-picker mode. parentCallback and contentType stay null here, so cells are
     * BookItemHolder2 and taps go to lessonPicker whenever it is non-null.
     */
    public CoursewareSelectPage(BaseActivity activity, String ownerId, String filterKey, boolean showConfirm, boolean showCloseBtn, CourseProvider selectionGuard, LessonProvider lessonPicker, CloseListener closeCallback, boolean allowEmpty) {
        super(activity, showCloseBtn);
        this.lessonPicker = lessonPicker;
        this.selectionGuard = selectionGuard;
        this.ownerId = ownerId;
        this.closeCallback = closeCallback;
        this.filterKey = filterKey;
        this.showConfirm = showConfirm;
        this.allowEmpty = allowEmpty;
    }

    /**
     * Parent-callback mode. filterKey, closeCallback, lessonPicker and selectionGuard stay null,
     * so initViews adds no header buttons.
     */
    public CoursewareSelectPage(BaseActivity activity, String ownerId, boolean showConfirm, eAgcType agcType, CoursewareSelectListener parentCallback, boolean allowEmpty) {
        super(activity);
        this.parentCallback = parentCallback;
        this.showConfirm = showConfirm;
        this.ownerId = ownerId;
        this.contentType = agcType;
        this.allowEmpty = allowEmpty;
    }

    /**
     * Called by the paged adapter for each page. A response that passes ResponseChecker yields the
     * courseware list with a null error. Any other response yields a null list plus an ErrorResult
     * wrapping e, which may itself be null when the failure is in the response rather than an
     * exception.
     */
    @Override
    public void loadData(int pageIndex, int pageSize, DataCallback<SCoursewares> callback) {
        CommonServices.social.getCoursewareList(ownerId, searchKeyword, pageIndex, pageSize, new ResponseCallback<CoursewareListResponse>() {
            @Override
            public void onResponse(CoursewareListResponse resp, Exception e) {
                if (ResponseChecker.check(getHostActivity(), resp, e, "", false, true)) {
                    callback.onResult(resp.coursewares, null);
                } else {
                    callback.onResult(null, new ErrorResult(e));
                }
                // Runs after every response, success or failure, so search mode is re-applied to
                // the adapter each time a page arrives while a keyword is active.
                if (searching) {
                    pageList.setSearchMode(true);
                }
            }
        });
    }

    /**
     * Single-select path. With lessonPicker, the courseware is selected as a lesson with
     * SelectType.Def and the activity finishes with RESULT_OK once the callback fires, whatever
     * its flag. Otherwise parentCallback must be non-null. It finishes with code 1001 only on
     * success and leaves the page open on failure.
     */
    public void addCoursewareLesson(SCoursewares courseware) {
        if (lessonPicker != null) {
            lessonPicker.selectLesson(courseware.toLesson(), SelectType.Def, 0, 1, new FinishCallback() {
                @Override
                public void onFinish(boolean sucess) {
                    finishWithLessonResult();
                }
            });
        } else {
            parentCallback.addCourseware(courseware, new FinishCallback() {
                @Override
                public void onFinish(boolean sucess) {
                    if (sucess) {
                        finishWithParentResult();
                    }
                }
            });
        }

    }

    /**
     * Copies the map's values in insertion order and skips null values. An empty map gives an
     * empty list.
     */
    private List<SCoursewares> toCoursewareList(Map<String, SCoursewares> map) {
        List<SCoursewares> list = new ArrayList<>();
        for (Map.Entry<String, SCoursewares> entry : map.entrySet()) {
            SCoursewares courseware = entry.getValue();
            if (courseware != null) {
                list.add(courseware);
            }
        }
        return list;
    }

    /**
     * Same walk as toCoursewareList, but each courseware is converted with toOpus().
     */
    private List<SOpus> toOpusList(Map<String, SCoursewares> map) {
        List<SOpus> list = new ArrayList<>();
        for (Map.Entry<String, SCoursewares> entry : map.entrySet()) {
            SCoursewares courseware = entry.getValue();
            if (courseware != null) {
                list.add(courseware.toOpus());
            }
        }
        return list;
    }

    /**
     * The result Intent is filled and set only when lessonPicker exists. The host activity is
     * finished in either case.
     */
    private void finishWithLessonResult() {
        Intent result = new Intent();
        if(lessonPicker != null){
            lessonPicker.fillResult(result);
            getHostActivity().setResult(Activity.RESULT_OK, result);
        }
        getHostActivity().finish();
    }

    /**
     * Posts under SELECT_RESULT with tag "0". SOpus items are sent only when filterKey is
     * non-empty and closeCallback is set; otherwise SCoursewares are sent. Example: the first
     * constructor with filterKey "Works" and a close listener posts opus; the second constructor,
     * where filterKey is null, posts coursewares.
     */
    private void finishWithSelection(Map<String, SCoursewares> map) {
        AppConfig.app.eventBus.post(ShareConstants.SELECT_RESULT, new EventData<List>("0",
                (TextUtils.isEmpty(filterKey) || closeCallback == null) ?
                        toCoursewareList(map) : toOpusList(map)));
        getHostActivity().finish();
    }

    /**
     * Uses result code 1001 rather than RESULT_OK, so the receiver must test for 1001.
     * parentCallback must be non-null here.
     */
    private void finishWithParentResult() {
        Intent result = new Intent();
        parentCallback.fillResult(result);
        getHostActivity().setResult(1001, result);
        getHostActivity().finish();
    }

    /**
     * Used only when showConfirm is false. In that case toggleSelection never ran, so the posted
     * map holds just this courseware.
     */
    private void selectAndFinish(SCoursewares courseware) {
        selectedMap.put(courseware.contentId, courseware);
        finishWithSelection(selectedMap);
    }

    /**
     * Local-only toggle. notifyDataSetChanged makes bindCell redraw the icons from the updated
     * map.
     */
    private void toggleSelection(SCoursewares courseware) {
        if (selectedMap.containsKey(courseware.contentId)) {
            selectedMap.remove(courseware.contentId);
        } else {
            selectedMap.put(courseware.contentId, courseware);
        }
        pageList.notifyDataSetChanged();
    }

    /**
     * Toggles the local map and also tells the collaborator, so the collaborator's own selection
     * stays in step. If both lessonPicker and parentCallback are non-null, both are notified.
     */
    private void toggleAndSendLesson(SCoursewares courseware) {
        if (selectedMap.containsKey(courseware.contentId)) {
            selectedMap.remove(courseware.contentId);
        } else {
            selectedMap.put(courseware.contentId, courseware);
        }
        if (lessonPicker != null) {
            lessonPicker.toggleLesson(courseware.toLesson(), 0);
        }
        if (parentCallback != null) {
            parentCallback.toggleCourseware(courseware);
        }
        pageList.notifyDataSetChanged();
    }

    /**
     * Used as the dialog-mode header back action. It only calls closeCallback and does not finish
     * the activity.
     */
    private void onDoneClick(View v) {
        ClickTracker.onClick(v);
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    /**
     * Phone back-button handler. Like onDoneClick, it only calls closeCallback.
     */
    private void onNavBack(View v) {
        ClickTracker.onClick(v);
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }


    /**
     * The phone/tablet choice picks list or grid. The grid gets 5 columns, or 4 once header
     * buttons are added. Columns are set before the adapter is attached.
     */
    @Override
    protected void initViews() {
        super.initViews();

        PullToRefreshAdapterViewBase pullView = createContentView(AppConfig.isPhone() ? eContentStyle.ePullToRefreshList : eContentStyle.ePullToRefreshGrid);
        if (pullView instanceof PullToRefreshGridView) {
            ((PullToRefreshGridView) pullView).getRefreshableView().setNumColumns(5);
        }

        // Header buttons appear for a titled page or in lesson-picker mode. The parent-callback
        // constructor provides neither.
        if (!TextUtils.isEmpty(filterKey) || lessonPicker != null) {
            initHeaderButtons();
            if (pullView instanceof PullToRefreshGridView) {
                ((PullToRefreshGridView) pullView).getRefreshableView().setNumColumns(4);
            }
        }

        // Page size is 20. this is passed twice because the class is both the data loader
        // (CourseListCallback) and the cell factory (ListCell).
        pageList = new PagedListAdapter<SCoursewares, GridView>(getHostActivity(), this, this, pullView, 20);
        // music_score and tutorial get their own empty messages. Other non-null types get no empty
        // view here, and a null type uses the generic no-works tip.
        if (contentType != null) {
            if (contentType == eAgcType.music_score) {
                this.pageList.setEmptyView(R.drawable.ls_default_works_icon, ResourceUtils.getString(R.string.nodata_message_header_no_music_score), null);
            } else if (contentType == eAgcType.tutorial) {
                this.pageList.setEmptyView(R.drawable.ls_default_works_icon, ResourceUtils.getString(R.string.nodata_message_header_no_course), null);
            }
        } else {
            this.pageList.setEmptyView(R.drawable.ls_default_works_icon, EmptyTips.getNoWorksTip(), null);
        }
        // Routing order: lessonPicker first, then parentCallback, then local handling.
        this.pageList.setOnItemClickListener(new ItemClickListener<SCoursewares>() {
            @Override
            public boolean onItemClick(final int position, final SCoursewares selectedCourseware) {
                if (lessonPicker != null) {
                    // Add-only mode: check, then select. The courseware is then added to
                    // selectedMap if absent, whatever the select flag, and is never removed. The
                    // whole list is reloaded with refresh().
                    if (selectionGuard != null && selectionGuard.isAddOnly()) {
                        lessonPicker.checkLesson(selectedCourseware.toLesson(), position, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    lessonPicker.selectLesson(selectedCourseware.toLesson(), SelectType.Def, 0, 1, new FinishCallback() {
                                        @Override
                                        public void onFinish(boolean success) {
                                            if (!selectedMap.containsKey(selectedCourseware.contentId)) {
                                                selectedMap.put(selectedCourseware.contentId, selectedCourseware);
                                            }
                                            pageList.refresh();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // A passed check toggles in multi-select mode and finishes immediately in
                        // single-select mode.
                        lessonPicker.checkLesson(selectedCourseware.toLesson(), position, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    if (lessonPicker.isMultiSelect()) {
                                        toggleAndSendLesson(selectedCourseware);
                                    } else {
                                        addCoursewareLesson(selectedCourseware);
                                    }
                                }
                            }
                        });
                    }
                } else if (parentCallback != null) {
                    // Same check-then-toggle-or-finish flow as the lesson branch, driven by
                    // parentCallback's multi-select setting.
                    parentCallback.checkCourseware(selectedCourseware, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                if (parentCallback.isMultiSelect()) {
                                    toggleAndSendLesson(selectedCourseware);
                                } else {
                                    addCoursewareLesson(selectedCourseware);
                                }
                            }
                        }
                    });
                } else {
                    // With no collaborator, showConfirm decides between collecting taps for the
                    // Done button and finishing on the first tap.
                    if (showConfirm) {
                        toggleSelection(selectedCourseware);
                    } else {
                        selectAndFinish(selectedCourseware);
                    }
                }
                // Returns false for every tap.
                return false;
            }
        });
        // Starts the first page load once the adapter and click handler are in place.
        pageList.refresh();
    }

    /**
     * Phone: a bottom bar carries the Done button (only if showConfirm), and the header back
     * button calls onNavBack. Tablet: Done is a header text item, and the close action is either
     * the bound back button (dialog mode) or a close icon. None of the close actions finishes the
     * activity; they only call closeCallback.
     */
    private void initHeaderButtons() {
        TitleHeaderFragment f = new TitleHeaderFragment(filterKey, false, dialogMode);
        addHeader(f);

        if (AppConfig.isPhone()) {
            BottomBinder bottomBinderDelegate = new BottomBinder();
            setBottomBar(bottomBinderDelegate);
            if (showConfirm) {
                bottomBinderDelegate.addButton(ResourceUtils.getString(R.string.button_w_cheng)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        onConfirmClick();
                    }
                });
            }
            f.getBackButton().setOnClickListener(this::onNavBack);
        } else {

            if (showConfirm) {
                f.addTextItem(ResourceUtils.getString(R.string.button_w_cheng)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        onConfirmClick();
                    }
                });
            }

            if (dialogMode) {
                HeaderBinder.bindBackButton(f, this::onDoneClick);
            } else {
                f.addIconButton(getHostActivity(), R.drawable.ls_close_chat_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);

                        if (closeCallback != null) {
                            closeCallback.onClose();
                        }
                    }
                });
            }
        }


    }

    /**
     * Priority is parentCallback, then lessonPicker, then the event-bus post of selectedMap. The
     * lessonPicker branch returns RESULT_OK with the picker's filled Intent.
     */
    public void onConfirmClick() {
        if (parentCallback != null) {
            finishWithParentResult();
        } else if (lessonPicker != null) {
            Intent result = new Intent();
            lessonPicker.fillResult(result);
            getHostActivity().setResult(Activity.RESULT_OK, result);
            getHostActivity().finish();
        } else {
            finishWithSelection(selectedMap);
        }
    }


    /**
     * Acts as a toggle. While searching, a tap clears the keyword to "" and reloads. Otherwise it
     * opens an input dialog; empty input shows a toast and leaves the state unchanged. A null
     * sender is ignored.
     */
    public void onSearchClick(ColorFiltButton sender) {
        if (sender == null) return;
        if (searching) {
            LiveContentSubview.resetSearchButton(sender, dialogMode);
            searching = false;
            searchKeyword = "";
            pageList.refresh();
        } else {
            InputDialog dlg = new InputDialog(getHostActivity(), ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.description_qsrkbmc), new InputDialog.InputListener() {
                @Override
                public void onInput(String kw) {
                    if (TextUtils.isEmpty(kw)) {
                        ToastUtils.makeText(getHostActivity(), ResourceUtils.getString(R.string.description_qsrkbmc), Toast.LENGTH_SHORT).show();
                    } else {
                        searchKeyword = kw;
                        searching = true;
                        LiveContentSubview.setSearchActive(sender, dialogMode);
                        pageList.refresh();
                    }
                }
            });
            dlg.show();
        }
    }

    /**
     * The cell type is chosen by the holder class in the view's tag, which matches getCellClass.
     * Both branches use the same selection rules. The selected icon reflects membership in
     * selectedMap. The icon is visible when the collaborator is in multi-select mode or
     * showConfirm is set. Add-only mode overrides this: selected cells show the icon and all
     * others hide it.
     */
    @Override
    public void bindCell(int position, View convertView, SCoursewares data) {
        if (convertView.getTag() instanceof BookItemHolder2) {
            BookItemHolder2 holder = (BookItemHolder2) convertView.getTag();
            AppConfig.imageLoader.display(data.snapshotUrl, holder.coverImage);
            holder.bottomTitleText.setText(data.title);
            holder.timeText.setText(DateUtils.instance.formatTime(data.date));
            // 作品是否已经被选中
            ResourceUtils.setImage(holder.collectButton, selectedMap.containsKey(data.contentId) ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);

            boolean showCheckIcon = false;
            if (parentCallback != null) {
                showCheckIcon = parentCallback.isMultiSelect();
            } else if (lessonPicker != null) {
                showCheckIcon = lessonPicker.isMultiSelect();
            }
            holder.collectButton.setVisibility(showCheckIcon || showConfirm ? View.VISIBLE : View.GONE);

            // Example: in add-only mode, a cell whose contentId is in selectedMap shows
            // ls_icon_send. One that is absent is hidden, even if showConfirm made it visible
            // above.
            if (selectionGuard != null && selectionGuard.isAddOnly()) {
                if (selectedMap.containsKey(data.contentId)) {
                    ResourceUtils.setImage(holder.collectButton, R.drawable.ls_icon_send);
                    holder.collectButton.setVisibility(View.VISIBLE);
                } else {
                    holder.collectButton.setVisibility(View.GONE);
                }
            }

        } else if (convertView.getTag() instanceof DrawableFactory) {
            DrawableFactory holder = (DrawableFactory) convertView.getTag();
            holder.titleText.setText(data.title);
            // Courseware groups show the collection tag and no author line. Single items hide the
            // tag and show the uploader's nickname through a format string.
            if (data.isCoursewareGroup()) {
                AppConfig.imageLoader.display(data.snapshotUrl, holder.coverImage);
                holder.tagImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_tag_collection));
                holder.tagImage.setVisibility(View.VISIBLE);
            } else {
                holder.tagImage.setVisibility(View.GONE);
                AppConfig.imageLoader.display(data.snapshotUrl, holder.coverImage);
                holder.authorText.setText(String.format(ResourceUtils.getString(R.string.description_upload_music_or_course), data.user.nickname));
            }

            // 作品是否已经被选中
            ResourceUtils.setImage(holder.selectButton, selectedMap.containsKey(data.contentId) ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);

            boolean showCheckIcon = false;
            if (parentCallback != null) {
                showCheckIcon = parentCallback.isMultiSelect();
            } else if (lessonPicker != null) {
                showCheckIcon = lessonPicker.isMultiSelect();
            }
            holder.selectButton.setVisibility(showCheckIcon || showConfirm ? View.VISIBLE : View.GONE);

            if (selectionGuard != null && selectionGuard.isAddOnly()) {
                if (selectedMap.containsKey(data.contentId)) {
                    ResourceUtils.setImage(holder.selectButton, R.drawable.ls_icon_send);
                    holder.selectButton.setVisibility(View.VISIBLE);
                } else {
                    holder.selectButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Must agree with createCellView, because bindCell dispatches on the holder type in the view's
     * tag.
     */
    @Override
    public Class<?> getCellClass() {
        if (contentType == null) {
            return BookItemHolder2.class;
        } else {
            return DrawableFactory.class;
        }
    }

    /**
     * Chosen by contentType in the same way as getCellClass. DrawableFactory cells use
     * ls_book_default as the placeholder drawable.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        if (contentType == null) {
            return BookItemHolder2.createDialogView(getHostActivity().getLayoutInflater(), parent, dialogMode);
        } else {
            DrawableFactory drawbleFactory = new DrawableFactory(R.drawable.ls_book_default);
            return drawbleFactory.createView(getHostActivity(), parent);
        }
    }

    @Override
    public void setCellVisible(View cell, boolean visibility) {
    }

}

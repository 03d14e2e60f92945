/*
 * Shows a paged, pull-to-refresh list (phone) or grid (tablet) of lessons, lets the user search it
 * and pick one lesson or several, and hands the picks back to the calling screen. Pages come from
 * contentSource when one is given, otherwise from the lesson service for contentId, always
 * filtered by the current searchString. The ids of checked lessons live in selectedIds, which
 * bindCell reads to draw check marks, while selectCallback keeps the actual selection and builds
 * the result Intent. initViews must run first: it builds lessonList, the header buttons and the
 * homework settings that the click handlers rely on.
 */
package com.quanevan.tyty.inst.ui.select.media;

import adapter.ListCell;
import adapter.PagedListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.base.PullRefreshFragment;

import app.ui.cell.LessonCellHolder;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.CheckedPagesMapExpress;
import com.quanevan.service.media.model.SLessonMapExpress;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ActivityDataHolder;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

import selection.CourseProvider;
import selection.LessonProvider;

import callback.FinishCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tracking.ClickTracker;

import orientation.ResourcePicker;

import search.SearchBarBinder;
import search.SearchListener;

import titlebar.TitleBarView;

import resource.ResourceUtils;

import toast.ToastUtils;

import cell.CellVisibilityHolder;
import cell.ItemClickListener;

import com.quanevan.tyty.inst.ui.books.BookOpener;

/**
 * Acts as its own page loader, cell factory and search listener, so lessonList calls back into
 * loadData, createCellView and bindCell, and the phone search bar calls onSearch and
 * onSearchCancel.
 */
public class SelectMediaLessonFragment extends PullRefreshFragment implements CourseListCallback<SSimpleLesson>, ListCell<SSimpleLesson> , SearchListener {

    /**
     * When set, it supplies the pages, the title, the search hint and the cover placeholder; when
     * null, the lesson service is queried with contentId.
     */
    public MediaDataProvider contentSource;

    private String contentId;

    private InputDialog inputDialog;

    private TitleBarView headerBar;
    private TextView lockButton;
    /**
     * Current search text; both loadData paths pass it on, so changing it and calling
     * lessonList.refresh() applies the filter.
     */
    private String searchString;
    public PagedListAdapter<SSimpleLesson, GridView> lessonList;
    private LessonProvider selectCallback;
    //说课使用
    private CourseProvider shareChecker;

    /**
     * Added to a cell's position to get the index passed to selectCallback, e.g. offset 10 and
     * position 3 give 13.
     */
    private int indexOffset;
    private eShowSelectType selectShowType;
    private eVoiceAssessType assessType;

    /**
     * Set by select-all so that pages arriving later from the lesson service are checked too;
     * cleared again on deselect-all or when nothing could be selected.
     */
    private boolean selectedAllLessons = false;

    /**
     * Ids of the checked lessons. It drives the check marks and the select-all state, and is
     * seeded from existing homework attachments in initViews.
     */
    private List<String> selectedIds = new ArrayList<>();
    private eShowType showType = eShowType.eNormal;
    private ColorFiltButton selectAllButton;
    private ColorFiltButton submitButton;
    private ColorFiltButton finishButton;

    /**
     * Used when a MediaDataProvider supplies the content. taskType stays null here, so
     * checkLessonType lets every lesson through.
     */
    public SelectMediaLessonFragment(BaseActivity context, String contentId, LessonProvider callback, CourseProvider shareChecker, MediaDataProvider contentSource, boolean loadMore) {
        super(context, loadMore);
        this.contentId = contentId;
        this.selectCallback = callback;
        this.shareChecker = shareChecker;
        this.contentSource = contentSource;
    }

    private boolean isHomework = false;

    /**
     * True only for multi-select homework whose task is record, read or listen and which is not in
     * preview mode; it shows the submit button and turns on the page-assignment checks.
     */
    private boolean checkList = false;
    private eActiveOrigin activeOrigin;

    /**
     * Used without a content provider, so loadData fetches lessons for contentId from the lesson
     * service and taskType filters lessons in checkLessonType.
     */
    public SelectMediaLessonFragment(BaseActivity context, eBookType paidBookType, String contentId, int indexOffset, eVoiceAssessType assessType, eShowSelectType selectShowType, eActiveOrigin activeOrigin, LessonProvider callback, CourseProvider shareChecker, eTaskType type, boolean loadMore) {
        super(context, loadMore);
        this.contentId = contentId;
        this.selectCallback = callback;
        this.indexOffset = indexOffset;
        this.selectShowType = selectShowType;
        this.assessType = assessType;
        this.shareChecker = shareChecker;
        this.activeOrigin = activeOrigin;
        this.paidBookType = paidBookType;
        taskType = type;
    }

    /**
     * Tracks the tablet search toggle only; the phone search bar never sets it.
     */
    private boolean searchMode = false;

    /**
     * Empty input only shows the hint as a toast and leaves the current filter untouched.
     * Otherwise it stores the text, marks the tablet search button as active and reloads the list
     * from its first page.
     */
    private void handleSearch(String newString) {
        if (TextUtils.isEmpty(newString)) {
            ToastUtils.makeText(getActivity(), getDialogTitle(), Toast.LENGTH_SHORT).show();
            return;
        }
        searchString = newString;
        searchMode = true;
        if (!AppConfig.isPhone()) {
            LiveContentSubview.markSearchActive(lockButton, rootView);
        }
        lessonList.refresh();

    }

    private eBookType paidBookType;
    private eTaskType taskType;

    /**
     * 是否没有选中任何课件
     */
    public boolean isSelectionEmpty() {
        if (selectedIds.isEmpty())
            return true;
        else {
            return false;
        }
    }
    /**
     * Counts the loaded lessons that the homework callback accepts, so it assumes selectCallback
     * is a SelectBookCreateHomework. It returns 0 before any page has loaded.
     */
    private int countSelectable() {
        List<SSimpleLesson> courses = lessonList.getList();
        if (courses == null) {
            return 0;
        }
        int n = 0;
        for (SSimpleLesson c : lessonList.getList()) {
            if (((SelectBookCreateHomework)selectCallback).isSelectable(c)) {
                n += 1;
            }
        }
        return n;
    }

    /**
     * Must be called before any selection change runs updateSubmitButton, which reads clickGate
     * whenever the submit and finish buttons exist.
     */
    public void setClickGate(CanClickGate canClickGate) {
        this.clickGate = canClickGate;
    }

    private CanClickGate clickGate;

    /**
     * Wraps the chosen lessons and opens the page-selection screen. The task type is passed only
     * for homework callbacks and is null otherwise; the outcome comes back to onCheckedPages.
     */
    private void checkPages(LinkedHashMap<String, SSimpleLesson> selectLessons) {
        SLessonMapExpress mapExpress = new SLessonMapExpress(selectLessons);
        eTaskType taskType = null;
        if (selectCallback instanceof SelectBookCreateHomework) {
            taskType = ((SelectBookCreateHomework)selectCallback).getTaskType();
        }
        SelectLessonPagesActivity.startWithLessonMap(getActivity(), mapExpress, taskType, this::onCheckedPages);
    }

    /**
     * Lets selectCallback write the result into a new Intent, sets it as the activity result and
     * forwards it through SelectContentActivity_H, using the "from_live_type" and
     * "from_activity_name" extras the activity was started with. If the fragment is detached,
     * nothing is sent.
     */
    private void homeworkSubmitted() {
        Intent intent = new Intent();
        selectCallback.fillResult(intent);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            // Records which activity produced the result and clears the new-intent flag in static
            // state that SelectBookActivity_H reads later.
            SelectBookActivity_H.pendingActivityClassName = getActivity().getClass().getName();
            SelectBookActivity_H.isNewIntent = false;
            SelectContentActivity_H.dispatchResult(getActivity(), getActivity().getIntent().getStringExtra("from_live_type"), getActivity().getIntent().getStringExtra("from_activity_name"), intent);
        }
    }

    /**
     * Serves both as the search dialog's hint and as the toast shown for an empty search.
     */
    private String getDialogTitle() {
        return contentSource != null ? contentSource.getSearchHint() : ResourceUtils.getString(R.string.message_tst_input_bookName);
    }


    @Override
    protected void initViews() {
        super.initViews();

        //作业的配置
        if (selectCallback instanceof SelectBookCreateHomework) {
            // For homework, the parameter also feeds the submit button, page assignment, the
            // serial auto check marks and dispatchLessonSelect.
            homeworkParameter = ((SelectBookCreateHomework)selectCallback).getParameter();
            isHomework = true;
            List<SAgcAttach> attachList = homeworkParameter.sAgcAttacheList;
            // When deduplication is on, lessons already attached to the homework (EduLesson
            // attachments with an id) start out checked.
            if (attachList != null && homeworkParameter.isSupportDeduplication) {
                for (SAgcAttach attach : attachList) {
                    if (!TextUtils.isEmpty(attach.contentId) && attach.contentType == eContentType.EduLesson) {
                        selectedIds.add(attach.contentId);
                    }
                }
            }
        }

        headerBar = new TitleBarView(getActivity(), contentSource != null ? contentSource.getTitle() : ResourceUtils.getString(R.string.title_xzkw), rootView);
        addHeader(headerBar);

        checkList = isHomework && (taskType != null && (taskType == eTaskType.record || taskType == eTaskType.read || taskType == eTaskType.listen))
                && !selectCallback.isPreviewMode();

        // Phones get an inline search bar that reports back through onSearch and onSearchCancel.
        // Tablets get a button that opens the input dialog, or leaves search mode and clears the
        // filter if a search is active.
        if (AppConfig.isPhone()) {
            SearchBarBinder helper = new SearchBarBinder();
            helper.bind(headerBar, ResourceUtils.getString(R.string.title_dig_srkwmc), this);
        } else {
            lockButton = headerBar.addButton(R.string.button_s_suo);
            lockButton.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                if (searchMode) {
                    //关闭查找状态
                    LiveContentSubview.markSearchInactive(lockButton, rootView);
                    searchString = "";
                    searchMode = false;
                    lessonList.refresh();
                } else {
                    showBookNameDialog();
                }
            });

        }

        // Select-all is offered when the callback allows it, or for non-preview multi-select
        // homework.
        if (selectCallback.canSelectAll() || (selectCallback.isMultiSelect() && !selectCallback.isPreviewMode() && selectCallback instanceof SelectBookCreateHomework)) {
            selectAllButton = headerBar.addButton(R.string.button_all_selected);
            selectAllButton.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                // The ids are cleared first in both branches, so a select-all rebuilds the checks
                // only from what passes canSelectLesson on the loaded pages.
                selectedIds.clear();
                if (selectAllButton.isSelected()) {
                    //是全选的
                    selectedAllLessons = false;
                    // Deselecting drops every loaded lesson from the playlist or homework
                    // callback, not only the ones that were checked.
                    if (selectCallback instanceof SelectLessonsAddToPlayerlist && lessonList.getList() != null) {
                        ((SelectLessonsAddToPlayerlist)selectCallback).removeLessons(lessonList.getList());
                    }
                    if (selectCallback instanceof SelectBookCreateHomework && lessonList.getList() != null) {
                        ((SelectBookCreateHomework) selectCallback).removeLessons(lessonList.getList());
                    }
                    selectAllButton.setSelected(false);
                    selectAllButton.setText(ResourceUtils.getString(R.string.button_all_selected));

                } else {
                    //是非全选的
                    //这里要添加进去到数据 并刷新
                    selectedAllLessons = true;
                    // The playlist selection is reset before the full list is added, so it holds
                    // only lessons from this select-all.
                    if (selectCallback instanceof SelectLessonsAddToPlayerlist && lessonList.getList() != null) {
                        ((SelectLessonsAddToPlayerlist)selectCallback).clearSelection();
                    }
                    if (lessonList.getList() != null) {
                        addSelectLessons(lessonList.getList());
                        lessonList.notifyDataSetChanged();
                    }
                    lessonList.refreshVisibleCells();
                    // An empty selectedIds means no loaded lesson passed canSelectLesson. Homework
                    // then goes through addLessons, and later pages are not auto-selected.
                    if (selectedIds.size() > 0) {
                        //全选成功
                        selectAllButton.setSelected(true);
                        selectAllButton.setText(ResourceUtils.getString(R.string.button_deselect_all));
                        if (selectCallback instanceof SelectBookCreateHomework) {
                            // If fewer lessons are selectable than loaded (e.g. 4 of 6), the toast
                            // tells the user only part was selected for this task type.
                            int count = countSelectable();
                            if (count < lessonList.getList().size()) {
                                //选的是部分
                                ToastUtils.makeText(getActivity(), String.format(ResourceUtils.getString(R.string.message_select_all_lesson_but_part), eTaskType.getTypeName(homeworkParameter.taskType)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (selectCallback instanceof SelectBookCreateHomework) {
                            addLessons(lessonList.getList());

                        }
                        selectedAllLessons = false;
                    }
                }
                //在列表项移除/添加全选状态
                lessonList.notifyDataSetChanged();
                updateSubmitButton();
            });
        }

        // Submit and finish are always created together, so the null checks elsewhere test both at
        // once.
        if (selectCallback.isMultiSelect() && !selectCallback.isPreviewMode()) {
            submitButton = headerBar.addSizedButton(R.string.button_fybz, R.dimen.spinner_5_length_w);
            submitButton.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                // The selection is read from the homework parameter, not from selectedIds.
                LinkedHashMap<String, SSimpleLesson> selectLessons = homeworkParameter.getSelectLessons();

                if (selectLessons.isEmpty()) {
                    ToastUtils.show(getActivity(), R.string.message_tst_not_selecte_lesson);
                    return;
                }

                checkPages(selectLessons);

            });
            finishButton = headerBar.addSizedButton(R.string.button_w_cheng, R.dimen.spinner_2_length_w);
            finishButton.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                homeworkSubmitted();
            });
        }

        // A list on phones and a grid on tablets, with top padding only on phones. Pages hold 20
        // items, and startLoad requests the first page through loadData.
        PullToRefreshAdapterViewBase contentContainer = createContentView(AppConfig.isPhone() ? iRightBaseViewListener.eContentStyle.ePullToRefreshList : iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        if (AppConfig.isPhone()) {
            setPadding(0, 20, 0, 0);
        }
        lessonList = new PagedListAdapter<>(getActivity(), this, this, contentContainer, 20);
        if (contentSource != null) {
            lessonList.setEmptyView(R.drawable.ls_default_teaching_material_icon, ResourceUtils.getString(R.string.nodata_message_header_no_paper_yet), "");
        }
        lessonList.setOnItemClickListener(new ItemClickListener<SSimpleLesson>() {
            @Override
            public boolean onItemClick(int position, SSimpleLesson lesson) {
               return onLessonClick(position, lesson);
            }
        });
        lessonList.startLoad();

        // Event 71 completes the same way as the finish button; event 176 reloads the list with
        // the current filter.
        registerEvent(71, (int index, Object param) -> { homeworkSubmitted(); });
        registerEvent(176, (int index, Object param) -> { lessonList.refresh(); });

    }

    private SelectBookCreateHomework.Parameter homeworkParameter;

    /**
     * The checked pages are passed through ActivityDataHolder under "checkedPages" rather than
     * inside the Intent. The entry is removed right away so a later visit cannot pick up a stale
     * map. Cancel, or a missing map, leaves the screen open.
     */
    private void onCheckedPages(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            CheckedPagesMapExpress express = (CheckedPagesMapExpress) ActivityDataHolder.getInstance().get("checkedPages");
            ActivityDataHolder.getInstance().remove("checkedPages");
            if (express == null) {
                return;
            }
            selectCallback.setCheckedPages(express.getMap());
            Intent intent = new Intent();
            selectCallback.fillResult(intent);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Both buttons are enabled or disabled together, depending on the gate.
     */
    private void updateSubmitButton() {

        if (submitButton != null && finishButton != null) {
            submitButton.setCustomEnable(clickGate.canClick());
            finishButton.setCustomEnable(clickGate.canClick());
        }
    }

    /**
     * Shows "deselect all" only when something is selectable and the number of checked ids equals
     * that count. With 6 loaded, 4 selectable and 4 checked, it reads "deselect all"; with 3
     * checked, "select all". Only sizes are compared, not which ids are checked.
     */
    private void updateSelectAllButton() {

        if (selectAllButton != null) {
            boolean isSelectedAll = true;
            int count = countSelectable();
            if (lessonList.getList() == null || count == 0 || selectedIds.size() != count) {
                isSelectedAll = false;
            }
            if (isSelectedAll) {
                selectAllButton.setSelected(true);
                selectAllButton.setText(ResourceUtils.getString(R.string.button_deselect_all));
            } else {
                selectAllButton.setSelected(false);
                selectAllButton.setText(ResourceUtils.getString(R.string.button_all_selected));
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        // Outside checklist homework, only the finish button is visible and the button states are
        // not refreshed.
        if (submitButton != null && finishButton != null) {
            if (isHomework && checkList) {
                submitButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
                updateSubmitButton();
                updateSelectAllButton();
            } else {
                submitButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 点击事件
     */
    private boolean onLessonClick(int position, SSimpleLesson lesson) {
        // Always returns false. Any lesson rejected by the task type, locked, or unsupported for
        // page assignment stops here before selectCallback sees it.
        if (!checkLessonType(lesson)) {
            return false;
        }

        // A locked lesson is opened for unlocking instead of being selected; if that succeeds, the
        // list reloads.
        if(lesson.isLock) {
            showLockedLesson(lesson);
            return false;
        }
        // Stamps the fragment's paid book type on the lesson before it reaches the callback.
        lesson.bookType = paidBookType;
        // 页数布置所需，不支持的课件不能添加
        if (checkList && homeworkParameter.pageAssign) {
            // Page assignment needs pages. A lesson with video or audio but no photo, or any
            // lesson with a link, is refused.
            if ((!lesson.hasPhoto && (lesson.hasVideo || lesson.hasAudio)) || lesson.hasLink) {
                ToastUtils.show(getActivity(), R.string.page_lesson_unsupported_message);
                return false;
            }
        }

        // In multi-select share mode, a checked lesson is always selected, never toggled off.
        // showType switches bindCell to the share check-mark icon.
        if (shareChecker != null && shareChecker.isMultiSelect()) {
            this.showType = eShowType.eShare;
            selectCallback.checkLesson(lesson, indexOffset + position, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        selectCallback.selectLesson(lesson, SelectType.Def, position + indexOffset, 1, new FinishCallback() {
                            @Override
                            public void onFinish(boolean selected) {
                                if (selected) {
                                    // The contains check keeps an id from being listed twice when
                                    // the same lesson is tapped again.
                                    if (!selectedIds.contains(lesson.getID())) {
                                        selectedIds.add(lesson.getID());
                                    }
                                    lessonList.updateCells();
                                }
                            }
                        });
                    }
                }
            });
        } else {


            selectCallback.checkLesson(lesson, indexOffset + position, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        // After checkLesson approves, multi-select toggles the check while
                        // single-select finishes right away through dispatchLessonSelect.
                        if (selectCallback.isMultiSelect()) {
                            toggleLesson(lesson,indexOffset + position);
                        } else {
                            selectSingleLesson(lesson, indexOffset + position);
                        }
                    }
                }
            });
        }

        return false;
    }

    /**
     * 选择单个课件
     * @param lesson
     *          选择的课件
     * @param index
     *          课件位置
     */
    public void selectSingleLesson(SSimpleLesson lesson, int index) {
        dispatchLessonSelect(lesson, SelectType.Def, index);

    }

    @Override
    public void onSearch(String s) {
        // Called by the phone search bar. It sets the filter and reloads from the first page;
        // unlike the tablet dialog, empty text is accepted.
        searchString = s;
        lessonList.refresh();

    }

    @Override
    public void onSearchCancel() {
        // Clearing the filter and reloading shows the unfiltered list again.
        searchString = "";
        lessonList.refresh();
    }

    @Override
    public Class<?> getCellClass() {
        return LessonCellHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        try {
            // A failure to inflate the cell is printed and null is returned to the adapter.
            return LessonCellHolder.create(getActivity(), parent, rootView);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
        // Only cells whose tag implements CellVisibilityHolder react; other cells are left alone.
        if (cell.getTag() instanceof CellVisibilityHolder) {
            CellVisibilityHolder holder = (CellVisibilityHolder)cell.getTag();
            holder.setVisible(visible);
        }
    }

    @Override
    public void loadData(int pageOffset, int pageSize, DataCallback<SSimpleLesson> dataCallback) {
        // The provider gets contentId and the search text packed into an IndexedLabel, along with
        // the page offset and size.
        if(contentSource != null) {
            IndexedLabel label = new IndexedLabel();
            label.index = 20;
            label.label = contentId;
            label.value = searchString;
            contentSource.loadPage(pageOffset, pageSize, label, dataCallback);
        } else {
            // 数据为空
            if (contentId == null) {
                // Without a content id there is nothing to query: a toast is shown and an empty,
                // error-free result is returned.
                ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.message_tst_whqdc), Toast.LENGTH_SHORT).show();
                dataCallback.onResult(null, null);
                return;
            }
            // 获取课程
            CommonServices.lessonService.getSimpleLessons(contentId, searchString, pageOffset, pageSize, new ResponseCallback<SimpleLessonResponse>() {
                @Override
                public void onResponse(SimpleLessonResponse resp, Exception e) {
                    // ResponseChecker decides success from the response and exception, using the
                    // given message for its own error display; failures reach the adapter as an
                    // ErrorResult.
                    if (ResponseChecker.check(getActivity(), resp, e, ResourceUtils.getString(R.string.message_tst_get_content))) {
                        if (resp.simpleLessons != null && resp.simpleLessons.size() > 0) {
                            for (SSimpleLesson lesson : resp.simpleLessons) {
                                // Each lesson gets contentId as its chapterId before the list is
                                // handed over.
                                lesson.chapterId = contentId;
                            }
                        }
                        dataCallback.onResult(resp.simpleLessons, null);
                        // While select-all is active, each newly loaded page is checked as well,
                        // but only on this service path; provider pages are not.
                        if (selectedAllLessons) {
                            if (resp.simpleLessons != null) {
                                addSelectLessons(resp.simpleLessons);
                                lessonList.notifyDataSetChanged();
                            }
                        }
                    } else {
                        dataCallback.onResult(null, new ErrorResult(resp, e));
                    }
                }
            });
        }
    }

    @Override
    public void bindCell(int position, View view, SSimpleLesson lesson) {
        if (view.getTag() instanceof LessonCellHolder) {
            LessonCellHolder holder = (LessonCellHolder)view.getTag();

            // A zero placeholder from the provider keeps the holder's default style.
            if (contentSource != null) {
                if (contentSource.getCoverPlaceholder() != 0) {
                    holder.setStyle(contentSource.getCoverPlaceholder());
                }
            }
            //点击整个的容器
            View container = view.findViewById(R.id.sl_contaner);
            // The whole container reuses onLessonClick, with the same checks as an adapter item
            // click.
            if (container != null)
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        onLessonClick(position, lesson);
                    }
                });

            //关联课件也可以点击进去
            if (lesson.hasRelated) {
                holder.showRelated(lesson.isRelatedLock);
                holder.relatedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        if (lesson.isRelatedLock) {
                            showLockedLesson(lesson);
                        }
                    }
                });

            } else {
                holder.relatedView.setVisibility(View.GONE);
                holder.relatedView.setOnClickListener(null);
            }
            // INVISIBLE rather than GONE keeps the lock icon's space in the layout. Tapping it
            // goes through onLessonClick like the cell itself.
            holder.lockView.setVisibility(lesson.isLock ? View.VISIBLE : View.INVISIBLE);
            holder.lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    onLessonClick(position, lesson);
                }
            });

            holder.bindAssess(lesson, assessType);
            //过滤考试出题
            if (SelectBookActivity_H.applyExamVisibility(selectShowType, holder.typeView)) {
                holder.showExamInfo(lesson);
            } else {
                //对说课筛选视频
                if (SelectBookActivity_H.applyVideoVisibility(selectShowType, holder.typeView)) {
                    holder.showVideoInfo(lesson);
                }
            }
            holder.loadSnapshot(lesson.snapshotUrl);
            holder.titleView.setText(lesson.title);

            if (selectedIds.contains(lesson.getID())) {
                holder.checkMark.setVisibility(View.VISIBLE);
                ResourceUtils.setImage(holder.checkMark, ResourcePicker.pick(R.drawable.ls_icon_send, R.drawable.ls_add_course_icon_portrait));
            } else {
                holder.checkMark.setVisibility(View.INVISIBLE);
            }

            //自由说课布置作业的情况下 还是要显示的
            if (showType == eShowType.eShare) {
                if (selectedIds.contains(lesson.getID())) {
                    ResourceUtils.setImage(holder.checkMark, ResourcePicker.pick(R.drawable.ls_plus_btn, R.drawable.ls_add_course_icon_portrait));
                    holder.checkMark.setVisibility(View.VISIBLE);
                } else {
                    holder.checkMark.setVisibility(View.INVISIBLE);
                }
            }
            if (homeworkParameter != null && homeworkParameter.workCellType == eWorkcellType.serial && homeworkParameter.IsAuto) {//自动生成的作业
                if (selectedIds.contains(lesson.getID())) {
                    holder.checkMark.setVisibility(View.VISIBLE);
                    ResourceUtils.setImage(holder.checkMark, ResourcePicker.pick(R.drawable.ls_icon_send, R.drawable.ls_add_course_icon_portrait));
                } else {
                    holder.checkMark.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Adds lessons one by one through the homework callback with its second flag set to true. A
     * locked lesson ends the whole loop at once, and a failed add stops the lessons after it.
     */
    private void addLessons(List<SSimpleLesson> list) {
        for (SSimpleLesson lesson : list) {
            //如果是全选中则不加锁课件
            if (lesson.isLock) {
                return;
            }
            boolean isAddSuccess = ((SelectBookCreateHomework)selectCallback).tryAddLesson(lesson, true);
            if (!isAddSuccess) {
                //添加失败则不再继续添加
                break;
            }
        }
    }

    /**
     * Only lessons whose paidBookType is an attainment type are checked, and only when taskType is
     * set. For read, watchVideo and record tasks, lessons with audio are refused with a
     * task-specific toast; all other task types allow everything.
     */
    private boolean checkLessonType(SSimpleLesson lesson) {
        if (taskType == null) {
            return true;
        }
        if (!PaidBookTypeConstant.isAttainmentType(lesson.paidBookType)) {
            return true;
        }
        switch (taskType) {
            case read:
                if (lesson.hasAudio) {
                    showToast(R.string.message_tst_this_type_does_not_support_read);
                }
                return !lesson.hasAudio;
            case watchVideo:
                if (lesson.hasAudio) {
                    showToast(R.string.description_tip_wspnr);
                }
                return !lesson.hasAudio;
            case record:
                if (lesson.hasAudio) {
                    showToast(R.string.message_tst_this_type_does_not_support_recording);
                }
                return !lesson.hasAudio;
            default:
                return true;
        }
    }

    //添加全部课件的勾号
    private void addSelectLessons(List<SSimpleLesson> list) {
        // Each lesson that passes canSelectLesson and whose lessonId is not yet in selectedIds is
        // added and reported to the callback with position 0. Locked and rejected lessons are
        // skipped, not fatal.
        if (list == null) {
            return;
        }
        for (SSimpleLesson lesson : list) {
            if (!canSelectLesson(lesson)) {
                continue;
            }
            //进行去重
            if (!selectedIds.contains(lesson.lessonId)) {
                selectedIds.add(lesson.getID());
                selectCallback.onLessonSelectChanged(lesson, 0);
            }
        }
    }

    /**
     * A lesson can be selected only if it is unlocked, not missing audio for a playlist callback,
     * and accepted by the homework callback's tryAddLesson with false.
     */
    private boolean canSelectLesson(SSimpleLesson lesson) {
        if (lesson.isLock) {
            return false;
        }
        if (selectCallback instanceof SelectLessonsAddToPlayerlist) {
            SelectLessonsAddToPlayerlist selectLessonsAddToPlayerlist = (SelectLessonsAddToPlayerlist) selectCallback;
            if (selectLessonsAddToPlayerlist.isAudioMissing(lesson)) {
                return false;
            }
        }
        if (selectCallback instanceof SelectBookCreateHomework) {
            SelectBookCreateHomework selectBookCreateHomework = (SelectBookCreateHomework) selectCallback;
            if (!selectBookCreateHomework.tryAddLesson(lesson, false)) {
                return false;
            }
        }
        return true;

    }

    /**
     * 点击添加或移除选中状态
     */
    private void toggleLesson(SSimpleLesson lesson, int position) {

        // Flips the check and redraws the cells before the callback is told.
        if (selectedIds.contains(lesson.getID())) {
            selectedIds.remove(lesson.getID());
        } else {
            selectedIds.add(lesson.getID());
        }
        lessonList.updateCells();
        if (selectCallback instanceof SelectBookCreateHomework) {
            SelectBookCreateHomework.Parameter parameter = ((SelectBookCreateHomework)selectCallback).getParameter();
            List<SAgcAttach> attachList = parameter.sAgcAttacheList;
            // When the lesson matches a preloaded attachment, that attachment is removed and the
            // method returns immediately. In that case the buttons and onLessonSelectChanged are
            // not updated, and the for-each loop never resumes over the changed list.
            if (attachList != null && parameter.isSupportDeduplication) {
                for (SAgcAttach attach : attachList) {
                    if (lesson.getID().equals(attach.contentId)) {
                        attachList.remove(attach);
                        return;
                    }
                }
            }

            updateSubmitButton();
            updateSelectAllButton();
        }
        selectCallback.onLessonSelectChanged(lesson, position);
    }


    private void showBookNameDialog() {
        // Tablet search entry: the dialog result goes to handleSearch, which also handles empty
        // input.
        inputDialog = new InputDialog(getActivity(), ResourceUtils.getString(R.string.button_s_suo), "", getDialogTitle(), new InputDialog.InputListener() {
            @Override
            public void onInput(String result) {
                handleSearch(result);
            }
        });
        inputDialog.show();

    }

    private void dispatchLessonSelect(SSimpleLesson lesson, SelectType type, int index) {
        // Selects a single lesson. On success the result is sent straight back; otherwise the
        // current homework selection goes to the page-selection screen.
        selectCallback.selectLesson(lesson, type, index, 1, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    homeworkSubmitted();
                } else {
                    LinkedHashMap<String, SSimpleLesson> selectLessons = homeworkParameter.getSelectLessons();
                    checkPages(selectLessons);
                }
            }
        });
    }

    private void showLockedLesson(SSimpleLesson lesson) {
        // Opens the lesson through BookOpener with activeOrigin and reloads the list on success,
        // so the lock state is refreshed.
        BookOpener.openSimpleLesson(hostActivity, lesson, activeOrigin, true, success -> {
            if (success) {
                lessonList.reload();
            }
        });
    }

    /**
     * Decides whether the submit and finish buttons are enabled; it is asked each time
     * updateSubmitButton runs.
     */
    public interface CanClickGate {
        boolean canClick();
    }
}

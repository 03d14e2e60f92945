/*
 * Shows a paged, searchable list of students whose remaining course periods or days have passed a
 * warning threshold, and runs the actions offered on each row. Each page request is built in
 * loadWarnList from the two threshold strings, the chosen lecture type and an optional
 * SWarningFilter, and the results return through onWarningLoaded. Edit mode, switched by
 * toggleEditMode, changes what a row click does: instead of opening a user page, it adds the row
 * to or removes it from selectedUsers, which the renew button passes to WarnPushDialog. Row menus
 * lead to calling, reminding, renewing, notes and finishing a course, and to a chain that handles
 * excess periods: course detail, a deduction quote, dialogs, and then submitDeduction or
 * submitNoDeduction. Successful actions call refreshList, and some also post event 109.
 */
package app.course.warning;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import dialog.ChoiceDialog;
import app.dialog.MessageDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.order.model.eGoodsSourceType;
import com.quanevan.service.social.model.SWarningFilter;
import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.UserPeriodArgu;
import com.quanevan.service.social.model.WarningResponse;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseDeductionArgu;
import com.quanevan.service.social.model.course.SCourseDeductionResponse;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.service.social.model.course.eDeductionType;
import com.quanevan.service.social.model.course.eExceedPeriodStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.gson_WarnPushArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SheetMenuDialog.SheetMenuBuilder;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.finish.FinishCourseActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.quanevan.tyty.inst.ui.intention.IntentionDetailActivity;
import com.quanevan.tyty.inst.ui.manage.LessonRecordActivity;
import com.quanevan.tyty.inst.ui.manage.LessonRecordParams;
import com.quanevan.tyty.inst.ui.manage.SearchableListSubview;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import callback.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import tracking.ClickTracker;

import resource.ResourceUtils;

import errors.ErrorCodeMapper;
import toast.ToastUtils;

import cell.CellVisibilityHolder;

import density.DensityUtils;

/**
 * Overrides the paging, search and cell hooks of SearchableListSubview. Each method below only
 * acts on views found in initViews, so initViews must have run first.
 */
public class CourseWarningList extends SearchableListSubview<SWarningInfo> {

    /**
     * bindCell reads this on every bind to show or hide each row's checkbox. toggleEditMode keeps
     * it equal to editMode.
     */
    public boolean showCheckbox = false;
    private TextView settingText;
    private ColorFiltButton filterButton;
    /**
     * These host-owned buttons and the divider come in through the constructor. toggleEditMode
     * swaps their visibility between normal and edit layouts.
     */
    private ColorFiltButton remindButton;
    private ColorFiltButton batchButton;
    private View divider;
    private CustomPullDownButton courseTypeButton;
    private Button renewButton;
    private ImageView selectAllIcon;
    private Button releaseButton;
    private TextView thresholdText;
    private AutoRelativeLayout bottomNormal;
    private AutoRelativeLayout bottomEdit;
    private ImageView editThresholdIcon;
    /**
     * When true, a row click toggles selection instead of opening a user page, and bindCell hides
     * each row's more button and warning view.
     */
    public boolean editMode;

    /**
     * The thresholds are kept as strings because they go straight into the request map, the label
     * and the threshold dialog. The constructor turns an empty value into "7", and
     * onFilterConfirmed replaces both values.
     */
    private String courseDayWarn;
    private String coursePeriodWarn;

    /**
     * Optional. When non-null, loadWarnList writes the group, the period threshold and the
     * position window into it, and copies its non-empty ids into each request. setFilter reloads
     * the list.
     */
    private SWarningFilter filter;
    /**
     * Mirrors whether a search is active. onSearch sets it and onSearchCleared clears it.
     */
    public boolean searching;

    //全选
    private boolean allSelected = false;
    //选中的状态
    private ArrayList<gson_WarnPushArgu.SWarnPushUser> selectedUsers;
    private ImageView tipIcon;

    /**
     * Fixes the order of the lecture-type menu. showLectureTypeMenu uses an item's index in this
     * array both to build the item and to mark the current selection, so reordering changes which
     * index maps to which type.
     */
    private static final eLectureType[] LECTURE_TYPES = new eLectureType[]{
            eLectureType.all,
            eLectureType.offline,
            eLectureType.one_to_one_live,
            eLectureType.one_to_many_live,
            eLectureType.public_course,
            eLectureType.smartClassroom
    };

    /**
     * Each page request sends this as lectureType.name(). It starts as all, so the first load
     * sends "all".
     */
    private eLectureType lectureType = eLectureType.all;


    /**
     * Only stores its arguments and finds no views, so everything that touches views must wait for
     * initViews. An empty threshold becomes "7": passing "" for the period and "3" for the day
     * stores period "7" and day "3".
     */
    public CourseWarningList(BaseActivity activity, String coursePeriodWarn, String courseDayWarn, ColorFiltButton filterButton, ColorFiltButton remindButton, ColorFiltButton batchButton, View divider) {
        super(activity, R.layout.subview_warning_course);
        this.coursePeriodWarn = TextUtils.isEmpty(coursePeriodWarn) ? "7" : coursePeriodWarn;
        this.courseDayWarn = TextUtils.isEmpty(courseDayWarn) ? "7" : courseDayWarn;

        this.filterButton = filterButton;
        this.remindButton = remindButton;
        this.batchButton = batchButton;
        this.divider = divider;
    }

    /**
     * Finds the layout views, sets up the list's divider and empty hint, starts the first load
     * with adapter.refresh, and then wires the listeners. updateThresholdText must come after the
     * thresholdText lookup because it writes to that view.
     */
    @Override
    protected void initViews() {

        divider.setVisibility(View.VISIBLE);

        courseTypeButton = (CustomPullDownButton) findView(R.id.course_type);
        courseTypeButton.setButtonText(ResourceUtils.getString(R.string.description_kclx));
        courseTypeButton.setMaxEms(4);

        renewButton = (Button) findView(R.id.xufei_button);
        selectAllIcon = (ImageView) findView(R.id.iv_warning);

        releaseButton = (Button) findView(R.id.jieke_button);
        // Hidden from the start. bindClickListeners still attaches its batch-finish handler.
        releaseButton.setVisibility(View.GONE);

        thresholdText = (TextView) findView(R.id.manager_warning_threshold);
        bottomNormal = (AutoRelativeLayout) findView(R.id.bottom_parent);
        bottomEdit = (AutoRelativeLayout) findView(R.id.bottom_parent2);
        editThresholdIcon = (ImageView) findView(R.id.edit_warning_threshold);
        settingText = (TextView) findView(R.id.tv_setting);
        tipIcon = (ImageView) findView(R.id.iv_tip);

        updateThresholdText(coursePeriodWarn, courseDayWarn);
        // Created before any listener that reads or writes the selection is attached.
        selectedUsers = new ArrayList<>();

        initListView(R.id.warning_students_listview, 20);
        // The platform divider is first cleared to zero height. The custom divider below is then
        // applied, using a scaled dimension and a gray color.
        listView.setDividerHeight(0);
        listView.setDivider(
                DensityUtils.scale(
                        getHostActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height_port)
                ),
                ContextCompat.getColor(getHostActivity(), R.color.ls_color_grayish));

        adapter.setEmptyHint(ErrorCodeMapper.map(ErrorCodeMapper.NO_STUDENTS), R.string.description_course_warn_no_stu_msg, 0);
        // Starts loading the list. Rows come back through loadPage or searchPage and then
        // onWarningLoaded.
        adapter.refresh();

        //全选
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Select-all switches between two states. Selecting rebuilds selectedUsers from
                // every loaded row; deselecting empties it and clears each row's flag. The icon
                // and allSelected change together, so the next click takes the other branch.
                if (!allSelected) {
                    selectAllIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_cell_theme_new_selected));
                    allSelected = true;
                    addAllUsersToSelection();
                } else {
                    selectAllIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_cell_theme_new_normal));
                    allSelected = false;
                    clearSelectedUsers();
                }
            }
        });

        tipIcon.setOnClickListener(v -> onThresholdHintClick(v));

        bindClickListeners();
    }

    /**
     * Clears the list first, so pressing select-all again never creates duplicates. It then builds
     * one push entry per row currently in the adapter. Rows loaded after this click are not added
     * to selectedUsers.
     */
    private void addAllUsersToSelection() {
        selectedUsers.clear();
        List<SWarningInfo> warningInfoList = adapter.getItems();
        for (SWarningInfo info : warningInfoList) {
            gson_WarnPushArgu.SWarnPushUser pushUser = new gson_WarnPushArgu.SWarnPushUser();
            pushUser.userId = info.userId;
            // The note name wins when it is non-empty. Nickname "A" with note "B" sends "B";
            // nickname "A" with an empty note sends "A".
            pushUser.userName = TextUtils.isEmpty(info.nicknameNote) ? info.nickname : info.nicknameNote;
            pushUser.available = info.availableClassPeriod;
            pushUser.remainDays = info.availableClassDuration;
            pushUser.courseId = info.courseId;
            pushUser.courseTitle = info.courseTitle;
            pushUser.buyCourseType = info.buyCourseType;
            pushUser.hasRemindedToday = info.hasRemindedToday;
            // Every entry is tagged as course goods, the same courseGoodsType that each page
            // request sends.
            pushUser.courseGoodsType = eGoodsSourceType.course;

            selectedUsers.add(pushUser);
            // Keeps the row flag in step with selectedUsers. toggleUserSelection and
            // clearSelectedUsers maintain the same pairing.
            info.isSelected = true;
            adapter.notifyChanged();
        }
    }

    /**
     * Reverses select-all: empties the push list, clears the flag on every loaded row, and redraws
     * once at the end.
     */
    private void clearSelectedUsers() {
        selectedUsers.clear();
        List<SWarningInfo> warningInfoList = adapter.getItems();
        for (SWarningInfo info : warningInfoList) {
            info.isSelected = false;
        }
        adapter.notifyChanged();
    }

    /**
     * Pages loaded without a search pass an empty search text, which loadWarnList leaves out of
     * the request.
     */
    @Override
    protected void loadPage(int startPos, int endPos, DataCallback<SWarningInfo> dataCallback) {
        loadWarnList("", startPos, endPos, dataCallback);
    }

    /**
     * Shares one request builder with loadPage, so search results obey the same thresholds,
     * lecture type and filter.
     */
    @Override
    protected void searchPage(String searchText, int startPos, int endPos, DataCallback<SWarningInfo> dataCallback) {
        loadWarnList(searchText, startPos, endPos, dataCallback);
    }

    /**
     * Builds the request for one position window. These keys are always sent: remind, both
     * thresholds, the lectureType name, startPos, endPos and courseGoodsType. search is added only
     * when non-empty. With a filter set, remind is taken from filter.remind and each non-empty
     * filter id is added. For example, a filter with only teacherId "t1" adds teacherId and leaves
     * out classId, courseId, exceeded and tracerId.
     */
    private void loadWarnList(String searchText, int startPos, int endPos, DataCallback<SWarningInfo> dataCallback) {

        HashMap<String, String> hashMap = new HashMap<>();
        // The default remind value. The filter branch below overwrites it when a filter exists.
        hashMap.put("remind", "-1");
        hashMap.put("coursePeriodWarnValue", coursePeriodWarn);
        hashMap.put("courseDayWarnValue", courseDayWarn);
        hashMap.put("lectureType", lectureType.name());
        hashMap.put("startPos", String.valueOf(startPos));
        hashMap.put("endPos", String.valueOf(endPos));
        if (!TextUtils.isEmpty(searchText)) {
            hashMap.put("search", searchText);
        }
        // Concatenating the enum with an empty string sends its toString text.
        hashMap.put("courseGoodsType", eGoodsSourceType.course + "");

        // The filter object itself is updated with the current group, period threshold and window,
        // so getFilter returns the values from the last request. Only the keys put into hashMap
        // are sent with this request.
        if (filter != null) {
            filter.groupId = AppConfig.account.groupId;
            filter.classHour = coursePeriodWarn;
            filter.startPos = startPos;
            filter.endPos = endPos;
            // Replaces the "-1" default with the filter's own remind value.
            hashMap.put("remind", filter.remind);

            if (!TextUtils.isEmpty(filter.classId)) {
                hashMap.put("classId", filter.classId);
            }
            if (!TextUtils.isEmpty(filter.teacherId)) {
                hashMap.put("teacherId", filter.teacherId);
            }
            if (!TextUtils.isEmpty(filter.courseId)) {
                hashMap.put("courseId", filter.courseId);
            }
            if (!TextUtils.isEmpty(filter.exceeded)) {
                hashMap.put("exceeded", filter.exceeded);
            }
            if (!TextUtils.isEmpty(filter.tracerId)) {
                hashMap.put("tracerId", filter.tracerId);
            }
        }
        // The callback passes the same dataCallback to onWarningLoaded, so each request completes
        // its own page.
        CommonServices.socialService.getCourseWarnings(hashMap, (warningResponse, e) -> onWarningLoaded(dataCallback, warningResponse, e));
    }

    /**
     * Hides the loading indicator in every case, then delivers users only when ResponseChecker
     * accepts the response. A rejected response does not call dataCallback here.
     */
    private void onWarningLoaded(DataCallback<SWarningInfo> dataCallback, WarningResponse warningResponse, Exception e) {
        hideLoading();
        if (ResponseChecker.check(getHostActivity(), warningResponse, e, ResourceUtils.getString(R.string.button_title_kcyj))) {
            dataCallback.onResult(warningResponse.users, null);
        }
    }

    /**
     * Each new cell view comes from a fresh CourseWarningCell. bindCell later finds that holder in
     * the view's tag.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        return new CourseWarningCell().createView(getInflater(), parent);
    }

    /**
     * Must name the same holder class that createCellView uses.
     */
    @Override
    public Class<?> getCellClass() {
        return CourseWarningCell.class;
    }

    @Override
    public void bindCell(int position, View convertView, SWarningInfo data) {

        if (convertView.getTag() instanceof CourseWarningCell) {
            final CourseWarningCell holder = (CourseWarningCell) convertView.getTag();
            // The checkbox follows showCheckbox. In edit mode, the more button and warning view
            // are hidden so only selection is offered.
            holder.checkBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
            //更多
            holder.moreButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
            holder.warningView.setVisibility(editMode ? View.GONE : View.VISIBLE);


            // The more button opens the per-row action sheet, anchored on this holder's button.
            holder.moreButton.setOnClickListener(v -> onItemMoreClick(data, position, holder, v));
            //处理课程预警按钮
            holder.warningActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // A threshold counts as passed when the absolute value of the excess is above
                    // zero. exceedClassPeriod "-2" gives abs 2 > 0, so the period flag is set; "0"
                    // or "0.00" leaves it false. Both fields must be numeric strings for
                    // BigDecimal to parse.
                    boolean availablePeriodFlag = false;
                    boolean availableDayFlag = false;

                    if (new BigDecimal(data.exceedClassPeriod).abs().compareTo(new BigDecimal("0")) > 0) {
                        availablePeriodFlag = true;
                    }
                    if (new BigDecimal(data.exceedClassDuration).abs().compareTo(new BigDecimal("0")) > 0) {
                        availableDayFlag = true;
                    }
                    // Whether both, one or neither flag is set decides the path taken in
                    // onCourseWarnAction.
                    onCourseWarnAction(data, availablePeriodFlag, availableDayFlag);
                }
            });

            // The row is drawn against the current thresholds, so a change to the thresholds shows
            // up on the next bind.
            holder.bind(data, coursePeriodWarn, courseDayWarn);

        }
    }

    /**
     * In edit mode, toggles the row's selection and redraws. Otherwise opens the student's page.
     * Returns false in both cases.
     */
    @Override
    public boolean onItemClick(int index, SWarningInfo data) {
        if (editMode) {
            toggleUserSelection(data);
            adapter.notifyChanged();
        } else {
            openUserDetail(data.userType, data.userId);
        }
        return false;
    }

    //点击学员事件
    private void toggleUserSelection(SWarningInfo warnUser) {
        // A stored entry is matched on userId, courseId and buyCourseType together, so one student
        // can be selected in several rows that differ in course or buy type. Stored entries need
        // these three fields non-null because equals is called on them.
        gson_WarnPushArgu.SWarnPushUser pushUser = null;
        for (gson_WarnPushArgu.SWarnPushUser tmp : selectedUsers) {
            if (tmp.userId.equals(warnUser.userId)
                    && tmp.courseId.equals(warnUser.courseId)
                    && tmp.buyCourseType.equals(warnUser.buyCourseType)) {
                pushUser = tmp;
                break;
            }
        }
        // Deselecting any row turns select-all off. Selecting turns it on once the selection size
        // equals the loaded row count, for example 20 selected out of 20 loaded.
        if (pushUser != null) {
            selectedUsers.remove(pushUser);
            warnUser.isSelected = false;
            // 去掉全选
            allSelected = false;
            selectAllIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_cell_theme_new_normal));
        } else {
            pushUser = new gson_WarnPushArgu.SWarnPushUser();
            pushUser.userId = warnUser.userId;
            pushUser.userName = TextUtils.isEmpty(warnUser.nicknameNote) ? warnUser.nickname : warnUser.nicknameNote;
            pushUser.available = warnUser.availableClassPeriod;
            pushUser.remainDays = warnUser.availableClassDuration;
            pushUser.courseId = warnUser.courseId;
            pushUser.courseTitle = warnUser.courseTitle;
            pushUser.buyCourseType = warnUser.buyCourseType;
            pushUser.hasRemindedToday = warnUser.hasRemindedToday;

            pushUser.courseGoodsType = eGoodsSourceType.course;

            selectedUsers.add(pushUser);
            warnUser.isSelected = true;
            if (selectedUsers.size() == this.adapter.getItems().size()) {
                allSelected = true;
                selectAllIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_cell_theme_new_selected));
            }
        }
    }

    /**
     * userType 0 opens the user info page in course mode. Any other value opens the intention
     * detail page.
     */
    private void openUserDetail(int userType, String userId) {
        if (userType == 0) {
            ShowUserInfoActivity.start(getHostActivity(), userId, ShowUserInfoActivity.eOpenType.COURSE);
        } else {
            IntentionDetailActivity.start(getHostActivity(), userId);
        }
    }

    /**
     * Only tags that implement CellVisibilityHolder are updated. Other tags are left unchanged.
     */
    @Override
    public void setCellVisible(View convertView, boolean visible) {

        if (convertView.getTag() instanceof CellVisibilityHolder) {
            final CellVisibilityHolder holder = (CellVisibilityHolder) convertView.getTag();
            holder.setVisible(visible);
        }
    }

    /**
     * Runs the superclass search first and then marks that a search is active.
     */
    @Override
    public void onSearch(String text) {
        super.onSearch(text);
        this.searching = true;
    }

    /**
     * Clears the flag after the superclass has reset the search.
     */
    @Override
    public void onSearchCleared() {
        super.onSearchCleared();
        this.searching = false;
    }

    private void onThresholdHintClick(View view) {
        ClickTracker.onClick(view);
        showWarningHelp();
    }

    /**
     * An information dialog with a single confirm button that has no action, so pressing it only
     * closes the dialog.
     */
    private void showWarningHelp() {
        String message = ResourceUtils.getString(R.string.description_xfyu_sysm);
        MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        dialog.setMessage(message);
        dialog.addConfirmAction(ResourceUtils.getString(R.string.button_zdl), null);
        dialog.show();
    }

    /**
     * Both thresholds passed opens a dialog to choose the path. Only periods passed goes to the
     * deduction check. Only days passed opens lesson records. Neither does nothing.
     */
    private void onCourseWarnAction(SWarningInfo warningInfo, boolean periodExceeded, boolean dayExceeded) {
        if (periodExceeded && dayExceeded) {
            showCourseActionDialog(warningInfo);
        } else if (periodExceeded) {
            checkCourseDeduction(warningInfo);
        } else if (dayExceeded) {
            openLessonRecords(warningInfo);
        }
    }

    /**
     * Both buttons lead to the same flows as the single-excess cases, and each dismisses this
     * dialog after starting its flow. The button text size depends on the app language setting.
     */
    private void showCourseActionDialog(SWarningInfo warningInfo) {
        MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setTitleText(ResourceUtils.getString(R.string.button_course_cscl));
        dialog.setMessage(ResourceUtils.getString(R.string.description_course_qxzcskclxclfs));
        dialog.setButtonTextSizeRes(AppConfig.settings.language == eLan.ch ? R.dimen.text_button_normal_font : R.dimen.font_text_px_18);
        dialog.addConfirmButton(ResourceUtils.getString(R.string.button_course_kscsbk), (view) -> onDeductionCheckClick(warningInfo, dialog, view));
        dialog.addConfirmButton(ResourceUtils.getString(R.string.button_course_tscsbztx), (view) -> onLessonRecordConfirmed(warningInfo, dialog, view));
        dialog.show();
        dialog.showCloseButton();
    }

    private void onDeductionCheckClick(SWarningInfo warningInfo, MessageDialog dialog, View view) {
        checkCourseDeduction(warningInfo);
        dialog.dismiss();
    }

    private void onLessonRecordConfirmed(SWarningInfo warningInfo, MessageDialog dialog, View view) {
        openLessonRecords(warningInfo);
        dialog.dismiss();
    }

    /**
     * The null check covers calls that arrive before the adapter exists.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.refresh();
        }
    }


    /**
     * Opens lesson records for this user and course, limited to the unhandled excess status and in
     * old-page mode. onLessonRecordClosed receives the result.
     */
    private void openLessonRecords(SWarningInfo bean) {
        SPeriodSearchParam ps = new SPeriodSearchParam();
        ps.setUserId(bean.userId);
        ps.setArrangeCourseId(bean.courseId);
        ps.setArrangeCourseName(bean.courseTitle);
        ps.setExceedPeriodStatus(eExceedPeriodStatus.unHandle);
        LessonRecordParams params = new LessonRecordParams();
        params.setOldPage(true);
        LessonRecordActivity.start(getHostActivity(), bean.userId, ps, params, this::onLessonRecordClosed);
    }

    /**
     * Only a handled result reloads the list and posts event 109. Closing without handling changes
     * nothing.
     */
    private void onLessonRecordClosed(boolean isHandleOk) {
        if (isHandleOk) {
            refreshList();
            AppConfig.runtime.eventBus.post(109, null);
        }
    }

    /**
     * Opens the finish-course screen with the row's user, display name and course.
     * onFinishCourseResult receives the result.
     */
    private void openFinishCourseActivity(SWarningInfo warningInfo) {
        FinishCourseActivity.start(getHostActivity(),
                true,
                warningInfo.userId,
                warningInfo.getShowName(),
                warningInfo.courseId,
                warningInfo.courseTitle,
                this::onFinishCourseResult);
    }

    /**
     * Reloads only on RESULT_OK. Other result codes leave the list as it is.
     */
    private void onFinishCourseResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            refreshList();
        }
    }

    private void onSearchFilterClick(View view) {
        ClickTracker.onClick(view);
        showFilterDialog();
    }

    /**
     * Opens WarningThresholdDialog filled with the current thresholds. Confirming goes to
     * onFilterConfirmed.
     */
    private void showFilterDialog() {
        new WarningThresholdDialog(getHostActivity(), ResourceUtils.getString(R.string.button_title_kcyj), coursePeriodWarn, courseDayWarn, (reset, thresholdPeriod, thresholdDay, keyword) -> onFilterConfirmed(reset, thresholdPeriod, thresholdDay, keyword)).show();
    }

    /**
     * Replaces both thresholds, redraws the label and reloads, so later pages send the new values.
     * Confirming "5" and "10" makes loadWarnList send coursePeriodWarnValue "5" and
     * courseDayWarnValue "10".
     */
    private void onFilterConfirmed(boolean reset, String thresholdPeriod, String thresholdDay, String fetchText) {
        coursePeriodWarn = thresholdPeriod;
        courseDayWarn = thresholdDay;
        updateThresholdText(thresholdPeriod, thresholdDay);
        refreshList();
    }

    /**
     * The edit icon opens the same threshold dialog as the label.
     */
    private void onEditFilterClick(View view) {
        ClickTracker.onClick(view);
        showFilterDialog();
    }

    /**
     * Rows already reminded today only get a toast. Otherwise a one-entry list goes to
     * WarnPushDialog, and a successful send reloads the list.
     */
    private void sendRemindNotice(SWarningInfo warningInfo, View view) {
        ClickTracker.onClick(view);
        if (warningInfo.hasRemindedToday) {
            ToastUtils.makeText(getHostActivity(), ResourceUtils.getString(R.string.description_ytx), Toast.LENGTH_SHORT).show();
        } else {
            gson_WarnPushArgu.SWarnPushUser pushUser = new gson_WarnPushArgu.SWarnPushUser();
            pushUser.userId = warningInfo.userId;
            pushUser.userName = TextUtils.isEmpty(warningInfo.nicknameNote) ? warningInfo.nickname : warningInfo.nicknameNote;
            pushUser.available = warningInfo.availableClassPeriod;
            pushUser.remainDays = warningInfo.availableClassDuration;
            pushUser.courseId = warningInfo.courseId;
            pushUser.courseTitle = warningInfo.courseTitle;
            pushUser.buyCourseType = warningInfo.buyCourseType;

            List<gson_WarnPushArgu.SWarnPushUser> targets = new ArrayList<>();
            targets.add(pushUser);
            WarnPushDialog sendMessage = new WarnPushDialog(getHostActivity(), targets, true);
            sendMessage.setOnSentListener(this::refreshList);
            sendMessage.show();
        }
    }

    /**
     * Records the click and then starts the same renewal flow that the unavailable dialog's buy
     * button uses.
     */
    private void onRenewClick(SWarningInfo warningInfo, View view) {
        ClickTracker.onClick(view);
        openCourseDeal(warningInfo);
    }

    /**
     * Fetches user info and course detail in parallel on the io scheduler and zips them, so the
     * deal screen opens only after both arrive. Each subscriber branch hides the loading indicator
     * shown here.
     */
    @SuppressLint("CheckResult")
    private void openCourseDeal(SWarningInfo warningInfo) {
        showLoading();

        // Observable.create wraps the callback-based service. The emitter is completed from inside
        // the service callback.
        Observable<UserInfoResponse> userObservable = Observable.<UserInfoResponse>create(e -> requestUserInfoAsync(warningInfo, e))
                .subscribeOn(Schedulers.io());

        Observable<CourseArgResponse> courseObservable = Observable.<CourseArgResponse>create(e -> requestCourseAsync(warningInfo, e))
                .subscribeOn(Schedulers.io());

        // zip pairs the first item from each source into an array holding the user at index 0 and
        // the course at index 1. openCourseDealFromZip depends on that order.
        Observable<Object[]> combinedObservable = Observable.zip(userObservable, courseObservable, ((userInfoResponse, courseArgResponse) -> combineUserAndCourse(userInfoResponse, courseArgResponse)));

        // a failed request falls back to the data already held by the list item
        combinedObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> openCourseDealFromZip(result), throwable -> openCourseDealFallback(warningInfo, throwable));
    }

    /**
     * Builds a minimal SUser and a one-course list from the row alone, so the deal screen can
     * still open after a failed request. Audition students are not sent to it; only a log line is
     * written.
     */
    private void openCourseDealFallback(SWarningInfo warningInfo, Throwable throwable) throws Exception {
        hideLoading();
        SUser studentInfo = new SUser();
        studentInfo.userId = warningInfo.userId;
        studentInfo.username = warningInfo.username;
        studentInfo.nickname = warningInfo.nickname;
        studentInfo.nicknameNote = warningInfo.nicknameNote;
        List<SCourseArgu> lists = new ArrayList<>();
        SCourseArgu courseArgu = new SCourseArgu();
        courseArgu.id = warningInfo.courseId;
        courseArgu.title = warningInfo.courseTitle;
        lists.add(courseArgu);
        if (!studentInfo.isAudition()) {
            CourseDealActivity.Companion.start(getHostActivity(), studentInfo, lists, this::onFallbackDealFinished);
        }else {
            LSLogUtils.dTagAli("服务异常:","试听学员提示课时预警");
        }
    }

    /**
     * Emits whatever response arrives and then completes. The service exception is not emitted. A
     * null response, or a failure while combining, ends up in the error subscriber,
     * openCourseDealFallback.
     */
    private static void requestUserInfoAsync(SWarningInfo warningInfo, ObservableEmitter<UserInfoResponse> e) throws Exception {
        CommonServices.userService.getUserInfo(warningInfo.userId, (response, t) -> forwardUserInfo(e, response, t));
    }

    /**
     * onComplete follows onNext so zip can finish once each source has produced one item.
     */
    private static void forwardUserInfo(ObservableEmitter<UserInfoResponse> e, UserInfoResponse response, Exception exception) {
        e.onNext(response);
        e.onComplete();
    }

    /**
     * Same pattern as requestUserInfoAsync, but for the course detail.
     */
    private static void requestCourseAsync(SWarningInfo warningInfo, ObservableEmitter<CourseArgResponse> e) throws Exception {
        CommonServices.courseService.getCourseDetail(warningInfo.courseId, (response, t) -> forwardCourseResponse(e, response, t));
    }

    private static void forwardCourseResponse(ObservableEmitter<CourseArgResponse> e, CourseArgResponse response, Exception exception) {
        e.onNext(response);
        e.onComplete();
    }


    /**
     * Reads user and courseDetail from the two responses. Any exception here sends the chain to
     * the fallback.
     */
    private static Object[] combineUserAndCourse(UserInfoResponse userInfo, CourseArgResponse courseInfo) throws Exception {
        return new Object[]{userInfo.user, courseInfo.courseDetail};
    }

    /**
     * Casts by position: user at index 0, course at index 1. An unusable course stops with a
     * toast, and audition students are only logged. Otherwise the deal screen opens with the
     * fetched course and reloads the list when it returns.
     */
    private void openCourseDealFromZip(Object[] o) throws Exception {
        hideLoading();
        SUser studentInfo = (SUser) o[0];
        SCourseArgu course = (SCourseArgu) o[1];
        boolean courseUsable = course.isCanUse();
        if (!courseUsable) {
            showToast(ResourceUtils.getString(R.string.description_p_o_kcwkq_wfxf));
            return;
        }

        List<SCourseArgu> lists = new ArrayList<>();
        lists.add(course);

        if (!studentInfo.isAudition()) {
            CourseDealActivity.Companion.start(getHostActivity(), studentInfo, lists, this::onCourseDealFinished);
        }else {
            LSLogUtils.dTagAli("服务异常:","试听学员提示课时预警");
        }


    }

    /**
     * Reloads whatever isHandleOk says, unlike onLessonRecordClosed.
     */
    private void onCourseDealFinished(boolean isHandleOk) {
        refreshList();
    }

    /**
     * Reloads whatever isHandleOk says after the fallback deal screen closes.
     */
    private void onFallbackDealFinished(boolean isHandleOk) {
        refreshList();
    }

    /**
     * Menu entry for excess handling. It reuses the flags worked out when the sheet was built.
     */
    private void onCourseActionClick(SWarningInfo warningInfo, boolean periodExceeded, boolean dayExceeded, View view) {
        ClickTracker.onClick(view);
        onCourseWarnAction(warningInfo, periodExceeded, dayExceeded);
    }

    /**
     * First step of period handling: load the course detail, then ask for a deduction quote for
     * the row's exceeded periods, then show either the unavailable dialog or the choice dialog.
     */
    private void checkCourseDeduction(SWarningInfo warningInfo) {
        loadCourseDetail(warningInfo.courseId, (courseArgu) -> onCourseDetailLoaded(warningInfo, courseArgu));
    }

    /**
     * The callback receives the detail on success and null when ResponseChecker rejects the
     * response. A successful response with no detail calls nothing, so the chain stops there.
     */
    private void loadCourseDetail(String courseId, Callback<SCourseArgu> callback) {
        CommonServices.courseService.getCourseDetail(courseId, (response, t) -> {
            if (ResponseChecker.check(getHostActivity(), response, t)) {
                if (response.courseDetail != null) {
                    callback.onResult(response.courseDetail);
                }
            } else {
                callback.onResult(null);
            }
        });
    }

    /**
     * A null detail ends the flow, because ResponseChecker has already handled the failure.
     */
    private void onCourseDetailLoaded(SWarningInfo warningInfo, SCourseArgu courseArgu) {
        if (courseArgu == null) {
            return;
        }
        // loadCourseDeduction converts the exceeded period string with
        // CoursePriceFormat.toPeriodValue before sending it.
        loadCourseDeduction(warningInfo.courseId, warningInfo.userId, warningInfo.getExceedClassPeriod(), (call) -> handleDeduction(warningInfo, courseArgu, call));
    }

    /**
     * A null deduction only comes from code -2033 in handleDeductionResponse and leads to the
     * buy-or-skip dialog. A non-null deduction leads to the choice dialog.
     */
    private void handleDeduction(SWarningInfo warningInfo, SCourseArgu courseArgu, SCourseDeductionArgu deduction) {
        if (deduction == null) {
            showUnavailableDialog(warningInfo, courseArgu);
        } else {
            showDeductChoiceDialog(warningInfo, deduction);
        }
    }

    /**
     * Offers two choices: skip the deduction, which leads to the cancel-deduction confirm, or buy
     * now, which goes to openCourseDeal. The message is filled in with the course title.
     */
    private void showUnavailableDialog(SWarningInfo warningInfo, SCourseArgu courseArgu) {
        MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setTitleText(ResourceUtils.getString(R.string.title_bkcskc));
        dialog.setMessage(String.format(ResourceUtils.getString(R.string.message_syksbzqwxybm), courseArgu.title));
        dialog.addCancelAction(ResourceUtils.getString(R.string.button_wxbk), (view) -> onCancelDeductionConfirmed(warningInfo, dialog, view));
        dialog.addConfirmAction(ResourceUtils.getString(R.string.button_ljgm), (view) -> onDealConfirmed(warningInfo, dialog, view));
        dialog.show();
    }

    private void onDealConfirmed(SWarningInfo warningInfo, MessageDialog dialog, View view) {
        openCourseDeal(warningInfo);
        dialog.dismiss();
    }

    /**
     * Submits a course-type deduction for this user and course with an empty lectureId.
     * onRequestResult handles the response.
     */
    private void requestCoursePeriod(SWarningInfo warningInfo) {
        UserPeriodArgu argu = new UserPeriodArgu();
        argu.courseId = warningInfo.courseId;
        argu.lectureId = "";
        argu.userId = warningInfo.userId;
        argu.deductionType = eDeductionType.course;
        CommonServices.periodService.submitDeduction(argu, (response, t) -> onRequestResult(response, t));
    }

    /**
     * On success, reloads the list, shows a success toast and posts event 109. Failures are left
     * to ResponseChecker.
     */
    private void onRequestResult(ApiResult response, Exception t) {
        if (ResponseChecker.check(getHostActivity(), response, t)) {
            refreshList();
            ToastUtils.show(getHostActivity(), ResourceUtils.getString(R.string.message_course_bkcg));
            AppConfig.runtime.eventBus.post(109, null);
        }
    }

    /**
     * show is called before the title, message and buttons are set. The left button leads to the
     * no-deduction confirm and the right one to the deduct confirm; each dismisses this dialog
     * after opening the next.
     */
    private void showDeductChoiceDialog(SWarningInfo warningInfo, SCourseDeductionArgu deduction) {
        ChoiceDialog choiceDialog = new ChoiceDialog(getHostActivity());
        choiceDialog.show();
        choiceDialog.setCancelOnTouchOutside(true);
        choiceDialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        choiceDialog.setMessage(ResourceUtils.getString(R.string.message_please_select_operation));
        choiceDialog.setLeftButton(ResourceUtils.getString(R.string.button_wxbk), (view) -> onCancelDeductionPicked(warningInfo, choiceDialog, view));
        choiceDialog.setRightButton(ResourceUtils.getString(R.string.button_bkks), (view) -> onDeductConfirmed(warningInfo, deduction, choiceDialog, view));
    }

    private void onCancelDeductionPicked(SWarningInfo warningInfo, ChoiceDialog choiceDialog, View view) {
        ClickTracker.onClick(view);
        showCancelDeductionDialog(warningInfo);
        choiceDialog.dismiss();
    }

    private void onDeductConfirmed(SWarningInfo warningInfo, SCourseDeductionArgu deduction, ChoiceDialog choiceDialog, View view) {
        ClickTracker.onClick(view);
        showDeductConfirm(warningInfo, deduction);
        choiceDialog.dismiss();
    }

    /**
     * The message is filled with the exceed period, the consume price and the available period, in
     * that order, so the format string's placeholders must follow the same order.
     */
    private void showDeductConfirm(SWarningInfo warningInfo, SCourseDeductionArgu deduction) {
        MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setHideCloseButton(true);
        dialog.setTitleText(ResourceUtils.getString(R.string.title_bkcskc));
        dialog.setMessage(String.format(ResourceUtils.getString(R.string.message_xyksczjbkcsdks), deduction.getExceedPeriod(), deduction.getConsumePeriodPrice(), deduction.getAvailablePeriod()));
        dialog.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
        dialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding_confirm), (view) -> onDeductPeriodConfirmed(warningInfo, dialog, view));
        dialog.show();
    }

    private void onDeductPeriodConfirmed(SWarningInfo warningInfo, MessageDialog dialog, View view) {
        requestCoursePeriod(warningInfo);
        dialog.dismiss();
    }

    /**
     * Asks for a deduction quote for the exceeded periods. The reply is sorted into the callback
     * by handleDeductionResponse.
     */
    private void loadCourseDeduction(String courseId, String userId, String exceedPeriod, Callback<SCourseDeductionArgu> callback) {
        CommonServices.courseService.getCourseDeduction(courseId, userId, CoursePriceFormat.Companion.toPeriodValue(exceedPeriod), (response, t) -> handleDeductionResponse(callback, response, t));
    }

    /**
     * Four outcomes. A missing response or an exception goes to ResponseChecker and the callback
     * is not called. Code 0 passes response.course. -2033 passes null. Any other code shows
     * response.message as a toast and does not call the callback.
     */
    private void handleDeductionResponse(Callback<SCourseDeductionArgu> callback, SCourseDeductionResponse response, Exception t) {
        if (response == null || t != null) {
            ResponseChecker.check(getHostActivity(), response, t);
        } else if (response.code == 0) {
            callback.onResult(response.course);
        } else if (-2033 == response.code) {
            callback.onResult(null);
        } else {
            ToastUtils.show(getHostActivity(), response.message);
        }
    }

    private void onCancelDeductionConfirmed(SWarningInfo warningInfo, MessageDialog dialog, View view) {
        showCancelDeductionDialog(warningInfo);
        dialog.dismiss();
    }

    /**
     * A confirm step before skipping the deduction. Its confirm button calls cancelDeduction.
     */
    private void showCancelDeductionDialog(SWarningInfo warningInfo) {
        String message = ResourceUtils.getString(R.string.message_qrhctjlwfzjxbk);
        MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setHideCloseButton(true);
        dialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        dialog.setMessage(message);
        dialog.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
        dialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding_confirm), (view) -> cancelDeduction(warningInfo, dialog, view));
        dialog.show();
    }

    /**
     * Uses the same arguments as requestCoursePeriod but sends them to submitNoDeduction. The
     * dialog is dismissed at once, without waiting for the reply.
     */
    private void cancelDeduction(SWarningInfo warningInfo, MessageDialog dialog, View view) {
        UserPeriodArgu argu = new UserPeriodArgu();
        argu.courseId = warningInfo.courseId;
        argu.lectureId = "";
        argu.userId = warningInfo.userId;
        argu.deductionType = eDeductionType.course;
        CommonServices.periodService.submitNoDeduction(argu, (response, t) -> onCancelDeductionResult(response, t));
        dialog.dismiss();
    }

    /**
     * On success it refreshes and posts 109, with no toast.
     */
    private void onCancelDeductionResult(ApiResult response, Exception t) {
        if (ResponseChecker.check(getHostActivity(), response, t)) {
            refreshList();
            AppConfig.runtime.eventBus.post(109, null);
        }
    }

    private void onBatchFinishClick(View view) {
        ClickTracker.onClick(view);
        showBatchFinishDialog();
    }

    /**
     * Runs after a batch push is sent. Leaving edit mode also clears the selection, and the list
     * then reloads.
     */
    private void onSelectionDone() {
        if (editMode) {
            toggleEditMode();
        }
        refreshList();
    }


    /**
     * The period value goes through CoursePriceFormat.formatPeriod; the day value is inserted as
     * given. A NumberFormatException raised while formatting is printed, and the label keeps its
     * previous text.
     */
    private void updateThresholdText(String coursePeriodWarn, String courseDayWarn) {
        try {
            thresholdText.setText(String.format(ResourceUtils.getString(R.string.description_kc_warn), CoursePriceFormat.Companion.formatPeriod(coursePeriodWarn), courseDayWarn));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one item per LECTURE_TYPES entry and captures a per-iteration copy of the index for
     * each click lambda. The current type's index is preselected, or 0 when it is missing. The
     * anchor button is marked open after showing and reset when the menu is dismissed.
     */
    private void showLectureTypeMenu(View view) {
        ClickTracker.onClick(view);
        SheetMenuBuilder.Builder builder = new SheetMenuBuilder.Builder();
        for (int i = 0; i < LECTURE_TYPES.length; i++) {
            int position = i;
            builder.addItem(LECTURE_TYPES[i].getTypeName(), (optionView) -> onLectureTypeSelected(position, optionView));
        }
        builder.setOnDismissListener(() -> onSheetDismissed(view));
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(260);
        builder.setAnchor(getHostActivity(), view);
        builder.showWithSelection(indexOfLectureType(LECTURE_TYPES, lectureType), 420);
        ((CustomPullDownButton) view).setButtonStatus(true);
    }

    /**
     * Changing the type drops the selection and select-all state, then reloads from the first page
     * with the new lectureType.
     */
    private void onLectureTypeSelected(int index, View view) {
        ClickTracker.onClick(view);
        lectureType = LECTURE_TYPES[index];
        selectedUsers.clear();
        this.adapter.reload();
        selectAllIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_cell_theme_new_normal));
        allSelected = false;
        ((CustomPullDownButton) view).setButtonStatus(false);
    }

    /**
     * Resets the anchor button's open state whenever the menu closes.
     */
    private static void onSheetDismissed(View view) {
        ((CustomPullDownButton) view).setButtonStatus(false);
    }

    /**
     * Flips editMode and swaps the bottom bars and host buttons. The bottom bars use INVISIBLE, so
     * they keep their space. Leaving edit mode clears selectedUsers, allSelected, every row flag
     * and the select-all icon. notifyChanged then rebinds every cell so checkboxes follow
     * showCheckbox.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        bottomNormal.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        bottomEdit.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        settingText.setVisibility(editMode ? View.GONE : View.VISIBLE);
        filterButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        remindButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        batchButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        showCheckbox = editMode;
        divider.setVisibility(editMode ? View.GONE : View.VISIBLE);

        if (!editMode) {
            selectedUsers.clear();
            allSelected = false;
            List<SWarningInfo> warningInfoList = adapter.getItems();
            for (SWarningInfo info : warningInfoList) {
                info.isSelected = false;
            }
            selectAllIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_cell_theme_new_normal));
        }
        adapter.notifyChanged();
    }

    /**
     * Items appear in this order: call, remind, renew, excess handling (only when an excess is
     * non-zero), note, finish. The width is 180 when the language setting is eLan.ch and 200
     * otherwise. The sheet is anchored on the row's more button.
     */
    private void showItemActionSheet(SWarningInfo bean, int position, CourseWarningCell holder) {
        SheetMenuBuilder.Builder builder = new SheetMenuBuilder.Builder();
        builder.addItem(ResourceUtils.getString(R.string.button_call), (view) -> callStudent(bean, view));
        builder.addItem(ResourceUtils.getString(R.string.button_renew_inform), (view) -> sendRemindNotice(bean, view));
        builder.addItem(ResourceUtils.getString(R.string.button_renew), (view) -> onRenewClick(bean, view));

        // Same non-zero absolute-value test as the warning action button in bindCell.
        boolean availablePeriodFlag = false;
        boolean availableDayFlag = false;
        if (new BigDecimal(bean.exceedClassPeriod).abs().compareTo(new BigDecimal("0")) > 0) {
            availablePeriodFlag = true;
        }
        if (new BigDecimal(bean.exceedClassDuration).abs().compareTo(new BigDecimal("0")) > 0) {
            availableDayFlag = true;
        }
        if (availablePeriodFlag || availableDayFlag) {
            // Effectively final copies so the lambda can capture them.
            boolean finalAvailablePeriodFlag = availablePeriodFlag;
            boolean finalAvailableDayFlag = availableDayFlag;
            builder.addItem(ResourceUtils.getString(R.string.button_course_cscl), (view) -> onCourseActionClick(bean, finalAvailablePeriodFlag, finalAvailableDayFlag, view));
        }

        builder.addItem(ResourceUtils.getString(R.string.description_b_zhu), (view) -> openUserNote(bean, view));
        builder.addItem(ResourceUtils.getString(R.string.button_course_jk), (view) -> onFinishCourseClick(bean, view));
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        int menuWidth = AppConfig.settings.language == eLan.ch ? 180 : 200;
        builder.setWidth(menuWidth);
        builder.setAnchor(getHostActivity(), holder.moreButton);
        builder.show();
    }

    /**
     * Records the click and opens the sheet for the row this holder is bound to.
     */
    private void onItemMoreClick(SWarningInfo bean, int position, CourseWarningCell holder, View optionView) {
        ClickTracker.onClick(optionView);
        showItemActionSheet(bean, position, holder);
    }

    /**
     * Does nothing when nothing is selected. Otherwise passes the live selectedUsers list to
     * WarnPushDialog, and a successful send runs onSelectionDone.
     */
    private void onSelectedUsersClick(View view) {
        ClickTracker.onClick(view);
        if (selectedUsers.isEmpty()) {
            return;
        }
        WarnPushDialog sendMessage = new WarnPushDialog(getHostActivity(), selectedUsers, true);
        sendMessage.setOnSentListener(this::onSelectionDone);
        sendMessage.show();
    }

    /**
     * Opens the dialer with a tel: URI only when IntentUtils accepts the number. ACTION_DIAL fills
     * in the number and leaves placing the call to the user.
     */
    private void callStudent(SWarningInfo bean, View view) {
        ClickTracker.onClick(view);
        String mobile = bean.mobile;
        if (!IntentUtils.isPhoneNumber(mobile)) {
            ToastUtils.makeText(getHostActivity(), ResourceUtils.getString(com.quanevan.tyty.common.R.string.message_tst_bind_phoneNum), Toast.LENGTH_SHORT).show();
        } else {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + mobile));
            launchIntent(dialIntent);
        }
    }

    private void openUserNote(SWarningInfo bean, View view) {
        ClickTracker.onClick(view);
        ShowUserInfoActivity.start(getHostActivity(), bean.userId, ShowUserInfoActivity.eOpenType.NOTE);
    }

    private void onFinishCourseClick(SWarningInfo bean, View view) {
        ClickTracker.onClick(view);
        openFinishCourseActivity(bean);
    }

    /**
     * The event code and data are ignored; any event delivered here reloads the list.
     */
    private void onRefreshEvent(int event, Object data) {
        refreshList();
    }

    /**
     * The threshold label and the edit icon both open the threshold dialog. Event 107 reloads the
     * list.
     */
    private void bindClickListeners() {
        releaseButton.setOnClickListener(this::onBatchFinishClick);
        renewButton.setOnClickListener(this::onSelectedUsersClick);
        thresholdText.setOnClickListener(view -> onSearchFilterClick(view));
        editThresholdIcon.setOnClickListener(view -> onEditFilterClick(view));
        courseTypeButton.setOnClickListener(this::showLectureTypeMenu);
        subscribeEvent(107, (code, data) -> onRefreshEvent(code, data));
    }

    private static void onDoNothing(View view) {
    }

    /**
     * The title is aligned left, the close button is hidden, and the message is a fixed literal
     * rather than a resource.
     */
    private void showBatchFinishDialog() {
        MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
        dialog.setHideCloseButton(true);
        dialog.setTitleGravity(Gravity.LEFT);
        dialog.setMessage("您正在对所选学员进行批量结课 \n 1.结课后在该课程下剩余课时/天，将自动消耗清零 \n 2.结课后学员不能参与后续上课及点名流程 \n 3.结课后相关已点名记录将被锁定，不可修改");
        dialog.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
        dialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), (view) -> onDoNothing(view));
        dialog.show();
    }

    /**
     * Linear search that returns 0, the all entry, when the target is not found, so the menu then
     * highlights the first item.
     */
    private int indexOfLectureType(eLectureType[] types, eLectureType target) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(target)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the stored filter, which loadWarnList updates with the last request's group,
     * threshold and window.
     */
    public SWarningFilter getFilter() {
        return filter;
    }

    /**
     * Stores the filter and reloads. Passing null makes later requests send only the base keys.
     */
    public void setFilter(SWarningFilter warnFilter) {
        this.filter = warnFilter;
        refreshList();
    }
}

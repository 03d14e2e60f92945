/*
 * Runs a right-docked filter panel that collects a goods source type, a course or course card, an
 * hours value, a days value and a period-type switch, then hands them to the host through
 * FilterCallback. The public selection fields are the shared state: restoreState seeds them, the
 * text watchers, the switch and the picker lists change them, refreshViews paints them, and reset
 * or the save button report them. The view fields are filled only inside show, and refreshViews
 * compares hours, so hours must be set by restoreState or reset before show. Picking a course or
 * card opens a second popup built by showSelectList, fed by a fixed two-item type list, one course
 * query, or two card queries merged once both finish.
 */
package enrollment;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.order.model.eGoodsSourceType;
import com.quanevan.service.social.model.course.CourseCardResp;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.CourseTimeCard;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eBindStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.ePeriodTypeSuper;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.NumberInputUtils;
import com.quanevan.tyty.inst.ui.intention.AdapterIntentionPopList;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import callback.FinishCallback;

import collection.ListUtils;

import util.CourseCardLoader;

import resource.ResourceUtils;

import selection.SelectItem;

import tracking.ClickTracker;

/**
 * 课程筛选弹窗。
 */
public class CourseFilterPopup {

    /**
     * 外部宿主回调：同步 loading 状态及筛选结果。
     */
    public interface FilterCallback {
        /**
         * Called with true just before each remote option query, and with false whenever any
         * picker list is about to be shown.
         */
        void setLoading(boolean on);

        /**
         * Receives the whole selection at once: reset sends it cleared (null type, course, card
         * and period type, zero hours and days), and the save button sends the current fields.
         */
        void onFilterConfirmed(eGoodsSourceType selectedType,
                SCourseArgu selectedCourse,
                CourseTimeCard selectedCourseCard,
                BigDecimal hours,
                int validDays,
                ePeriodTypeSuper periodType);

        /**
         * Called only from the save path, right after onFilterConfirmed and before the panel
         * closes; reset and a dismissal from outside do not call it.
         */
        void onFilterClosed();
    }

    /**
     * 宿主弹窗存放的筛选状态快照
     */
    public static class FilterState {
        public eGoodsSourceType selectedType;
        public SCourseArgu selectedCourse;
        public CourseTimeCard selectedCourseCard;
        public BigDecimal hours;
        public int validDays;
        public ePeriodTypeSuper periodType;

        /**
         * Stores each value as given; restoreState later reads every field back into the popup's
         * live selection.
         */
        public FilterState(eGoodsSourceType type, SCourseArgu course, CourseTimeCard card,
                BigDecimal hours, int validDays, ePeriodTypeSuper periodType) {
            this.selectedType = type;
            this.selectedCourse = course;
            this.selectedCourseCard = card;
            this.hours = hours;
            this.validDays = validDays;
            this.periodType = periodType;
        }
    }

    /**
     * Used to inflate both popups, show toasts and change the window alpha.
     */
    private final BaseActivity activity;
    /**
     * Anchor for both the filter panel and every picker popup, each shown at the right edge.
     */
    private final View anchorView;
    private FilterCallback listener;

    // 筛选状态，直接由 Popup 管理
    public eGoodsSourceType selectedType;
    public SCourseArgu selectedCourse;
    public CourseTimeCard selectedCourseCard;
    /**
     * A zero here is shown as an empty field by refreshViews, and an emptied field sets it back to
     * zero.
     */
    public BigDecimal hours;
    public int validDays;
    public ePeriodTypeSuper periodType;

    private FilterState filterState;

    // 视图
    private ColorFilterTextView typeText;
    private ColorFilterTextView courseText;
    /**
     * Also tells reset whether show has bound the views yet: reset repaints only when this is
     * non-null.
     */
    private EditText hoursInput;
    private EditText daysInput;
    private AutoFrameLayout switchBackground;
    private View switchView;
    private ColorFilterTextView revertButton;
    private ColorFilterTextView saveButton;

    /**
     * Sent as the search argument of the course and card queries; the picker's search button
     * filters the loaded list locally and does not change it.
     */
    private String searchText = "";

    /**
     * Only stores references; no view is built until show runs.
     */
    public CourseFilterPopup(BaseActivity activity, View anchorView, FilterCallback listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
    }

    /**
     * 显示筛选弹窗
     */
    public void show() {
        // Inflated fresh on every show, so findViews rebinds all view fields to the newest panel
        // each time.
        View view = activity.getLayoutInflater().inflate(R.layout.pop_enrolment_course_filter, null);
        findViews(view);
        // Focusable so the text fields can take input.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Runs before bindListeners so the text set here is written before the watchers exist and
        // is not parsed back into hours or days.
        refreshViews();
        bindListeners(popup);

        popup.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.ls_color_black)));
        // Docks to the right edge; the 0.5 alpha dims the activity until the dismiss listener restores it.
        popup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
        popup.setOnDismissListener(this::onPopupDismissed);
    }

    /**
     * 重置筛选状态（相当于"重置"按钮主动操作）
     */
    public void reset() {
        // Clears every field, reports the cleared selection to the host at once, then repaints
        // only if show has already bound the views.
        selectedType = null;
        selectedCourse = null;
        selectedCourseCard = null;
        // Zero rather than null, so refreshViews can still compare it and show an empty hours
        // field.
        hours = BigDecimal.valueOf(0);
        validDays = 0;
        periodType = null;

        listener.onFilterConfirmed(selectedType, selectedCourse, selectedCourseCard, hours, validDays, periodType);
        if (hoursInput != null) {
            refreshViews();
        }
    }

    /**
     * Copies a host snapshot into the live fields without repainting; calling it before show makes
     * refreshViews start from these values.
     */
    public void restoreState(FilterState state) {
        this.filterState = state;
        selectedType = state.selectedType;
        selectedCourse = state.selectedCourse;
        selectedCourseCard = state.selectedCourseCard;
        hours = state.hours;
        validDays = state.validDays;
        periodType = state.periodType;
    }

    private void findViews(View parent) {
        typeText = parent.findViewById(R.id.tv_select_des_1);
        courseText = parent.findViewById(R.id.tv_select_des_2);
        ((TextView) parent.findViewById(R.id.tv_select_des_3)).setText(ResourceUtils.getString(R.string.description_syks) + "≤");
        hoursInput = parent.findViewById(R.id.edit_content_3);
        ((TextView) parent.findViewById(R.id.tv_select_des_4)).setText(ResourceUtils.getString(R.string.description_xyts) + "≤");
        daysInput = parent.findViewById(R.id.edit_content_4);
        switchBackground = parent.findViewById(R.id.fl_switch_bg);
        switchView = parent.findViewById(R.id.switch_view);
        revertButton = parent.findViewById(R.id.tv_revert);
        saveButton = parent.findViewById(R.id.tv_save);
    }

    private void refreshViews() {
        refreshTypeText();
        refreshCourseText();

        // compareTo rather than equals, so 0 and 0.00 both count as zero and give an empty field,
        // while 1.50 is shown as 1.50.
        if (hours.compareTo(BigDecimal.ZERO) == 0) {
            hoursInput.setText("");
        } else {
            hoursInput.setText(String.valueOf(hours));
        }
        if (validDays == 0) {
            daysInput.setText("");
        } else {
            daysInput.setText(String.valueOf(validDays));
        }

        // The switch is drawn on only when periodType is isSuper; null and all both draw it off.
        setSwitchState(switchBackground, switchView, periodType == ePeriodTypeSuper.isSuper);
    }

    private void bindListeners(PopupWindow popup) {
        typeText.setOnClickListener(this::onTypeClick);
        courseText.setOnClickListener(this::onCourseClick);

        hoursInput.setFilters(NumberInputUtils.decimalFilters(activity));
        hoursInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-parses the whole field into hours, so hours follows the text; for
                // example "2.5" gives 2.5 and clearing the field gives ZERO.
                String text = hoursInput.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    hours = new BigDecimal(text);
                } else {
                    hours = BigDecimal.ZERO;
                }
            }
        });

        daysInput.setFilters(NumberInputUtils.integerFilters(activity, 0, 10000, null, false));
        daysInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern for days: "30" gives validDays 30, and an empty field gives 0,
                // which refreshViews shows as empty again.
                String text = daysInput.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    validDays = Integer.parseInt(text);
                } else {
                    validDays = 0;
                }
            }
        });

        revertButton.setOnClickListener(this::onRevertClick);
        // The lambda captures this panel's popup so submitFilter can dismiss it after reporting.
        saveButton.setOnClickListener(v -> onSaveClick(popup, v));
        // A tap anywhere on the track toggles the switch.
        switchBackground.setOnClickListener(this::onSwitchClick);
    }

    private void onTypeClick(View v) {
        ClickTracker.onClick(v);
        showTypeList();
    }

    private void onCourseClick(View v) {
        ClickTracker.onClick(v);
        // Options are fetched anew on every tap, so the source always follows the type chosen at
        // that moment.
        loadSelectOptions();
    }

    private void onRevertClick(View v) {
        ClickTracker.onClick(v);
        // Revert clears and reports right away but leaves the panel open.
        reset();
    }

    private void onSaveClick(PopupWindow popup, View v) {
        ClickTracker.onClick(v);
        submitFilter(popup);
    }

    private void onSwitchClick(View v) {
        ClickTracker.onClick(v);
        // Toggles between isSuper and all; a null period type counts as off, so the first tap sets
        // isSuper.
        if (periodType == ePeriodTypeSuper.isSuper) {
            periodType = ePeriodTypeSuper.all;
        } else {
            periodType = ePeriodTypeSuper.isSuper;
        }
        setSwitchState(switchBackground, switchView, periodType == ePeriodTypeSuper.isSuper);
    }

    /**
     * Closes only the picker popup it is given; the filter panel underneath stays open.
     */
    private static void onBackClick(PopupWindow popup, View v) {
        ClickTracker.onClick(v);
        popup.dismiss();
    }

    /**
     * Empty display text shows the hint in the light color, and any chosen value shows in the
     * theme color; a null view is skipped.
     */
    private void setFilterText(ColorFilterTextView textView, String defaultText, String displayText) {
        if (textView != null) {
            textView.setText(TextUtils.isEmpty(displayText) ? defaultText : displayText);
            int colorId = TextUtils.isEmpty(displayText) ? R.color.ls_color_light : R.color.ls_color_theme;
            ResourceUtils.setTextColorRes(textView, colorId);
        }
    }

    private void refreshTypeText() {
        String displayText = "";
        // The all type shows the hint, the same as having no type.
        if (selectedType != null && selectedType != eGoodsSourceType.all) {
            displayText = selectedType.getStrName();
        }
        setFilterText(typeText, ResourceUtils.getString(R.string.description_enrollment_course_type_desc), displayText);
    }

    private void refreshCourseText() {
        String displayText = "";
        // A course is shown only while the type is course and a card only while it is courseCard;
        // any other combination shows the hint.
        if (selectedType == eGoodsSourceType.course && selectedCourse != null) {
            displayText = selectedCourse.title;
        } else if (selectedType == eGoodsSourceType.courseCard && selectedCourseCard != null) {
            displayText = selectedCourseCard.getTitle();
        }
        setFilterText(courseText, ResourceUtils.getString(R.string.description_enrollment_course_project_desc), displayText);
    }

    /**
     * Order is report, then close, then dismiss; the dismissal runs onPopupDismissed, which
     * restores full alpha.
     */
    private void submitFilter(PopupWindow popup) {
        listener.onFilterConfirmed(selectedType, selectedCourse, selectedCourseCard, hours, validDays, periodType);
        listener.onFilterClosed();
        popup.dismiss();
    }

    private void onPopupDismissed() {
        // Undoes the 0.5 alpha set by show.
        setWindowAlpha(1.0f);
    }

    private void showTypeList() {
        List<SelectItem> list = new ArrayList<>();
        // The ids are not used when a type is picked; onListItemSelected maps the chosen name back
        // through parseTypeByName.
        list.add(new SelectItem("0", eGoodsSourceType.course.getStrName(), false));
        list.add(new SelectItem("1", eGoodsSourceType.courseCard.getStrName(), false));
        showSelectList("select_type_list", list);
    }

    private void loadSelectOptions() {
        // With no type there is no source to query, so only a toast appears and no picker opens.
        if (selectedType == null) {
            activity.showToast(ResourceUtils.getString(R.string.description_enrollment_no_type_remind));
        } else if (selectedType == eGoodsSourceType.course) {
            List<SelectItem> list = new ArrayList<>();
            listener.setLoading(true);
            CommonServices.courseService.queryCourses(eLectureType.all, 0, 999, searchText, "", eBindStatus.all, 0, 0,
                    (response, e) -> onCoursesLoaded(list, response, e));
        } else if (selectedType == eGoodsSourceType.courseCard) {
            ArrayList<SelectItem> list = new ArrayList<>();
            ArrayList<SelectItem> list2 = new ArrayList<>();
            listener.setLoading(true);

            // 两段请求都完成后再合并展示
            CourseCardLoader cardLoader = new CourseCardLoader("getCourseCard");
            // One loader task per card request; each response handler finishes its own task.
            FinishCallback callback1 = cardLoader.createTask("1");
            FinishCallback callback2 = cardLoader.createTask("2");
            // Each request fills its own list, so the two responses never write into the same list
            // whatever order they arrive in.
            CommonServices.courseService.queryCourseCards(searchText, 0, 0, 0, 99,
                    (response, e) -> onFirstCourseCardsLoaded(list, callback1, response, e));
            CommonServices.courseService.queryCourseCards(searchText, 0, 0, 100, 199,
                    (response, e) -> onSecondCourseCardsLoaded(list2, callback2, response, e));
            cardLoader.setOnAllFinished(bSuccess -> onBothCardsLoaded(list, list2, bSuccess));
        }
    }

    private void onCoursesLoaded(List<SelectItem> list, CourseListResponse response, Exception e) {
        if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.description_hqkc))) {
            for (SCourseArgu course : ListUtils.nullSafe(response.courses)) {
                String uid = course.id;
                String name = course.title;
                // The lecture type text travels as the item's extra value.
                String type = course.lectureType.toString();
                list.add(new SelectItem(uid, name, type, false));
            }
        }
        // Shown even when the check fails, in which case the picker opens with an empty list.
        showSelectList("select_course_list", list);
    }

    private void onFirstCourseCardsLoaded(ArrayList<SelectItem> list, FinishCallback callback,
            CourseCardResp response, Exception e) {
        if (ResponseChecker.check(activity, response, e,
                ResourceUtils.getString(R.string.description_hqsj))
                && response.getCourseCards() != null) {
            for (CourseTimeCard item : response.getCourseCards()) {
                list.add(new SelectItem(item.getCourseCardId(), item.getTitle(), false));
            }
        }
        // Finishes with true whether or not the check passed, so the merged list still appears
        // when this request fails.
        callback.onFinish(true);
    }

    private void onSecondCourseCardsLoaded(ArrayList<SelectItem> list, FinishCallback callback,
            CourseCardResp response, Exception e) {
        if (ResponseChecker.check(activity, response, e,
                ResourceUtils.getString(R.string.description_hqsj))
                && response.getCourseCards() != null) {
            for (CourseTimeCard item : response.getCourseCards()) {
                list.add(new SelectItem(item.getCourseCardId(), item.getTitle(), false));
            }
        }
        // Same as the first request: the task finishes with true either way.
        callback.onFinish(true);
    }

    private void onBothCardsLoaded(ArrayList<SelectItem> list, ArrayList<SelectItem> list2, boolean bSuccess) {
        // Items from the first request stay ahead of those from the second in the merged list.
        list.addAll(list2);
        showSelectList("select_courseTime_list", list);
    }

    private void showSelectList(String type, List<SelectItem> list) {
        // Loading is turned off for every list, including the type list, which never turned it on.
        listener.setLoading(false);
        View inflate = activity.getLayoutInflater().inflate(R.layout.pop_select_list, null);
        // Each call builds a new picker popup, separate from the filter panel and docked on the
        // same right edge.
        PopupWindow mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tvText = inflate.findViewById(R.id.cftvListTitle);
        ViewGroup searchContainer = inflate.findViewById(R.id.search_container);
        EditText editText = inflate.findViewById(R.id.etContentText);
        if (type.equals("select_courseTime_list")) {
            editText.setHint(ResourceUtils.getString(R.string.message_enter_card_name_search));
        } else {
            editText.setHint(ResourceUtils.getString(R.string.description_qsrkcmcjxss));
        }
        RecyclerView rvSelectCourseList = inflate.findViewById(R.id.rvPopList);

        AutoLinearLayout llBack = inflate.findViewById(R.id.llBack);
        llBack.setOnClickListener(v -> onBackClick(mPopupWindow, v));

        // One handler serves all three lists; the captured type tells onListItemSelected how to
        // read the picked id and title.
        AdapterIntentionPopList adapter = new AdapterIntentionPopList(activity, (id, extra, title) -> {
            onItemPicked(type, mPopupWindow, id, extra, title);
        });

        ColorFiltImageView searchSureBtn = inflate.findViewById(R.id.search_sure_btn);
        // Search filters the list captured when the picker was built, so an empty key restores the
        // full list.
        searchSureBtn.setOnClickListener(v -> onSearchClick(editText, adapter, list, v));

        // Only the type list hides the search box; course and card lists keep it visible.
        switch (type) {
            case "select_courseTime_list":
                ResourceUtils.setText(tvText, R.string.description_course_card_select);
                searchContainer.setVisibility(View.VISIBLE);
                break;
            case "select_course_list":
                ResourceUtils.setText(tvText, R.string.title_financial_qxzkc);
                searchContainer.setVisibility(View.VISIBLE);
                break;
            case "select_type_list":
                ResourceUtils.setText(tvText, R.string.description_enrollment_course_type_desc);
                searchContainer.setVisibility(View.GONE);
                break;
        }

        adapter.setData(list);
        rvSelectCourseList.setAdapter(adapter);

        mPopupWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
    }

    private void onItemPicked(String type, PopupWindow mPopupWindow, String uid, String extra, String name) {
        onListItemSelected(type, uid, extra, name, mPopupWindow);
    }

    private void onSearchClick(EditText editText, AdapterIntentionPopList adapter,
            List<SelectItem> list, View v) {
        ClickTracker.onClick(v);
        String searchKey = editText.getText().toString();
        if (!TextUtils.isEmpty(searchKey)) {
            adapter.setData(filterItems(list, searchKey));
        } else {
            adapter.setData(list);
        }
    }

    private List<SelectItem> filterItems(List<SelectItem> all, String key) {
        List<SelectItem> result = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            // Case-sensitive substring match on the item name; for example the key "yoga" keeps
            // "Kids yoga" but drops "Yoga".
            if (all.get(i).name.contains(key)) {
                result.add(all.get(i));
            }
        }
        return result;
    }

    /**
     * A course pick clears any card and a card pick clears any course, so after a pick at most one
     * of them is set; a type pick leaves both as they were.
     */
    private void onListItemSelected(String type, String uid, String extra, String name, PopupWindow mPopupWindow) {
        switch (type) {
            case "select_course_list":
                // Only the id and title are filled in on the new course object; the card branch
                // below does the same.
                selectedCourse = new SCourseArgu();
                selectedCourse.id = uid;
                selectedCourse.title = name;
                selectedCourseCard = null;
                break;
            case "select_type_list":
                selectedType = eGoodsSourceType.parseTypeByName(name);
                break;
            case "select_courseTime_list":
                selectedCourseCard = new CourseTimeCard();
                selectedCourseCard.setCourseCardId(uid);
                selectedCourseCard.setTitle(name);
                selectedCourse = null;
                break;
        }
        // The picker closes first, then the filter panel repaints with the new choice.
        mPopupWindow.dismiss();
        refreshViews();
    }

    /**
     * 设置切换按钮的显示状态
     */
    public void setSwitchState(AutoFrameLayout background, View switchView, boolean isOn) {
        // Track drawable and knob gravity both follow isOn; the knob sits on the right when on and
        // on the left when off.
        ResourceUtils.setBackground(background, isOn ? R.drawable.gray_track_theme : R.drawable.gray_track_f2f2f2);
        // switchView's layout params must be AutoFrameLayout params, or this cast fails.
        AutoFrameLayout.LayoutParams params = (AutoFrameLayout.LayoutParams) switchView.getLayoutParams();
        params.gravity = isOn ? Gravity.RIGHT : Gravity.LEFT;
        switchView.setLayoutParams(params);
    }

    public void setWindowAlpha(float alpha) {
        // Changes the host window's own alpha; this class uses only 0.5 and 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is added on every call, including the call that restores alpha to 1.0,
        // and is never cleared here.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}

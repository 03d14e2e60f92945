/*
 * A filter dialog that works from a stored FilterCriteria. setCriteria or applyCriteria must give
 * one before the first show, because onCreate fills the views from it. onCreate adds one radio
 * button per eLectureType, plus term, lesson-number and date inputs. Confirm reads these back and
 * sends them, together with the untouched criteria fields, to the listener. Reset clears part of
 * the panel and tells the listener. Every show and dismiss is also reported through onMenuToggled.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.social.model.bookclass.eArrangeCourseSourseType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;

import dialog.PresenterDialog;
import style.ViewStyler;

/**
 * The filter of a course list: lecture type, term, lesson number and a date range. OK hands the
 * chosen values to the listener, reset clears them; opening and closing are told too. The values
 * the panel does not show (grade, class, lesson name ...) are handed back as they were given.
 */
public class CourseFilterDialog extends PresenterDialog<Object, BasePresenter<Object>> {
    /** The values of a filter, in the order the listener takes them. */
    public static class FilterCriteria {
        /**
         * The field order differs from the constructor order, where lectureType is second and
         * sourseType last.
         */
        final String grade, subject, groupId, selectGroupId, term, lessonNumber, lessonName, selectClassId, top1Content, startDate, endDate;
        final eLectureType lectureType;
        final eArrangeCourseSourseType sourseType;

        public FilterCriteria(String grade, eLectureType lectureType, String subject, String groupId, String selectGroupId,
                String term, String lessonNumber, String lessonName, String selectClassId, String top1Content,
                String startDate, String endDate, eArrangeCourseSourseType sourseType) {
            this.grade = grade;
            this.lectureType = lectureType;
            this.subject = subject;
            this.groupId = groupId;
            this.selectGroupId = selectGroupId;
            this.term = term;
            this.lessonNumber = lessonNumber;
            this.lessonName = lessonName;
            this.selectClassId = selectClassId;
            this.top1Content = top1Content;
            this.startDate = startDate;
            this.endDate = endDate;
            this.sourseType = sourseType;
        }
    }

    private final FilterListener listener;
    private FilterCriteria criteria;
    private RadioGroup typeGroup;
    private EditText termInput, lessonNumberInput, startDateInput, endDateInput;

    /** anchor: the view the filter belongs to (the screen's window). */
    public CourseFilterDialog(BaseActivity activity, View anchor, FilterListener listener) {
        super(activity);
        this.listener = listener;
        // Registered in the constructor, so every show and every dismiss, whether from a button or
        // a cancel, reaches the listener.
        setOnShowListener(d -> listener.onMenuToggled(true));
        setOnDismissListener(d -> listener.onMenuToggled(false));
    }

    /** The filter shown first. */
    public void setCriteria(FilterCriteria criteria) {
        this.criteria = criteria;
    }

    /** The filter to show the next time the panel opens (the one in force). */
    public void applyCriteria(FilterCriteria criteria) {
        this.criteria = criteria;
        // Before onCreate the views do not exist, so only the stored criteria change here.
        // onCreate's own fill then shows them.
        if (typeGroup != null) fill();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_course_filter);
        setTitle(getContext().getString(R.string.button_shai_xuan));
        ViewStyler.apply(this);
        typeGroup = findViewById(R.id.rg_filter_lecture_type);
        // Buttons follow the order of eLectureType.values(), so child 0 is the first declared
        // type. Reset checks that child.
        for (eLectureType type : eLectureType.values()) {
            RadioButton button = new RadioButton(getContext());
            // A generated id is needed because RadioGroup.check selects by id. The tag carries the
            // type back on confirm.
            button.setId(View.generateViewId());
            button.setTag(type);
            button.setText(type.getTypeName());
            typeGroup.addView(button);
        }
        termInput = findViewById(R.id.et_filter_term);
        lessonNumberInput = findViewById(R.id.et_filter_lesson_number);
        startDateInput = findViewById(R.id.et_filter_start_date);
        endDateInput = findViewById(R.id.et_filter_end_date);
        addCancelButton(getContext().getString(R.string.lesson_filter_reset), v -> onResetClick());
        addConfirmButton(getContext().getString(R.string.button_q_ding), v -> onConfirmClick());
        fill();
    }

    private void fill() {
        // A null type shows as the all button, which matches confirm turning all back into null.
        eLectureType type = criteria.lectureType == null ? eLectureType.all : criteria.lectureType;
        for (int i = 0; i < typeGroup.getChildCount(); i++) {
            // Tags are compared by identity, which holds for enum constants. If no button matches,
            // the checked button stays as it was.
            if (typeGroup.getChildAt(i).getTag() == type) typeGroup.check(typeGroup.getChildAt(i).getId());
        }
        termInput.setText(criteria.term);
        lessonNumberInput.setText(criteria.lessonNumber);
        startDateInput.setText(criteria.startDate);
        endDateInput.setText(criteria.endDate);
    }

    private void onResetClick() {
        // Only the type, term and lesson-number inputs are cleared here. What the filter becomes
        // is decided by the listener's onReset.
        typeGroup.check(typeGroup.getChildAt(0).getId());
        termInput.setText("");
        lessonNumberInput.setText("");
        listener.onReset();
        dismiss();
    }

    private void onConfirmClick() {
        View checked = typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
        // No checked button and the all button both give null, so the listener never receives
        // eLectureType.all. For example, picking all and pressing OK passes null.
        eLectureType type = checked == null || checked.getTag() == eLectureType.all ? null : (eLectureType) checked.getTag();
        // Only the type, term, lesson number and the two dates come from the panel. Every other
        // value is passed back from the stored criteria unchanged.
        listener.onFilterApplied(criteria.grade, type, criteria.subject, criteria.groupId, criteria.selectGroupId,
                termInput.getText().toString(), lessonNumberInput.getText().toString(), criteria.lessonName,
                criteria.selectClassId, criteria.top1Content, startDateInput.getText().toString(),
                endDateInput.getText().toString(), criteria.sourseType);
        dismiss();
    }
}

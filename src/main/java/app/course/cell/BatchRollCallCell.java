/*
 * Binds one student row of a batch roll-call list to five attendance radio buttons and a
 * period-count editor with add and reduce buttons. The row can hold either a lecture record or a
 * class-period record. inflateView builds a fresh holder cell and stores it as the view's tag, and
 * bindData then fills that holder and wires its buttons. Each radio selection is reported through
 * the AttendanceCallback given to setCallback, with the previous status, the new status and a
 * period count, and the bound record's status is then updated. The add and reduce buttons change
 * only the edit text, which the period branch reads back when a status is chosen.
 */
package app.course.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.SUserClassPeriod;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioButtonGroup;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.NumberInputUtils;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.zhy.autolayout.custom.RAutoLinearLayout;

import app.ui.cell.BaseCell;

import java.math.BigDecimal;

import tracking.ClickTracker;
import util.NameUtils;

public class BatchRollCallCell extends BaseCell {

    //头像、姓名、手机号
    public DisguiseImageView headImage;
    public TextView nameText;
    public TextView mobileText;

    //状态
    public RadioButton chuqinButton, queqinButton, leaveButton, leaveCompensatedButton, queqinCompensatedButton;

    //操作
    public ImageView reduceButton;
    public EditText numEdit;
    public ImageView addButton;
    public RAutoLinearLayout numLayout;

    public TextView autoConsumeText;
    public TextView endCourseText;

    /**
     * Status of the lecture record at its latest bindData. onLectureRollCallChanged compares each
     * chosen status against this value, not against statuses picked in between.
     */
    public eLectureStatus originalStatus;
    /**
     * Count that onLectureRollCallChanged sends when attended or a compensated status is chosen
     * and that status differs from originalStatus. Within this class it is only read, never
     * written.
     */
    public String originalNum;

    public void setCallback(AttendanceCallback callback) {
        this.callback = callback;
    }

    /**
     * Receiver of every status change. onPeriodRollCallChanged calls it unconditionally, so
     * setCallback must run before a period row's status is picked.
     */
    private AttendanceCallback callback;

    /**
     * Passes the head placeholder drawable to BaseCell. inflateView calls this constructor once
     * for each holder it creates.
     */
    public BatchRollCallCell() {
        super(R.drawable.ls_head);
    }

    @Override
    public void bindData(int position, Object itemData, boolean isSelected) {
        if (itemData instanceof SUserLecture) {
            SUserLecture userLecture = (SUserLecture) itemData;
            // Captured before any selection, so later choices can tell whether they return to the
            // status the record was bound with.
            originalStatus = userLecture.getLectureStatus();
            //将头像传递到自定义view的图片上
            headImage.setSourceUrl(userLecture.getUser().photourl);
            // The pendant view is hidden in the else branch, so one shown for an item bound
            // earlier to this cell does not stay visible.
            if (userLecture.getUser().dress != null && userLecture.getUser().isMember()) {
                headImage.getDisguiseIv().setVisibility(View.VISIBLE);
                //设置头饰
                headImage.setDisguise(userLecture.getUser().dress.headPendant);
            }else{
                headImage.getDisguiseIv().setVisibility(View.GONE);
            }
            // Only the lecture branch sets this audition tag.
            headImage.getHnTag().setVisibility(userLecture.getUser().isAudition() ? View.VISIBLE : View.GONE);
            nameText.setText(NameUtils.getDisplayName(userLecture.getUser()));
            // Falls back to the username when the mobile number is empty.
            if (userLecture.getUser() != null && !TextUtils.isEmpty(userLecture.getUser().mobile)) {
                mobileText.setText(userLecture.getUser().mobile);
            } else {
                mobileText.setText(userLecture.getUser().username);
            }
            // A finished course dims all five buttons to half opacity and disables them. An open
            // course restores full opacity and enables them, since an earlier bind may have dimmed
            // them.
            if (userLecture.hasCourseEnd) {
                chuqinButton.setAlpha(0.5f);
                chuqinButton.setEnabled(false);
                queqinButton.setAlpha(0.5f);
                queqinButton.setEnabled(false);
                leaveButton.setAlpha(0.5f);
                leaveButton.setEnabled(false);
                leaveCompensatedButton.setAlpha(0.5f);
                leaveCompensatedButton.setEnabled(false);
                queqinCompensatedButton.setAlpha(0.5f);
                queqinCompensatedButton.setEnabled(false);
            } else {
                chuqinButton.setAlpha(1f);
                chuqinButton.setEnabled(true);
                queqinButton.setAlpha(1f);
                queqinButton.setEnabled(true);
                leaveButton.setAlpha(1f);
                leaveButton.setEnabled(true);
                leaveCompensatedButton.setAlpha(1f);
                leaveCompensatedButton.setEnabled(true);
                queqinCompensatedButton.setAlpha(1f);
                queqinCompensatedButton.setEnabled(true);
            }
            // For a finished course the buttons are checked directly rather than through a
            // RadioButtonGroup, so no select listener is attached and the row is display-only. A
            // status outside the five cases leaves every button unchecked.
            if (userLecture.hasCourseEnd) {
                //课程结束时处理
                chuqinButton.setChecked(false);
                queqinButton.setChecked(false);
                leaveButton.setChecked(false);
                leaveCompensatedButton.setChecked(false);
                queqinCompensatedButton.setChecked(false);
                switch (userLecture.getLectureStatus()) {
                    case absent:
                        queqinButton.setChecked(true);
                        break;
                    case leave:
                        leaveButton.setChecked(true);
                        break;
                    case absent_extra_done:
                        queqinCompensatedButton.setChecked(true);
                        break;
                    case leave_extra_done:
                        leaveCompensatedButton.setChecked(true);
                        break;
                    case done:
                        chuqinButton.setChecked(true);
                        break;
                    default:
                        break;
                }
                chuqinButton.setEnabled(false);
                queqinButton.setEnabled(false);
                leaveButton.setEnabled(false);
                leaveCompensatedButton.setEnabled(false);
                queqinCompensatedButton.setEnabled(false);
            } else {
                // A new group is built on each open-course bind. Selecting before
                // setOnSelectListener means the initial selection below cannot reach
                // onLectureRollCallChanged through this group. A status outside the five cases
                // shows as attended (rb_chuqin).
                radioGroup = new RadioButtonGroup<>();
                radioGroup.add(chuqinButton, R.id.rb_chuqin);
                radioGroup.add(queqinButton, R.id.rb_queqin);
                radioGroup.add(leaveButton, R.id.rb_leave);
                radioGroup.add(leaveCompensatedButton, R.id.rb_leave_compensated);
                radioGroup.add(queqinCompensatedButton, R.id.rb_queqin_compensated);
                switch (userLecture.getLectureStatus()) {
                    case absent:
                        radioGroup.select(R.id.rb_queqin);
                        break;
                    case leave:
                        radioGroup.select(R.id.rb_leave);
                        break;
                    case absent_extra_done:
                        radioGroup.select(R.id.rb_queqin_compensated);
                        break;
                    case leave_extra_done:
                        radioGroup.select(R.id.rb_leave_compensated);
                        break;
                    case done:
                        radioGroup.select(R.id.rb_chuqin);
                        break;
                    default:
                        radioGroup.select(R.id.rb_chuqin);
                        break;
                }
                // The lambda captures this userLecture, so a later selection updates the record
                // bound here.
                radioGroup.setOnSelectListener(checkedId -> onLectureRollCallChanged(userLecture, checkedId));
            }
            // The add and reduce buttons are wired whether or not the course has ended, and they
            // change only numEdit.
            reduceButton.setOnClickListener(this::onLectureReduceClick);
            addButton.setOnClickListener(this::onLectureAddClick);
        } else if (itemData instanceof SUserClassPeriod) {
            SUserClassPeriod userClassPeriod = (SUserClassPeriod) itemData;
            //将头像传递到自定义view的图片上
            headImage.setSourceUrl(userClassPeriod.photourl);
            if (userClassPeriod.dress != null && userClassPeriod.isMember()) {
                headImage.getDisguiseIv().setVisibility(View.VISIBLE);
                //设置头饰
                headImage.setDisguise(userClassPeriod.dress.headPendant);
            }else{
                headImage.getDisguiseIv().setVisibility(View.GONE);
            }

            nameText.setText(NameUtils.getDisplayName(userClassPeriod));
            if (!TextUtils.isEmpty(userClassPeriod.mobile)) {
                mobileText.setText(userClassPeriod.mobile);
            } else {
                mobileText.setText(userClassPeriod.username);
            }
            radioGroup = new RadioButtonGroup<>();
            radioGroup.add(chuqinButton, R.id.rb_chuqin);
            radioGroup.add(queqinButton, R.id.rb_queqin);
            radioGroup.add(leaveButton, R.id.rb_leave);
            radioGroup.add(leaveCompensatedButton, R.id.rb_leave_compensated);
            radioGroup.add(queqinCompensatedButton, R.id.rb_queqin_compensated);
            // onPeriodRollCallChanged reads numEdit when a status is selected, so the count typed
            // or stepped beforehand is the one reported.
            radioGroup.setOnSelectListener(checkedId -> onPeriodRollCallChanged(userClassPeriod, checkedId));
            reduceButton.setOnClickListener(this::onPeriodReduceClick);
            addButton.setOnClickListener(this::onPeriodAddClick);
        }
    }

    /**
     * Group for the row's five status buttons, rebuilt on each open-course or period bind.
     * checkStatusButton works on whichever group the latest such bind created, and the field is
     * null before the first one.
     */
    public RadioButtonGroup<Integer> radioGroup;

    /**
     * Selects the button that matches status, and any status outside the five listed selects
     * attended. Must be called after a bindData that built radioGroup.
     */
    public void checkStatusButton(eLectureStatus status) {
        switch (status) {
            case done:
                radioGroup.select(R.id.rb_chuqin);
                break;
            case absent:
                radioGroup.select(R.id.rb_queqin);
                break;
            case leave:
                radioGroup.select(R.id.rb_leave);
                break;
            case absent_extra_done:
                radioGroup.select(R.id.rb_queqin_compensated);
                break;
            case leave_extra_done:
                radioGroup.select(R.id.rb_leave_compensated);
                break;
            default:
                radioGroup.select(R.id.rb_chuqin);
                break;
        }
    }

    /**
     * Delegates to inflateView, so the returned view's tag is a new cell, not this instance.
     */
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflateView(inflater, viewGroup);
    }

    public View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // The holder is a separate instance, so callers must take it from itemView's tag to bind
        // data and set the callback.
        BatchRollCallCell cell = new BatchRollCallCell();
        View itemView = inflater.inflate(R.layout.cell_batch_roll_call, viewGroup, false);
        cell.headImage = itemView.findViewById(R.id.iv_head);
        cell.nameText = itemView.findViewById(R.id.tv_name);
        cell.mobileText = itemView.findViewById(R.id.tv_mobile);

        cell.chuqinButton = itemView.findViewById(R.id.rb_chuqin);
        cell.queqinButton = itemView.findViewById(R.id.rb_queqin);
        cell.leaveButton = itemView.findViewById(R.id.rb_leave);
        cell.leaveCompensatedButton = itemView.findViewById(R.id.rb_leave_compensated);
        cell.queqinCompensatedButton = itemView.findViewById(R.id.rb_queqin_compensated);

        cell.reduceButton = itemView.findViewById(R.id.iv_reduce);
        cell.numEdit = itemView.findViewById(R.id.et_num);
        cell.addButton = itemView.findViewById(R.id.iv_add);
        cell.numLayout = itemView.findViewById(R.id.ll_num);
        cell.autoConsumeText = itemView.findViewById(R.id.tv_auto_consume);
        cell.endCourseText = itemView.findViewById(R.id.tv_end_course);
        // Restricts the count editor to decimal input through NumberInputUtils. The add and reduce
        // handlers parse this text with BigDecimal.
        cell.numEdit.setFilters(NumberInputUtils.decimalFilters(viewGroup.getContext()));

        itemView.setTag(cell);
        return itemView;
    }


    /**
     * 批量课点
     *
     * @param view
     */
    private void onPeriodAddClick(View view) {
        // Adds one to the typed count using BigDecimal, so fractions keep their scale. An empty
        // field becomes 0 and then 1, and 2.5 becomes 3.5.
        ClickTracker.onClick(view);
        String num = numEdit.getText().toString();
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        BigDecimal numValue = new BigDecimal(num);
        numValue = numValue.add(new BigDecimal("1"));
        numEdit.setText(numValue.toString());
    }


    /**
     * Subtracts one and floors the result at zero, so 2.5 becomes 1.5 and 0.5 becomes 0. Text
     * exactly "0", which includes an empty field, returns early without rewriting the editor.
     */
    private void onPeriodReduceClick(View view) {
        ClickTracker.onClick(view);
        String num = numEdit.getText().toString();
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        BigDecimal numValue = new BigDecimal(num);
        if ("0".equals(num)) {
            return;
        }
        // max keeps inputs below one, such as 0.5 or 0.0, from going negative.
        numValue = numValue.subtract(new BigDecimal("1")).max(BigDecimal.ZERO);
        numEdit.setText(numValue.toString());
    }

    /**
     * 点名状态选中，课点改变逻辑
     *
     * @param userClassPeriod
     * @param checkedId
     */
    private void onPeriodRollCallChanged(SUserClassPeriod userClassPeriod, Integer checkedId) {
        // The typed count, or 0 when the field is empty, is sent as the class-period value. An id
        // that matches none of the five buttons sends nothing.
        String num = numEdit.getText().toString();
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        if (R.id.rb_chuqin == checkedId) {
            // The callback runs before the field is updated, so it receives the previous status as
            // originalStatus. The comment argument is always empty here.
            callback.updateStatus(userClassPeriod.getID(), userClassPeriod.lectureStatus, eLectureStatus.done, num, "");
            userClassPeriod.lectureStatus = eLectureStatus.done;
        } else if (R.id.rb_queqin == checkedId) {
            callback.updateStatus(userClassPeriod.getID(), userClassPeriod.lectureStatus, eLectureStatus.absent, num, "");
            userClassPeriod.lectureStatus = eLectureStatus.absent;
        } else if (R.id.rb_leave == checkedId) {
            callback.updateStatus(userClassPeriod.getID(), userClassPeriod.lectureStatus, eLectureStatus.leave, num, "");
            userClassPeriod.lectureStatus = eLectureStatus.leave;
        } else if (R.id.rb_leave_compensated == checkedId) {
            callback.updateStatus(userClassPeriod.getID(), userClassPeriod.lectureStatus, eLectureStatus.leave_extra_done, num, "");
            userClassPeriod.lectureStatus = eLectureStatus.leave_extra_done;
        } else if (R.id.rb_queqin_compensated == checkedId) {
            callback.updateStatus(userClassPeriod.getID(), userClassPeriod.lectureStatus, eLectureStatus.absent_extra_done, num, "");
            userClassPeriod.lectureStatus = eLectureStatus.absent_extra_done;
        }
    }

    /**
     * 批量课程
     */
    private void onLectureAddClick(View view) {
        // Uses the same stepping as onPeriodAddClick. The new value is not reported here, because
        // onLectureRollCallChanged takes its count from the record, not from numEdit.
        ClickTracker.onClick(view);
        String num = numEdit.getText().toString();
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        BigDecimal numValue = new BigDecimal(num);
        numValue = numValue.add(new BigDecimal("1"));
        numEdit.setText(numValue.toString());
    }


    /**
     * Uses the same floor-at-zero stepping as onPeriodReduceClick.
     */
    private void onLectureReduceClick(View view) {
        ClickTracker.onClick(view);
        String num = numEdit.getText().toString();
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        BigDecimal numValue = new BigDecimal(num);
        if ("0".equals(num)) {
            return;
        }
        numValue = numValue.subtract(new BigDecimal("1")).max(BigDecimal.ZERO);
        numEdit.setText(numValue.toString());
    }

    /**
     * 签到状态选中，课点改变逻辑
     *
     * @param userLecture
     * @param checkedId
     */
    private void onLectureRollCallChanged(SUserLecture userLecture, Integer checkedId) {
        if (callback == null && userLecture.getUser() == null) {
            return;
        }
        // The default count is the record's consumed plus exceeded periods, so 1 and 0.5 give 1.5.
        // It is kept only when the chosen status equals originalStatus.
        String num = userLecture.getConsumedPeriodV2().add(userLecture.getExceedPeriodV2()).toString();
        // Worked case: the record is bound as absent and the user picks attended, so originalNum
        // is sent with absent as the previous status. Picking absent again sends the record's own
        // count, with done as the previous status.
        if (R.id.rb_chuqin == checkedId) {
            if (!eLectureStatus.done.equals(originalStatus)) {
                //原来的状态不是签到状态，课点使用原课点
                num = originalNum;
            }
            // The second argument is the status just before this click, which can differ from
            // originalStatus after several selections.
            callback.updateStatus(userLecture.getUser().getID(), userLecture.getLectureStatus(), eLectureStatus.done, num, userLecture.getComment());
            userLecture.setLectureStatus(eLectureStatus.done);
        } else if (R.id.rb_queqin == checkedId) {
            if (!eLectureStatus.absent.equals(originalStatus)) {
                //原来的状态不是缺勤状态，需要将课点设置为0
                num = "0";
            }
            callback.updateStatus(userLecture.getUser().getID(), userLecture.getLectureStatus(), eLectureStatus.absent, num, userLecture.getComment());
            userLecture.setLectureStatus(eLectureStatus.absent);
        } else if (R.id.rb_leave == checkedId) {
            if (!eLectureStatus.leave.equals(originalStatus)) {
                //原来的状态不是请假状态，需要将课点设置为0
                num = "0";
            }
            callback.updateStatus(userLecture.getUser().getID(), userLecture.getLectureStatus(), eLectureStatus.leave, num, userLecture.getComment());
            userLecture.setLectureStatus(eLectureStatus.leave);
        } else if (R.id.rb_leave_compensated == checkedId) {
            if (!eLectureStatus.leave_extra_done.equals(originalStatus)) {
                //原来的状态不是补课状态，课点使用原课点
                num = originalNum;
            }
            callback.updateStatus(userLecture.getUser().getID(), userLecture.getLectureStatus(), eLectureStatus.leave_extra_done, num, userLecture.getComment());
            userLecture.setLectureStatus(eLectureStatus.leave_extra_done);
        } else if (R.id.rb_queqin_compensated == checkedId) {
            if (!eLectureStatus.absent_extra_done.equals(originalStatus)) {
                //原来的状态不是补课状态，课点使用原课点
                num = originalNum;
            }
            callback.updateStatus(userLecture.getUser().getID(), userLecture.getLectureStatus(), eLectureStatus.absent_extra_done, num, userLecture.getComment());
            userLecture.setLectureStatus(eLectureStatus.absent_extra_done);
        }
        // Writes the chosen count back to the editor, replacing anything typed or stepped since
        // the bind.
        numEdit.setText(num);
    }
}

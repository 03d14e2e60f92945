/*
 * Holds the views of one leave-request row, including its review-state labels and its withdraw
 * action. inflateItem inflates the layout, binds every view into a newly created cell and attaches
 * that cell to the row as its tag. bindData is empty, so whichever code takes the cell from the
 * tag decides what each label and cover shows and which review state is visible.
 */
package app.course.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.zhy.autolayout.AutoConstraintLayout;

import app.ui.cell.BaseCell;

public class LeaveRecordCell extends BaseCell {

    public AutoConstraintLayout rootLayout;//列表item
    public RImageView coverImage;//课本封面
    public RImageView coverImageV2;//课本封面
    public RTextView lectureTypeText;//课程类型
    public TextView nameText;//课本名字
    public TextView classroomText;//班级
    public TextView teacherText;//老师
    public TextView lectureTimeText;//上课时间
    public TextView pendingReviewText;//待审核
    public TextView passText;//通过
    public TextView notPassText;//不通过
    public RTextView rescindText;//撤回申请
    public TextView rescindedText;//已撤回
    public ImageView tagImage;//标签
    public TextView classroomAltText;//班级名称

    public LeaveRecordCell() {
        // Passes the default book drawable to BaseCell.
        super(R.drawable.ls_book_default);
    }

    @Override
    public void bindData(int position, Object itemData, boolean isSelected) {
        //暂时不用
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflateItem(inflater, viewGroup);
    }

    public static View inflateItem(LayoutInflater inflater, ViewGroup viewGroup) {
        LeaveRecordCell cell = new LeaveRecordCell();
        // Two cover views and two classroom texts are looked up, so the code that fills the row
        // can choose which of each to use.
        View itemView = inflater.inflate(R.layout.leave_record_student_item, viewGroup, false);
        cell.rootLayout = itemView.findViewById(R.id.cl_item);
        cell.coverImage = itemView.findViewById(R.id.iv_cover);
        cell.coverImageV2 = itemView.findViewById(R.id.iv_cover_v2);
        cell.lectureTypeText = itemView.findViewById(R.id.iv_lecture_type);
        cell.nameText = itemView.findViewById(R.id.tv_name);
        cell.classroomText = itemView.findViewById(R.id.tv_classroom_name);
        cell.teacherText = itemView.findViewById(R.id.tv_teacher);
        cell.lectureTimeText = itemView.findViewById(R.id.tv_lecture_time);
        cell.pendingReviewText = itemView.findViewById(R.id.tv_status_pending_review);
        cell.passText = itemView.findViewById(R.id.tv_status_pass);
        cell.notPassText = itemView.findViewById(R.id.tv_status_not_pass);
        cell.rescindedText = itemView.findViewById(R.id.tv_status_rescinded);
        cell.rescindText = itemView.findViewById(R.id.tv_rescind);
        cell.tagImage = itemView.findViewById(R.id.iv_tag);
        cell.classroomAltText = itemView.findViewById(R.id.iv_classroom_name);

        // Callers recover the holder with getTag and cast it to LeaveRecordCell to reach these
        // views.
        itemView.setTag(cell);
        return itemView;
    }
}

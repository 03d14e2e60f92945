/*
 * Holds the views of one course row in a teacher's course list, such as its progress, deduction,
 * delete button and lecture time. inflateItem inflates the layout, fills a new cell's fields from
 * it and stores that cell as the row's tag. bindData does nothing, so the code that reads the tag
 * fills the views.
 */
package app.course.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.zhy.autolayout.AutoConstraintLayout;

import app.ui.cell.BaseCell;

public class TeacherCourseCell extends BaseCell {

    public RImageView coverImage;
    public RImageView coverImageV2;
    public TextView nameText;
    public TextView classroomText;
    public AutoConstraintLayout rootLayout;
    public RTextView lectureTypeText;
    public ProgressBar progressBar;
    public TextView progressDetailText;
    public TextView progressValueText;
    public TextView progressText;
    public TextView deductionText;
    public ImageView deleteButton;
    public TextView lectureTimeText;


    public TeacherCourseCell() {
        // Chooses one of two book placeholder drawables through orientation.ResourcePicker.pick,
        // then passes the choice to BaseCell.
        super(orientation.ResourcePicker.pick(R.drawable.ls_book_default,R.drawable.ls_book_default_portrait));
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
        TeacherCourseCell cell = new TeacherCourseCell();
        View itemView = inflater.inflate(R.layout.teacher_course_item_cell, viewGroup, false);
        cell.nameText = itemView.findViewById(R.id.tv_name);
        cell.classroomText = itemView.findViewById(R.id.tv_classroom_name);
        cell.progressText = itemView.findViewById(R.id.tv_jindu);
        cell.rootLayout = itemView.findViewById(R.id.cl_item);
        cell.lectureTypeText = itemView.findViewById(R.id.iv_lecture_type);
        cell.progressBar = itemView.findViewById(R.id.progress_bar);
        cell.progressDetailText = itemView.findViewById(R.id.tv_jindu_text);
        cell.deductionText = itemView.findViewById(R.id.tv_kouke);
        cell.coverImage = itemView.findViewById(R.id.iv_cover);
        cell.deleteButton = itemView.findViewById(R.id.iv_delete);
        cell.coverImageV2 = itemView.findViewById(R.id.iv_cover_v2);
        cell.progressValueText = itemView.findViewById(R.id.iv_jindu);
        cell.lectureTimeText = itemView.findViewById(R.id.tv_lecture_time);

        // The tag lets callers get these references back without repeating findViewById.
        itemView.setTag(cell);
        return itemView;
    }
}

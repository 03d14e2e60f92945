/*
 * Holds the views of one course-history row in a list. The static inflateItem inflates the row
 * layout, creates a fresh cell, looks up each view into it and stores that cell as the row's tag.
 * bindData does nothing, so filling the views falls to the code that reads the tag.
 */
package app.course.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.ruffian.library.widget.RTextView;
import com.zhy.autolayout.AutoConstraintLayout;

import app.ui.cell.BaseCell;

public class CourseHistoryCell extends BaseCell {

    public TextView nameText;
    public TextView progressText;
    public TextView teacherText;
    public AutoConstraintLayout rootLayout;
    public RTextView lectureTypeText;
    public ProgressBar progressBar;
    public TextView progressDetailText;
    public TextView progressValueText;
    public TextView deductionText;
    public ImageView deleteButton;


    public CourseHistoryCell() {
        // Passes the default book drawable to BaseCell.
        super(R.drawable.ls_book_default);
    }


    /**
     * Empty, so binding this cell through BaseCell shows nothing, and callers set the public views
     * directly.
     */
    @Override
    public void bindData(int position, Object itemData, boolean isSelected) {
        //暂时不用
    }

    /**
     * Ignores this instance and returns a view tagged with a new cell, the same as inflateItem.
     */
    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflateItem(inflater, viewGroup);
    }

    public static View inflateItem(LayoutInflater inflater, ViewGroup viewGroup) {
        CourseHistoryCell cell = new CourseHistoryCell();
        View itemView = inflater.inflate(R.layout.teacher_class_course_history_item, viewGroup, false);
        cell.nameText = itemView.findViewById(R.id.tv_name);
        cell.teacherText = itemView.findViewById(R.id.tv_teacher);
        cell.progressText = itemView.findViewById(R.id.tv_jindu);
        cell.rootLayout = itemView.findViewById(R.id.cl_item);
        cell.lectureTypeText = itemView.findViewById(R.id.iv_lecture_type);
        cell.progressBar = itemView.findViewById(R.id.progress_bar);
        cell.progressDetailText = itemView.findViewById(R.id.tv_jindu_text);
        cell.deductionText = itemView.findViewById(R.id.tv_kouke);
        cell.deleteButton = itemView.findViewById(R.id.iv_delete);
        cell.progressValueText = itemView.findViewById(R.id.iv_jindu);

        // Callers recover the holder with getTag and cast it to CourseHistoryCell.
        itemView.setTag(cell);
        return itemView;
    }
}

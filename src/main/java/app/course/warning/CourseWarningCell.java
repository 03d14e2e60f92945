/*
 * Holds the views of one row of the course-warning list. createView inflates the row, looks each
 * view up once and tags the row view with this cell. bind then fills those views from one warning
 * record. It compares what is left against the hours and days thresholds as decimals, and shows
 * the over-use text and action only when something was over-used.
 */
package app.course.warning;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.tyty.inst.R;

import java.math.BigDecimal;

import resource.ResourceUtils;

/** A row of the course-warning list: the student, the course, what is left and what was over-used. */
public class CourseWarningCell {
    /**
     * These four views are public so that code holding the cell can reach the check mark, the more
     * button and the warning views.
     */
    public ImageView checkBox;
    public View moreButton;
    public View warningView;
    public View warningActionButton;
    private TextView nameView;
    private TextView courseView;
    private TextView leftView;
    private TextView exceedView;

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cell_course_warning, parent, false);
        checkBox = view.findViewById(R.id.warning_cell_check);
        moreButton = view.findViewById(R.id.warning_cell_more);
        warningView = view.findViewById(R.id.warning_cell_warning);
        warningActionButton = view.findViewById(R.id.warning_cell_action);
        nameView = view.findViewById(R.id.warning_cell_name);
        courseView = view.findViewById(R.id.warning_cell_course);
        leftView = view.findViewById(R.id.warning_cell_left);
        exceedView = view.findViewById(R.id.warning_cell_exceed);
        // The tag lets code holding the row view get back to this cell and its looked-up views.
        view.setTag(this);
        return view;
    }

    /** Hours or days at or under the thresholds are marked; the over-use action shows only when hours were over-used. */
    public void bind(SWarningInfo info, String periodWarn, String dayWarn) {
        checkBox.setImageResource(info.isSelected ? R.drawable.ls_cell_theme_new_selected : R.drawable.ls_cell_theme_new_normal);
        nameView.setText(info.getShowName());
        courseView.setText(info.courseTitle);
        // BigDecimal compares decimal strings exactly. For example, 7.5 hours left against a
        // threshold of 7 is not low, but 7 is. Both strings must parse as numbers, or the
        // constructor throws.
        boolean lowHours = new BigDecimal(info.availableClassPeriod).compareTo(new BigDecimal(periodWarn)) <= 0;
        // Days may be missing. Null or empty days count as not low and show as a dash in the text.
        boolean lowDays = info.availableClassDuration != null && !info.availableClassDuration.isEmpty()
                && new BigDecimal(info.availableClassDuration).compareTo(new BigDecimal(dayWarn)) <= 0;
        leftView.setText(ResourceUtils.formatString(R.string.description_warning_left, info.availableClassPeriod,
                info.availableClassDuration == null || info.availableClassDuration.isEmpty() ? "-" : info.availableClassDuration));
        leftView.setTextColor(ResourceUtils.getColor(lowHours || lowDays ? R.color.warning_low : R.color.ls_color_gray));
        // Any nonzero over-used hours or days counts as over-use, and both strings must parse.
        // Only the hours go into the text, so with 0 hours and 2 days over-used the action shows
        // and the text reads 0 hours.
        boolean exceeded = new BigDecimal(info.exceedClassPeriod).signum() != 0 || new BigDecimal(info.exceedClassDuration).signum() != 0;
        // The empty string clears text left behind by an earlier bind when a row is reused.
        exceedView.setText(exceeded ? ResourceUtils.formatString(R.string.description_warning_exceed, info.exceedClassPeriod) : "");
        warningActionButton.setVisibility(exceeded ? View.VISIBLE : View.GONE);
    }
}

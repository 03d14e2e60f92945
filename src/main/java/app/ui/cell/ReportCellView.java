package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.AssignmentReportResponse.UserAssignmentReportsDTO;
import com.quanevan.tyty.inst.R;

import java.math.RoundingMode;

import number.NumberUtils;

/** A student's row of a clock-in ranking: the place, the name, the days clocked in, the share done. */
public class ReportCellView {
    private TextView rank;
    private TextView name;
    private TextView days;
    private TextView progress;
    private View row;

    /** The row's view, carrying this holder as its tag. */
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clock_in_all_day_ranking_item_layout, parent, false);
        rank = view.findViewById(R.id.tv_number);
        name = view.findViewById(R.id.tv_name);
        days = view.findViewById(R.id.tv_days);
        progress = view.findViewById(R.id.tv_progress);
        row = view;
        view.setTag(this);
        return view;
    }

    /** Shows the student at the place index (from 0) of the ranking. */
    public void bind(int index, UserAssignmentReportsDTO report, boolean selected) {
        rank.setText(String.valueOf(index + 1));
        name.setText(report.getShowName());
        days.setText(report.userTotalTaskDoneCount);
        progress.setText(NumberUtils.formatRounded(report.progressing, 2, RoundingMode.HALF_UP));
        row.setSelected(selected);
    }
}

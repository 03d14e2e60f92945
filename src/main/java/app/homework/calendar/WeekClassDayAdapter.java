/*
 * Binds the day cells of an LSCalendarView for week class sessions, using the same bind flow as
 * the homework calendar adapter but showing a count label instead of a dot. Each bind hook calls
 * bindDay, which fills two date labels of which only one is shown, formats the day's value from
 * dateMarks into a count string, styles selected and unselected cells, and reports selection and
 * week starts to the listener. Bound cells are kept in holders, so refreshCounts can rewrite the
 * count labels after setDateMarks supplies new data without a rebind.
 */
package app.homework.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Map;

import resource.ResourceUtils;

import utils.DateUtils2;

public class WeekClassDayAdapter implements LSCalendarView.DayBinder {

    private Context context;
    /**
     * Maps a "yyyy-MM-dd" day string to the number formatted into that day's count label; a
     * missing key shows as 0.
     */
    private Map<String, Integer> dateMarks;
    private WeekClassDayListener listener;
    private int dayCount = 0;
    /**
     * Keyed by the index the calendar passed at bind time; refreshCounts reads the entries back.
     */
    private SparseArray<LSCalendarView.DayItem> holders = new SparseArray<>();

    public WeekClassDayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemId() {
        return R.layout.item_week_class_sessions;

    }

    @Override
    public void onBindNormal(View view, int index, String day) {
        bindDay(view, index, false, day);
    }

    @Override
    public void onBindDay(View view, int index, boolean today, String day) {
        bindDay(view, index, false, day);
    }

    @Override
    public void onBindSelected(View view, int index, String day) {
        bindDay(view, index, true, day);
    }

    private void bindDay(View view, int index, boolean select, String day) {
        this.dayCount++;
        AutoLinearLayout itemLayout = view.findViewById(R.id.ll_item);
        TextView dateTv = view.findViewById(R.id.tv_date);
        // Both date labels get the same text; the visibility switch below shows the bold one only
        // on the selected cell.
        TextView dateSelectTv = view.findViewById(R.id.tv_date_bold);
        TextView dayTv = view.findViewById(R.id.tv_num);
        String time;
        if (DateUtils.instance.getTodayDate(true).equals(day)) {
            time = ResourceUtils.getString(R.string.description_j_ri);
        } else {
            time = DateUtils2.getWeekDay(day) + " " + DateUtils2.convertFormat("dd", "yyyy-MM-dd", day);
        }
        dateTv.setText(time);
        dateSelectTv.setText(time);
        //设置期数
        if (dateMarks != null) {
            // A day absent from the map formats "0" into the description_jjk pattern; with the map
            // null, the label keeps its earlier text.
            Integer dayPeriod = dateMarks.get(day);
            if (dayPeriod == null) {
                dayTv.setText(String.format(ResourceUtils.getString(R.string.description_jjk), "0"));
            } else {
                dayTv.setText(String.format(ResourceUtils.getString(R.string.description_jjk), String.valueOf(dayPeriod)));
            }
        }
        // Exactly one of the two date labels is visible, and GONE also removes the hidden one from
        // the layout.
        dateSelectTv.setVisibility(select ? View.VISIBLE : View.GONE);
        dateTv.setVisibility(select ? View.GONE : View.VISIBLE);
        // A selected cell gets a drawable background and white count text; other cells clear the
        // background and use a fixed ARGB colour.
        itemLayout.setBackground(select ? ResourceUtils.getDrawable(R.drawable.shape_corner_20_blue_bg) : null);
        dayTv.setTextColor(select ? ResourceUtils.getColor(R.color.white) : Color.parseColor("#B286909C"));


        holders.put(index, new LSCalendarView.DayItem(day, view));

        if (null != listener) {
            if (select) {
                // A selected day whose date fails to parse is printed, and onDaySelected is not
                // called.
                try {
                    long t = DateUtils2.parseToMillis("yyyy-MM-dd", day);
                    listener.onDaySelected(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // first day of every run of seven bound days
            if (dayCount % 7 == 1) {
                // dayCount counts every bind over the adapter's life, so this fires on binds 1, 8,
                // 15 and so on; a date that fails to parse is printed and the callback is skipped.
                try {
                    long t = DateUtils2.parseToMillis("yyyy-MM-dd", day);
                    listener.onWeekStart(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setDateMarks(Map<String, Integer> dateMarks) {
        this.dateMarks = dateMarks;
    }

    public void setListener(WeekClassDayListener listener) {
        this.listener = listener;
    }

    /**
     * Call after setDateMarks to rewrite the count label of each stored cell from the new map,
     * using the same 0-for-missing rule as bindDay, without changing colours or visibility. It
     * walks keys 0 through one below the number of stored entries and leaves labels untouched when
     * dateMarks is null.
     */
    public void refreshCounts() {
        for (int i = 0; i < holders.size(); i++) {
            TextView dayTv = holders.get(i).itemView.findViewById(R.id.tv_num);
            if (dateMarks != null) {
                Integer dayPeriod = dateMarks.get(holders.get(i).date);
                if (dayPeriod == null) {
                    dayTv.setText(String.format(ResourceUtils.getString(R.string.description_jjk), "0"));
                } else {
                    dayTv.setText(String.format(ResourceUtils.getString(R.string.description_jjk), String.valueOf(dayPeriod)));
                }
            }
        }
    }

    public interface WeekClassDayListener {
        void onDaySelected(long timeInMillis);

        void onWeekStart(long timeInMillis);
    }
}

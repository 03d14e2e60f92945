/*
 * Binds the day cells of an LSCalendarView for a homework calendar. It supplies the cell layout,
 * and each of the three bind hooks passes into bindDay with a selected flag. bindDay writes the
 * date label, draws a dot only for dates found in dateMarks, applies selected or unselected
 * colours and then reports to the listener. State shared across binds is dateMarks and the
 * listener, both set from outside, plus a bind counter that decides when onWeekStart fires.
 */
package app.homework.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.DrawableUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Map;

import resource.ResourceUtils;

import utils.DateUtils2;

public class HomeworkDayAdapter implements LSCalendarView.DayBinder {

    private Context context;
    /**
     * Keyed by the same "yyyy-MM-dd" day strings the calendar passes in; here only whether a key
     * is present matters, and its value is never read.
     */
    private Map<String, Integer> dateMarks;
    private HomeworkDayListener listener;
    /**
     * Counts every bindDay call over the adapter's life; week starts are taken from this count,
     * not from the dates themselves.
     */
    private int dayCount = 0;
    /**
     * Holds the last day and view bound at each index; binding the same index again replaces the
     * entry.
     */
    private SparseArray<LSCalendarView.DayItem> holders = new SparseArray<>();

    public HomeworkDayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemId() {
        return R.layout.item_check_homework_data;

    }

    @Override
    public void onBindNormal(View view, int index, String day) {
        bindDay(view, index, false, day);
    }

    @Override
    public void onBindDay(View view, int index, boolean today, String day) {
        // Binds as an unselected day; bindDay spots today itself by comparing day with today's
        // date string.
        bindDay(view, index, false, day);
    }

    @Override
    public void onBindSelected(View view, int index, String day) {
        bindDay(view, index, true, day);
    }

    /**
     * select drives every colour choice below; the three hooks pass false or true for it.
     */
    private void bindDay(View view, int index, boolean select, String day) {
        this.dayCount++;
        AutoRelativeLayout itemLayout = view.findViewById(R.id.rl_item);
        TextView dateTv = view.findViewById(R.id.tv_date);
        TextView dayTv = view.findViewById(R.id.tv_dot);
        String time;
        // When day equals today's date string, the cell shows a fixed string resource; otherwise
        // it shows the DateUtils2 weekday, a space and the day reformatted with the "dd" pattern.
        if (DateUtils.instance.getTodayDate(true).equals(day)) {
            time = ResourceUtils.getString(R.string.description_j_ri);
        } else {
            time = DateUtils2.getWeekDay(day) + " " + DateUtils2.convertFormat("dd", "yyyy-MM-dd", day);
        }
        dateTv.setText(time);
        // With no map set, the dot's background is not touched, so it keeps whatever it held
        // before this call.
        if (dateMarks != null) {
            Integer dayPeriod = dateMarks.get(day);
            if (dayPeriod == null) {
                dayTv.setBackground(null);
            } else {
                // A marked day gets a radius-6 round dot, white on the selected cell so that it
                // stands out against the theme background set below.
                if (select) {
                    dayTv.setBackground(DrawableUtils.createRoundBackground(6, R.color.white));
                } else {
                    dayTv.setBackground(DrawableUtils.createRoundBackground(6, R.color.ls_color_light));
                }
            }
        }

        dateTv.setTextColor(ResourceUtils.getColor(select ? R.color.white : R.color.ls_color_gray));
        // Only the selected cell gets the radius-35 theme background; unselected cells have it
        // cleared to null.
        itemLayout.setBackground(select ? DrawableUtils.createRoundBackground(35, R.color.ls_color_theme) : null);
        dayTv.setTextColor(select ? ResourceUtils.getColor(R.color.white) : Color.parseColor("#B286909C"));


        holders.put(index, new LSCalendarView.DayItem(day, view));

        if (null != listener) {
            // Fires on every bind with select true (the selected day). A date that
            // fails to parse is printed, and the listener is skipped.
            if (select) {
                try {
                    long t = DateUtils2.parseToMillis("yyyy-MM-dd", day);
                    listener.onDaySelected(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // first day of every run of seven bound days
            if (dayCount % 7 == 1) {
                // dayCount starts at 1 on the first bind, so this holds on binds 1, 8, 15 and so
                // on, since each leaves remainder 1. A parse failure is printed and onWeekStart is
                // skipped.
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

    public void setListener(HomeworkDayListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the bound day as milliseconds parsed by DateUtils2 from its
     * "yyyy-MM-dd" string.
     */
    public interface HomeworkDayListener {
        void onDaySelected(long timeInMillis);

        void onWeekStart(long timeInMillis);
    }
}

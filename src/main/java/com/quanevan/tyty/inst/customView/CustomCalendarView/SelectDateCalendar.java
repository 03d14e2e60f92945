/*
 * Builds one month as rows of TextViews: a week-name row, then rows of seven day cells, padded
 * with blank cells before the first day and after the last. Every setter that changes what is
 * shown rebuilds the whole view, but build returns early until setPosition has set a year. A tap
 * calls pick, which updates the start or end, rebuilds, and notifies the listener. Dates are
 * compared as strings, which orders them by date for the fixed-width year-month-day form the
 * listener documents.
 */
package com.quanevan.tyty.inst.customView.CustomCalendarView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.tools.DateUtils;

import java.util.Calendar;

/**
 * One month of SelectDateCalendarView: the week days over the month's days; a tap on a day picks
 * the start of the range (or a new start, where the start may be changed), then its end, at most
 * maxDuration days long (0: no limit).
 */
public class SelectDateCalendar extends LinearLayout {
    public interface OnDateSelectedListener {
        /** The range as it is now ("yyyy-MM-dd"); the end is empty until it is picked. */
        void onDateSelected(String start, String end);
    }

    /**
     * Sunday comes first, matching the blank count that build measures from Calendar.SUNDAY.
     */
    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};

    /**
     * The default style is used until setStyleAttrs replaces it.
     */
    private SelectDateCalendarView.StyleAttrs styleAttrs = new SelectDateCalendarView.StyleAttrs();
    private int year;
    private int month;
    private String startDate;
    private String endDate;
    private boolean modifyStartTime;
    private boolean canClickRecord;
    /**
     * 0 or below means the range length is not limited.
     */
    private int maxDuration;
    private OnDateSelectedListener listener;

    public SelectDateCalendar(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The month of the page: position 1 is January 1970. */
    public void setPosition(int position) {
        // Calendar months count from 0; position 14 gives (13 / 12) + 1970 = 1971 and 13 % 12 = 1,
        // which is February.
        year = (position - 1) / 12 + 1970;
        month = (position - 1) % 12;
        build();
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
        build();
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
        build();
    }

    public void setModifyStartTime(boolean modifyStartTime) {
        this.modifyStartTime = modifyStartTime;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setStyleAttrs(SelectDateCalendarView.StyleAttrs styleAttrs) {
        this.styleAttrs = styleAttrs;
        build();
    }

    public void setCanClickRecord(boolean canClickRecord) {
        this.canClickRecord = canClickRecord;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** A tap on the day. */
    void pick(String day) {
        // The day becomes a new start, clearing the end, when there is no start yet, or when
        // modifyStartTime is set and either a range is complete or the day is before the start.
        // Otherwise it becomes the end if it is on or after the start and daysBetween is below
        // maxDuration; a tap on the start day itself makes a one-day range. Any other tap is
        // ignored, with no rebuild and no callback.
        if (TextUtils.isEmpty(startDate) || modifyStartTime && (!TextUtils.isEmpty(endDate) || day.compareTo(startDate) < 0)) {
            startDate = day;
            endDate = "";
        } else if (day.compareTo(startDate) >= 0
                && (maxDuration <= 0 || DateUtils.instance.daysBetween(startDate, day) < maxDuration)) {
            endDate = day;
        } else {
            return;
        }
        build();
        if (listener != null) listener.onDateSelected(startDate, endDate);
    }

    private void build() {
        // year is still 0 before setPosition, so setters called earlier only store their values.
        if (year == 0) return;
        removeAllViews();
        LinearLayout week = row();
        week.setBackgroundColor(styleAttrs.weekBackgroundColor);
        for (String name : WEEK) week.addView(cell(name, styleAttrs.weekTextColor, styleAttrs.weekTextSize));
        addView(week);
        Calendar day = Calendar.getInstance();
        // clear resets every field, including the time fields, before the first of the month is
        // set.
        day.clear();
        day.set(year, month, 1);
        // Today is formatted the same way as each cell's date, so they can be compared with
        // equals.
        String today = DateUtils.fullFormatter.format(Calendar.getInstance());
        LinearLayout line = row();
        // Pads with blank cells up to the first day's weekday; Sunday is 1, so a month starting on
        // a Wednesday (4) gets 3 blanks.
        for (int blank = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY; blank > 0; blank--) line.addView(cell("", 0, 0));
        while (day.get(Calendar.MONTH) == month) {
            String date = DateUtils.fullFormatter.format(day);
            // A day is chosen when it is the start or the end, or lies strictly between them once
            // both are set.
            boolean chosen = date.equals(startDate) || date.equals(endDate)
                    || !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && date.compareTo(startDate) > 0 && date.compareTo(endDate) < 0;
            // Colour priority: a chosen day, then today, then a plain day.
            int color = chosen ? styleAttrs.signTextColor : date.equals(today) ? styleAttrs.todayTextColor : styleAttrs.calendarTextColor;
            TextView cell = cell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), color, styleAttrs.calendarTextSize);
            if (chosen) cell.setBackgroundColor(styleAttrs.signColor);
            // Each cell captures its own date string, so a tap passes that day to pick.
            cell.setOnClickListener(v -> pick(date));
            line.addView(cell);
            // A row is added to the view once it holds seven cells, and a new one is started.
            if (line.getChildCount() == WEEK.length) {
                addView(line);
                line = row();
            }
            // The loop ends when this step rolls the date into the next month.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A partly filled last row is padded to seven cells so its columns line up.
        if (line.getChildCount() > 0) {
            while (line.getChildCount() < WEEK.length) line.addView(cell("", 0, 0));
            addView(line);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, int color, float size) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // Colour 0 becomes transparent, which is what the blank cells pass.
        cell.setTextColor(color == 0 ? Color.TRANSPARENT : color);
        // Sizes are in pixels; 0 keeps the TextView's default size.
        if (size > 0) cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Width 0 with weight 1 splits each row into seven equal columns.
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}

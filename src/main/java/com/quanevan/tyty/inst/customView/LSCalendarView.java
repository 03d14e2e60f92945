/*
 * Shows one week as seven day views in a row, starting on Monday and drawn by a DayBinder. A date
 * string in "yyyy-MM-dd" format sets the week and the selected day. Every change (new date,
 * adapter, week move, item size or tap) rebuilds all seven views through render. firstDay always
 * holds the Monday of the shown week. A tap selects that day, redraws the row, then tells the
 * listener how many days the day lies from today.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.quanevan.tyty.inst.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A strip of the seven days of one week (Monday first), dates as "yyyy-MM-dd". showPrevious and
 * showNext move a week; tapping a day selects it. A DayBinder draws each day.
 */
public class LSCalendarView extends LinearLayout {
    private static final int DAYS = 7;
    /**
     * Used only to turn a millisecond difference between two midnights into whole days.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Draws one day: the selected day, today, or another day. */
    public interface DayBinder {
        /**
         * The layout inflated anew for each of the seven days on every render.
         */
        @LayoutRes
        int getItemId();

        void onBindNormal(View view, int index, String day);

        /**
         * render only ever calls this for today, so today is always true there.
         */
        void onBindDay(View view, int index, boolean today, String day);

        void onBindSelected(View view, int index, String day);
    }

    /** Told the tapped day and how many days it lies from today (negative before today). */
    public interface OnCalendarItemClickListener {
        void onItemClick(String day, int dDay);
    }

    /** A drawn day and its view. */
    public static class DayItem {
        public final String date;
        public final View itemView;

        public DayItem(String date, View itemView) {
            this.date = date;
            this.itemView = itemView;
        }
    }

    /** The plain day binder: day of month, the selected day in bold. */
    public static class CalendarAdapter implements DayBinder {
        private final Context context;

        public CalendarAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemId() {
            return R.layout.item_calendar_day;
        }

        @Override
        public void onBindNormal(View view, int index, String day) {
            bind(view, day, false);
        }

        @Override
        public void onBindDay(View view, int index, boolean today, String day) {
            // Today shows a fixed label in place of its date.
            bind(view, today ? context.getString(R.string.description_j_ri) : day, false);
        }

        @Override
        public void onBindSelected(View view, int index, String day) {
            bind(view, day, true);
        }

        private void bind(View view, String day, boolean selected) {
            TextView text = view.findViewById(R.id.calendar_day_text);
            // A full "yyyy-MM-dd" date keeps only "MM-dd"; any other text, such as the today
            // label, is shown whole.
            text.setText(day.length() == 10 ? day.substring(5) : day);
            text.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            view.setSelected(selected);
        }
    }

    /**
     * Locale.US keeps the digits ASCII, so dates compare by equals with dates written elsewhere in
     * this format.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Calendar firstDay = Calendar.getInstance();
    private String selectedDay;
    /**
     * The number of weeks moved since the last setInitialDate, which resets it to 0.
     */
    private int currentIndex;
    private DayBinder adapter;
    private OnCalendarItemClickListener clickListener;
    /**
     * 0 means the seven days share the row equally by weight; a positive value fixes each day's
     * width in pixels.
     */
    private int itemWidth;
    private int itemMargin;

    public LSCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setInitialDate(format.format(new Date()));
    }

    /** Shows the week of the date and selects it; an unreadable date is ignored. */
    public void setInitialDate(String date) {
        try {
            // A parse failure returns before firstDay, selectedDay or the shown week change.
            firstDay.setTime(format.parse(date));
        } catch (ParseException e) {
            return;
        }
        selectedDay = date;
        firstDay.setFirstDayOfWeek(Calendar.MONDAY);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Wednesday (4) steps back (4 - 2 +
        // 7) % 7 = 2 days and Sunday (1) steps back 6 days, landing on Monday.
        int back = (firstDay.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + DAYS) % DAYS;
        firstDay.add(Calendar.DAY_OF_MONTH, -back);
        currentIndex = 0;
        render();
    }

    public void setAdapter(DayBinder adapter) {
        this.adapter = adapter;
        render();
    }

    public void showPrevious() {
        move(-1);
    }

    public void showNext() {
        move(1);
    }

    private void move(int weeks) {
        currentIndex += weeks;
        // Moving keeps selectedDay, so the selection is highlighted only while its week is on
        // screen.
        firstDay.add(Calendar.DAY_OF_MONTH, weeks * DAYS);
        render();
    }

    /** The shown week, counted from the week of the initial date. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnClickItemListener(OnCalendarItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setItemViewWith(int width) {
        this.itemWidth = width;
        render();
    }

    public void setItemViewMargin(int margin) {
        this.itemMargin = margin;
        render();
    }

    private void render() {
        removeAllViews();
        // Without a binder the strip stays empty; setAdapter renders again once one is set.
        if (adapter == null) {
            return;
        }
        String today = format.format(new Date());
        // A clone, so stepping through the days never moves firstDay.
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            final String date = format.format(day.getTime());
            View view = LayoutInflater.from(getContext()).inflate(adapter.getItemId(), this, false);
            LayoutParams lp = itemWidth > 0 ? new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(itemMargin, 0, itemMargin, 0);
            addView(view, lp);
            // Selection wins over today, so a selected today is drawn as selected and not with the
            // today label.
            if (date.equals(selectedDay)) {
                adapter.onBindSelected(view, i, date);
            } else if (date.equals(today)) {
                adapter.onBindDay(view, i, true, date);
            } else {
                adapter.onBindNormal(view, i, date);
            }
            // Each listener keeps its own date, captured on each pass of the loop.
            view.setOnClickListener(v -> onDayClick(date));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void onDayClick(String date) {
        selectedDay = date;
        render();
        if (clickListener != null) {
            try {
                // Both dates are parsed back to local midnight, so the difference spans whole
                // days. Rounding absorbs a daylight-saving hour: 23 hours gives 0.96 and rounds to
                // 1. Tapping yesterday gives -1.
                long fromToday = format.parse(date).getTime() - format.parse(format.format(new Date())).getTime();
                clickListener.onItemClick(date, (int) Math.round((double) fromToday / DAY_MILLIS));
            } catch (ParseException ignored) {
                // dates here are all written by format
            }
        }
    }
}

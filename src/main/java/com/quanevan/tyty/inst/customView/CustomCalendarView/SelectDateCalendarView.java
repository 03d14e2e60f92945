/*
 * Shows one month per page in a horizontally paging ViewPager and keeps a single start/end date
 * range shared by every month calendar. Page positions map to months counted from January 1970,
 * and the listener is told the shown year and month whenever a page is selected. The adapter
 * creates calendars lazily and pools them when their page is destroyed. Every calendar ever
 * created stays in allCalendars, so the public setters and a range picked in any one calendar
 * reach all the others. A picked range is also reported to the listener as an inclusive day count.
 */
package com.quanevan.tyty.inst.customView.CustomCalendarView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;

import resource.ResourceUtils;

import density.DensityUtils;

/**
 * 可左右翻页的日期区间选择日历控件
 */
public class SelectDateCalendarView extends AutoFrameLayout {
    /**
     * Both callbacks are skipped silently while no listener has been set through setDateListener.
     */
    public interface DateSelectListener {
        /**
         * 切换月份
         *
         * @param year
         * @param month [1-12]
         */
        void onMonthChanged(int year, int month);

        /**
         * 日期改变
         *
         * @param dayCount 选中天数
         */
        void onDayCountChanged(int dayCount);
    }

    private ViewPager viewPager;
    private StyleAttrs styleAttrs;
    /**
     * Page index of today's month, computed once during setup; it is the first page shown and,
     * when future months are limited, also the last page.
     */
    private int currentPosition;

    /**
     * 获取可回收的Calendar
     */
    private ArrayList<SelectDateCalendar> recycledCalendars = new ArrayList<>();

    /**
     * Holds every calendar ever created, including pooled ones, and entries are never removed.
     * Setters that loop over it therefore also keep idle calendars current, so reusing one needs
     * no date re-initialisation.
     */
    private ArrayList<SelectDateCalendar> allCalendars = new ArrayList<>();

    private DateSelectListener dateListener;

    /**
     * Current range shared with all calendars; null until set or selected, and newly created
     * calendars copy these values.
     */
    private String startDate;
    private String endDate;
    private int maxDuration;

    private boolean modifyStartTime;

    public SelectDateCalendarView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public SelectDateCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public SelectDateCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * Rounds to the nearest pixel using the system display density, e.g. 220dp at density 2.625 is
     * 577.5 + 0.5 = 578.0, which is cast to 578.
     */
    private int dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Built once in initAttributes and passed by reference to every calendar through
     * setStyleAttrs.
     */
    static class StyleAttrs {
        float weekHeight;
        float weekTextSize;
        int weekBackgroundColor;
        int weekTextColor;
        float calendarTextSize;
        int calendarTextColor;
        int lunarTextColor;
        float lunarTextSize;
        int todayTextColor;
        float signSize;
        int signColor;
        int signTextColor;
        boolean limitFutureMonth;
        boolean canClickRecord;
        boolean reserved;
    }

    /**
     * Reads the DaySignCalendarView styleable. Dimension defaults are raw values that are then
     * passed through DensityUtils.scale.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        styleAttrs = new StyleAttrs();
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.DaySignCalendarView, defStyle, 0);

        // For values supplied from layout, getDimension already returns pixels, and the int cast
        // truncates them before scaling.
        styleAttrs.weekHeight = DensityUtils.scale((int) arr.getDimension(R.styleable.DaySignCalendarView_weekHeight, 66));
        styleAttrs.weekBackgroundColor = arr.getColor(R.styleable.DaySignCalendarView_weekBackgroundColor, ResourceUtils.getColor(R.color.transparent));
        styleAttrs.weekTextColor = arr.getColor(R.styleable.DaySignCalendarView_weekTextColor, ResourceUtils.getColor(R.color.ls_color_gray));
        styleAttrs.weekTextSize = DensityUtils.scale((int) arr.getDimension(R.styleable.DaySignCalendarView_weekTextSize, 30));

        styleAttrs.calendarTextColor = arr.getColor(R.styleable.DaySignCalendarView_calendarTextColor, ResourceUtils.getColor(R.color.ls_color_black));
        styleAttrs.calendarTextSize = DensityUtils.scale((int) arr.getDimension(R.styleable.DaySignCalendarView_calendarTextSize, 30));

        styleAttrs.canClickRecord = arr.getBoolean(R.styleable.DaySignCalendarView_canClickRecord, false);
        styleAttrs.lunarTextColor = arr.getColor(R.styleable.DaySignCalendarView_lunarTextColor, ResourceUtils.getColor(R.color.ls_color_theme));
        styleAttrs.lunarTextSize = DensityUtils.scale((int) arr.getDimension(R.styleable.DaySignCalendarView_lunarTextSize, 20));

        styleAttrs.todayTextColor = arr.getColor(R.styleable.DaySignCalendarView_todayTextColor, ResourceUtils.getColor(R.color.ls_color_theme_light_1));
        styleAttrs.signSize = DensityUtils.scale((int) arr.getDimension(R.styleable.DaySignCalendarView_signSize, 0));
        styleAttrs.signTextColor = arr.getColor(R.styleable.DaySignCalendarView_signTextColor, ResourceUtils.getColor(R.color.ls_color_white));
        styleAttrs.limitFutureMonth = arr.getBoolean(R.styleable.DaySignCalendarView_limitFutureMonth, false);
        styleAttrs.signColor = arr.getColor(R.styleable.DaySignCalendarView_signColor, ResourceUtils.getColor(R.color.ls_color_theme));

        // Every attribute read must happen before this; after recycle the TypedArray can no longer
        // be used.
        arr.recycle();

        // Runs last because initViewPager reads styleAttrs.limitFutureMonth and hands styleAttrs
        // to the calendars it creates.
        initViewPager();
    }

    private void initViewPager() {
        viewPager = new ViewPager(getContext());
        addView(viewPager);

        // Keeps one page on each side alive, so only a handful of calendars exist at once and the
        // recycle pool stays small.
        viewPager.setOffscreenPageLimit(1);// 缓存一页
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (dateListener == null)
                    return;

                // Inverts computePosition, e.g. position 651 gives 650 / 12 = 54, so the year is
                // 2024, and 650 % 12 = 2, so the month is March (reported as 3).
                int year = (position - 1) / 12 + 1970;
                int month = (position - 1) % 12;
                dateListener.onMonthChanged(year, month + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        // For March 2024, Calendar.MONTH is 2, so the position is (2024 - 1970) * 12 + 2 + 1 =
        // 651.
        currentPosition = computePosition(year, month);

        // 如果限制未来月份，那么初始化一下未来日历总数
        if (styleAttrs.limitFutureMonth) {
            // With 651 the count becomes 652, so index 651, today's month, is the last page and no
            // later month can be reached.
            maxPages = currentPosition + 1;
        }

        // The adapter is attached only after maxPages is final, because getCount reads it.
        viewPager.setAdapter(new CalendarPagerAdapter());
        viewPager.setCurrentItem(currentPosition, false);

        // Deferred to the message queue so that a listener assigned right after construction still
        // hears about the initial month; month is zero-based, hence the + 1.
        post(new Runnable() {
            @Override
            public void run() {
                if (dateListener != null)
                    dateListener.onMonthChanged(year, month + 1);
            }
        });
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * 设置起始和截止日期，任一为空时不做修改
     *
     * @param startDate 起始日期
     * @param endDate   截止日期
     */
    public void setDates(String startDate, String endDate) {
        // Both values must be non-empty. setStartTime and setEndTime reject only null, but here an
        // empty string leaves both fields unchanged.
        if (TextUtils.isEmpty(endDate) || TextUtils.isEmpty(startDate))
            return;

        this.endDate = endDate;
        this.startDate = startDate;
        // Iterates allCalendars, so pooled calendars also pick up the new range before they are
        // reused.
        for (SelectDateCalendar calendar : allCalendars) {
            calendar.setStartDate(startDate);
            calendar.setEndDate(endDate);
            calendar.invalidate();
        }
    }

    /**
     * 设置是否可以修改开始时间
     *
     * @param modifyStartTime
     */
    public void setModifyStartTime(boolean modifyStartTime) {
        this.modifyStartTime = modifyStartTime;
        for (SelectDateCalendar calendar : allCalendars) {
            calendar.setModifyStartTime(modifyStartTime);
        }
    }

    /**
     * 设置截止日期
     *
     * @param endTime
     */
    public void setEndTime(String endTime) {
        if (endTime == null) {
            return;
        }

        this.endDate = endTime;
        for (SelectDateCalendar calendar : allCalendars) {
            calendar.setEndDate(endTime);
            calendar.invalidate();
        }
    }

    public void setStartTime(String startTime) {
        if (startTime == null) {
            return;
        }

        this.startDate = startTime;
        for (SelectDateCalendar calendar : allCalendars) {
            calendar.setStartDate(startTime);
            calendar.invalidate();
        }
    }

    /**
     * 设置最大选择时长
     *
     * @param maxDuration
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        for (SelectDateCalendar calendar : allCalendars) {
            calendar.setMaxDuration(maxDuration);
        }
    }

    /**
     * 计算年月对应的序号，以1970.1位开始位置
     */
    private int computePosition(int year, int month) {
        // January 1970 is position 1 and December 1970 is position 12; position 0 comes before any
        // month.
        return (year - 1970) * 12 + month + 1;
    }

    /**
     * The default covers 100 years of months from 1970. This initializer runs before the
     * constructor body calls initAttributes, so the override made in initViewPager is not reset.
     */
    private int maxPages = 1200;

    /**
     * 获取对应position的日历，优先复用已回收的日历
     *
     * @param position
     * @return
     */
    private SelectDateCalendar createCalendar(int position) {
        SelectDateCalendar calendar;
        // Takes the first pooled calendar if one exists. Otherwise it builds a new one from the
        // current range and settings and registers it in allCalendars.
        if (recycledCalendars.size() != 0) {
            calendar = recycledCalendars.get(0);
            recycledCalendars.remove(calendar);
        } else {
            calendar = new SelectDateCalendar(getContext());
            calendar.setStartDate(startDate);
            calendar.setModifyStartTime(modifyStartTime);
            calendar.setEndDate(endDate);
            calendar.setMaxDuration(maxDuration);
            calendar.setStyleAttrs(styleAttrs);

            allCalendars.add(calendar);
        }
        // Applied on both paths because a pooled calendar still carries the page it showed before.
        calendar.setPosition(position);
        calendar.setTag(position);
        calendar.setCanClickRecord(styleAttrs.canClickRecord);

        final SelectDateCalendar source = calendar;
        // The listener is rebound on every reuse; source lets the refresh loop skip the calendar
        // that made the selection.
        calendar.setOnDateSelectedListener(new SelectDateCalendar.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String start, String end) {
                startDate = start;
                endDate = end;

                // 刷新其余日历
                for (SelectDateCalendar other : allCalendars) {
                    if (source != other) {
                        other.setStartDate(start);
                        other.setEndDate(end);
                        other.invalidate();
                    }
                }

                // 通知天数改变
                if (dateListener == null)
                    return;
                // Other calendars are refreshed even with no listener; only the notification is
                // skipped. An empty start or end reports 0 days.
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                    dateListener.onDayCountChanged(0);
                } else {
                    int dayCount = DateUtils.instance.daysBetween(start, end);
                    // One is added so both ends count, e.g. a daysBetween result of 2 is reported
                    // as 3.
                    dateListener.onDayCountChanged(dayCount + 1);
                }
            }
        });
        return calendar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        // Any non-exact height mode, such as wrap_content or unspecified, falls back to 220dp; an
        // exact size from the parent is used as given.
        if (heightMode != MeasureSpec.EXACTLY) {
            height = dpToPx(220);
        } else {
            height = heightSize;
        }

        setMeasuredDimension(widthMeasureSpec, height);

    }

    // 翻到下页
    public void nextPage() {
        if (viewPager != null) {
            int idx = viewPager.getCurrentItem();
            // ViewPager clamps the index to the page range, so on the last page, or on today's
            // month when future months are limited, nothing moves.
            viewPager.setCurrentItem(idx + 1, true);
        }
    }

    public void previousPage() {

        if (viewPager != null) {
            int idx = viewPager.getCurrentItem();
            // At index 0 the clamped index is unchanged, so nothing moves.
            viewPager.setCurrentItem(idx - 1, true);
        }
    }

    public void setDateListener(DateSelectListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * Each page object is the calendar view itself, which is why isViewFromObject compares
     * identity and destroyItem can cast the object back to a calendar.
     */
    private class CalendarPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return maxPages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SelectDateCalendar calendar = createCalendar(position);

            container.addView(calendar);
            return calendar;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pooled before removal; the calendar stays in allCalendars, so it keeps receiving
            // range updates while idle.
            recycledCalendars.add(((SelectDateCalendar) object));

            container.removeView(((SelectDateCalendar) object));
        }
    }
}

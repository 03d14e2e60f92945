/*
 * Turns a date string into display text, choosing between two formatters by whether the parsed
 * year matches the current year from the platform clock. formatWithTime and
 * formatWithOptionalConvert both wrap formatDate, return "-" for null or empty input, and append a
 * suffix from DateUtils2 in parentheses.
 */
package com.quanevan.tyty.common.tools;

import android.text.TextUtils;
import android.util.Pair;

import com.quanevan.tyty.common.app.AppConfig;

import java.util.Calendar;

import utils.DateUtils2;

/**
 * Formats date strings. Dates in other years use otherYearFormatter; current-year dates use
 * currentYearFormatter when useShortYear is set.
 */
public class DateRangeFormatter {

    private DateUtils.Formatter otherYearFormatter;
    private DateUtils.Formatter currentYearFormatter;
    /**
     * When false, every date goes through otherYearFormatter whatever its year.
     */
    private boolean useShortYear;

    /**
     * pair.first handles other years and pair.second the current year; the short form is always
     * switched on here.
     */
    public DateRangeFormatter(Pair<DateUtils.Formatter, DateUtils.Formatter> pair) {
        otherYearFormatter = pair.first;
        currentYearFormatter = pair.second;
        useShortYear = true;
    }

    public DateRangeFormatter(boolean useShortYear) {
        otherYearFormatter = DateUtils.fullFormatter;
        currentYearFormatter = DateUtils.currentYearFormatter;
        this.useShortYear = useShortYear;
    }

    public String formatWithTime(DateUtils.Formatter formatter, String strDate) {
        if (TextUtils.isEmpty(strDate)) {
            return "-";
        }

        return formatDate(formatter, strDate) + " (" + DateUtils2.formatSuffix(strDate) + ")";
    }
    public String formatWithOptionalConvert(DateUtils.Formatter formatter, String strDate, boolean invertFormat) {
        if (TextUtils.isEmpty(strDate)) {
            return "-";
        }
        if (invertFormat) {
            strDate = DateUtils2.convertFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", strDate);
        }
        return formatDate(formatter, strDate) + " (" + DateUtils2.formatSuffix(strDate) + ")";
    }
    public String formatDate(DateUtils.Formatter formatter, String strDate) {
        try {
            Calendar calendar;
            // The current year comes from parsing the clock's time with defaultFormatter, while
            // strDate is parsed with the caller's formatter, so the two must agree on what a year
            // is; e.g. a clock year Y and a string in year Y-1 take the otherYearFormatter branch.
            int curYear = DateUtils.defaultFormatter.toCalendar(AppConfig.platform.clock.getCurrentTime()).get(Calendar.YEAR);
            calendar = formatter.toCalendar(strDate);
            int strYear = calendar.get(Calendar.YEAR);
            // dates in the current year use the shorter current-year formatter
            if (!useShortYear || curYear != strYear) {
                return otherYearFormatter.format(calendar);
            } else {
                return currentYearFormatter.format(calendar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse or format failure is printed and swallowed, and the raw input string is shown
        // unchanged.
        return strDate;
    }
}

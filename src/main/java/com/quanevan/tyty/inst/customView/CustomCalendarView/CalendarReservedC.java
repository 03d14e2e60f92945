/*
 * Declares an empty final class with no fields or methods.
 */
package com.quanevan.tyty.inst.customView.CustomCalendarView;

public final class CalendarReservedC {}

/*
 * Final class exposing one static method that takes a schedule info object and returns a String.
 */
package com.quanevan.service.social.model.bookclass;

public final class TeacherScheduleText {
    public static String describeSchedule(ITeacherScheduleInfo tip) {
        return "";
    }
}

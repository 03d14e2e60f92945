/*
 * Formats the current system time with a caller-supplied SimpleDateFormat pattern; an invalid
 * pattern makes the constructor throw IllegalArgumentException.
 */
package com.quanevan.tyty.common.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeFormatUtil {

    public static String formatCurrentDate(String strFmt){
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(strFmt);
        return formatter.format(currentTime);
    }
}

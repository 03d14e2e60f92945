package com.quanevan.tyty.common.tools;

import java.util.regex.Pattern;

/** Checks of what the user types before it is sent. */
public final class IntentUtils {
    /** A mainland mobile number: 11 digits, starting with 1 and a digit from 3 to 9. */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    private IntentUtils() {
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}

package com.quanevan.tyty.inst.Utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import toast.ToastUtils;

/** Input filters that keep a text field's content a valid number as it is typed. */
public final class NumberInputUtils {
    private NumberInputUtils() {
    }

    /** A decimal number with up to two decimal places (no lone or leading point). */
    public static InputFilter[] decimalFilters(Context context) {
        return new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                result(source, start, end, dest, dstart, dend).matches("(\\d+(\\.\\d{0,2})?)?") ? null : ""};
    }

    /**
     * A whole number from min to max; leading zeros ("07") only if allowLeadingZeros. A rejected
     * input shows rejectTip when one is given.
     */
    public static InputFilter[] integerFilters(Context context, int min, int max, String rejectTip,
            boolean allowLeadingZeros) {
        return new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String text = result(source, start, end, dest, dstart, dend);
            if (text.isEmpty()) return null;
            boolean ok = text.matches("\\d{1,10}") && (allowLeadingZeros || text.equals("0") || text.charAt(0) != '0');
            if (ok) {
                long value = Long.parseLong(text);
                ok = value >= min && value <= max;
            }
            if (ok) return null;
            if (!TextUtils.isEmpty(rejectTip)) ToastUtils.makeText(context, rejectTip, Toast.LENGTH_SHORT).show();
            return "";
        }};
    }

    /** The field's text as it would be with the edit made. */
    private static String result(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
    }
}

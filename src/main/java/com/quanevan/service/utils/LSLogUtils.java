package com.quanevan.service.utils;

import android.util.Log;

/** The app's debug log. */
public final class LSLogUtils {
    private static final String TAG = "LS";

    private LSLogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /** A line of the whiteboard (TWB) checks, under its own tag. */
    public static void dTwbTag(String tag, String message) {
        Log.d(tag, message);
    }

    /** A line of the music player's, under its own tag. */
    public static void dTagAli(String tag, String message) {
        Log.d(tag, message);
    }

    /** A message with its arguments formatted in (String.format), or as it is when none are given. */
    public static void d(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    /** Any object, as its text (a message, a model ...). */
    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** A line of the chat's sending, formatted as d(message, args) is. */
    public static void dAli(String message, Object... args) {
        d(message, args);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    /** An error in a deal's money or hours (a form that cannot be sent as it is). */
    public static void financeError(String message) {
        Log.e(TAG + "-finance", message);
    }
}

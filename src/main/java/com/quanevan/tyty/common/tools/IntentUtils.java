package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quanevan.tyty.inst.app.LauncherActivity;
import com.quanevan.tyty.common.R;

import java.util.regex.Pattern;

import toast.ToastUtils;

/** Checks of what the user types before it is sent; objects carried in intents. */
public final class IntentUtils {
    /** A mainland mobile number: 11 digits, starting with 1 and a digit from 3 to 9. */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /** A password: 6 to 20 letters or digits. */
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,20}");

    private IntentUtils() {
    }

    /** Whether the password keeps the rule; if not, a toast tells the rule. */
    public static boolean checkPassword(Context context, String password) {
        if (password != null && PASSWORD.matcher(password).matches()) return true;
        ToastUtils.makeText(context, context.getString(R.string.message_tst_password_rule), Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** Puts the object in the intent as JSON, under its class's name (one object of a class per intent). */
    public static void putObject(Intent intent, Object object) {
        if (object != null) intent.putExtra(object.getClass().getName(), new Gson().toJson(object));
    }

    /** The object of the class that putObject put in the intent, or null. */
    public static <T> T getObject(Intent intent, Class<T> type) {
        String json = intent == null ? null : intent.getStringExtra(type.getName());
        return json == null ? null : new Gson().fromJson(json, type);
    }

    /** Puts the list in the intent as JSON under the key. */
    public static void putListExtra(Intent intent, java.util.List<?> list, String key) {
        intent.putExtra(key, new Gson().toJson(list));
    }

    /** Signs out of this screen's app: back to the start screen, every screen above it closed. */
    public static void logout(Activity activity) {
        activity.startActivity(new Intent(activity, LauncherActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /** The same as putObject. */
    public static void putToIntent(Intent intent, Object object) {
        putObject(intent, object);
    }

    /** The same as getObject. */
    public static <T> T resultFromIntent(Intent intent, Class<T> type) {
        return getObject(intent, type);
    }

    /** The name of the kind of lessons, as lists of courses show it; "" for none. */
    public static String lectureTypeName(com.quanevan.service.social.model.course.eLectureType type) {
        return type == null ? "" : type.getTypeName();
    }

    /** The account's last six characters (all of a shorter one): a new account's first password and nickname tail. */
    public static String getAccountTail(String account) {
        if (account == null) return "";
        return account.length() <= 6 ? account : account.substring(account.length() - 6);
    }

    /** Other names of getObject and putObject, as callers use them. */
    public static <T> T getParameter(Intent intent, Class<T> type) {
        return getObject(intent, type);
    }

    public static <T> T readParameter(Intent intent, Class<T> type) {
        return getObject(intent, type);
    }

    public static void putParameter(Intent intent, Object object) {
        putObject(intent, object);
    }

    public static void writeParameter(Intent intent, Object object) {
        putObject(intent, object);
    }

    /** The length of the audio or video file, in milliseconds (0 when it cannot be read). */
    public static int getMediaDuration(String path) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    /** The length of the audio file, in whole seconds. */
    public static int getAudioDuration(String path) {
        return getMediaDuration(path) / 1000;
    }

    /** The roles a teacher list filters by, and the label each has in its role menu. */
    private static final Object[][] ROLE_LABELS = {
            {com.quanevan.service.social.model.eGroupRole.groupAdmin, R.string.button_gly},
            {com.quanevan.service.social.model.eGroupRole.groupEducator, R.string.button_role_jiaowu},
            {com.quanevan.service.social.model.eGroupRole.groupHeadTeacher, R.string.button_fgly},
            {com.quanevan.service.social.model.eGroupRole.groupTeacher, R.string.button_l_shi}};

    /** The role that the menu label names; null for any other label (all roles). */
    public static com.quanevan.service.social.model.eGroupRole roleFromLabel(String label) {
        for (Object[] role : ROLE_LABELS) {
            if (resource.ResourceUtils.getString((Integer) role[1]).equals(label)) return (com.quanevan.service.social.model.eGroupRole) role[0];
        }
        return null;
    }

    /** The role's menu label; null for a role the menu does not name. */
    public static String labelOfRole(com.quanevan.service.social.model.eGroupRole role) {
        for (Object[] each : ROLE_LABELS) {
            if (each[0] == role) return resource.ResourceUtils.getString((Integer) each[1]);
        }
        return null;
    }
}

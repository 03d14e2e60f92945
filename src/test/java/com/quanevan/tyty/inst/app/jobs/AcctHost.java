package com.quanevan.tyty.inst.app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Server;

/** Test helper: seeds the stand-in server, opens an account job from the launcher, taps and reads views. */
public final class AcctHost {
    public static final String DATA = "{'account': {'userId': 't1'},"
            + "'institutions': [{'id': 'i1', 'title': 'Riverside', 'instExtendConfig': {'hasOpenRegistration': true,"
            + " 'enableRegistrationReview': false, 'leaveNeedReviewed': true, 'wordsCannotManualMastered': true,"
            + " 'hideClassHours': false, 'assignmentNeedSpeedAndDrag': true, 'skinColor': 'Ocean'},"
            + " 'skinColors': [{'title': 'Universe', 'backgroundUrl': ''}, {'title': 'Ocean', 'backgroundUrl': ''}]}],"
            + "'users': [{'userId': 't1', 'username': 'li.wei', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1', 'school': 'No. 1 School'},"
            + " {'userId': 's1', 'username': 'amy', 'nickname': 'Amy', 'nicknameNote': 'Amy W', 'role': 'groupMember', 'institutionId': 'i1', 'subjects': [{'instId': 'k1'}]},"
            + " {'userId': 's2', 'username': 'ben', 'nickname': 'Ben', 'mobile': '13800000002', 'role': 'groupMember', 'institutionId': 'i1'},"
            + " {'userId': 's9', 'username': 'zed', 'nickname': 'Zed', 'role': 'groupMember', 'institutionId': 'i2'}],"
            + "'subjects': [{'instId': 'k1', 'courseName': 'Piano', 'courseType': 'science', 'institutionId': 'i1'},"
            + " {'instId': 'k2', 'courseName': 'Reading', 'courseType': 'english', 'institutionId': 'i1'},"
            + " {'instId': 'k3', 'courseName': 'Drawing', 'courseType': 'attainment', 'institutionId': 'i1'}]}";

    private AcctHost() {
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Seeds the server with the data and opens the launcher entry of that title. */
    public static HostActivity open(String data, String title) {
        Server.load(data);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        tap(launcher.getWindow().getDecorView(), title);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        HostActivity host = Robolectric.buildActivity(HostActivity.class, started).setup().get();
        settle();
        return host;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void tap(View root, String text) {
        find(root, text).performClick();
        settle();
    }

    public static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    /** What the host shows of the user. */
    public static String shown(HostActivity host) {
        return ((TextView) host.findViewById(R.id.job_report)).getText().toString();
    }

    public static String user(String userId, String field) {
        return Server.table("users").get(userId).get(field).getAsString();
    }
}

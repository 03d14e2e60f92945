/*
 * Helpers for account-job tests built around one JSON seed. open loads the seed into Server and
 * then opens the launcher job with that title through JobHost, so the screen reads the seeded rows
 * as it starts. dialog and tap act on whatever dialog Robolectric last recorded, and tap settles
 * pending work after the click. user reads a stored field back from the server's users table, so a
 * test can check what an action wrote.
 */
package com.quanevan.tyty.inst.app.jobs;

import static app.profile.JobHost.settle;

import android.app.Dialog;

import com.quanevan.tyty.inst.app.HostActivity;

import org.robolectric.shadows.ShadowDialog;

import app.profile.JobHost;
import backend.Server;

/** Test helper: seeds the stand-in server, opens an account job from the launcher, taps and reads views. */
public final class AcctHost {
    /**
     * Seed with one institution, i1, which has an extend config and two skin colours. It has
     * teacher t1 as groupAdmin, students s1 and s2 in i1, and s9 in another institution, i2, so
     * tests can see which users are filtered out. It also has three subjects in i1, with s1 linked
     * to k1. Keys and strings are written with single quotes.
     */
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

    /**
     * Holds only static helpers, so it is never built.
     */
    private AcctHost() {
    }

    /** Seeds the server with the data and opens the launcher entry of that title. */
    public static HostActivity open(String data, String title) {
        // Must come before openJob, because the job reads the server as it opens.
        Server.load(data);
        return JobHost.openJob(title);
    }

    public static Dialog dialog() {
        // Returns the most recent dialog Robolectric saw shown, which may be one left over from an
        // earlier step if the last action opened none.
        return ShadowDialog.getLatestDialog();
    }

    public static void tap(Dialog dialog, int id) {
        // Fails with a NullPointerException if the dialog has no view with that id. settle then
        // runs the work the click posted before the test reads state.
        dialog.findViewById(id).performClick();
        settle();
    }

    public static String user(String userId, String field) {
        // Looks up the user row by id and reads the field as a string, so the field must exist and
        // hold a plain JSON value.
        return Server.table("users").get(userId).get(field).getAsString();
    }
}

/*
 * Registers launcher entries that each open a host screen holding one report line and then show
 * one MessageDialog setup over it. Every entry goes through host, which builds the report TextView
 * and posts the Shower. The button callbacks made by tell then write into that line which button
 * was pressed. showFull sets every optional part of one dialog instance before calling show, while
 * the other entries each call one static MessageDialog helper.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;

import app.dialog.MessageDialog;

/** Launcher entries of the app core's jobs: the message dialog and its static helpers, over a host. */
public final class CoreJobs {
    /**
     * The private constructor leaves the class as a holder of static registration code only.
     */
    private CoreJobs() {
    }

    /** Shows a dialog over a host screen whose text reports what was chosen. */
    private interface Shower {
        /**
         * Called with the host and its report line after the report has been added to the
         * container, so an implementation can show a dialog at once and write to the report from
         * its listeners.
         */
        void show(HostActivity host, TextView report);
    }

    /**
     * Each entry only captures what to show; no host or dialog is built until the entry is picked,
     * because every lambda hands its work to host.
     */
    public static void add() {
        Jobs.add("Message dialog (title, messages, radios, buttons)", from -> host(from, CoreJobs::showFull));
        Jobs.add("MessageDialog.showSimple", from -> host(from, (host, report) -> MessageDialog.showSimple(
                host, "Simple", "One button.", "OK", tell(report, "OK"))));
        Jobs.add("MessageDialog.showWithCustomButton", from -> host(from, (host, report) ->
                MessageDialog.showWithCustomButton(host, "Custom buttons", "Cancel only closes.",
                        "Not now", "Go on", tell(report, "Go on"))));
        Jobs.add("MessageDialog.showWithTwoActions", from -> host(from, (host, report) ->
                MessageDialog.showWithTwoActions(host, "Two actions", "Either button reports.",
                        "Keep", tell(report, "Keep"), "Delete", tell(report, "Delete"))));
        Jobs.add("MessageDialog.showSpannedDialog", from -> host(from, (host, report) -> {
            SpannableString message = new SpannableString("3 students renew today");
            // The span covers index 0 to 1, so only the leading "3" of the message is coloured.
            message.setSpan(new ForegroundColorSpan(0xFFE53935), 0, 1, 0);
            MessageDialog.showSpannedDialog(host, "Spanned", message, new SpannableString("Centred sub-message"),
                    "Cancel", tell(report, "Cancel"), "Confirm", tell(report, "Confirm"));
        }));
        Jobs.add("MessageDialog.showWithButtonAndGravity", from -> host(from, (host, report) ->
                MessageDialog.showWithButtonAndGravity(host, "Left aligned", "This message keeps to the left.",
                        "Got it", tell(report, "Got it"), Gravity.LEFT)));
        Jobs.add("MessageDialog.showWithOkButton (OK closes the screen)", from -> host(from, (host, report) ->
                MessageDialog.showWithOkButton(host, "Leave this screen?")));
        Jobs.add("MessageDialog.showLiveStyle", from -> host(from, (host, report) ->
                MessageDialog.showLiveStyle(host, eClassColorType.cartoon, "Leave the live class?",
                        tell(report, "Cancel"), tell(report, "OK"))));
        Jobs.add("MessageDialog.showWithResId", from -> host(from, (host, report) ->
                MessageDialog.showWithResId(host, R.string.core_job_leave_screen)));
    }

    /**
     * All setters run before show(), so the dialog appears with its title, texts, three radio
     * labels, three item texts and four listeners already in place. A radio tap writes its index
     * and a button tap writes its label, each replacing the previous report text.
     */
    private static void showFull(HostActivity host, TextView report) {
        MessageDialog dialog = new MessageDialog(host);
        dialog.setTitleText("Class size");
        dialog.setMessage("Pick a size, then a button.");
        dialog.setSubMessage("The choice shows on the screen behind.");
        dialog.setRadioTexts("Small", "Medium", "Large");
        dialog.setRadioItemTexts("Up to 5 students", "6 to 12 students", "More than 12 students");
        dialog.setRadioListener(index -> report.setText("Radio: " + index));
        dialog.addCancelAction("Cancel", tell(report, "Cancel"));
        dialog.addConfirmAction("OK", tell(report, "OK"));
        dialog.addThemeButton("Later", tell(report, "Later"));
        dialog.setCloseListener(tell(report, "Close"));
        dialog.show();
    }

    /**
     * Returns a listener that ignores the clicked view and overwrites the report with a fixed
     * label; for example tell(report, "OK") makes a click show "Button: OK".
     */
    private static MessageDialog.ClickListener tell(TextView report, String button) {
        return view -> report.setText("Button: " + button);
    }

    /**
     * Opens HostActivity with a setup callback that adds the report line, with its default text,
     * before the Shower is queued.
     */
    private static void host(Activity from, Shower shower) {
        HostActivity.open(from, (host, container) -> {
            TextView report = new TextView(host);
            // The fixed id lets the report line be found by id from outside this method.
            report.setId(R.id.job_report);
            report.setText("Nothing chosen yet");
            container.addView(report);
            // shown once the host runs, as a screen shows a dialog
            container.post(() -> shower.show(host, report));
        });
    }
}

/*
 * Launcher entries for profile pages, dialogs and actions: personal info, receiver address,
 * clearing the cache, uploading logs, updating the location, the enrolment course filter and
 * registration by mobile. Most go through host, which opens a HostActivity, adds a report TextView
 * and then runs a Shower against it. Each job writes its outcome into that report. PickerJobs
 * builds on host too, relying on the same report view and the posted start.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.quanevan.service.order.model.eGoodsSourceType;
import com.quanevan.service.social.model.course.CourseTimeCard;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.ePeriodTypeSuper;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.LogZipper;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.RegisterHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;

import app.profile.PersonalInfoEditor;
import app.profile.ReceiverAddressDialog;
import app.profile.SettingsActions;
import enrollment.CourseFilterPopup;
import upload.LogUploader;

/** Launcher entries of the profile jobs: personal info, receiver address, settings actions, course filter, registration. */
public final class ProfileJobs {
    private ProfileJobs() {
    }

    /** Shows a job over a host screen whose text reports the outcome. */
    interface Shower {
        /**
         * Called once, from a task posted after the report view is already in the container.
         */
        void show(HostActivity host, TextView report);
    }

    public static void add() {
        Jobs.add("Personal info", from -> HostActivity.open(from, (host, container) -> {
            PersonalInfoEditor page = new PersonalInfoEditor(host);
            page.attach(container);
            // the page listens to app events until its host is gone
            host.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) page.onRelease();
            });
        }));
        Jobs.add("Receiver address", from -> host(from, ProfileJobs::showReceiverAddress));
        Jobs.add("Settings: clear cache", from -> host(from, (host, report) ->
                SettingsActions.showClearCacheConfirm(host, ok -> report.setText("Cache cleared"))));
        Jobs.add("Settings: upload logs", from -> host(from, ProfileJobs::uploadLogs));
        // ok decides the wording. When a location is present, it is shown as province, city and
        // district separated by spaces.
        Jobs.add("Settings: update location", from -> host(from, (host, report) ->
                SettingsActions.updateLocation(host, (ok, location) -> report.setText(
                        (ok ? "Location updated: " : "Location kept: ") + (location == null ? "none"
                                : location.province + " " + location.city + " " + location.district)))));
        Jobs.add("Enrolment course filter", from -> host(from, ProfileJobs::showCourseFilter));
        Jobs.add("Register by mobile", from -> HostActivity.open(from, (host, container) -> {
            // The form is inflated with attach set to true, so it is already inside container.
            // R.id.job_report here is the form's own report view.
            View form = host.getLayoutInflater().inflate(R.layout.job_register, container, true);
            TextView report = form.findViewById(R.id.job_report);
            // A new RegisterHelper is made on each tap, and the five field values are read at tap
            // time.
            form.findViewById(R.id.register_button).setOnClickListener(v -> new RegisterHelper(host).register(host,
                    text(form, R.id.register_mobile), text(form, R.id.register_password),
                    text(form, R.id.register_confirm), text(form, R.id.register_invite),
                    text(form, R.id.register_nickname), ok -> report.setText(ok ? "Registered" : "Not registered")));
        }));
    }

    private static String text(View form, int id) {
        // The text is trimmed, so a field holding only spaces passes as an empty string.
        return ((EditText) form.findViewById(id)).getText().toString().trim();
    }

    private static void showReceiverAddress(HostActivity host, TextView report) {
        // The dialog is prefilled from the account profile as it stands when the dialog opens.
        MyProfile profile = AppConfig.account.profile;
        new ReceiverAddressDialog.Builder()
                .setTitleText(host.getString(R.string.title_receiver_address))
                .setNameText(ReceiverAddressDialog.getReceiverName(profile))
                .setMobileText(ReceiverAddressDialog.getReceiverMobile(profile))
                .setDefaultAddress(ReceiverAddressDialog.fullAddress(profile))
                .setListener(done -> {
                    // The confirm listener itself must call done.onFinish(true), after it updates
                    // the report.
                    report.setText("Address confirmed");
                    done.onFinish(true);
                })
                .build(host).show();
    }

    /** Uploads the app's log folder; this device's description is written there first. */
    private static void uploadLogs(HostActivity host, TextView report) {
        File logs = new File(host.getFilesDir(), "logs");
        // The result of mkdirs is not checked. If the folder is missing, writing device.log throws
        // and the IOException branch reports it.
        logs.mkdirs();
        // FileWriter opens without append, so device.log is overwritten on every run.
        // try-with-resources closes it before the upload reads the folder.
        try (FileWriter device = new FileWriter(new File(logs, "device.log"))) {
            device.write(Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n");
        } catch (IOException e) {
            report.setText("Logs not written: " + e.getMessage());
            return;
        }
        report.setText("Uploading logs");
        // The log folder is zipped into logs.zip in the cache directory and handed to the
        // uploader. The report then moves from "Uploading logs" to the outcome.
        SettingsActions.uploadLog(new LogUploader(), new LogZipper(), logs.getPath(),
                new File(host.getCacheDir(), "logs.zip").getPath(),
                ok -> report.setText(ok ? "Logs uploaded" : "Log upload failed"));
    }

    private static void showCourseFilter(HostActivity host, TextView report) {
        CourseFilterPopup popup = new CourseFilterPopup(host, report, new CourseFilterPopup.FilterCallback() {
            @Override
            public void setLoading(boolean on) {
                // The popup's loading state is mirrored by the host's loading indicator.
                if (on) host.showLoading(); else host.hideLoading();
            }

            @Override
            public void onFilterConfirmed(eGoodsSourceType type, SCourseArgu course, CourseTimeCard card,
                    BigDecimal hours, int validDays, ePeriodTypeSuper periodType) {
                // Null choices show as "any". Hours and days are shown as given, so the starting
                // state reads "hours ≤ 0, days ≤ 0".
                report.setText("Filter: type " + (type == null ? "any" : type.getStrName())
                        + ", course " + (course == null ? "any" : course.title)
                        + ", card " + (card == null ? "any" : card.getTitle())
                        + ", hours ≤ " + hours + ", days ≤ " + validDays
                        + ", super " + (periodType == ePeriodTypeSuper.isSuper ? "only" : "any"));
            }

            @Override
            public void onFilterClosed() {
                // append rather than setText, so " (saved)" follows the last filter text, or
                // "Nothing done yet" if no filter was confirmed.
                report.append(" (saved)");
            }
        });
        // The popup starts from an empty state: no type, course or card, zero hours, zero days and
        // no period type.
        popup.restoreState(new CourseFilterPopup.FilterState(null, null, null, BigDecimal.ZERO, 0, null));
        popup.show();
    }

    static void host(Activity from, Shower shower) {
        HostActivity.open(from, (host, container) -> {
            TextView report = new TextView(host);
            report.setId(R.id.job_report);
            // This text stays when a job ends without a result, for example when a server query is
            // rejected.
            report.setText("Nothing done yet");
            // The report is added before the post, so the Shower always finds it already in the
            // container.
            container.addView(report);
            // shown once the host runs, as a screen shows a dialog
            container.post(() -> shower.show(host, report));
        });
    }
}

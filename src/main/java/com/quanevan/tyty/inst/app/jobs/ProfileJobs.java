package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.os.Build;
import android.widget.TextView;

import com.quanevan.service.order.model.eGoodsSourceType;
import com.quanevan.service.social.model.course.CourseTimeCard;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.ePeriodTypeSuper;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.LogZipper;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;

import app.profile.ReceiverAddressDialog;
import app.profile.SettingsActions;
import enrollment.CourseFilterPopup;
import upload.LogUploader;

/** Launcher entries of the profile jobs: receiver address, settings actions, course filter. */
public final class ProfileJobs {
    private ProfileJobs() {
    }

    /** Shows a job over a host screen whose text reports the outcome. */
    private interface Shower {
        void show(HostActivity host, TextView report);
    }

    public static void add() {
        Jobs.add("Receiver address", from -> host(from, ProfileJobs::showReceiverAddress));
        Jobs.add("Settings: clear cache", from -> host(from, (host, report) ->
                SettingsActions.showClearCacheConfirm(host, ok -> report.setText("Cache cleared"))));
        Jobs.add("Settings: upload logs", from -> host(from, ProfileJobs::uploadLogs));
        Jobs.add("Settings: update location", from -> host(from, (host, report) ->
                SettingsActions.updateLocation(host, (ok, location) -> report.setText(
                        (ok ? "Location updated: " : "Location kept: ") + (location == null ? "none"
                                : location.province + " " + location.city + " " + location.district)))));
        Jobs.add("Enrolment course filter", from -> host(from, ProfileJobs::showCourseFilter));
    }

    private static void showReceiverAddress(HostActivity host, TextView report) {
        MyProfile profile = AppConfig.account.profile;
        new ReceiverAddressDialog.Builder()
                .setTitleText(host.getString(R.string.title_receiver_address))
                .setNameText(ReceiverAddressDialog.getReceiverName(profile))
                .setMobileText(ReceiverAddressDialog.getReceiverMobile(profile))
                .setDefaultAddress(ReceiverAddressDialog.fullAddress(profile))
                .setListener(done -> {
                    report.setText("Address confirmed");
                    done.onFinish(true);
                })
                .build(host).show();
    }

    /** Uploads the app's log folder; this device's description is written there first. */
    private static void uploadLogs(HostActivity host, TextView report) {
        File logs = new File(host.getFilesDir(), "logs");
        logs.mkdirs();
        try (FileWriter device = new FileWriter(new File(logs, "device.log"))) {
            device.write(Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n");
        } catch (IOException e) {
            report.setText("Logs not written: " + e.getMessage());
            return;
        }
        report.setText("Uploading logs");
        SettingsActions.uploadLog(new LogUploader(), new LogZipper(), logs.getPath(),
                new File(host.getCacheDir(), "logs.zip").getPath(),
                ok -> report.setText(ok ? "Logs uploaded" : "Log upload failed"));
    }

    private static void showCourseFilter(HostActivity host, TextView report) {
        CourseFilterPopup popup = new CourseFilterPopup(host, report, new CourseFilterPopup.FilterCallback() {
            @Override
            public void setLoading(boolean on) {
                if (on) host.showLoading(); else host.hideLoading();
            }

            @Override
            public void onFilterConfirmed(eGoodsSourceType type, SCourseArgu course, CourseTimeCard card,
                    BigDecimal hours, int validDays, ePeriodTypeSuper periodType) {
                report.setText("Filter: type " + (type == null ? "any" : type.getStrName())
                        + ", course " + (course == null ? "any" : course.title)
                        + ", card " + (card == null ? "any" : card.getTitle())
                        + ", hours ≤ " + hours + ", days ≤ " + validDays
                        + ", super " + (periodType == ePeriodTypeSuper.isSuper ? "only" : "any"));
            }

            @Override
            public void onFilterClosed() {
                report.append(" (saved)");
            }
        });
        popup.restoreState(new CourseFilterPopup.FilterState(null, null, null, BigDecimal.ZERO, 0, null));
        popup.show();
    }

    private static void host(Activity from, Shower shower) {
        HostActivity.open(from, (host, container) -> {
            TextView report = new TextView(host);
            report.setId(R.id.job_report);
            report.setText("Nothing done yet");
            container.addView(report);
            // shown once the host runs, as a screen shows a dialog
            container.post(() -> shower.show(host, report));
        });
    }
}

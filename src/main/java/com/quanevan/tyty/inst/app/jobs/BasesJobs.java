package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkCollectionDeleteDialog;

/** Launcher entries of the screens and dialogs built on the UI base classes, over a host. */
public final class BasesJobs {
    private BasesJobs() {
    }

    public static void add() {
        Jobs.add("Collection delete confirmation", from -> host(from, (host, report) -> {
            HomeworkCollectionDeleteDialog dialog = new HomeworkCollectionDeleteDialog(
                    host, "Delete this collection?", "Its homework stays in your list.");
            dialog.setConfirmListener(v -> {
                // the dialog leaves closing to its host
                dialog.dismiss();
                report.setText("Delete confirmed");
            });
            dialog.show();
        }));
    }

    interface Shower {
        void show(HostActivity host, TextView report);
    }

    static void host(Activity from, Shower shower) {
        HostActivity.open(from, (host, container) -> {
            TextView report = new TextView(host);
            report.setId(R.id.job_report);
            report.setText("Nothing chosen yet");
            container.addView(report);
            // shown once the host runs, as a screen shows a dialog
            container.post(() -> shower.show(host, report));
        });
    }
}

package com.quanevan.tyty.inst.app.jobs;

import com.quanevan.service.social.model.eWorkcellSource;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.homework.dialog.CreateClockInSetDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkCollectionEditDialog;

/** Launcher entries of the homework clock-in and collection jobs that no screen in the build opens. */
public final class ClockInJobs {
    private ClockInJobs() {
    }

    public static void add() {
        Jobs.add("Create clock-in set", from -> BasesJobs.host(from, (host, report) -> {
            CreateClockInSetDialog dialog = new CreateClockInSetDialog(host);
            dialog.setDismissListener(d -> report.setText("Clock-in set saved"));
            dialog.show();
        }));
        Jobs.add("Create homework collection", from -> BasesJobs.host(from, (host, report) -> {
            HomeworkCollectionEditDialog dialog = new HomeworkCollectionEditDialog(host);
            dialog.setWorkcellType(eWorkcellType.plan);
            dialog.setWorkcellSource(eWorkcellSource.personal);
            dialog.setDismissListener(d -> report.setText("Collection created"));
            dialog.show();
        }));
    }
}

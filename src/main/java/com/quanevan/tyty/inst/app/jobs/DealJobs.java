package com.quanevan.tyty.inst.app.jobs;

import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.course.deal.SelectUserDelegate;

import util.NameUtils;

/** Launcher entries of the course deals (buying, refunding and switching a student's courses). */
public final class DealJobs {
    private DealJobs() {
    }

    public static void add() {
        Jobs.add("Course deal: pick the owner", from -> ProfileJobs.host(from, (host, report) ->
                SelectUserDelegate.SelectUserLauncher.launch(host, user ->
                        report.setText(user == null ? "No owner picked" : "Owner: " + NameUtils.getDisplayName(user)))));
    }
}

package com.quanevan.tyty.inst.app.jobs;

import com.quanevan.tyty.inst.activity.SyncLearningSwitchBookActivity;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.qpinst.ui.books.OpenCourseCategorySubview;
import com.quanevan.tyty.qpinst.ui.books.dialog.SelectIconTypeDialog;

import toast.ToastUtils;

/** Launcher entries of the book screens: lists, subviews, public material, entries and categories. */
public final class BooksJobs {
    private BooksJobs() {
    }

    public static void add() {
        Jobs.add("Sync learning: switch book", from -> SyncLearningSwitchBookActivity.start(from, null, null));
        Jobs.add("Books: edit categories", from -> HostActivity.open(from, (host, container) -> new OpenCourseCategorySubview(host).showEditDialog()));
        Jobs.add("Books: icon type", from -> HostActivity.open(from, (host, container) -> {
            SelectIconTypeDialog dialog = new SelectIconTypeDialog(host);
            dialog.setListener(type -> ToastUtils.show(host, "Icon type " + type));
            dialog.show();
        }));
    }
}

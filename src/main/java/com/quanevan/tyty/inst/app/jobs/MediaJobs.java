/*
 * Registers three launcher entries with Jobs, all opening in HostActivity. The two favourites
 * entries build a MyMediaListPage over the favorites query. One hands picks to a
 * SelectJobs.PickReport. The other waits for SelectJobs.firstClass to give a group, then hands
 * picks to a listener that SelectLessonShareToGroup creates for that group. openGroupBooks fills a
 * CellsJobs list with the group's shares through BookShareItem, and a ViewStack lies over the list
 * for folders.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonShareToGroup;

import app.garvatia.MyMediaListPage;
import app.share.BookShareItem;
import selection.MediaSelectListener;
import viewstack.ViewStack;

/** Launcher entries of the user's media lists, the paper categories' share page and a group's shared books. */
public final class MediaJobs {
    private MediaJobs() {
    }

    public static void add() {
        Jobs.add("My media: favourites", from -> HostActivity.open(from, (host, container) -> {
            SelectJobs.PickReport picks = new SelectJobs.PickReport(host);
            // picks fills both listener slots, and its page wraps the container.
            new MyMediaListPage(host, eMyMediaQueryType.favorites, true, 0, picks, picks).attach(picks.page(container));
        }));
        Jobs.add("Share a lesson of a favourite to a group", from -> HostActivity.open(from, (host, container) -> SelectJobs.firstClass(host, group -> {
            // create gives back a general object, which is cast here to the listener the media
            // page takes.
            MediaSelectListener lessons = (MediaSelectListener) SelectLessonShareToGroup.createParameter(group.id, group.title).create(host);
            // null goes in the second listener slot, where the favourites entry passes picks
            // again.
            new MyMediaListPage(host, eMyMediaQueryType.favorites, false, 0, lessons, null).attach(container);
        })));
        Jobs.add("Group: books", MediaJobs::openGroupBooks);
    }

    /** The group page's part: the group's shared books in the item's cells (a tap opens one, a folder opens over the list), and its add button. */
    static void openGroupBooks(Activity from) {
        HostActivity.open(from, (host, container) -> SelectJobs.firstClass(host, group -> {
            ViewStack folders = new ViewStack(host);
            BookShareItem item = new BookShareItem(host, group.id, group.title, folders, folders::onClose);
            CellsJobs.Rows<SShare> rows = CellsJobs.page(host, container, (inflater, parent) -> item.createView(parent), item::bindView);
            // Attached after the list page, so in the FrameLayout container the folder stack draws
            // above the list.
            folders.attach(container);
            ((ListView) host.findViewById(R.id.cells_list)).setOnItemClickListener((parent, view, position, id) -> item.open(rows.getItem(position)));
            // The view with id job_report is turned into the add button, labelled with the item's
            // title and the add string.
            TextView add = host.findViewById(R.id.job_report);
            add.setText(item.getTitle() + ": " + host.getString(R.string.select_add));
            // The result passed to select's callback is not used by this page.
            add.setOnClickListener(v -> item.select(success -> {
            }));
            // One query, with 0 and 50 as its paging arguments; the item's title also goes to
            // ResponseChecker, and only a good response puts the shares into rows.
            CommonServices.shareService.queryShares(group.id, null, null, false, 0, 50, (response, e) -> {
                if (ResponseChecker.check(host, response, e, item.getTitle())) rows.set(response.shares);
            });
        }));
    }
}

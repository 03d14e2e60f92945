/*
 * Registers five launcher entries for homework clock-in and collection pages and builds most of
 * those pages in code: a clock-in set dialog, a three-column grid of homework collections, a
 * picker started from CollectionHomeworkActivity, a list of clock-in activities that opens each
 * activity's page, and a page for the server's first clock-in set. The pages that show server data
 * load it from socialService, pass each reply through ResponseChecker and hand the results to an
 * adapter or the report line. Dialogs and started screens call back into a local load runnable, so
 * a page reloads after an edit.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.ePubWorkcellTypeEnum;
import com.quanevan.service.social.model.eWorkcellSource;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.task.gson_PubWorkCellSearchArgu.PubWorkCellSearchArgu;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.homework.ClockInDetailsSubView;
import com.quanevan.tyty.inst.ui.homework.ClockInRankingPosterActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkHelper;
import com.quanevan.tyty.inst.ui.homework.RankDetailsActivity;
import com.quanevan.tyty.inst.ui.homework.adapter.ClockInActivitiesAdapter;
import com.quanevan.tyty.inst.ui.homework.adapter.ClockInActivitiesTimeAdapter;
import com.quanevan.tyty.inst.ui.homework.adapter.ClockInActivitiesUserAdapter;
import com.quanevan.tyty.inst.ui.homework.adapter.ClockInSelectTimeAdapter;
import com.quanevan.tyty.inst.ui.homework.CollectionHomeworkActivity;
import com.quanevan.tyty.inst.ui.homework.adapter.CollectionHomeworkAdapter;
import com.quanevan.tyty.inst.ui.homework.dialog.CollectionHomeworkMoveDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.CreateClockInSetDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkCollectionEditDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.Callback;

/** Launcher entries of the homework clock-in and collection jobs that no screen in the build opens. */
public final class ClockInJobs {
    private ClockInJobs() {
    }

    public static void add() {
        // Runs inside a BasesJobs host page; the report text is set when the dialog's dismiss
        // listener fires.
        Jobs.add("Create clock-in set", from -> BasesJobs.host(from, (host, report) -> {
            CreateClockInSetDialog dialog = new CreateClockInSetDialog(host);
            dialog.setDismissListener(d -> report.setText("Clock-in set saved"));
            dialog.show();
        }));
        Jobs.add("Homework collections", from -> HostActivity.open(from, ClockInJobs::collections));
        // The method reference goes straight to Jobs.add, so this entry starts that screen itself
        // instead of a host page.
        Jobs.add("Pick homework for a clock-in set", CollectionHomeworkActivity::startGroup);
        Jobs.add("Clock-in activities", from -> HostActivity.open(from, ClockInJobs::activities));
        Jobs.add("Homework: a clock-in set", from -> HostActivity.open(from, ClockInJobs::clockInSet));
    }

    /**
     * The first clock-in set of the server, as its page (not in the build) shows it: its name and
     * homework count over its buttons, which rename it, add the institution's homework to it (the
     * page hears the result) and add the teacher's own homework (the personal page, no filter picked).
     */
    static void clockInSet(HostActivity host, FrameLayout container) {
        LinearLayout page = HomeworkJobs.page(host, container);
        LinearLayout bar = new LinearLayout(host);
        page.addView(bar);
        // One-element array shared by the loader and the buttons; it is null until the first
        // reply, and again when the server returns no set, and while it is null every button does
        // nothing.
        SWorkcell[] set = new SWorkcell[1];
        Runnable load = () -> {
            PubWorkCellSearchArgu argu = new PubWorkCellSearchArgu();
            // Only collector-type workcells are asked for, and endPos 1 limits the query to its
            // first entry; either way only index 0 of the reply is used.
            argu.pubWorkcellType = ePubWorkcellTypeEnum.workcellCollector;
            argu.endPos = 1;
            CommonServices.socialService.queryPubWorkCellV2(argu, (response, e) -> {
                // On a failed check the set and the report keep their previous values;
                // ResponseChecker gets the collection-load text for its message.
                if (!ResponseChecker.check(host, response, e, host.getString(R.string.collection_load))) return;
                set[0] = response.workcells.isEmpty() ? null : response.workcells.get(0);
                ((TextView) host.findViewById(R.id.job_report)).setText(set[0] == null ? host.getString(R.string.clock_in_set_none)
                        : host.getString(R.string.clock_in_set_page, set[0].title, set[0].inCollectorWorkcellCount));
            });
        };
        button(bar, R.string.update_clock_in_set).setOnClickListener(v -> {
            if (set[0] == null) return;
            // The dialog starts from the set's current title, cover, id and description, and the
            // page reloads on dismiss to show the new values.
            CreateClockInSetDialog dialog = new CreateClockInSetDialog(host, set[0].title, set[0].snapshotUrl, set[0].workcellCollectorId, set[0].desc);
            dialog.setDismissListener(d -> load.run());
            dialog.show();
        });
        button(bar, R.string.collection_add_title).setOnClickListener(v -> {
            // The result callback ignores its code and data and just reloads, so the homework
            // count refreshes after adding.
            if (set[0] != null) CollectionHomeworkActivity.Companion.startAddToSet(host, set[0].workcellCollectorId, (code, data) -> load.run());
        });
        button(bar, R.string.collection_add_mine).setOnClickListener(v -> {
            // The four nulls leave the personal page without a filter; only the set id is passed
            // and no result callback is given.
            if (set[0] != null) CollectionHomeworkActivity.Companion.startPersonal(host, null, null, null, null, set[0].workcellCollectorId);
        });
        // the page loads each time it is shown, so it counts what the personal page added
        host.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // There is no direct load.run() in this method, so the first load also comes from this
            // resume event.
            if (event == Lifecycle.Event.ON_RESUME) load.run();
        });
    }

    /** The institution's clock-in activities (the screen that lists them is not in the build); a tap opens one. */
    static void activities(HostActivity host, FrameLayout container) {
        // Starts with null data; rows appear once getShareAssignments answers and passes the
        // check.
        ClockInActivitiesAdapter adapter = new ClockInActivitiesAdapter(host, null);
        adapter.setOnItemClickListener((a, view, position) ->
                HostActivity.open(host, (page, box) -> activity(page, box, adapter.getItem(position))));
        RecyclerView list = list(host, adapter, RecyclerView.VERTICAL);
        list.setId(R.id.recycler_view);
        container.addView(list);
        CommonServices.socialService.getShareAssignments((response, e) -> {
            if (ResponseChecker.check(host, response, e, host.getString(R.string.collection_load))) adapter.setNewData(response.shareAssignments);
        });
    }

    /**
     * One activity: its spans of up to 30 days to pick (the last one shown first) over the details of
     * its students' days in the picked span.
     */
    static void activity(HostActivity host, FrameLayout container, SShareAssignment share) {
        ClockInDetailsSubView details = new ClockInDetailsSubView(host, share, share.endDateTime);
        List<Map<String, String>> spans = new ArrayList<>();
        // Both ends are formatted as yyyy-MM-dd so LocalDate.parse, which reads ISO dates, accepts
        // them.
        String start = DateUtils.instance.format(share.startDateTime, "yyyy-MM-dd");
        String end = DateUtils.instance.format(share.endDateTime, "yyyy-MM-dd");
        // Steps 30 days at a time from the start, and each span ends 29 days later or on the end
        // day, whichever is earlier: a 45-day activity gives days 1–30 and 31–45, and a one-day
        // activity gives one span whose start equals its end.
        for (LocalDate day = LocalDate.parse(start); !day.isAfter(LocalDate.parse(end)); day = day.plusDays(30)) {
            LocalDate last = day.plusDays(29).isAfter(LocalDate.parse(end)) ? LocalDate.parse(end) : day.plusDays(29);
            spans.add(Map.of("startDay", day.toString(), "endDay", last.toString()));
        }
        ClockInSelectTimeAdapter times = new ClockInSelectTimeAdapter(spans, false);
        times.setOnItemClickListener((a, view, i) -> details.loadReports(true, spans.get(i).get("startDay"), spans.get(i).get("endDay")));
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(host);
        page.addView(bar);
        button(bar, R.string.clock_in_ranking).setOnClickListener(v -> RankDetailsActivity.launch(host, share));
        // completedDays is a string that must parse as an int, or Integer.parseInt throws when the
        // poster button is tapped; the current date is taken at tap time.
        button(bar, R.string.clock_in_poster).setOnClickListener(v -> ClockInRankingPosterActivity.launch(host, share.id, share.title,
                Integer.parseInt(share.completedDays), DateUtils.instance.getCurrentDate(), share.totalDays, share.startDateTime, share.endDateTime));
        // The page stacks the button bar, the span strip, then the day strip and student list that
        // days adds.
        page.addView(list(host, times, RecyclerView.HORIZONTAL));
        days(host, page, share);
        container.addView(page);
        // Attached only after the page is in the container; its content view then gets zero height
        // and weight 1, sharing the leftover height with the student list by weight.
        details.attach(page);
        details.getContentView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The last span is loaded first; this needs at least one span, meaning a start that is not
        // after the end.
        Map<String, String> last = spans.get(spans.size() - 1);
        details.loadReports(true, last.get("startDay"), last.get("endDay"));
    }

    /** The activity's days to pick (today first picked), over where each student stands on the picked day. */
    static void days(HostActivity host, LinearLayout page, SShareAssignment share) {
        List<String> days = new ArrayList<>();
        // Inclusive range with one string per calendar day from start to end, so a 45-day activity
        // gives 45 entries.
        LocalDate end = LocalDate.parse(DateUtils.instance.format(share.endDateTime, "yyyy-MM-dd"));
        for (LocalDate day = LocalDate.parse(DateUtils.instance.format(share.startDateTime, "yyyy-MM-dd")); !day.isAfter(end); day = day.plusDays(1)) {
            days.add(day.toString());
        }
        ClockInActivitiesTimeAdapter strip = new ClockInActivitiesTimeAdapter(days);
        ClockInActivitiesUserAdapter users = new ClockInActivitiesUserAdapter(null);
        // Each call fetches one day's users for this assignment and replaces the list data only
        // when the reply passes the check.
        Callback<String> load = day -> CommonServices.socialService.getAssignmentUsers(share.id, day, (response, e) -> {
            if (ResponseChecker.check(host, response, e, host.getString(R.string.collection_load))) users.setNewData(response.users);
        });
        strip.setOnItemClickListener((a, view, position) -> {
            // The selection is set before the load, so the strip marks the tapped day while its
            // users are fetched.
            strip.setSelectedPosition(position);
            load.onResult(days.get(position));
        });
        page.addView(list(host, strip, RecyclerView.HORIZONTAL));
        RecyclerView students = list(host, users, RecyclerView.VERTICAL);
        page.addView(students, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The first load uses the strip's today position, which must be an index inside days for
        // get to succeed.
        load.onResult(days.get(strip.findTodayPosition(days)));
    }

    /**
     * A plain linear list in the given orientation, not reversed; the caller adds it to its
     * parent.
     */
    private static RecyclerView list(HostActivity host, RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, orientation, false));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * The homework list of the server as the collection grid shows it (the screen that hosts the grid
     * is not in the build): a new collection, a collection's edit by a tap, works moved into a
     * clock-in set, the ranking marks.
     */
    static void collections(HostActivity host, FrameLayout container) {
        // Holds no data until load runs at the end of this method.
        CollectionHomeworkAdapter adapter = new CollectionHomeworkAdapter(null, new HomeworkHelper());
        Runnable load = () -> {
            PubWorkCellSearchArgu argu = new PubWorkCellSearchArgu();
            // endPos at Integer.MAX_VALUE asks for every entry, and unlike clockInSet no
            // pubWorkcellType is set here.
            argu.endPos = Integer.MAX_VALUE;
            CommonServices.socialService.queryPubWorkCellV2(argu, (response, e) -> {
                if (ResponseChecker.check(host, response, e, host.getString(R.string.collection_load))) adapter.setNewData(response.workcells);
            });
        };
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(host);
        page.addView(bar);
        button(bar, R.string.button_create_template_folder).setOnClickListener(v -> {
            HomeworkCollectionEditDialog dialog = new HomeworkCollectionEditDialog(host);
            // A new collection is made as a personal plan, and the grid reloads whenever the
            // dialog is dismissed.
            dialog.setWorkcellType(eWorkcellType.plan);
            dialog.setWorkcellSource(eWorkcellSource.personal);
            dialog.setDismissListener(d -> load.run());
            dialog.show();
        });
        Button move = button(bar, R.string.collection_move);
        move.setOnClickListener(v -> {
            List<String> ids = new ArrayList<>();
            // Gathers the ids of every checked workcell in the adapter's current data.
            for (SWorkcell workcell : adapter.getData()) if (workcell.checked) ids.add(workcell.workcellId);
            // With nothing checked, a tap only switches the grid into move mode so works can be
            // checked; a later tap with checks opens the move dialog.
            if (ids.isEmpty()) {
                adapter.setMoveMode(true);
                return;
            }
            CollectionHomeworkMoveDialog dialog = new CollectionHomeworkMoveDialog(host, false, ids);
            // After a move the grid leaves move mode and reloads from the server.
            dialog.setMoveListener(() -> {
                adapter.setMoveMode(false);
                load.run();
            });
            dialog.show();
        });
        boolean[] ranking = {false};
        // The flag sits in a one-element array so the lambda can flip it; it starts off, and each
        // tap toggles the ranking marks and passes the new value to the adapter.
        button(bar, R.string.collection_ranking).setOnClickListener(v -> adapter.setRankingMode(ranking[0] = !ranking[0]));
        adapter.setOnItemClickListener((a, view, position) -> {
            SWorkcell collection = adapter.getItem(position);
            // Only collection-type workcells open the edit dialog, and none do while the adapter
            // reports its actions blocked.
            if (collection.pubWorkcellType != ePubWorkcellTypeEnum.workcellCollection || adapter.isActionBlocked()) return;
            HomeworkCollectionEditDialog dialog = new HomeworkCollectionEditDialog(host, collection.title, collection.snapshotUrl,
                    collection.workcellId, collection.remark);
            // Any saved update reloads the whole grid; the update's argument is not used.
            dialog.setUpdateListener(argu -> load.run());
            dialog.show();
        });
        RecyclerView grid = new RecyclerView(host);
        grid.setId(R.id.recycler_view);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        grid.setAdapter(adapter);
        page.addView(grid);
        container.addView(page);
        // The first load runs after the adapter is attached to the grid and the page is in the
        // container.
        load.run();
    }

    /**
     * Adds a button labelled from a string resource to the bar and returns it so the caller can
     * set its listener.
     */
    private static Button button(LinearLayout bar, int text) {
        Button button = new Button(bar.getContext());
        button.setText(text);
        bar.addView(button);
        return button;
    }
}

package com.quanevan.tyty.inst.app.jobs;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.ePubWorkcellTypeEnum;
import com.quanevan.service.social.model.eWorkcellSource;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.task.gson_PubWorkCellSearchArgu.PubWorkCellSearchArgu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.homework.HomeworkHelper;
import com.quanevan.tyty.inst.ui.homework.adapter.CollectionHomeworkAdapter;
import com.quanevan.tyty.inst.ui.homework.dialog.CollectionHomeworkMoveDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.CreateClockInSetDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkCollectionEditDialog;

import java.util.ArrayList;
import java.util.List;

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
        Jobs.add("Homework collections", from -> HostActivity.open(from, ClockInJobs::collections));
    }

    /**
     * The homework list of the server as the collection grid shows it (the screen that hosts the grid
     * is not in the build): a new collection, a collection's edit by a tap, works moved into a
     * clock-in set, the ranking marks.
     */
    static void collections(HostActivity host, FrameLayout container) {
        CollectionHomeworkAdapter adapter = new CollectionHomeworkAdapter(null, new HomeworkHelper());
        Runnable load = () -> {
            PubWorkCellSearchArgu argu = new PubWorkCellSearchArgu();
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
            dialog.setWorkcellType(eWorkcellType.plan);
            dialog.setWorkcellSource(eWorkcellSource.personal);
            dialog.setDismissListener(d -> load.run());
            dialog.show();
        });
        Button move = button(bar, R.string.collection_move);
        move.setOnClickListener(v -> {
            List<String> ids = new ArrayList<>();
            for (SWorkcell workcell : adapter.getData()) if (workcell.checked) ids.add(workcell.workcellId);
            if (ids.isEmpty()) {
                adapter.setMoveMode(true);
                return;
            }
            CollectionHomeworkMoveDialog dialog = new CollectionHomeworkMoveDialog(host, false, ids);
            dialog.setMoveListener(() -> {
                adapter.setMoveMode(false);
                load.run();
            });
            dialog.show();
        });
        boolean[] ranking = {false};
        button(bar, R.string.collection_ranking).setOnClickListener(v -> adapter.setRankingMode(ranking[0] = !ranking[0]));
        adapter.setOnItemClickListener((a, view, position) -> {
            SWorkcell collection = adapter.getItem(position);
            if (collection.pubWorkcellType != ePubWorkcellTypeEnum.workcellCollection || adapter.isActionBlocked()) return;
            HomeworkCollectionEditDialog dialog = new HomeworkCollectionEditDialog(host, collection.title, collection.snapshotUrl,
                    collection.workcellId, collection.remark);
            dialog.setUpdateListener(argu -> load.run());
            dialog.show();
        });
        RecyclerView grid = new RecyclerView(host);
        grid.setId(R.id.recycler_view);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        grid.setAdapter(adapter);
        page.addView(grid);
        container.addView(page);
        load.run();
    }

    private static Button button(LinearLayout bar, int text) {
        Button button = new Button(bar.getContext());
        button.setText(text);
        bar.addView(button);
        return button;
    }
}

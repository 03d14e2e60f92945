/*
 * Fetches every homework work cell in one request and keeps those that pass fits. It shows them in
 * a three-column grid whose selection changes are passed to the activity. attachTo must run before
 * setLoading or setFooterVisible can show anything, because it finds their views. Each successful
 * load ends with onListLoaded. submit either moves the given ids on the server or, when the screen
 * has no set, hands them to a move dialog.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.ePubTempStatus;
import com.quanevan.service.social.model.ePubWorkcellTypeEnum;
import com.quanevan.service.social.model.task.gson_PubWorkCellSearchArgu.PubWorkCellSearchArgu;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CollectionHomeworkBaseActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkHelper;
import com.quanevan.tyty.inst.ui.homework.adapter.CollectionHomeworkAdapter;
import com.quanevan.tyty.inst.ui.homework.dialog.CollectionHomeworkMoveDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The homework a collection screen picks from: the works of the server's homework list that fit
 * the screen's grade (age step for calligraphy) and status and are not in its clock-in set yet (on
 * a personal screen, only the signed-in teacher's own), each with a check box. Sending puts the
 * checked works into the set, or, with no set given, lets the user choose one.
 */
public class CollectionHomeworkSubView {
    private final CollectionHomeworkBaseActivity activity;
    private final CollectionHomeworkAdapter adapter = new CollectionHomeworkAdapter(new ArrayList<>(), new HomeworkHelper());
    private TextView footer;
    private ProgressBar loading;

    public CollectionHomeworkSubView(CollectionHomeworkBaseActivity activity) {
        this.activity = activity;
        // Every check change in the grid goes straight to the activity.
        adapter.setListener(activity::onSelectionChanged);
    }

    /**
     * Inflates without attaching and then adds the view itself. Until this runs, footer and
     * loading are null.
     */
    public void attachTo(FrameLayout container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.collection_homework_subview, container, false);
        container.addView(view);
        RecyclerView list = view.findViewById(R.id.rv_collection_works);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(adapter);
        footer = view.findViewById(R.id.tv_collection_footer);
        loading = view.findViewById(R.id.pb_collection_loading);
    }

    public void loadData() {
        setLoading(true);
        PubWorkCellSearchArgu argu = new PubWorkCellSearchArgu();
        argu.pubWorkcellType = ePubWorkcellTypeEnum.workcell;
        // An endPos of Integer.MAX_VALUE asks for the whole list in one page, so no paging
        // follows.
        argu.endPos = Integer.MAX_VALUE;
        CommonServices.socialService.queryPubWorkCellV2(argu, (response, e) -> {
            // The spinner is hidden before the check, so it also goes away on failure. A failed
            // load leaves the grid's data as it was.
            setLoading(false);
            if (!ResponseChecker.check(activity, response, e, activity.getString(R.string.collection_load))) return;
            List<SWorkcell> works = new ArrayList<>();
            for (SWorkcell work : response.workcells) {
                if (fits(work)) works.add(work);
            }
            adapter.setNewData(works);
            activity.onListLoaded();
        });
    }

    private boolean fits(SWorkcell work) {
        String grade = activity.getGrade();
        // Calligraphy compares the age step instead of the grade. An empty screen grade, a null
        // status or a null set id each skip that test. The owner test applies only on non-group
        // screens: a personal screen keeps only works whose userId equals the signed-in user's.
        String workGrade = AppConfig.subjectConfig.isCalligraphySubject() ? work.ageStep : work.grade;
        ePubTempStatus status = activity.getTempStatus();
        return (TextUtils.isEmpty(grade) || grade.equals(workGrade)) && (status == null || status == work.pubTempStatus)
                && (activity.getCollectorId() == null || !activity.getCollectorId().equals(work.workcellCollectorId))
                && (activity.isGroup() || AppConfig.account.user.userId.equals(work.userId));
    }

    public void reload() {
        // Empties the grid first, so old works are not shown while the new request runs.
        adapter.setNewData(new ArrayList<>());
        loadData();
    }

    public ArrayList<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (SWorkcell work : adapter.getData()) {
            // Only checked works are counted, in grid order.
            if (work.checked) ids.add(work.workcellId);
        }
        return ids;
    }

    public int getTotalCount() {
        return adapter.getData().size();
    }

    /** Puts the works into the screen's set; without one, the user chooses the set. A failure shows the message. */
    public void submit(String errorMsg, List<String> ids) {
        String collectorId = activity.getCollectorId();
        // With no set, the spinner stops and the stage switches to picking before the move dialog
        // opens. The dialog's move listener then calls onSubmitted, as a server move would.
        if (collectorId == null) {
            setLoading(false);
            activity.switchStage(CollectionHomeworkBaseActivity.STAGE_PICKING);
            CollectionHomeworkMoveDialog dialog = new CollectionHomeworkMoveDialog(activity, false, ids);
            dialog.setMoveListener(activity::onSubmitted);
            dialog.show();
            return;
        }
        CommonServices.socialService.movePubWorkCell(collectorId, ids, (result, e) -> {
            setLoading(false);
            // errorMsg is the text the checker shows on failure. The stage then becomes failed
            // instead of calling onSubmitted.
            if (ResponseChecker.check(activity, result, e, errorMsg)) {
                activity.onSubmitted();
            } else {
                activity.switchStage(CollectionHomeworkBaseActivity.STAGE_FAILED);
            }
        });
    }

    /** Whether the works can be checked. */
    public void setEditable(boolean editable) {
        adapter.setCheckLocked(editable);
        // A full notify redraws every row, so the new lock state reaches each check box.
        adapter.notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        // Does nothing until attachTo has found the progress bar.
        if (this.loading != null) this.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** The line under the list that counts the works. */
    public void setFooterVisible(boolean visible) {
        // The count is read at call time, so calling this after onListLoaded shows the number of
        // works just loaded.
        footer.setText(activity.getString(R.string.collection_works_count, getTotalCount()));
        footer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

/*
 * Registers one launcher entry per kind of list cell. Each entry runs a method that calls page()
 * to build a report line over a ListView and gets back a Rows adapter, then requests records from
 * CommonServices and passes them to Rows.set when ok() accepts the response. Each row's maker
 * makes a view tagged with its cell or holder. The binder casts that tag back, binds the item, and
 * wires the row's buttons to report(), which writes into the report line found by id. Several
 * entries keep small state in one-element arrays, such as the current row, the share mode or the
 * reload action, which their click handlers read later.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.community.model.Moment;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.course.SClassroom;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;

import java.util.ArrayList;
import java.util.List;

import app.ui.cell.ClassroomItemHolder;
import app.ui.cell.HomeworkItemHolder;
import app.ui.cell.MomentItemHolder;
import app.ui.cell.MyRecordCell;
import app.ui.cell.PlaylistItemHolder;
import app.ui.cell.PunchCardDetailHolder;
import app.ui.cell.RankItemHolder;
import app.ui.cell.RemarkTemplateHolder;
import app.ui.cell.SharedMediaCell;
import app.ui.cell.UserHeadCell;
import app.ui.cell.UserShareCell;
import rc.TaskEntry;
import util.NameUtils;

/**
 * Launcher entries of the list cells: each kind of cell in a plain host list fed from the server's
 * records, over a line that reports what the user did in the list.
 */
public final class CellsJobs {
    private CellsJobs() {
    }

    public static void add() {
        Jobs.add("Cells: class circle", from -> HostActivity.open(from, CellsJobs::moments));
        Jobs.add("Cells: classrooms", from -> HostActivity.open(from, CellsJobs::classrooms));
        Jobs.add("Cells: homework", from -> HostActivity.open(from, CellsJobs::homework));
        Jobs.add("Cells: playlist", from -> HostActivity.open(from, CellsJobs::playlist));
        Jobs.add("Cells: punch card detail", from -> HostActivity.open(from, CellsJobs::punchCard));
        Jobs.add("Cells: ranking", from -> HostActivity.open(from, CellsJobs::ranking));
        Jobs.add("Cells: records", from -> HostActivity.open(from, CellsJobs::records));
        Jobs.add("Cells: remark templates", from -> HostActivity.open(from, CellsJobs::remarkTemplates));
        Jobs.add("Cells: shared media", from -> HostActivity.open(from, CellsJobs::sharedMedia));
        Jobs.add("Cells: user shares", from -> HostActivity.open(from, CellsJobs::userShares));
        Jobs.add("Cells: users", from -> HostActivity.open(from, CellsJobs::users));
    }

    /** Makes a row view (tagged with its cell). */
    interface RowMaker {
        /**
         * Must return a view whose tag is the cell or holder that the matching RowBinder casts
         * back.
         */
        View make(LayoutInflater inflater, ViewGroup parent);
    }

    /** Fills a row with its item. */
    interface RowBinder<T> {
        /**
         * Runs on every getView call, not only when a row is first made, so the listeners it sets
         * are set again each time.
         */
        void bind(int position, View row, T item);
    }

    /** The rows of a host list: made once each, bound again as the list scrolls or reloads. */
    static final class Rows<T> extends BaseAdapter {
        /**
         * Package-visible so binders can count over all loaded items, not just the rows on screen.
         */
        final List<T> items = new ArrayList<>();
        private final RowMaker maker;
        private final RowBinder<T> binder;

        Rows(RowMaker maker, RowBinder<T> binder) {
            this.maker = maker;
            this.binder = binder;
        }

        /**
         * Copies the list into items, so later changes to the caller's list are not seen; null
         * leaves the adapter empty.
         */
        void set(List<T> list) {
            items.clear();
            if (list != null) items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow order and shift when the items change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as it is; the maker runs only when the list has no
            // view to recycle.
            View row = convertView != null ? convertView : maker.make(LayoutInflater.from(parent.getContext()), parent);
            binder.bind(position, row, items.get(position));
            return row;
        }
    }

    /** The host's page: the report line over the list; the list's rows are the adapter's. */
    static <T> Rows<T> page(HostActivity host, FrameLayout container, RowMaker maker, RowBinder<T> binder) {
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView report = new TextView(host);
        // page() gives the report line this id so report() can find it later through the host.
        report.setId(R.id.job_report);
        page.addView(report);
        ListView list = new ListView(host);
        // The fixed id lets playlist() look up this ListView to add its item-click listener.
        list.setId(R.id.cells_list);
        Rows<T> rows = new Rows<>(maker, binder);
        list.setAdapter(rows);
        // A zero height with weight 1 lets the list fill the page below the report line.
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        container.addView(page);
        return rows;
    }

    /**
     * Formats the cells_report string with the label's text and the item text, and writes it into
     * the view with id job_report, which page() adds.
     */
    static void report(HostActivity host, int label, String what) {
        ((TextView) host.findViewById(R.id.job_report)).setText(host.getString(R.string.cells_report, host.getString(label), what));
    }

    /**
     * Every loader checks with the same cells_load message; the callers set rows only when this
     * returns true.
     */
    private static boolean ok(HostActivity host, ApiResult response, Exception e) {
        return ResponseChecker.check(host, response, e, host.getString(R.string.cells_load));
    }

    /** Shares of the institution's users: the sharer's photo (where allowed) or the snapshot, the flowers. */
    static void records(HostActivity host, FrameLayout container) {
        Rows<SShare> rows = page(host, container, (inflater, parent) -> MyRecordCell.inflate(inflater, parent, true),
                (position, row, share) -> {
                    MyRecordCell cell = (MyRecordCell) row.getTag();
                    cell.bindUserShare(share, false);
                    // The action view reports "more" with the share's title.
                    cell.actionView.setOnClickListener(v -> report(host, R.string.button_more, share.title));
                });
        // The records, media and user-share entries make the same request with the arguments (0,
        // 50) and differ only in the cell that draws each share.
        CommonServices.social.getUserShares(null, eUserShareRankType.latest, eQueryMeidaType.show, 0, 50, (response, e) -> {
            if (ok(host, response, e)) rows.set(response.shares);
        });
    }

    /** The same shares as media cells: type flag, evaluate flag, exam badge; share and more buttons. */
    static void sharedMedia(HostActivity host, FrameLayout container) {
        Rows<SShare> rows = page(host, container, SharedMediaCell::inflate, (position, row, share) -> {
            SharedMediaCell cell = (SharedMediaCell) row.getTag();
            cell.bindShare(share);
            cell.bindEvaluateFlag(share);
            cell.bindExamStatus(share);
            cell.actionView.setOnClickListener(v -> report(host, R.string.share, share.title));
            cell.moreIcon.setOnClickListener(v -> report(host, R.string.button_more, share.title));
        });
        CommonServices.social.getUserShares(null, eUserShareRankType.latest, eQueryMeidaType.show, 0, 50, (response, e) -> {
            if (ok(host, response, e)) rows.set(response.shares);
        });
    }

    /** The same shares as a grid of their snapshots. */
    static void userShares(HostActivity host, FrameLayout container) {
        Rows<SShare> rows = page(host, container, UserShareCell::inflate,
                (position, row, share) -> ((UserShareCell) row.getTag()).bindData(position, share, false));
        CommonServices.social.getUserShares(null, eUserShareRankType.latest, eQueryMeidaType.show, 0, 50, (response, e) -> {
            if (ok(host, response, e)) rows.set(response.shares);
        });
    }

    /** The homework plans: cover or collection cover, title; assign, edit and actions for the host. */
    static void homework(HostActivity host, FrameLayout container) {
        // Each new row makes a fresh holder from the factory.
        Rows<SWorkcell> rows = page(host, container, (inflater, parent) -> HomeworkItemHolder.getFactory().create().inflateView(inflater, parent),
                (position, row, workcell) -> {
                    HomeworkItemHolder holder = (HomeworkItemHolder) row.getTag();
                    holder.bindData(position, workcell, false);
                    holder.assignButton.setOnClickListener(v -> report(host, R.string.button_assign, workcell.title));
                    holder.editButton.setOnClickListener(v -> report(host, R.string.button_edit, workcell.title));
                    holder.operateButton.setOnClickListener(v -> report(host, R.string.button_c_zuo, workcell.title));
                });
        CommonServices.social.getWorkcells(eWorkcellType.plan, "", 0, 20, (response, e) -> {
            if (ok(host, response, e)) rows.set(response.workcells);
        });
    }

    /** A playlist's lessons; a tap makes a row the current one, whose box ticks the lesson. */
    static void playlist(HostActivity host, FrameLayout container) {
        // The index of the current row, held in an array so both the binder and the item-click
        // lambda can change and read it.
        int[] current = {0};
        // A one-element array lets the binder count over the adapter's items, which it cannot name
        // while page() is still building it.
        Rows<PlaylistItem>[] rows = new Rows[1];
        rows[0] = page(host, container, (inflater, parent) -> PlaylistItemHolder.getCreator().create().inflateView(inflater, parent),
                (position, row, item) -> {
                    PlaylistItemHolder holder = (PlaylistItemHolder) row.getTag();
                    // The third argument is true only for the current row, so exactly one row is
                    // bound as current.
                    holder.bindData(position, item, position == current[0]);
                    holder.checkBox.setOnClickListener(v -> {
                        item.checked = holder.checkBox.isChecked();
                        int ticked = 0;
                        // Counts ticked items across the whole playlist: with three items of which
                        // two are checked, the report shows "2".
                        for (PlaylistItem each : rows[0].items) ticked += each.checked ? 1 : 0;
                        report(host, R.string.cells_ticked, String.valueOf(ticked));
                    });
                });
        ((ListView) host.findViewById(R.id.cells_list)).setOnItemClickListener((parent, view, position, id) -> {
            // After the index moves, notifyDataSetChanged rebinds the rows, so the old current row
            // loses its flag and the new one gains it.
            current[0] = position;
            rows[0].notifyDataSetChanged();
        });
        // the signed-in account's first playlist
        CommonServices.social.getPlaylists((lists, error) -> {
            // Playlists come first; a failed check or no playlists ends the entry before any items
            // are asked for.
            if (!ok(host, lists, error) || lists.playlists.isEmpty()) return;
            CommonServices.social.getPlaylistItems(lists.playlists.get(0).musicPlaylistId, (response, e) -> {
                if (ok(host, response, e)) rows[0].set(response.items);
            });
        });
    }

    /** The institution's classrooms: name and seats; edit and delete tell the host what they ask for. */
    static void classrooms(HostActivity host, FrameLayout container) {
        Rows<SClassroom> rows = page(host, container, ClassroomItemHolder::createView, (position, row, classroom) -> {
            ClassroomItemHolder holder = (ClassroomItemHolder) row.getTag();
            holder.bindData(position, classroom, false);
            // Name and capacity are set after bindData, so these texts are the ones that remain
            // shown.
            holder.nameText.setText(classroom.name);
            holder.capacityText.setText(host.getString(R.string.cells_capacity, classroom.capacity));
            holder.editLayout.setOnClickListener(v -> report(host, R.string.button_edit, classroom.name));
            holder.deleteLayout.setOnClickListener(v -> report(host, R.string.button_delete, classroom.name));
        });
        CommonServices.courseService.getClassrooms((response, e) -> {
            if (ok(host, response, e)) rows.set(response.classrooms);
        });
    }

    /** Remark templates: the switch, edit and delete tell the host what they ask for. */
    static void remarkTemplates(HostActivity host, FrameLayout container) {
        // One pool is made per page and shared by every RemarkTemplateHolder the maker creates.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        Rows<SRemarkTemplate> rows = page(host, container, (inflater, parent) -> new RemarkTemplateHolder(pool).inflateView(inflater, parent),
                (position, row, template) -> {
                    RemarkTemplateHolder holder = (RemarkTemplateHolder) row.getTag();
                    holder.bindData(position, template, false);
                    // The switch reports on or off with the template's title each time it changes.
                    holder.enableSwitch.setOnCheckedChangeListener((button, on) ->
                            report(host, on ? R.string.cells_on : R.string.cells_off, template.title));
                    holder.editIcon.setOnClickListener(v -> report(host, R.string.button_edit, template.title));
                    holder.deleteIcon.setOnClickListener(v -> report(host, R.string.button_delete, template.title));
                });
        CommonServices.social.getRemarkTemplates((response, e) -> {
            if (ok(host, response, e)) rows.set(response.templates);
        });
    }

    /** A student's punch card: each task's state; a tap on a row tells the host what it asks for. */
    static void punchCard(HostActivity host, FrameLayout container) {
        // Holds the share mode from the response; every binding reads it when the binding runs.
        String[] shareMode = {null};
        PunchCardDetailHolder.ActionListener listener = new PunchCardDetailHolder.ActionListener() {
            @Override
            public void onCheck(TaskEntry entry) {
                report(host, R.string.button_check, entry.typeName);
            }

            @Override
            public void onTodo(TaskEntry entry) {
                report(host, R.string.button_todo, entry.typeName);
            }

            @Override
            public void onStatusChange(TaskEntry entry, boolean limitedActions, boolean expired) {
                // The expired state is tested first, so a row that is both expired and limited
                // reports the expired description.
                report(host, expired ? R.string.description_ygq : limitedActions ? R.string.cells_limited : R.string.description_ywc, entry.typeName);
            }

            @Override
            public void onPlaceholderClick() {
                report(host, R.string.description_wks, "");
            }
        };
        Rows<TaskEntry> rows = page(host, container, PunchCardDetailHolder::inflateDefault, (position, row, entry) -> {
            PunchCardDetailHolder holder = (PunchCardDetailHolder) row.getTag();
            // Binds with the stored share mode and whether the session is a teacher's; a single
            // listener serves all rows.
            holder.bind(host, entry, shareMode[0], AppConfig.session.isTeacher());
            holder.setListener(listener);
        });
        // the signed-in account's punch card (the server picks it when none is named)
        CommonServices.social.getPunchCardDetail(null, null, (response, e) -> {
            if (!ok(host, response, e)) return;
            // The mode is stored before set() triggers the rebinding, so the new rows see it.
            shareMode[0] = response.shareMode;
            rows.set(response.entries);
        });
    }

    /** The class's flower ranking this week; the display button (where the cell shows it) shares a row's place. */
    static void ranking(HostActivity host, FrameLayout container) {
        Rows<SUserStats> rows = page(host, container, RankItemHolder::createView, (position, row, stats) -> {
            RankItemHolder holder = (RankItemHolder) row.getTag();
            // stats.index fills both the second and last arguments; the cell is bound for the
            // flower rank type.
            holder.bindStats(stats, stats.index, eRankType.flower, true, stats.index);
            holder.displayButton.setOnClickListener(v -> holder.shareClockRecord(host, stats.user.userId, eCrowdScope.group,
                    eRankType.flower, eTimeScope.week, String.valueOf(stats.index), String.valueOf(stats.flower), null, null));
        });
        CommonServices.social.getStudyRank(eCrowdScope.group, eRankType.flower, eTimeScope.week, (response, e) -> {
            if (ok(host, response, e)) rows.set(response.stats);
        });
    }

    /** The institution's students as a table: status, validity, classes; the box and option buttons for the host. */
    static void users(HostActivity host, FrameLayout container) {
        // A one-element array lets the checkbox handler count over the adapter's items.
        Rows<SUser>[] rows = new Rows[1];
        rows[0] = page(host, container, (inflater, parent) -> new UserHeadCell().inflateView(inflater, parent), (position, row, user) -> {
            UserHeadCell cell = (UserHeadCell) row.getTag();
            // The position text is 1-based: the first row shows 1.
            cell.positionText.setText(String.valueOf(position + 1));
            cell.bindUser(user);
            cell.updateStatus(user);
            String name = NameUtils.getDisplayName(user);
            cell.checkBox.setOnClickListener(v -> {
                user.isSelected = cell.checkBox.isChecked();
                int selected = 0;
                // Counts selected users across the whole list, not only the visible rows.
                for (SUser each : rows[0].items) selected += each.isSelected ? 1 : 0;
                report(host, R.string.cells_selected, String.valueOf(selected));
            });
            cell.dispenseLayout.setOnClickListener(v -> report(host, R.string.button_fb, name));
            cell.buyLayout.setOnClickListener(v -> report(host, R.string.description_k_cheng, name));
            cell.moreLayout.setOnClickListener(v -> report(host, R.string.button_course_more, name));
            cell.rewardLayout.setOnClickListener(v -> report(host, R.string.button_jljf, name));
            cell.shareLayout.setOnClickListener(v -> report(host, R.string.title_fxnr, name));
            cell.nickLayout.setOnClickListener(v -> report(host, R.string.button_bznc, name));
        });
        CommonServices.userService.getUsers(eGroupRole.groupMember, (response, e) -> {
            if (ok(host, response, e)) rows[0].set(response.users);
        });
    }

    /** The class circle: text, pictures (they open the gallery) or video; like for real, the rest for the host. */
    static void moments(HostActivity host, FrameLayout container) {
        // A one-element array lets the like handlers rerun the load, which is assigned only after
        // page() returns.
        Runnable[] load = new Runnable[1];
        Rows<Moment> rows = page(host, container, MomentItemHolder::createView, (position, row, moment) -> {
            MomentItemHolder holder = (MomentItemHolder) row.getTag();
            holder.bindMomentInfo(moment);
            holder.updateMoment(host, moment);
            holder.contentText.setText(moment.description);
            // Sends the opposite of the moment's current like flag; on success the whole list is
            // loaded again instead of only this row.
            holder.likeContainer.setOnClickListener(v -> CommonServices.community.likeMoment(moment.id, !moment.like, (response, e) -> {
                if (ResponseChecker.check(host, response, e, host.getString(R.string.title_like))) load[0].run();
            }));
            holder.commentContainer.setOnClickListener(v -> report(host, R.string.button_comment, moment.title));
            holder.shareContainer.setOnClickListener(v -> report(host, R.string.title_f_xiang, moment.title));
            holder.deleteContainer.setOnClickListener(v -> report(host, R.string.button_delete, moment.title));
        });
        // Asks for moments with the arguments (0, 20); each run replaces all rows through set().
        load[0] = () -> CommonServices.community.getMoments(0, 20, (response, e) -> {
            if (ok(host, response, e)) rows.set(response.moments);
        });
        // The first load runs only after load[0] is assigned, and like clicks come after rows are
        // shown, so load[0] is set whenever it is run.
        load[0].run();
    }
}

/*
 * Registers homework jobs with Jobs. When a job runs, HostActivity.open stores a Content builder
 * and starts the host. The host's onCreate then runs one of the static builders below with its
 * container. Most builders call page for a layout, add widgets, and fetch data through
 * CommonServices with a callback. Each callback passes the response through ResponseChecker.check
 * and returns early when it fails, or when the list it needs is empty. User actions end in report
 * with a string resource as label. No builder keeps static state: everything lives in locals
 * captured by lambdas, so a recreated host rebuilds from scratch.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.service.user.model.GroupUserMode;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.homework.adapter.PlanTaskListAdapter;
import com.quanevan.tyty.inst.ui.homework.adapter.SelectStudentAdapter;
import com.quanevan.tyty.inst.ui.homework.custom.RecordDialogV2;
import com.quanevan.tyty.inst.customView.MultScrollView.MultDirectionView;
import com.quanevan.tyty.inst.ui.adapter.CheckHomeworkRightNewAdapter;
import com.quanevan.tyty.inst.ui.adapter.HomeworkItem;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.ui.dialog.AssignClassDialog;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureFrameView;
import android.widget.Button;
import com.quanevan.tyty.inst.ui.homework.custom.textmode.cell.TextModeColorItem;
import com.quanevan.tyty.inst.databinding.ViewHomeWorkTextModeBinding;
import com.quanevan.common.UI.adapter.ItemDelegate;
import com.quanevan.common.UI.adapter.StableAdapter;
import android.graphics.Color;
import kotlin.Unit;
import stableadapter.StableAdapterBuilderKt;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.sign.HomeWorkSignDialog;
import com.quanevan.tyty.inst.ui.homework.adapter.PhotoShowBookSwitchAdapter;
import com.quanevan.tyty.common.model.bookview.book.BookItem;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.ui.homework.TaskContentChecker;
import app.assign.AssignWorkcellFragment;
import android.view.View;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.inst.ui.homework.TaskEditListener;
import com.quanevan.tyty.inst.ui.homework.adapter.EditTaskAdapter_H;
import com.quanevan.tyty.inst.ui.homework.model.TaskSettingEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.homework.calendar.HomeworkDayAdapter;
import app.homework.flowlayout.TimePkgTagAdapter;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagFlowLayout;
import app.homework.calendar.WeekClassDayAdapter;

/** Launcher entries of homework editing, explaining and assigning, for the parts that no screen of the app hosts. */
public final class HomeworkJobs {
    private HomeworkJobs() {
    }

    /**
     * Each entry defers all building to HostActivity.open. So nothing below runs on the calling
     * screen, only inside the host once it is created.
     */
    public static void add() {
        // The calendar and workcells entries share one builder, picked apart by the flag or type
        // passed in the lambda.
        Jobs.add("Homework: check calendar", from -> HostActivity.open(from, (host, container) -> calendar(host, container, false)));
        Jobs.add("Homework: week class calendar", from -> HostActivity.open(from, (host, container) -> calendar(host, container, true)));
        Jobs.add("Homework: related students", from -> HostActivity.open(from, HomeworkJobs::relatedStudents));
        Jobs.add("Homework: media chooser", from -> HostActivity.open(from, HomeworkJobs::mediaChooser));
        Jobs.add("Homework: record a voice note", from -> HostActivity.open(from, HomeworkJobs::recordVoice));
        Jobs.add("Homework: text mode", from -> HostActivity.open(from, HomeworkJobs::textMode));
        Jobs.add("Homework: picture frame", from -> HostActivity.open(from, HomeworkJobs::pictureFrame));
        Jobs.add("Homework: a student's classes", from -> HostActivity.open(from, HomeworkJobs::studentClasses));
        Jobs.add("Homework: check homework", from -> HostActivity.open(from, HomeworkJobs::checkHomework));
        Jobs.add("Homework: assigned plans", from -> HostActivity.open(from, HomeworkJobs::planTasks));
        Jobs.add("Homework: time packages", from -> HostActivity.open(from, HomeworkJobs::timePackages));
        Jobs.add("Homework: plans", from -> HostActivity.open(from, (host, container) -> workcells(host, container, eWorkcellType.plan)));
        Jobs.add("Homework: serial homework", from -> HostActivity.open(from, (host, container) -> workcells(host, container, eWorkcellType.serial)));
        Jobs.add("Homework: edit a plan's tasks", from -> HostActivity.open(from, HomeworkJobs::editTasks));
        Jobs.add("Homework: switch book", from -> HostActivity.open(from, HomeworkJobs::switchBook));
        Jobs.add("Homework: kinds of homework", from -> HostActivity.open(from,
                (host, container) -> {
                    // a host recreated with the dialog open gets it back from its fragments
                    if (host.getSupportFragmentManager().findFragmentByTag("sign") == null) new HomeWorkSignDialog().show(host.getSupportFragmentManager(), "sign");
                }));
    }

    /**
     * mediaChooser, recordVoice and studentClasses call this and ignore the result, so their
     * dialog opens over the page rather than an empty container.
     */
    static LinearLayout page(HostActivity host, FrameLayout container) {
        return GroupsJobs.page(host, container);
    }

    /** A page whose list (cells_list) takes the room under the report. */
    static RecyclerView list(HostActivity host, FrameLayout container) {
        RecyclerView list = new RecyclerView(host);
        list.setId(R.id.cells_list);
        list.setLayoutManager(new LinearLayoutManager(host));
        page(host, container).addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return list;
    }

    /**
     * label is a string resource id and what is the free text that goes with it. The builders
     * report user actions through this and not through toasts of their own.
     */
    static void report(HostActivity host, int label, String what) {
        CellsJobs.report(host, label, what);
    }

    /** A week of days marked with the number of works the students handed in that day. */
    static void calendar(HostActivity host, FrameLayout container, boolean weekClass) {
        LinearLayout page = page(host, container);
        LSCalendarView calendar = new LSCalendarView(host, null);
        page.addView(calendar);
        // Locale.US keeps the digits ASCII whatever the device locale. Its yyyy-MM-dd pattern is
        // also the shape of the ten-character keys built from share dates below.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Marks come from this single fetch with the arguments 0 and 200; no further pages are
        // requested.
        CommonServices.social.getUserShares(null, eUserShareRankType.latest, eQueryMeidaType.show, 0, 200, (response, e) -> {
            // When the check fails, the calendar keeps no adapter and shows no marks.
            if (!ResponseChecker.check(host, response, e, host.getString(R.string.cells_load))) return;
            Map<String, Integer> marks = new HashMap<>();
            for (SShare share : response.shares) {
                // The key is the first ten characters of the share's date. Two shares whose dates
                // start with the same ten characters count 1, then 1+1=2, under that key. A null
                // date or one shorter than ten characters is skipped, which keeps substring from
                // throwing.
                if (share.date != null && share.date.length() >= 10) marks.merge(share.date.substring(0, 10), 1, Integer::sum);
            }
            // One DayReport serves either adapter, since it implements both listener interfaces.
            DayReport days = new DayReport(host, format);
            // The two branches run the same three steps on different adapter classes. The marks
            // and the listener are set before the adapter reaches the calendar.
            if (weekClass) {
                WeekClassDayAdapter adapter = new WeekClassDayAdapter(host);
                adapter.setDateMarks(marks);
                adapter.setListener(days);
                calendar.setAdapter(adapter);
            } else {
                HomeworkDayAdapter adapter = new HomeworkDayAdapter(host);
                adapter.setDateMarks(marks);
                adapter.setListener(days);
                calendar.setAdapter(adapter);
            }
        });
    }

    /** Either calendar's listener: a tapped day is reported. */
    private static final class DayReport implements WeekClassDayAdapter.WeekClassDayListener, HomeworkDayAdapter.HomeworkDayListener {
        private final HostActivity host;
        private final SimpleDateFormat format;

        DayReport(HostActivity host, SimpleDateFormat format) {
            this.host = host;
            this.format = format;
        }

        @Override
        public void onDaySelected(long timeInMillis) {
            // The long is boxed to a Long, which DateFormat.format(Object) accepts as epoch
            // milliseconds. It turns into a yyyy-MM-dd string in the device's default time zone.
            report(host, R.string.homework_day_selected, format.format(timeInMillis));
        }

        /**
         * A change of week produces no report.
         */
        @Override
        public void onWeekStart(long timeInMillis) {
        }
    }

    /** The media sources a custom task offers by default; the report names the chosen one. */
    static void mediaChooser(HostActivity host, FrameLayout container) {
        page(host, container);
        SelectMediaDialog dialog = new SelectMediaDialog(host, SelectMediaDialog.createDefaultMediaOptions());
        // mode is used as an index into eSelectMediaMode.values(), so it is read as the constant's
        // ordinal. The report shows that constant's name.
        dialog.setOnMediaSelectedListener(mode -> report(host, R.string.select_media_title, SelectMediaDialog.eSelectMediaMode.values()[mode].name()));
        dialog.show();
    }

    /**
     * The voice recorder of a custom task, recording as it opens; the host's part: its save box
     * saves the clips as one file (the report names it), its cancel box stops and closes.
     */
    static void recordVoice(HostActivity host, FrameLayout container) {
        page(host, container);
        RecordDialogV2 dialog = new RecordDialogV2(host);
        dialog.setRecordModel(RecordDialogV2.RecordModel.AddAudio);
        // Of the five callbacks, only cancel and onRecordSaved act; resume, pause and finish are
        // left empty here.
        dialog.setRecordCallback(new RecordDialogV2.RecordCallback() {
            @Override
            public void onResumed() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void finish() {
            }

            @Override
            public void onRecordSaved(String path) {
                // Only the file name is reported, not the directory part of the path.
                report(host, R.string.record_save, new java.io.File(path).getName());
                dialog.dismiss();
            }
        });
        dialog.show();
        // These are set after show(), once the dialog's views exist. View.setOnClickListener
        // replaces any listener the dialog set on the two boxes itself.
        dialog.findViewById(R.id.record_OK_tv).setOnClickListener(v -> dialog.stopAndSave());
        dialog.findViewById(R.id.record_cancel_tv).setOnClickListener(v -> dialog.cancelRecording());
    }

    /** The text mode of a custom task: the answer's text over its colour swatches; a tapped swatch colours the text. */
    static void textMode(HostActivity host, FrameLayout container) {
        ViewHomeWorkTextModeBinding binding = ViewHomeWorkTextModeBinding.inflate(host.getLayoutInflater(), container, true);
        List<ItemDelegate> swatches = new ArrayList<>();
        // swatches.isEmpty() is true only on the first pass, so only the first colour starts
        // selected. Three colours give the flags true, false, false.
        for (String color : host.getResources().getStringArray(R.array.text_mode_colors)) swatches.add(new TextModeColorItem(color, swatches.isEmpty()));
        // A one-element array lets the click lambda reach the adapter created in the same
        // statement. A plain local could not be referenced inside its own initializer.
        StableAdapter[] adapter = new StableAdapter[1];
        adapter[0] = StableAdapterBuilderKt.createStableAdapter(support -> {
            support.setOnItemClick(position -> {
                // Clearing every other swatch keeps exactly one selected. A tap on position 2
                // leaves only index 2 true.
                for (int i = 0; i < swatches.size(); i++) ((TextModeColorItem) swatches.get(i)).setSelected(i == position);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so each entry of text_mode_colors must be a colour it accepts.
                binding.editText.setTextColor(Color.parseColor(((TextModeColorItem) swatches.get(position)).getColorValue()));
                // The whole list is redrawn so the swatch that was selected before loses its mark.
                adapter[0].notifyDataSetChanged();
                // The builder API is Kotlin, so both lambdas must return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter[0]);
        // Items are handed over after the adapter is attached to the list; the list starts empty
        // until then.
        adapter[0].setItems(swatches);
    }

    /** The latest handed-in work's picture in a picture frame, captioned with its title; the host's button turns it. */
    static void pictureFrame(HostActivity host, FrameLayout container) {
        LinearLayout page = page(host, container);
        Button rotate = new Button(host);
        rotate.setText(R.string.picture_frame_rotate);
        page.addView(rotate);
        PictureFrameView frame = new PictureFrameView(host);
        page.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The button is wired before the fetch, so it can rotate the frame even while nothing is
        // loaded.
        rotate.setOnClickListener(v -> frame.rotateBy90());
        // The arguments 0 and 1 ask for a single share, and only element 0 is used.
        CommonServices.social.getUserShares(null, eUserShareRankType.latest, eQueryMeidaType.show, 0, 1, (response, e) -> {
            // A failed check or an empty list leaves the frame without data.
            if (!ResponseChecker.check(host, response, e, host.getString(R.string.cells_load)) || response.shares.isEmpty()) return;
            SShare share = response.shares.get(0);
            frame.setNoBian();
            // The snapshot URL is the picture and the title the caption; the middle argument is
            // passed as null.
            frame.setData(share.snapshotUrl, null, share.title);
        });
    }

    /** The classes of the institution's first student, each of which can be left. */
    static void studentClasses(HostActivity host, FrameLayout container) {
        page(host, container);
        CommonServices.userService.getUsers(eGroupRole.groupMember, (response, e) -> {
            // Only the first member returned is used; with no members, no dialog opens.
            if (!ResponseChecker.check(host, response, e, host.getString(R.string.cells_load)) || response.users.isEmpty()) return;
            new AssignClassDialog(host, response.users.get(0), true).show();
        });
    }

    /** The check grid of the first homework plan: its students by its parts, scrolled together. */
    static void checkHomework(HostActivity host, FrameLayout container) {
        MultDirectionView grid = new MultDirectionView(host);
        page(host, container).addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The row adapter is built with the grid's own title list and refresh layout, tying it to
        // this grid.
        CheckHomeworkRightNewAdapter rows = new CheckHomeworkRightNewAdapter(host, grid.getTitleRecyclerView(), grid.getRefreshLayout());
        grid.setRightContentAdapter(rows);
        // The arguments "" and 0, 1 fetch a single plan. Its workcellId feeds the nested
        // assignments call, which runs only after the first call succeeds.
        CommonServices.social.getWorkcells(eWorkcellType.plan, "", 0, 1, (plans, e) -> {
            if (!ResponseChecker.check(host, plans, e, host.getString(R.string.cells_load)) || plans.workcells.isEmpty()) return;
            CommonServices.social.getAssignments(plans.workcells.get(0).workcellId, (response, error) -> {
                if (!ResponseChecker.check(host, response, error, host.getString(R.string.cells_load)) || response.assignments.isEmpty()) return;
                // One Content, built from the response's elements, is shared by every item rather
                // than built per assignment.
                HomeworkItem.Content content = new HomeworkItem.Content(response.elements);
                List<HomeworkItem> items = new ArrayList<>();
                for (SAssignment assignment : response.assignments) items.add(new HomeworkItem(content, assignment));
                // The same list goes to both calls, so the grid and its right content show the
                // same rows.
                grid.setAssignmentList(items);
                grid.updateRightContent(items);
            });
        });
    }

    /** The assigned homework plans with their students' progress; a row's more button is reported. */
    static void planTasks(HostActivity host, FrameLayout container) {
        RecyclerView list = list(host, container);
        // The list starts empty and is filled only by setNewData on a successful response; a
        // failure leaves it empty.
        PlanTaskListAdapter adapter = new PlanTaskListAdapter(host, new ArrayList<>());
        // position indexes the adapter's current data, so the reported title is that row's plan.
        adapter.setOnItemChildClickListener((a, view, position) -> report(host, R.string.button_more, adapter.getItem(position).title));
        list.setAdapter(adapter);
        CommonServices.socialService.getShareAssignments((response, e) -> {
            if (ResponseChecker.check(host, response, e, host.getString(R.string.cells_load))) adapter.setNewData(response.shareAssignments);
        });
    }

    /** The class-time packages of the institution's first student as tags; a tapped tag is drawn selected. */
    static void timePackages(HostActivity host, FrameLayout container) {
        LinearLayout page = page(host, container);
        TagFlowLayout tags = new TagFlowLayout(host);
        // The tags reuse the cells_list id that list gives its RecyclerView.
        tags.setId(R.id.cells_list);
        page.addView(tags);
        CommonServices.userService.getUsers(eGroupRole.groupMember, (users, e) -> {
            if (!ResponseChecker.check(host, users, e, host.getString(R.string.cells_load)) || users.users.isEmpty()) return;
            // Packages are fetched for the first member's userId, only after the member call
            // succeeds.
            CommonServices.courseService.getTimePackages(users.users.get(0).userId, (response, error) -> {
                if (!ResponseChecker.check(host, response, error, host.getString(R.string.cells_load))) return;
                TimePkgTagAdapter adapter = new TimePkgTagAdapter(host, 0, response.packages);
                tags.setAdapter(adapter);
                tags.setOnTagClickListener((view, position, parent) -> {
                    // Returning true marks the tap as handled. The adapter is told the position so
                    // it can draw that tag selected.
                    adapter.setSelectedPosition(position);
                    report(host, R.string.homework_time_package, response.packages.get(position).getContent());
                    return true;
                });
            });
        });
    }

    /** The institution's students under one header; removing a row takes it off the list. */
    static void relatedStudents(HostActivity host, FrameLayout container) {
        RecyclerView list = list(host, container);
        CommonServices.userService.getUsers(eGroupRole.groupMember, (response, e) -> {
            if (!ResponseChecker.check(host, response, e, host.getString(R.string.cells_load))) return;
            List<GroupUserMode> rows = new ArrayList<>();
            // The header is always row 0, so each user row sits one position after its index in
            // response.users. With no users, only the header shows.
            GroupUserMode header = new GroupUserMode(GroupUserMode.TYPE_HEADER);
            header.groupTitle = host.getString(R.string.homework_students);
            rows.add(header);
            for (SUser user : response.users) {
                GroupUserMode row = new GroupUserMode(GroupUserMode.TYPE_USER);
                row.nickname = user.nickname;
                rows.add(row);
            }
            SelectStudentAdapter[] adapter = new SelectStudentAdapter[1];
            // Rows carry only the nickname. The callback removes the row object from the adapter's
            // data and redraws the whole list before reporting.
            adapter[0] = new SelectStudentAdapter(rows, removed -> {
                adapter[0].getData().remove(removed);
                adapter[0].notifyDataSetChanged();
                report(host, R.string.button_delete, removed.nickname);
            });
            list.setAdapter(adapter[0]);
        });
    }

    /** The signed-in user's books under one title, the first selected; tapping another book selects it. */
    static void switchBook(HostActivity host, FrameLayout container) {
        RecyclerView list = list(host, container);
        CommonServices.attainmentService.getCollections((response, e) -> {
            if (!ResponseChecker.check(host, response, e, host.getString(R.string.cells_load))) return;
            List<BookItem> rows = new ArrayList<>();
            // Row 0 is the title row. The first book, at index 1, is selected only when at least
            // one book came back: two books give three rows, with index 1 selected.
            rows.add(new BookItem(host.getString(R.string.photo_show_my_books)));
            for (SMedia book : response.medias) rows.add(new BookItem(book));
            if (rows.size() > 1) rows.get(1).setSelected(true);
            PhotoShowBookSwitchAdapter adapter = new PhotoShowBookSwitchAdapter(host, rows);
            adapter.setListener((picked, position) -> {
                // The comparison is by identity, so the title row and every book but the tapped
                // one end unselected.
                for (BookItem row : rows) row.setSelected(row == picked);
                adapter.notifyDataSetChanged();
                report(host, R.string.photo_show_my_books, picked.getName());
            });
            list.setAdapter(adapter);
        });
    }

    /** The signed-in teacher's homework list of the type; the host's buttons add a homework and copy one. */
    static void workcells(HostActivity host, FrameLayout container, eWorkcellType type) {
        LinearLayout page = page(host, container);
        ColorFiltButton add = new ColorFiltButton(host);
        add.setText(R.string.button_creat_now);
        page.addView(add);
        Button copy = new Button(host);
        copy.setText(R.string.copy_task_title);
        page.addView(copy);
        FrameLayout frame = new FrameLayout(host);
        page.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The id comes from AppConfig.account.user, so this needs a signed-in account when the job
        // runs; the third argument is null.
        AssignWorkcellFragment workcells = new AssignWorkcellFragment(host, AppConfig.account.user.userId, null);
        // The add button is handed to the fragment's setup as well as wired below, so the fragment
        // also knows this button.
        workcells.setupPage(type, host.getString(R.string.workcell_list_title), add, new TaskContentChecker());
        workcells.attach(frame);
        // Both buttons only forward to the fragment, which does the adding and the copy dialog.
        add.setOnClickListener(v -> workcells.onAddTaskClick());
        copy.setOnClickListener(v -> workcells.showCopyDialog());
    }

    /**
     * The tasks of the first homework plan under its title; the host's part: a tapped task content
     * opens its exercise, the other actions are reported.
     */
    static void editTasks(HostActivity host, FrameLayout container) {
        RecyclerView list = list(host, container);
        CommonServices.social.getWorkcells(eWorkcellType.plan, "", 0, 1, (plans, e) -> {
            if (!ResponseChecker.check(host, plans, e, host.getString(R.string.cells_load)) || plans.workcells.isEmpty()) return;
            CommonServices.social.getCustomWorkcell(plans.workcells.get(0).workcellId, (response, error) -> {
                if (!ResponseChecker.check(host, response, error, host.getString(R.string.cells_load))) return;
                List<TaskSettingEntry> rows = new ArrayList<>();
                // Row 0 is the workcell's title. Each task gets rows.size() - 1 as its index,
                // which counts from 0: the first task is added when rows has one entry, so it gets
                // 0, the next 1.
                rows.add(new TaskSettingEntry(response.workcell.title));
                for (STaskSetting task : response.workcell.taskSettings) rows.add(new TaskSettingEntry(task, rows.size() - 1, true));
                // The same one-element array lets the listener's onContentClick call the adapter
                // it is being passed to.
                EditTaskAdapter_H[] adapter = new EditTaskAdapter_H[1];
                adapter[0] = new EditTaskAdapter_H(host, rows, eWorkcellType.plan, null, new TaskEditListener() {
                    @Override
                    public void onDelete(STaskSetting task, View view, int index) {
                        report(host, R.string.button_s_chu, task.taskTitle);
                    }

                    @Override
                    public void onModify(STaskSetting task, View view, int index) {
                        report(host, R.string.task_edit_modify, task.taskTitle);
                    }

                    @Override
                    public void onItemSelect(STaskSetting task, View view, int index) {
                        report(host, R.string.task_edit_title, task.taskTitle);
                    }

                    @Override
                    public void onContentClick(STaskSetting task, View view, int index) {
                        // Only a tap on a task's content acts through the adapter; the other four
                        // callbacks only report the task's title.
                        adapter[0].openTask(task);
                    }

                    @Override
                    public void onRepeat(STaskSetting task) {
                        report(host, R.string.task_edit_repeat, task.taskTitle);
                    }
                });
                list.setAdapter(adapter[0]);
            });
        });
    }
}

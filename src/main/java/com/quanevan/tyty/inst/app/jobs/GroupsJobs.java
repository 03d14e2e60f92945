/*
 * Registers launcher entries that each place one class, group, point, calendar, media or member
 * component on a HostActivity page. Most of them build on page(), which makes a report TextView
 * child 0 of a vertical LinearLayout; the jobs read it back with getChildAt(0) and write into it
 * what their component hands back. Server-backed jobs fetch through CommonServices and stop
 * quietly when ResponseChecker rejects a response. The media jobs start selector activities for a
 * result and read a SelectionResult out of the returned Intent. Two entries launch activities
 * directly without any host page.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.adapter.ItemDelegate;
import com.quanevan.common.UI.adapter.StableAdapter;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.course.PointRecordResponse;
import com.quanevan.service.social.model.course.ePointType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.customView.CustomCalendarView.SelectDateCalendarView;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.customView.MedialSelector.ImageSelectorActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaSelectBaseActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.SmartCropImageActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.VideoSelectActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.CaptureControllerView;
import com.quanevan.tyty.inst.customView.MedialSelector.RectView;
import com.quanevan.tyty.inst.customView.SelectPic.SelectPictrueView;
import com.quanevan.tyty.inst.ui.group.GroupUserListFragment;
import com.quanevan.tyty.inst.ui.group.list.ClassListMultiTabPage;
import com.quanevan.tyty.inst.ui.manage.AddStaffToInstActivity;
import com.quanevan.tyty.inst.ui.manage.AddStudentToInstActivity;
import com.quanevan.tyty.inst.ui.group.list.SocialGroupDataSource;
import com.quanevan.tyty.inst.ui.prize.pointdetail.PointDetailContentAdapter;
import com.quanevan.tyty.inst.ui.prize.pointdetail.PointDetailFilterMenu;
import com.quanevan.tyty.inst.ui.prize.pointdetail.PointRecordFactory;
import com.quanevan.tyty.inst.ui.realdialogue.RealDialogueActivity;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import stableadapter.StableAdapterBuilderKt;

/** Launcher entries of the classes and groups, staff and students, points, dialogue, media and date jobs. */
public final class GroupsJobs {
    /**
     * The private constructor leaves the class as a holder of static registration code only.
     */
    private GroupsJobs() {
    }

    public static void add() {
        Jobs.add("Class lists", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            // Child 0 is always the report line that page adds first, so this cast holds for every
            // page built by page().
            TextView report = (TextView) page.getChildAt(0);
            ClassListMultiTabPage classes = new ClassListMultiTabPage(host);
            classes.setListener(new GroupSelectListener() {
                @Override
                public void onSelectGroup(SGroupInfo group) {
                    report.setText(host.getString(R.string.groups_class_picked, group.title));
                }

                @Override
                public void onSelectGroupList(List<SGroupInfo> groups) {
                }
            });
            FrameLayout frame = new FrameLayout(host);
            // A height of 0 with weight 1 makes the frame take all the space left under the report
            // line, giving the class page a bounded area to attach into.
            page.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            classes.attach(frame);
        }));
        Jobs.add("Date range calendar", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            TextView report = (TextView) page.getChildAt(0);
            SelectDateCalendarView calendar = new SelectDateCalendarView(host);
            calendar.setModifyStartTime(true);
            calendar.setDateListener(new SelectDateCalendarView.DateSelectListener() {
                @Override
                public void onMonthChanged(int year, int month) {
                    // The year and month are shown as they are passed in, joined by a hyphen, with
                    // no padding.
                    report.setText(year + "-" + month);
                }

                @Override
                public void onDayCountChanged(int dayCount) {
                    // Each change of the day count also shows the calendar's current start and end
                    // dates, read at that moment.
                    report.setText(host.getString(R.string.groups_days, dayCount, calendar.getStartDate(), calendar.getEndDate()));
                }
            });
            page.addView(calendar);
        }));
        Jobs.add("Social groups", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            TextView report = (TextView) page.getChildAt(0);
            SocialGroupDataSource groups = new SocialGroupDataSource(host, true);
            groups.setListener(new GroupSelectListener() {
                @Override
                public void onSelectGroup(SGroupInfo group) {
                    report.setText(host.getString(R.string.groups_group_picked, group.title));
                }

                @Override
                public void onSelectGroupList(List<SGroupInfo> list) {
                }
            });
            ListView list = new ListView(host);
            list.setId(R.id.groups_list);
            ArrayAdapter<String> titles = new ArrayAdapter<>(host, android.R.layout.simple_list_item_1);
            // shown keeps the same order as titles, so a click's position indexes the group whose
            // title was tapped. Both lists are cleared and refilled together on each load.
            List<SGroupInfo> shown = new ArrayList<>();
            list.setAdapter(titles);
            list.setOnItemClickListener((parent, view, position, id) -> groups.onSelectGroup(shown.get(position)));
            // Each load replaces both lists rather than appending to them; a null data list
            // empties them.
            Runnable load = () -> groups.loadGroups(0, 50, null, (data, error) -> {
                shown.clear();
                titles.clear();
                for (SGroupInfo group : data == null ? new ArrayList<SGroupInfo>() : data) {
                    shown.add(group);
                    titles.add(group.title);
                }
            });
            TextView create = new TextView(host);
            create.setText(R.string.groups_create);
            // A true result from createGroup triggers a new load so the new group can appear;
            // false leaves the list as it was.
            create.setOnClickListener(v -> groups.createGroup(made -> {
                if (made) load.run();
            }));
            page.addView(create);
            page.addView(list);
            // The first load runs when the page is built; later loads come only from a created
            // group.
            load.run();
        }));
        Jobs.add("Points detail", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            PointDetailFilterMenu menu = new PointDetailFilterMenu(host);
            // Records are built once, from the signed-in user's achieve data, when the page opens;
            // later changes show only after the page is reopened.
            List<PointRecordResponse.PointRecordList> records = new PointRecordFactory().buildRecords(AppConfig.current.user.achieve);
            List<ItemDelegate> rows = new ArrayList<>();
            // The click handler looks rows up by adapter position. This works because load always
            // gives the adapter a copy of rows, so both stay in step until the next load.
            StableAdapter adapter = StableAdapterBuilderKt.createStableAdapter(support -> {
                support.setOnItemClick(position -> {
                    menu.showRemark(((PointDetailContentAdapter) rows.get(position)).getPointRecordList().mark);
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
            Runnable load = () -> {
                rows.clear();
                for (PointRecordResponse.PointRecordList record : records) {
                    // A record is kept when the selected type is all, or when the type's toString
                    // equals record.type; any other record is dropped.
                    if (menu.getSelectedType() == ePointType.all || menu.getSelectedType().toString().equals(record.type)) rows.add(new PointDetailContentAdapter(record));
                }
                adapter.setItems(new ArrayList<>(rows));
            };
            TextView filter = new TextView(host);
            // The label shows the menu's type at start, and the menu callback below refreshes it
            // with the picked type before reloading.
            filter.setText(host.getString(R.string.groups_points_filter, menu.getSelectedType()));
            filter.setOnClickListener(v -> menu.show(v, type -> {
                filter.setText(host.getString(R.string.groups_points_filter, type));
                load.run();
                return Unit.INSTANCE;
            }, () -> Unit.INSTANCE));
            page.addView(filter);
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            list.setAdapter(adapter);
            page.addView(list);
            load.run();
        }));
        Jobs.add("Pick pictures", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            // Multiple selection and shooting are enabled, and 9 is passed under ".MaxFileNum".
            pickButton(host, page, R.string.groups_pick_pictures, new Intent(host, ImageSelectorActivity.class)
                    .putExtra("multiable", true).putExtra("canShoot", true).putExtra(".MaxFileNum", 9));
        }));
        Jobs.add("Pick a picture to crop", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            // Single selection with shooting and cropping enabled, since no "multiable" extra is
            // set.
            pickButton(host, page, R.string.groups_pick_picture, new Intent(host, ImageSelectorActivity.class)
                    .putExtra("canShoot", true).putExtra("canCrop", true));
        }));
        Jobs.add("Pick a video", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            pickButton(host, page, R.string.groups_pick_video, new Intent(host, VideoSelectActivity.class).putExtra("canShoot", true));
        }));
        Jobs.add("Smart crop", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            TextView report = (TextView) page.getChildAt(0);
            TextView open = new TextView(host);
            open.setText(R.string.groups_pick_picture);
            // This is a two-step chain: pick a picture, then crop the first selected path. A
            // missing result or an empty selection ends the chain before the crop screen starts.
            open.setOnClickListener(v -> host.startActivityForResult(new Intent(host, ImageSelectorActivity.class), (code, data) -> {
                MediaSelectBaseActivity.SelectionResult picked = IntentUtils.getObject(data, MediaSelectBaseActivity.SelectionResult.class);
                if (picked == null || picked.selected.isEmpty()) return;
                SmartCropImageActivity.Companion.startForResult(host, picked.selected.get(0), (resultCode, path) ->
                        report.setText(host.getString(R.string.groups_cropped, resultCode == Activity.RESULT_OK ? new File(path).getName() : "-")));
            }));
            page.addView(open);
        }));
        Jobs.add("Picture attach grid", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            SelectPictrueView pictures = new SelectPictrueView(host);
            page.addView(pictures);
            TextView count = new TextView(host);
            count.setText(R.string.groups_count_pictures);
            // The count is read from the grid only at the moment of the tap, so it does not follow
            // later changes by itself.
            count.setOnClickListener(v -> ((TextView) page.getChildAt(0)).setText(
                    host.getString(R.string.groups_pictures, pictures.getRealPicList().size())));
            page.addView(count);
        }));
        // These two entries pass method references straight to Jobs, so they open their screens
        // with no host page or report line.
        Jobs.add("Add a student", AddStudentToInstActivity.Companion::launch);
        Jobs.add("Add staff", AddStaffToInstActivity.Companion::startAddStaff);
        // the dialogue the signed-in user is matched into, from the server's sessions
        Jobs.add("Real dialogue", from -> HostActivity.open(from, (host, container) -> CommonServices.aiService.getDialogue((match, e) -> {
            // A rejected response shows nothing new.
            if (ResponseChecker.check(host, match, e)) {
                RealDialogueActivity.startDialogue(host, match.peerId, match.peerAvatar, match.role, match.scenario, match.sessionId);
            }
            // The host finishes whether or not the dialogue was started, so it never stays behind
            // as an empty page; on success the dialogue activity is started from it first.
            host.finish();
        })));
        Jobs.add("Class members", from -> openUserList(from, eGroupQueryType.groupMember));
        Jobs.add("Class teachers", from -> openUserList(from, eGroupQueryType.adminAndTeacher));
        Jobs.add("Camera capture controls", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = page(host, container);
            CaptureControllerView shutter = new CaptureControllerView(host);
            shutter.setId(R.id.groups_shutter);
            // A one-element array holds the flag so that the click lambda can change it. Each
            // click flips it and then sets the shutter and the report to match.
            boolean[] recording = {false};
            shutter.setOnClickListener(v -> {
                recording[0] = !recording[0];
                if (recording[0]) shutter.setIsRecording(); else shutter.setRecordingStop();
                ((TextView) page.getChildAt(0)).setText(recording[0] ? R.string.groups_recording : R.string.groups_stopped);
            });
            // LayoutParams sizes are raw pixels, so these views keep fixed pixel sizes on every
            // screen density.
            page.addView(shutter, new LinearLayout.LayoutParams(200, 200));
            page.addView(new RectView(host), new LinearLayout.LayoutParams(300, 200));
        }));
    }

    /** The users of the institution's first class, under the add and search buttons that a class screen gives them. */
    private static void openUserList(Activity from, eGroupQueryType type) {
        // Requests a single class with arguments 0 and 1, then loads that group's details. The
        // page is built only after both calls succeed, so a failure or an empty class list leaves
        // the host blank.
        HostActivity.open(from, (host, container) -> CommonServices.groupService.getAllClasses(0, 1, null, null, (classes, e) -> {
            if (!ResponseChecker.check(host, classes, e) || classes.groups == null || classes.groups.isEmpty()) return;
            CommonServices.socialService.getGroup(classes.groups.get(0).id, (group, error) -> {
                if (!ResponseChecker.check(host, group, error)) return;
                LinearLayout page = page(host, container);
                GroupUserListFragment users = new GroupUserListFragment(host, group.group, type);
                LinearLayout buttons = new LinearLayout(host);
                // The buttons act by index: 0 calls onAddClick, 1 calls editSearchKeyword(false)
                // and 2 calls editSearchKeyword(true).
                int[] labels = {R.string.groups_add_user, R.string.button_s_suo, R.string.groups_clear_search};
                for (int i = 0; i < labels.length; i++) {
                    TextView button = new TextView(host);
                    button.setText(labels[i]);
                    button.setPadding(0, 0, 40, 0);
                    // which is an effectively final copy of i that the click lambda can capture.
                    int which = i;
                    button.setOnClickListener(v -> {
                        if (which == 0) users.onAddClick(v);
                        else users.editSearchKeyword(which == 2);
                    });
                    buttons.addView(button);
                }
                page.addView(buttons);
                FrameLayout frame = new FrameLayout(host);
                page.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                users.attach(frame);
            });
        }));
    }

    /** A line that opens a media selector; the report names what it hands back. */
    private static void pickButton(HostActivity host, LinearLayout page, int label, Intent selector) {
        TextView open = new TextView(host);
        open.setText(label);
        // A null result gives an empty name list, so the report shows 0. Otherwise file names are
        // joined by ", "; for example, paths /a/x.jpg and /b/y.jpg give 2 and "x.jpg, y.jpg".
        open.setOnClickListener(v -> host.startActivityForResult(selector, (code, data) -> {
            MediaSelectBaseActivity.SelectionResult picked = IntentUtils.getObject(data, MediaSelectBaseActivity.SelectionResult.class);
            List<String> names = new ArrayList<>();
            for (String path : picked == null ? new ArrayList<String>() : picked.selected) names.add(new File(path).getName());
            ((TextView) page.getChildAt(0)).setText(host.getString(R.string.groups_picked, names.size(), String.join(", ", names)));
        }));
        page.addView(open);
    }

    /** The host's page: a line that reports what the user did, over the job's views. */
    static LinearLayout page(HostActivity host, FrameLayout container) {
        // The report line must be added first, because callers find it as child 0. It carries the
        // job_report id that other report lines in these jobs also use.
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView report = new TextView(host);
        report.setId(R.id.job_report);
        page.addView(report);
        container.addView(page);
        return page;
    }
}

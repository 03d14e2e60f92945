/*
 * Registers the account entries in the launcher and builds each one as a page inside a
 * HostActivity. page makes a report text above one button and hands both to a callback that wires
 * up the job. A profile entry pairs a value reader with an editor, and the done runnable ties a
 * save back to a session reload and a new report. The student pages keep parallel lists that
 * per-student requests fill, guarded by a generation count. The settings and skin pages build a
 * fresh list adapter on each session load.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.app.SkinColor;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.eAccountType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.user.adapter.InstitutionSettingAdapter;
import com.quanevan.tyty.inst.ui.user.adapter.InstitutionSettingSwitchAdapter;
import com.quanevan.tyty.inst.ui.user.adapter.SkinColorSettingAdapter;
import com.quanevan.tyty.inst.ui.user.bean.InstitutionSettingBean;
import com.quanevan.tyty.inst.ui.user.bean.eInstitutionSettingType;

import java.util.ArrayList;
import java.util.List;

import dialog.account.AccountTypeDialog;
import app.profile.EditorHelper;
import callback.FinishCallback;
import dialog.account.AddSubjectDialog;

/**
 * Launcher entries of the account jobs. Each profile editor opens over a host screen with the
 * signed-in user's profile as the session loads it from the server; the host shows the value, and
 * shows it again after a save, once the session has re-read it. "Edit" opens the editor again. The
 * course dialogs open over a list of the institution's students; the setting rows are shown in a
 * list of the institution's settings as the session has them from the server.
 */
public final class AcctJobs {
    private AcctJobs() {
    }

    /** What a host page shows of the profile. */
    private interface Shown {
        /**
         * Returns the text for the report. A null or empty result shows the not-set string
         * instead.
         */
        String of(MyProfile profile);
    }

    /** Opens an editor over the host with the profile; done re-reads and shows it. */
    private interface Editor {
        /**
         * done is the runnable to run after a save. profilePage passes its own session reload
         * here, so running it re-reads the profile and refreshes the report.
         */
        void open(HostActivity host, MyProfile profile, Runnable done);
    }

    /**
     * Called from the Jobs static block. The order of these calls is the order of these entries in
     * the launcher.
     */
    public static void add() {
        Jobs.add("Edit nickname", from -> profilePage(from, profile -> profile.nickname, AcctJobs::editNickname));
        Jobs.add("Edit school", from -> profilePage(from, profile -> profile.school, AcctJobs::editSchool));
        Jobs.add("Bind mobile", from -> profilePage(from, profile -> profile.mobile, AcctJobs::bindMobile));
        Jobs.add("Edit address", from -> profilePage(from, AcctJobs::address, AcctJobs::editAddress));
        Jobs.add("Edit photo", from -> profilePage(from, profile -> profile.photourl, AcctJobs::editPhoto));
        Jobs.add("Account type", AcctJobs::accountType);
        Jobs.add("Add courses to a student", from -> studentsPage(from, false));
        Jobs.add("Add courses to all students", from -> studentsPage(from, true));
        Jobs.add("Institution settings", from -> settingsPage(from, false));
        Jobs.add("Institution setting switches", from -> settingsPage(from, true));
        Jobs.add("Skin colours", AcctJobs::skinPage);
    }

    private static void editNickname(HostActivity host, MyProfile profile, Runnable done) {
        // saved(done) runs done only when the editor reports success, so a cancelled or failed
        // edit leaves the report unchanged.
        new EditorHelper(host).editNickname(profile.nickname, saved(done));
    }

    private static void editSchool(HostActivity host, MyProfile profile, Runnable done) {
        new EditorHelper(host).editSchool(profile.school, saved(done));
    }

    private static void bindMobile(HostActivity host, MyProfile profile, Runnable done) {
        // The current mobile and address are not passed to their editors. Only the nickname and
        // school editors receive the present value.
        new EditorHelper(host).editMobile(saved(done));
    }

    private static void editAddress(HostActivity host, MyProfile profile, Runnable done) {
        new EditorHelper(host).editReceiveAddress(saved(done));
    }

    private static void editPhoto(HostActivity host, MyProfile profile, Runnable done) {
        // Unlike the other editors, done runs through a callback with no arguments, so there is no
        // success flag to check.
        new EditorHelper(host).changePhoto(done::run);
    }

    /** Shows the profile again once an editor has saved. */
    private static FinishCallback saved(Runnable done) {
        return success -> {
            if (success) done.run();
        };
    }

    private static String address(MyProfile profile) {
        // With no province the address counts as unset. Otherwise, province A, city B, district C
        // and receive address "1 Road" give "A-B-C 1 Road". A null receive address leaves a
        // trailing space.
        if (TextUtils.isEmpty(profile.province)) return null;
        return profile.province + "-" + profile.city + "-" + profile.district + " " + (profile.receiveAddress == null ? "" : profile.receiveAddress);
    }

    /** A page of a text (the job's report) over a button, in a new host. */
    private static void page(Activity from, String button, PageReady ready) {
        // Each call opens a new host screen. The content runs in the host's onCreate, so ready
        // wires up the page once it is attached.
        HostActivity.open(from, (host, container) -> {
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            TextView report = new TextView(host);
            report.setId(R.id.job_report);
            Button action = new Button(host);
            action.setId(R.id.acct_edit);
            action.setText(button);
            page.addView(report);
            page.addView(action);
            container.addView(page);
            ready.ready(host, page, report, action);
        });
    }

    /**
     * Receives the host, the page (for adding views below the button), the report text and the
     * button.
     */
    private interface PageReady {
        void ready(HostActivity host, LinearLayout page, TextView report, Button action);
    }

    /** Shows one value of the profile as the session loads it; opens the editor once it is loaded. */
    private static void profilePage(Activity from, Shown shown, Editor editor) {
        page(from, from.getString(R.string.acct_job_edit), (host, page, report, edit) -> {
            // One-element arrays let the lambdas below change these values. opened ensures the
            // editor opens automatically only once.
            boolean[] opened = {false};
            Runnable[] load = new Runnable[1];
            // load refers to itself through the array so that it can hand itself to the editor as
            // the done runnable.
            load[0] = () -> AppConfig.session.load(loaded -> {
                // A failed session load shows the no-account text and opens no editor.
                if (!loaded) {
                    report.setText(R.string.acct_job_no_account);
                    return;
                }
                String text = shown.of(AppConfig.session.profile);
                report.setText(TextUtils.isEmpty(text) ? host.getString(R.string.acct_job_not_set) : text);
                // The first successful load opens the editor. Later loads, which follow saves,
                // only refresh the report.
                if (!opened[0]) {
                    opened[0] = true;
                    editor.open(host, AppConfig.session.profile, load[0]);
                }
            });
            edit.setOnClickListener(v -> {
                // The edit button does nothing until a load has succeeded, so the editor never
                // opens before a profile is there.
                if (opened[0]) editor.open(host, AppConfig.session.profile, load[0]);
            });
            load[0].run();
        });
    }

    /** The account type of a member (the signed-in user, as the session loads it): the choice shows on the host. */
    private static void accountType(Activity from) {
        page(from, from.getString(R.string.acct_job_edit), (host, page, report, edit) -> {
            // The dialog starts at standard account and after that at the last choice. The choice
            // is kept only in this array.
            eAccountType[] chosen = {eAccountType.standardAccount};
            Runnable open = () -> {
                AccountTypeDialog dialog = new AccountTypeDialog(host);
                dialog.setSelectedMember(AppConfig.session.profile.nickname).setAccountType(chosen[0]);
                dialog.setOnAccountTypeListener(type -> {
                    chosen[0] = type;
                    report.setText(accountTypeName(host, type));
                });
                dialog.show();
            };
            report.setText(accountTypeName(host, chosen[0]));
            edit.setOnClickListener(v -> open.run());
            // The dialog opens when the session load calls back, and again on each tap of the
            // button.
            AppConfig.session.load(loaded -> open.run());
        });
    }

    private static String accountTypeName(HostActivity host, eAccountType type) {
        // Any type whose isHomeschoolAccount is false is named as a standard account.
        return host.getString(type.isHomeschoolAccount() ? R.string.title_homeschool_account : R.string.title_standard_account);
    }

    /**
     * The institution's students, each with the courses granted; tapping one opens the course
     * dialog for that student, or (batch) the button opens it for all of them.
     */
    private static void studentsPage(Activity from, boolean batch) {
        page(from, from.getString(batch ? R.string.acct_job_add_all : R.string.acct_job_reload), (host, page, report, action) -> {
            ListView list = new ListView(host);
            list.setId(R.id.acct_list);
            page.addView(list);
            List<SUser> students = new ArrayList<>();
            List<List<StudentSubjectResponse.UserVos>> subjects = new ArrayList<>();
            // Each load increases generation. Subject replies from an older load then see a
            // different number and are dropped, so a reload never mixes old rows into the new
            // list.
            int[] generation = {0};
            Runnable[] load = new Runnable[1];
            load[0] = () -> CommonServices.userService.getUsers(eGroupRole.groupMember, (response, e) -> {
                // A failed user request leaves the old rows and the old generation in place.
                if (!ResponseChecker.check(host, response, e, host.getString(R.string.acct_job_read))) return;
                int gen = ++generation[0];
                students.clear();
                subjects.clear();
                List<String> rows = new ArrayList<>();
                // The list is first given an empty adapter, then a new one after each reply, so it
                // grows as replies arrive.
                list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, rows));
                for (SUser student : response.users) {
                    // Sends one request per student. Rows follow the order in which the replies
                    // arrive, not the order of the users list, and a student whose request fails
                    // gets no row.
                    CommonServices.userService.getStudentSubjects(student.userId, (vos, error) -> {
                        if (gen != generation[0]) return;
                        if (!ResponseChecker.check(host, vos, error, host.getString(R.string.acct_job_read))) return;
                        // students, subjects and rows are appended together, so one index picks a
                        // row's student and its subjects in the click handler below.
                        students.add(student);
                        subjects.add(vos.userVos);
                        rows.add(student.nickname + ": " + owned(vos.userVos));
                        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, rows));
                    });
                }
            });
            list.setOnItemClickListener((parent, view, position, id) -> {
                // In batch mode the rows are display only; courses are granted through the button.
                if (batch) return;
                SUser student = students.get(position);
                new AddSubjectDialog(host, subjects.get(position), student, argu ->
                        CommonServices.userService.addUserSubjects(argu, (response, e) -> {
                            if (ResponseChecker.check(host, response, e, host.getString(R.string.acct_job_save))) {
                                report.setText(host.getString(R.string.acct_job_granted, student.nickname));
                                // After a grant the whole list is read again, so the row shows the
                                // new courses.
                                load[0].run();
                            }
                        })).show();
            });
            action.setOnClickListener(v -> {
                if (!batch) {
                    load[0].run();
                    return;
                }
                List<SSubject> offered = new ArrayList<>();
                // The offered courses come from the first reply's full course list, owned or not.
                // For example, three entries there give three offered subjects; with no students
                // nothing is offered.
                for (StudentSubjectResponse.UserVos vo : subjects.isEmpty() ? new ArrayList<StudentSubjectResponse.UserVos>() : subjects.get(0)) {
                    SSubject subject = new SSubject();
                    subject.instId = vo.instId;
                    subject.courseName = vo.courseName;
                    subject.courseType = vo.subject;
                    offered.add(subject);
                }
                // The dialog receives a copy of students, so a reload that clears the list does
                // not change what the dialog holds.
                new AddSubjectDialog(host, true, new ArrayList<>(students), offered, argu ->
                        CommonServices.userService.createSubjectUsers(argu, (response, e) -> {
                            if (ResponseChecker.check(host, response, e, host.getString(R.string.acct_job_save))) {
                                report.setText(host.getString(R.string.acct_job_granted, students.size() + ""));
                                load[0].run();
                            }
                        })).show();
            });
            load[0].run();
        });
    }

    /**
     * Joins a student's courses that have hasSubject set, for example "Piano, Violin". With none
     * it returns "-".
     */
    private static String owned(List<StudentSubjectResponse.UserVos> vos) {
        List<String> names = new ArrayList<>();
        for (StudentSubjectResponse.UserVos vo : vos) {
            if (vo.hasSubject) names.add(vo.courseName);
        }
        return names.isEmpty() ? "-" : TextUtils.join(", ", names);
    }

    /** The institution's settings as rows (with switches, or switch rows only), read from the server. */
    private static void settingsPage(Activity from, boolean switchesOnly) {
        page(from, from.getString(R.string.acct_job_reload), (host, page, report, reload) -> {
            RecyclerView list = new RecyclerView(host);
            list.setId(R.id.acct_list);
            list.setLayoutManager(new LinearLayoutManager(host));
            page.addView(list);
            // Each load, first and on reload, reads the session again and builds a fresh adapter
            // from the institution it holds.
            Runnable load = () -> AppConfig.session.load(loaded -> {
                SInstitution institution = AppConfig.session.institution;
                // With no loaded session, no institution or no extended config, the page shows the
                // no-account text and keeps the previous list.
                if (!loaded || institution == null || institution.instExtendConfig == null) {
                    report.setText(R.string.acct_job_no_account);
                    return;
                }
                report.setText(institution.title);
                List<InstitutionSettingBean> rows = new ArrayList<>();
                if (switchesOnly) {
                    // Switch mode shows these five switch rows only. The full list adds the skin,
                    // registration and leave rows and leaves out the speed-and-drag switch.
                    rows.add(row(host, eInstitutionSettingType.WORDS_CANNOT_MANUAL_MASTERED, R.string.acct_setting_words, false));
                    rows.add(row(host, eInstitutionSettingType.ASSIGNMENT_NEED_SPEED_AND_DRAG, R.string.acct_setting_speed_drag, false));
                    rows.add(row(host, eInstitutionSettingType.CLASS_HOUR_HIDE_SETTING, R.string.acct_setting_class_hours, false));
                    rows.add(row(host, eInstitutionSettingType.PURCHASE_RECORD_HIDE_SETTING, R.string.acct_setting_purchases, false));
                    rows.add(row(host, eInstitutionSettingType.NUMBER_OF_DEDUCTED_HIDE_SETTING, R.string.acct_setting_deducted, false));
                    list.setAdapter(new InstitutionSettingSwitchAdapter(rows));
                    return;
                }
                // The skin row is built with false as its third argument, unlike the rows from
                // row(). It shows the configured skin colour as its value, drawn in the theme
                // colour.
                InstitutionSettingBean skin = new InstitutionSettingBean(eInstitutionSettingType.SKIN_COLOR, host.getString(R.string.acct_setting_skin), false);
                skin.value = institution.instExtendConfig.skinColor;
                skin.valueThemeColor = R.color.ls_color_theme;
                rows.add(skin);
                rows.add(row(host, eInstitutionSettingType.REGISTRY_SETTINGS, R.string.acct_setting_registration, false));
                // Each review row follows its registration row and sets showSubTitle.
                rows.add(row(host, eInstitutionSettingType.REGISTRY_SETTINGS_SUB, R.string.acct_setting_review, true));
                rows.add(row(host, eInstitutionSettingType.INVITATION_CODE_REGISTRY_SETTINGS, R.string.acct_setting_code_registration, false));
                rows.add(row(host, eInstitutionSettingType.INVITATION_CODE_REGISTRY_SETTINGS_SUB, R.string.acct_setting_review, true));
                rows.add(row(host, eInstitutionSettingType.LEAVE_SETTINGS, R.string.acct_setting_leave, false));
                rows.add(row(host, eInstitutionSettingType.WORDS_CANNOT_MANUAL_MASTERED, R.string.acct_setting_words, false));
                rows.add(row(host, eInstitutionSettingType.CLASS_HOUR_HIDE_SETTING, R.string.acct_setting_class_hours, false));
                rows.add(row(host, eInstitutionSettingType.PURCHASE_RECORD_HIDE_SETTING, R.string.acct_setting_purchases, false));
                rows.add(row(host, eInstitutionSettingType.NUMBER_OF_DEDUCTED_HIDE_SETTING, R.string.acct_setting_deducted, false));
                list.setAdapter(new InstitutionSettingAdapter(rows));
            });
            reload.setOnClickListener(v -> load.run());
            load.run();
        });
    }

    private static InstitutionSettingBean row(HostActivity host, eInstitutionSettingType type, int title, boolean sub) {
        // Every row built here passes true as the third argument. sub sets showSubTitle only for
        // the review rows.
        InstitutionSettingBean row = new InstitutionSettingBean(type, host.getString(title), true);
        row.showSubTitle = sub;
        return row;
    }

    /** The institution's skins, the chosen one marked, read from the server. */
    private static void skinPage(Activity from) {
        page(from, from.getString(R.string.acct_job_reload), (host, page, report, reload) -> {
            RecyclerView list = new RecyclerView(host);
            list.setId(R.id.acct_list);
            list.setLayoutManager(new LinearLayoutManager(host));
            page.addView(list);
            Runnable load = () -> AppConfig.session.load(loaded -> {
                SInstitution institution = AppConfig.session.institution;
                if (!loaded || institution == null || institution.skinColors == null) {
                    report.setText(R.string.acct_job_no_account);
                    return;
                }
                // A null extended config makes chosen null. Then no skin is checked, except one
                // whose title is also null, since TextUtils.equals treats two nulls as equal.
                String chosen = institution.instExtendConfig == null ? null : institution.instExtendConfig.skinColor;
                for (SkinColor skin : institution.skinColors) {
                    // The flags are written into the institution's own skin objects. Each load
                    // sets every skin's flag again, so only the current match stays checked.
                    skin.isCheck = TextUtils.equals(skin.title, chosen);
                }
                report.setText(chosen);
                list.setAdapter(new SkinColorSettingAdapter(institution.skinColors));
            });
            reload.setOnClickListener(v -> load.run());
            load.run();
        });
    }
}

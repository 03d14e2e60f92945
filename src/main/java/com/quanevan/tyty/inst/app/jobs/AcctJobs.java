package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;

import ui.dialog.AddressEditDialog;
import ui.dialog.BindMobileDialog;
import ui.dialog.EditNicknameDialog;
import ui.dialog.EditSchoolDialog;

/**
 * Launcher entries of the account jobs: each editor opens over a host screen with the signed-in
 * user's data as the server has it; the host shows the value, and shows it again, re-read from the
 * server, after a save. "Edit" opens the editor again.
 */
public final class AcctJobs {
    private AcctJobs() {
    }

    /** What a host page shows of the user. */
    private interface Shown {
        String of(SUser user);
    }

    /** Opens an editor over the host with the user's data; done re-reads and shows the user. */
    private interface Editor {
        void open(HostActivity host, SUser user, Runnable done);
    }

    public static void add() {
        Jobs.add("Edit nickname", from -> userPage(from, user -> user.nickname, AcctJobs::editNickname));
        Jobs.add("Edit school", from -> userPage(from, user -> user.school, AcctJobs::editSchool));
        Jobs.add("Bind mobile", from -> userPage(from, user -> user.mobile, AcctJobs::bindMobile));
        Jobs.add("Edit home address", from -> userPage(from, AcctJobs::address, AcctJobs::editAddress));
    }

    private static void editNickname(HostActivity host, SUser user, Runnable done) {
        EditNicknameDialog dialog = new EditNicknameDialog(host, user.nickname);
        dialog.setListener(nickname -> {
            SUser changes = new SUser();
            changes.nickname = nickname;
            // the dialog leaves closing to its listener: it closes once the name is saved
            save(host, changes, () -> {
                dialog.dismiss();
                done.run();
            });
        });
        dialog.show();
    }

    private static void editSchool(HostActivity host, SUser user, Runnable done) {
        new EditSchoolDialog(host, user.school, (success, school) -> {
            SUser changes = new SUser();
            changes.school = school;
            save(host, changes, done);
        }).show();
    }

    private static void bindMobile(HostActivity host, SUser user, Runnable done) {
        BindMobileDialog dialog = new BindMobileDialog(host);
        dialog.setListener(mobile -> done.run());
        dialog.show();
    }

    private static void editAddress(HostActivity host, SUser user, Runnable done) {
        new AddressEditDialog(host, user.province, user.city, user.district, user.homeAddress,
                (province, city, district, detail) -> {
                    SUser changes = new SUser();
                    changes.province = province;
                    changes.city = city;
                    changes.district = district;
                    changes.homeAddress = detail;
                    save(host, changes, done);
                }).show();
    }

    private static String address(SUser user) {
        if (TextUtils.isEmpty(user.province)) return null;
        return user.province + "-" + user.city + "-" + user.district + " " + (user.homeAddress == null ? "" : user.homeAddress);
    }

    private static void save(HostActivity host, SUser changes, Runnable saved) {
        CommonServices.userService.updateUserInfo(changes, (response, e) -> {
            if (ResponseChecker.check(host, response, e, host.getString(R.string.acct_job_save))) saved.run();
        });
    }

    /** A host page showing one value of the signed-in user; it opens the editor once the user is read. */
    private static void userPage(Activity from, Shown shown, Editor editor) {
        HostActivity.open(from, (host, container) -> {
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            TextView value = new TextView(host);
            value.setId(R.id.job_report);
            Button edit = new Button(host);
            edit.setId(R.id.acct_edit);
            edit.setText(R.string.acct_job_edit);
            page.addView(value);
            page.addView(edit);
            container.addView(page);
            SUser[] user = new SUser[1];
            Runnable[] load = new Runnable[1];
            load[0] = () -> CommonServices.userService.getUserInfo(null, (response, e) -> {
                if (!ResponseChecker.check(host, response, e, host.getString(R.string.acct_job_read))) return;
                boolean first = user[0] == null;
                user[0] = response.user;
                AppConfig.session.user = response.user;
                String text = shown.of(response.user);
                value.setText(TextUtils.isEmpty(text) ? host.getString(R.string.acct_job_not_set) : text);
                if (first) editor.open(host, user[0], load[0]);
            });
            edit.setOnClickListener(v -> {
                if (user[0] != null) editor.open(host, user[0], load[0]);
            });
            load[0].run();
        });
    }
}

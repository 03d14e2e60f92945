package com.quanevan.tyty.inst.ui.group;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.AddStaffToInstActivity;
import com.quanevan.tyty.inst.ui.manage.AddStudentToInstActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import adapter.PagedListAdapter;
import callback.Callback;
import event.ActionListener;
import points.SendPointsDialog;
import resource.ResourceUtils;

/**
 * The requests of a class's user list that act on users: add users to the class, take them out
 * of it or out of the institution, set their end date, give them points.
 */
public class GroupManagerHelper {
    /** Where a delete took users out of: the institution, or only the class. */
    public enum eDeleteFrom {
        eDeleteFromInst, eDeleteFromClass
    }

    /** Told whether every user went (deleteAll) and from where; from is null when the request itself failed. */
    public interface DeleteCallback {
        void onResult(boolean deleteAll, eDeleteFrom from);
    }

    /** The add screens post this when they added a user. */
    private static final int USER_ADDED = 161;

    private final BaseActivity activity;
    private SGroupInfo group;
    private PagedListAdapter<SUser, ListView> adapter;
    private final boolean teacherList;
    private DeleteStudentMessage deleteMessage;
    private ActionListener addListener;

    public GroupManagerHelper(BaseActivity activity, SGroupInfo group, PagedListAdapter<SUser, ListView> adapter, boolean teacherList) {
        this.activity = activity;
        this.group = group;
        this.adapter = adapter;
        this.teacherList = teacherList;
    }

    public void setGroup(SGroupInfo group) {
        this.group = group;
    }

    /** Offers to add a student (or, to a teacher list, a staff member) to the class; done is told true once one was added. */
    public void showAddMenu(BaseActivity host, View anchor, String groupId, Callback<Boolean> done) {
        ActionSheet.SheetMenuBuilder menu = new ActionSheet.SheetMenuBuilder();
        if (teacherList) {
            menu.addItem(ResourceUtils.getString(R.string.button_add_staff), v -> addThen(done, () -> AddStaffToInstActivity.Companion.startGroupAdd(host, group)));
        } else {
            menu.addItem(ResourceUtils.getString(R.string.button_add_student), v -> addThen(done, () -> AddStudentToInstActivity.Companion.launchGroupAdd(host, group)));
        }
        menu.attach(host, anchor);
        menu.show();
    }

    /** Opens the add screen, and tells done when it added a user. */
    private void addThen(Callback<Boolean> done, Runnable open) {
        unregisterAdd();
        addListener = (action, data) -> {
            unregisterAdd();
            done.onResult(true);
        };
        AppConfig.app.eventBus.register(USER_ADDED, addListener);
        open.run();
    }

    private void unregisterAdd() {
        if (addListener != null) {
            AppConfig.app.eventBus.unregister(USER_ADDED, addListener);
            addListener = null;
        }
    }

    /**
     * Deletes the users from the institution (fromInst) or takes them out of the class; the
     * users that could not go are kept for getDeleteMessage and getSurplusCourses.
     */
    public void deleteUsers(List<SUser> users, DeleteCallback callback, String reason, boolean fromInst, eGroupQueryType queryType) {
        List<String> ids = ids(users);
        eDeleteFrom from = fromInst ? eDeleteFrom.eDeleteFromInst : eDeleteFrom.eDeleteFromClass;
        com.quanevan.service.common.ResponseCallback<DeleteStudentMessage> answer = (response, e) -> {
            if (!ResponseChecker.check(activity, response, e)) {
                deleteMessage = null;
                callback.onResult(false, null);
                return;
            }
            deleteMessage = response;
            callback.onResult(response.studentMessageList == null || response.studentMessageList.isEmpty(), from);
        };
        if (fromInst) {
            CommonServices.userService.deleteStudents(ids, reason, answer);
        } else {
            CommonServices.groupService.removeMembers(group.id, ids, reason, answer);
        }
    }

    /** The users the last delete could not take out (null when none was answered). */
    public DeleteStudentMessage getDeleteMessage() {
        return deleteMessage;
    }

    /** The courses that kept users in the class at the last delete. */
    public List<String> getSurplusCourses() {
        return deleteMessage == null || deleteMessage.surplusCourses == null ? new ArrayList<>() : deleteMessage.surplusCourses;
    }

    public void clearDeleteResult() {
        deleteMessage = null;
    }

    /** Asks for an end date and gives it to the users; done is told whether it was set. */
    public void setPeriod(List<SUser> users, Callback<Boolean> done) {
        if (users.isEmpty()) {
            activity.showToast(R.string.message_tst_select_user_first);
            return;
        }
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, (picker, year, month, day) -> {
            String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            CommonServices.userService.setEndDate(ids(users), date, (ApiResult response, Exception e) -> {
                boolean set = ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.description_jzrq));
                if (set) {
                    for (SUser user : users) {
                        user.endDate = date;
                    }
                    if (adapter != null) adapter.notifyChanged();
                }
                done.onResult(set);
            });
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Gives the users points; all of them must be activated. */
    public void sendPoints(List<SUser> users) {
        if (users.isEmpty()) {
            activity.showToast(R.string.message_tst_select_user_first);
            return;
        }
        for (SUser user : users) {
            if (!user.isvalidate) {
                activity.showToast(R.string.message_tst_student_not_activate);
                return;
            }
        }
        new SendPointsDialog(activity, ids(users)).show();
    }

    private static List<String> ids(List<SUser> users) {
        List<String> ids = new ArrayList<>();
        for (SUser user : users) {
            ids.add(user.userId);
        }
        return ids;
    }

    public void release() {
        unregisterAdd();
        adapter = null;
    }
}

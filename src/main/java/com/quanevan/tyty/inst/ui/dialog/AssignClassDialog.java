/*
 * Fetches the user's classes once in onCreate and only then builds the adapter, giving it this
 * dialog as its ClassAssigner. A row's removal goes through assign, which calls the group service.
 * Only on success does assign pass the user and class to the row's callback. refreshCount reads
 * the adapter's current size, so it counts zero until the response arrives.
 */
package com.quanevan.tyty.inst.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.user.model.GroupsInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.AssignClassAdapter;

import dialog.BaseDialog;
import util.NameUtils;

/**
 * The classes a user is in, from the server; where deletable, a row's button takes the user out
 * of that class (on the server) and the row goes.
 */
public class AssignClassDialog extends BaseDialog implements ClassAssigner {
    private final SUser user;
    private final boolean deletable;
    private AssignClassAdapter adapter;

    public AssignClassDialog(BaseActivity activity, SUser user, boolean deletable) {
        super(activity, R.style.dialog_background_style);
        this.user = user;
        this.deletable = deletable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_assign_class);
        RecyclerView list = (RecyclerView) findViewById(R.id.assign_class_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.assign_class_close).setOnClickListener(v -> dismiss());
        // The list has no adapter until this response arrives. If the check fails, the list stays
        // empty and the count text is never set.
        CommonServices.groupService.getStudentClasses(user.userId, (response, e) -> {
            if (!ResponseChecker.check(getContext(), response, e, getContext().getString(R.string.assign_class_title))) return;
            // deletable is handed to the adapter as it was given to the dialog.
            adapter = new AssignClassAdapter(this, user, response.groups, deletable);
            adapter.setClassAssigner(this);
            list.setAdapter(adapter);
            refreshCount();
        });
    }

    /** The title: the user's name and how many classes are left. */
    public void refreshCount() {
        ((TextView) findViewById(R.id.assign_class_count)).setText(getContext().getString(R.string.assign_class_count,
                NameUtils.getDisplayName(user), adapter == null ? 0 : adapter.getData().size()));
    }

    @Override
    public void assign(SUser user, GroupsInfo.GroupsDTO group, AssignCallback callback) {
        CommonServices.groupService.removeMember(group.id, user.userId, (response, e) -> {
            // On failure the checker shows the message and the callback is not called, so whatever
            // the callback would do is skipped.
            if (ResponseChecker.check(getContext(), response, e, getContext().getString(R.string.button_ycbj))) callback.onAssigned(user, group);
        });
    }
}

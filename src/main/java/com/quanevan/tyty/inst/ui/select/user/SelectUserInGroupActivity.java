/*
 * Runs a one-screen student picker for one class. The class id, the earlier picks and the
 * parameter travel in the intent, and onCreate reads them back to build a selector and a page over
 * a bare container.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** Picks students of one class; Done returns the picked ones (with those picked before) as a UserList. */
public class SelectUserInGroupActivity extends BaseActivity {
    /**
     * Both objects are stored by IntentUtils and read back in onCreate by their class, so each
     * type can appear only once in the intent.
     */
    public static void startForResult(BaseActivity activity, String groupId, UserList userList, SelectUserParameter param, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(activity, SelectUserInGroupActivity.class).putExtra("groupId", groupId);
        IntentUtils.putObject(intent, userList);
        IntentUtils.putObject(intent, param);
        activity.startActivityForResult(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // The intent must carry a parameter, because create is called on it without a check; the
        // selector it returns is the one that Done confirms.
        SelectUserParameter param = IntentUtils.getObject(getIntent(), SelectUserParameter.class);
        UserListSelector selector = param.create(this);
        // A missing UserList leaves the selector empty, since setSelectedUsers ignores null.
        selector.setSelectedUsers(IntentUtils.getObject(getIntent(), UserList.class));
        new UserSelectPage(this, ResourceUtils.getString(R.string.button_student_in_class), selector, getIntent().getStringExtra("groupId"))
                .attach(container);
    }
}

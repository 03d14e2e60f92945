/*
 * Lets the user pick users in a split view whose first page lists selectable users. When the
 * kHasClass extra is true, a second page lists classes. startForResult packs an optional UserList,
 * a SelectUserParameter and kHasClass into the intent, and onCreate reads them back. Picking a
 * class opens SelectUserInGroupActivity with the same list and parameter. An OK result from it is
 * passed up as this activity's result and closes it.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.customView.ScrollHeaderBar;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.ClassListSinglePage;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.List;

import resource.ResourceUtils;

public class SelectClassmateActivity extends SubviewSplitActivity {
    private SelectUserParameter selectParameter;
    private UserList userList;
    /**
     * Overwritten in onCreate from the kHasClass extra, which also defaults to true when absent.
     */
    private boolean showClassmates = true;

    public static void startForResult(BaseActivity context, UserList userList, SelectUserParameter param, boolean hasClass, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(context, SelectClassmateActivity.class);
        // The user list is optional and is only stored when present, while the parameter is always
        // stored.
        if (userList != null) {
            IntentUtils.putObject(intent, userList);
        }
        IntentUtils.putObject(intent, param);
        intent.putExtra("kHasClass", hasClass);
        context.startActivityForResult(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userList = IntentUtils.getObject(getIntent(), UserList.class);

        // The split view is set up before any header items or subviews are created for it.
        setupSplitView();

        SheetScrollView scrollView = (SheetScrollView) contentView.findViewById(R.id.scrollview);

        ScrollHeaderBar headerView = (ScrollHeaderBar) scrollView.createItem(this);

        selectParameter = IntentUtils.getObject(getIntent(), SelectUserParameter.class);
        showClassmates = getIntent().getBooleanExtra("kHasClass", true);

        // The selector comes from the parameter and is seeded with the users passed in, so earlier
        // choices show as selected.
        UserListSelector userListSetter = selectParameter.create(this);
        userListSetter.setSelectedUsers(userList);

        // Stays empty unless the course parameter has a lecture type. One-to-many live courses
        // format the session's live student upper limit into the text, and any other type uses a
        // fixed text.
        String desc = "";
        if (selectParameter.getCourseParam() != null && selectParameter.getCourseParam().lectureType != null) {
            if (selectParameter.getCourseParam().lectureType == eLectureType.one_to_many_live) {
                desc = String.format(ResourceUtils.getString(R.string.title_arrange_one_to_many_select_users_enq_s), AppConfig.session.liveStudentUpperLimit);
            } else {
                desc = ResourceUtils.getString(R.string.title_arrange_course_select_users);
            }
        }
        UserSelectPage userSelectPage = new UserSelectPage(getActivityContext(),desc,  userListSetter, selectParameter);

        // This user page is always index 0, the page selected at the end of onCreate.
        addSubview(headerView, ResourceUtils.getString(R.string.button_syxy), userSelectPage);

        if (showClassmates) {
            ScrollHeaderBar classHeaderView = (ScrollHeaderBar) scrollView.createItem(this);
            ClassListSinglePage classListPage = new ClassListSinglePage(getActivityContext());
            classListPage.setListener(new GroupSelectListener() {
                @Override
                public void onSelectGroup(SGroupInfo selectedGroup) {
                    openGroupSelection(selectedGroup);
                }

                @Override
                public void onSelectGroupList(List<SGroupInfo> groups) {
                }
            });

            addSubview(classHeaderView, ResourceUtils.getString(R.string.button_student_in_class), classListPage);
        }

        selectSubview(0);
    }

    private void openGroupSelection(SGroupInfo group) {
        // The list handed on is the one received in the intent, not the selector's current
        // choices.
        SelectUserInGroupActivity.startForResult(this, group.getID(), userList, selectParameter, new ActivityResults.ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Any result other than OK leaves this activity open, so the user can pick another
                // class or page.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

}

/*
 * Offers up to two user pickers in a split view. One lists friends, when kShowFriend is set and
 * the session has a friend system. The other lists teachers of the session's group, when
 * kShowTeacher is set and a group id exists. Both pages share one listener built by a serializable
 * creator taken from the intent.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.os.Bundle;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import userprovider.ClassMemberProvider;
import userprovider.FriendProvider;

import resource.ResourceUtils;

public class SelectUserActivity extends SubviewSplitActivity {
    private iSelectUserListener listener;
    public boolean showFriend;
    public boolean showTeacher;
    private boolean onlyShowFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry the creator under this key. It builds a listener bound to this
        // activity, which both subviews report picks to.
        iActivityListenerCreator creator=(iActivityListenerCreator)getIntent().getSerializableExtra("kActivityLisstenerCreator");
        listener=(iSelectUserListener)creator.create(this);

        onlyShowFriend=getIntent().getBooleanExtra("kOnlyShowFriend",false);
        showFriend=getIntent().getBooleanExtra("kShowFriend",true);
        showTeacher=getIntent().getBooleanExtra("kShowTeacher",true);

        setupSplitView();

        SheetScrollView scrollView = (SheetScrollView) findView(R.id.scrollview);

        boolean hasFriend= AppConfig.session.hasFriend;
        // The friend page needs both the intent flag and the session's friend support.
        if(showFriend&&hasFriend) {// 有好友系统
            UserSelectSubview friendSubview = new UserSelectSubview(this, new FriendProvider(this), listener, ResourceUtils.getString(R.string.title_xzhy));
            addSubview(scrollView.createItem(this), ResourceUtils.getString(R.string.button_h_you), friendSubview);
        }

        if(showTeacher) {
            String groupId = AppConfig.session.groupId;
            // Without a session group id, no teacher page is added even when showTeacher is true.
            if (groupId != null) {
                ClassMemberProvider classProvider = ClassMemberProvider.forGroup(this, groupId);
                UserSelectSubview classSubview = new UserSelectSubview(this, classProvider, listener, ResourceUtils.getString(R.string.title_xzls));
                addSubview(scrollView.createItem(this), ResourceUtils.getString(R.string.button_l_shi), classSubview);
            }
        }

        // Index 0 is whichever page was added first: friends when shown, otherwise teachers.
        selectSubview(0);
    }
}

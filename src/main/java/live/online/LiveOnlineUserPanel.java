/*
 * Fills each row of the live-class online-user list from an SLiveOnlineUser: the name, icons for
 * video, mic, board paint, hand, platform and chat, and the flower count. A tap on the row selects
 * the user through the shared OnlineUserList, and a tap on the name asks that list to load the
 * user's details. Where the holder has controls, a tap on the mic icon flips the user's mute and
 * tells the list it changed. showUser describes a user's state in a toast.
 */
package live.online;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.inst.R;

import live.room.LiveRoomState;
import resource.ResourceUtil;
import viewmodel.BaseViewModel;

/**
 * The live class's online-user panel: each row shows the user's states; a tap on a row selects the
 * user, a tap on the name shows the user's details, and the teacher or assistant mutes and unmutes
 * a user with the mic column.
 */
public class LiveOnlineUserPanel extends OnlineUserPanel<BaseViewModel> {
    /**
     * The room's user list that the row taps report to.
     */
    private final OnlineUserList users;

    public LiveOnlineUserPanel(BaseActivity activity, LiveRoomState liveContext, OnlineUserList users, OnPanelVisibilityListener listener) {
        super(activity, liveContext, listener);
        this.users = users;
    }

    @Override
    void bindHolder(OnlineUserHolder holder) {
        // Set on every holder this panel binds, so bindUserRow makes the mic icon clickable for
        // every row here.
        holder.controls = true;
    }

    @Override
    void bindUserRow(SLiveOnlineUser user, OnlineUserHolder holder) {
        holder.nameView.setText(user.nickname);
        holder.nameView.setOnClickListener(v -> users.loadUserInfo(user.userId, null));
        holder.itemLayout.setOnClickListener(v -> users.selectUser(user.userId));
        // A row is highlighted only when some user is selected and has the same id; with no
        // selection, no row is.
        holder.itemLayout.setSelected(selectedUser != null && user.userId.equals(selectedUser.userId));
        ResourceUtil.setImage(holder.videoView, user.video ? R.drawable.btn_live_members_video_on : R.drawable.btn_live_members_video_off);
        ResourceUtil.setImage(holder.micStatusView, user.mute ? R.drawable.btn_live_members_full_mic_ban : R.drawable.btn_live_members_full_mic_open);
        ResourceUtil.setImage(holder.boardPaintStatusView, user.boardPaint ? R.drawable.btn_live_members_platform_on : R.drawable.btn_live_members_platform_disabled);
        // handType picks both the hand and the platform icons: "up_hand" lights the hand,
        // "speaking" lights the platform, and any other value, null included, leaves both off.
        ResourceUtil.setImage(holder.handView, "up_hand".equals(user.handType) ? R.drawable.btn_live_members_hand_on : R.drawable.btn_live_members_hand_off);
        ResourceUtil.setImage(holder.platformView, "speaking".equals(user.handType) ? R.drawable.btn_live_members_platform_on : R.drawable.btn_live_members_platform_disabled);
        ResourceUtil.setImage(holder.chatStatusView, user.chatBanned ? R.drawable.btn_live_members_full_msg_ban : R.drawable.btn_live_members_full_msg_open);
        holder.flowerView.setText(String.valueOf(user.flowers));
        holder.micStatusView.setOnClickListener(holder.controls ? v -> {
            // Sends the opposite of the mute state the row was bound with, then tells the list
            // that it changed.
            users.setUserMute(user.userId, !user.mute);
            users.notifyListChanged();
        } : null);
        holder.micStatusView.setClickable(holder.controls);
    }

    @Override
    void showUser(SLiveOnlineUser user) {
        // "speaking" reads as on the platform, "up_hand" as hand raised, and any other state as
        // listening.
        showToast(activity.getString(R.string.description_online_user_info, user.nickname,
                activity.getString("speaking".equals(user.handType) ? R.string.description_online_user_platform
                        : "up_hand".equals(user.handType) ? R.string.description_online_user_hand : R.string.description_online_user_listening)));
    }

}

/*
 * Declares the contract for a paged list of live-room online users that a panel drives. It covers
 * paging, per-user state changes by id, selection, and callbacks. In OnlineUserPanel, bindList is
 * called before setUserEventListener, and the panel later reads hasMore, isLoading, getUserList
 * and notifyListChanged on the same object.
 */
package live.online;

import adapter.ListCell;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.common.model.DataCallback;

import callback.FinishCallback;

import java.util.List;

public interface OnlineUserList {
    /**
     * 绑定列表控件与单元格适配器。
     */
    void bindList(BaseActivity activity, ListCell<SLiveOnlineUser> adapter, PullToRefreshListView listView, FinishCallback loadFinishGuard);
    /**
     * Requests the page at index with the given size; results come back through callback rather
     * than a return value.
     */
    void loadPage(int index, int size, DataCallback<SLiveOnlineUser> callback);
    void selectUser(String user);
    SLiveOnlineUser getSelectedUser();
    SLiveOnlineUser getCurrentSpeaker();
    boolean isUserOnline(String userId);
    boolean isUserHandUp(String userId);
    void notifyListChanged();
    boolean isOnPlatform();
    void setOnSelectListener(OnUserSelectListener listener);
    void removeUser(String userId);
    void setUserPermissions(String userId, boolean handAccess, boolean onPlatform);
    void updateUserStatus(boolean handAccess, boolean onPlatform, String userId);
    void kickUser(String userId);
    void setUserMute(String userId, boolean muted);
    boolean isLoading();
    boolean hasMore();
    SLiveOnlineUser findUser(String userId);
    void revokeUserHand(String userId);
    void setUserVideo(String userId, boolean onVideo);
    void loadUserInfo(String userId, FinishCallback callback);
    void addUser(SLiveOnlineUser user);
    void refresh();
    void clearUsers();
    void lowerHand(String userId);
    void raiseHand(String userId);
    void setUserSpeakState(String userId, boolean speaking);
    void release();
    void setUserEventListener(UserListEventListener listener);

    List<SLiveOnlineUser> getUserList();

    /**
     * Fired with the chosen user together with the whole current list.
     */
    interface OnUserSelectListener {
        void onUserSelected(SLiveOnlineUser user, List<SLiveOnlineUser> allUsers);
    }

    /**
     * OnlineUserPanel treats onUserToggled's flag as "selected" and ignores onRangeChanged's
     * arguments, re-reading getUserList().size() instead.
     */
    interface UserListEventListener {
        void onUserUpdated(SLiveOnlineUser user);
        void onUserToggled(SLiveOnlineUser user, boolean value);
        void onItemSelected(int position);
        void onRangeChanged(int fromIndex, int count);
    }
}

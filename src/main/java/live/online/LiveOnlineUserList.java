/*
 * Keeps the users online in a live room and each one's state: hand, speaking, mute, video and hand
 * access. bindList creates a paging adapter whose item list is the user list itself, so it must
 * run before any method that reads or changes the users. Pages come from the live service through
 * loadPage. Room events arrive as calls that look a user up by id, change a field and call
 * changed, which redraws the rows and reports a change to the room's assistant. A hand state is
 * "up_hand", "speaking" or null.
 */
package live.online;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.DataCallback;

import java.util.List;

import adapter.ListCell;
import adapter.PagedListAdapter;
import callback.FinishCallback;
import live.room.LiveRoomState;

/**
 * The users online in a live room, loaded a page at a time from the server into the panel's list.
 * Changes to the room's assistant are told to the panel's title (onUserUpdated).
 */
public class LiveOnlineUserList implements OnlineUserList {
    /**
     * Rows asked per page; loadPage turns page index 2 at this size into offset 40.
     */
    private static final int PAGE_SIZE = 20;
    private final LiveRoomState room;
    private PagedListAdapter<SLiveOnlineUser, ListView> adapter;
    /**
     * Told after every page answer, with true only when the service returned no error.
     */
    private FinishCallback loadFinishGuard;
    private UserListEventListener eventListener;
    private OnUserSelectListener selectListener;
    private String selectedUserId;
    private boolean loading;
    /**
     * Starts true so the first page is asked for; after that it is true only when the last page
     * came back full.
     */
    private boolean more = true;

    public LiveOnlineUserList(LiveRoomState room) {
        this.room = room;
    }

    @Override
    public void bindList(BaseActivity activity, ListCell<SLiveOnlineUser> cell, PullToRefreshListView listView, FinishCallback loadFinishGuard) {
        this.loadFinishGuard = loadFinishGuard;
        // The anonymous subclass's initializer sets byPage before setHost and start run on the
        // adapter.
        adapter = new PagedListAdapter<SLiveOnlineUser, ListView>(activity, this::loadPage, cell, listView, PAGE_SIZE) {
            {
                byPage = true;
            }
        };
        adapter.setHost(activity);
        adapter.start();
    }

    @Override
    public void loadPage(int index, int size, DataCallback<SLiveOnlineUser> callback) {
        loading = true;
        CommonServices.liveService.getOnlineUsers(room.getRoomId(), index * size, size, (response, e) -> {
            loading = false;
            // A full page means there may be more: with size 20, 20 users give true, 13 users give
            // false, and a null response or list gives false.
            more = response != null && response.users != null && response.users.size() >= size;
            callback.onResult(response == null ? null : response.users, e);
            // Reports the rows the page covers: page 1 returning 13 users gives start 20 and count
            // 13.
            if (response != null && response.users != null && eventListener != null) eventListener.onRangeChanged(index * size, response.users.size());
            if (loadFinishGuard != null) loadFinishGuard.onFinish(e == null);
        });
    }

    @Override
    public void selectUser(String userId) {
        SLiveOnlineUser user = findUser(userId);
        // An unknown id changes nothing, and the previous selection stays.
        if (user == null) return;
        selectedUserId = userId;
        if (eventListener != null) {
            eventListener.onUserToggled(user, true);
            // The event listener hears of the toggle and the row's index, then the select listener
            // gets the user with the whole list.
            eventListener.onItemSelected(getUserList().indexOf(user));
        }
        if (selectListener != null) selectListener.onUserSelected(user, getUserList());
        notifyListChanged();
    }

    @Override
    public SLiveOnlineUser getSelectedUser() {
        // Looks the id up again, so a user removed since selection gives null.
        return findUser(selectedUserId);
    }

    @Override
    public SLiveOnlineUser getCurrentSpeaker() {
        // Returns the first user marked "speaking", or null when nobody is.
        for (SLiveOnlineUser user : getUserList()) {
            if ("speaking".equals(user.handType)) return user;
        }
        return null;
    }

    @Override
    public boolean isUserOnline(String userId) {
        return findUser(userId) != null;
    }

    @Override
    public boolean isUserHandUp(String userId) {
        SLiveOnlineUser user = findUser(userId);
        return user != null && "up_hand".equals(user.handType);
    }

    @Override
    public void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }

    /** Whether the signed-in user is on the platform. */
    @Override
    public boolean isOnPlatform() {
        // With no signed-in user the lookup uses a null id, which matches no user and gives false.
        SLiveOnlineUser self = findUser(AppConfig.session.user == null ? null : AppConfig.session.user.userId);
        return self != null && "speaking".equals(self.handType);
    }

    @Override
    public void setOnSelectListener(OnUserSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void removeUser(String userId) {
        // The rows are redrawn even when no user matched the id.
        getUserList().remove(findUser(userId));
        notifyListChanged();
    }

    @Override
    public void setUserPermissions(String userId, boolean handAccess, boolean onPlatform) {
        SLiveOnlineUser user = findUser(userId);
        if (user == null) return;
        user.handAccess = handAccess;
        // On the platform means "speaking". Off it, a speaker drops to no hand, and losing hand
        // access also clears a raised hand. So "up_hand" with access kept stays "up_hand", and
        // with access taken away becomes null.
        if (onPlatform) user.handType = "speaking";
        else if ("speaking".equals(user.handType) || !handAccess) user.handType = null;
        changed(user);
    }

    @Override
    public void updateUserStatus(boolean handAccess, boolean onPlatform, String userId) {
        // Only the argument order differs; the id moves to the front.
        setUserPermissions(userId, handAccess, onPlatform);
    }

    @Override
    public void kickUser(String userId) {
        removeUser(userId);
    }

    @Override
    public void setUserMute(String userId, boolean muted) {
        SLiveOnlineUser user = findUser(userId);
        if (user == null) return;
        user.mute = muted;
        changed(user);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasMore() {
        return more;
    }

    @Override
    public SLiveOnlineUser findUser(String userId) {
        // A linear scan that returns the first user with an equal id, or null. Every mutator
        // treats null as a call to do nothing.
        for (SLiveOnlineUser user : getUserList()) {
            if (user.userId.equals(userId)) return user;
        }
        return null;
    }

    @Override
    public void revokeUserHand(String userId) {
        lowerHand(userId);
    }

    @Override
    public void setUserVideo(String userId, boolean onVideo) {
        SLiveOnlineUser user = findUser(userId);
        if (user == null) return;
        user.video = onVideo;
        changed(user);
    }

    /** Fills in the user's name from the user's profile, then shows the user (onUserToggled off). */
    @Override
    public void loadUserInfo(String userId, FinishCallback callback) {
        CommonServices.userService.getUserInfo(userId, (response, e) -> {
            // The user is looked up only when the answer arrives, so one who left meanwhile gives
            // false with no change.
            SLiveOnlineUser user = findUser(userId);
            boolean found = e == null && response != null && response.user != null && user != null;
            if (found) {
                user.nickname = response.user.getShowName();
                if (eventListener != null) eventListener.onUserToggled(user, false);
                notifyListChanged();
            }
            if (callback != null) callback.onFinish(found);
        });
    }

    @Override
    public void addUser(SLiveOnlineUser user) {
        // A user whose id is already listed is not added again, but the rows are still redrawn.
        if (findUser(user.userId) == null) getUserList().add(user);
        notifyListChanged();
    }

    @Override
    public void refresh() {
        adapter.refresh();
    }

    @Override
    public void clearUsers() {
        getUserList().clear();
        // The selection is dropped with the users, so getSelectedUser gives null afterwards.
        selectedUserId = null;
        notifyListChanged();
    }

    @Override
    public void lowerHand(String userId) {
        SLiveOnlineUser user = findUser(userId);
        // Only a raised hand is lowered; a speaker or a user with no hand raised is left as is.
        if (user == null || !"up_hand".equals(user.handType)) return;
        user.handType = null;
        changed(user);
    }

    @Override
    public void raiseHand(String userId) {
        SLiveOnlineUser user = findUser(userId);
        // A hand is raised only with hand access and when the user is not already speaking.
        if (user == null || !user.handAccess || "speaking".equals(user.handType)) return;
        user.handType = "up_hand";
        changed(user);
    }

    @Override
    public void setUserSpeakState(String userId, boolean speaking) {
        SLiveOnlineUser user = findUser(userId);
        if (user == null) return;
        // Setting speaking to false also clears a raised hand, because the state becomes null.
        user.handType = speaking ? "speaking" : null;
        changed(user);
    }

    @Override
    public void release() {
        adapter.release();
    }

    @Override
    public void setUserEventListener(UserListEventListener listener) {
        eventListener = listener;
    }

    @Override
    public List<SLiveOnlineUser> getUserList() {
        // This is the adapter's own item list, so add, remove and clear change what the adapter
        // shows, and each then notifies it.
        return adapter.getItems();
    }

    /** Redraws the rows; a change of the room's assistant is told to the panel's title too. */
    private void changed(SLiveOnlineUser user) {
        notifyListChanged();
        // Only a change to the room's assistant, matched by userId, goes on to onUserUpdated; any
        // other user's change just redraws the rows.
        if (eventListener != null && room.getLecture().assistant != null && user.userId.equals(room.getLecture().assistant.userId)) {
            eventListener.onUserUpdated(user);
        }
    }
}

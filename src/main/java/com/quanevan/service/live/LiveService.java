package com.quanevan.service.live;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.live.model.OnlineUsersResponse;

/** Live rooms: who is online in them. */
public class LiveService extends BaseService {
    public LiveService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "live";
    }

    /** count users online in the room, from the start index. */
    public void getOnlineUsers(String roomId, int start, int count, ResponseCallback<OnlineUsersResponse> callback) {
        send("getOnlineUsers", OnlineUsersResponse.class, callback, "roomId", roomId, "start", start, "count", count);
    }
}

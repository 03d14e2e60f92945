package com.quanevan.service.user;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.user.model.SLocation;

/** The users: their records and the signed-in account. */
public class UserService extends BaseService {
    public UserService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "user";
    }

    /** A user's record; an empty userId asks for the signed-in account. */
    public void getUserInfo(String userId, ResponseCallback<UserInfoResponse> callback) {
        send("getUserInfo", UserInfoResponse.class, callback, "userId", userId);
    }

    /** Stores where the signed-in user is. */
    public void updateLocation(SLocation location, ResponseCallback<ApiResult> callback) {
        send("updateLocation", ApiResult.class, callback, "location", location);
    }
}

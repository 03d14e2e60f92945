package com.quanevan.service.user;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.service.user.model.eRegisterType;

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

    /**
     * Registers a new account by its mobile number (one account a number), in the institution whose
     * invite code is given (none: no institution); the optional email, username, photo and gender
     * (0: not told, 1: boy, 2: girl) go into its record.
     */
    public void register(String mobile, String password, String confirmPassword, eRegisterType type,
            String inviteCode, String nickName, String email, String username, String photoUrl, int gender,
            ResponseCallback<AuthResponse> callback) {
        send("register", AuthResponse.class, callback, "mobile", mobile, "password", password,
                "confirmPassword", confirmPassword, "type", type, "inviteCode", inviteCode, "nickName", nickName,
                "email", email, "username", username, "photoUrl", photoUrl, "gender", gender);
    }

    /** Stores where the signed-in user is. */
    public void updateLocation(SLocation location, ResponseCallback<ApiResult> callback) {
        send("updateLocation", ApiResult.class, callback, "location", location);
    }
}

package com.quanevan.tyty.common.model;

import android.content.Context;

import com.google.gson.Gson;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.CacheDir;
import com.quanevan.tyty.common.app.Features;
import com.quanevan.tyty.common.model.user.MyProfile;

import callback.FinishCallback;

/**
 * The signed-in account (sign-in is not rebuilt: the server names it): its profile, first as this
 * device kept it, then as the server sends it when the session loads; and its institution's
 * features. Every role, feature, paid-content or trial check that reads them answers no until then.
 */
public class UserSession {
    /** The signed-in user: the same record as {@link #profile}, or the one a screen last read. */
    public SUser user;
    /** What the signed-in user may do: the institution's features (the same object as AppConfig.features). */
    public final Features permission;
    public MyProfile profile;
    public final CacheDir recordCache;

    public UserSession(Context context) {
        user = profile = MyProfile.restore(context);
        permission = AppConfig.features;
        recordCache = new CacheDir(context, "records");
    }

    /** Dressing up the avatar (head pendants ...), a feature of the institution. */
    public boolean isDressEnabled() {
        return AppConfig.features.on("dress");
    }

    /** Whether the institution hides flower (like) counts. */
    public boolean isFlowerHidden() {
        return AppConfig.features.on("flowerHidden");
    }

    /** Whether teachers review (score) the works students share. */
    public boolean isReviewEnabled() {
        return AppConfig.features.on("review");
    }

    /** Whether the user of that id is the signed-in user. */
    public boolean isSelf(String userId) {
        return userId != null && userId.equals(user.userId);
    }

    /** Whether the signed-in user teaches or runs the institution (any role but a student's). */
    public boolean isTeacher() {
        return user.role != null && user.role != eGroupRole.groupMember;
    }

    /** Asks the server for the signed-in account; the callback (if any) is told whether it came. */
    public void load(FinishCallback callback) {
        CommonServices.userService.getUserInfo("", (response, e) -> {
            boolean success = e == null && response != null && response.code == 0 && response.user != null;
            if (success) {
                Gson gson = new Gson();
                user = profile = gson.fromJson(gson.toJson(response.user), MyProfile.class);
                profile.save();
                AppConfig.features.set(response.institution == null ? null : response.institution.features);
            }
            if (callback != null) callback.onFinish(success);
        });
    }
}

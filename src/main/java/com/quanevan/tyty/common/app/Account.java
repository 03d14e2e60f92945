package com.quanevan.tyty.common.app;

import android.content.Context;

import com.google.gson.Gson;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.media.model.AuthorizedPaidContentResponse;
import com.quanevan.tyty.common.model.user.MyProfile;

import java.util.HashSet;
import java.util.Set;

import callback.FinishCallback;

/**
 * The signed-in account (sign-in is not rebuilt: the server names it): its profile, first as this
 * device kept it, then as the server sends it; and the institution's features.
 */
public class Account {
    public MyProfile profile;
    public final CacheDir recordCache;
    /** The same object as profile. */
    public MyProfile user;
    private boolean signedIn;
    private Set<String> paidContent = new HashSet<>();

    Account(Context context) {
        profile = user = MyProfile.restore(context);
        recordCache = new CacheDir(context, "records");
    }

    /** Dressing up the avatar (head pendants ...), a feature of the institution. */
    public boolean isDressEnabled() {
        return AppConfig.features.on("dress");
    }

    /** Whether the server named a signed-in account. */
    public boolean isLogin() {
        return signedIn;
    }

    /** Whether the user may use the same paid contents as when last asked; keeps the answer's set. */
    public boolean isSamePaidContent(AuthorizedPaidContentResponse response) {
        Set<String> now = response.contents == null ? new HashSet<>() : new HashSet<>(response.contents);
        boolean same = now.equals(paidContent);
        paidContent = now;
        return same;
    }

    /** Asks the server for the signed-in account; the callback (if any) is told whether it came. */
    public void load(FinishCallback callback) {
        CommonServices.userService.getUserInfo("", (response, e) -> {
            boolean success = e == null && response != null && response.code == 0 && response.user != null;
            if (success) {
                Gson gson = new Gson();
                profile = user = gson.fromJson(gson.toJson(response.user), MyProfile.class);
                profile.save();
                AppConfig.features.set(response.institution == null ? null : response.institution.features);
            }
            signedIn = success;
            if (callback != null) callback.onFinish(success);
        });
    }
}

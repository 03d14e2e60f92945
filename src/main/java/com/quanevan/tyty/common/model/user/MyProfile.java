package com.quanevan.tyty.common.model.user;

import android.content.Context;

import com.google.gson.Gson;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;

/** The signed-in user's own record, as this device keeps it. */
public class MyProfile extends SUser {
    private static final String PREFS = "profile";

    /** Keeps this profile on the device, where the next start finds it. */
    public void save() {
        AppConfig.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(PREFS, new Gson().toJson(this)).apply();
    }

    /** The profile this device kept, or an empty one. */
    public static MyProfile restore(Context context) {
        MyProfile saved = new Gson().fromJson(
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, null), MyProfile.class);
        return saved == null ? new MyProfile() : saved;
    }
}

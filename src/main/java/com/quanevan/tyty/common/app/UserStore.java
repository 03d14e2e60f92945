package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** The accounts signed in on this device (for switching between them): each one's password and photo. */
public class UserStore {
    private final SharedPreferences prefs;

    UserStore(Context context) {
        prefs = context.getSharedPreferences("accounts", Context.MODE_PRIVATE);
    }

    /** Keeps the account's password and photo; an empty value keeps what was kept before. */
    public void updateUser(String username, String password, String photoUrl) {
        JsonObject account = new Gson().fromJson(prefs.getString(username, "{}"), JsonObject.class);
        if (!TextUtils.isEmpty(password)) account.addProperty("password", password);
        if (!TextUtils.isEmpty(photoUrl)) account.addProperty("photoUrl", photoUrl);
        prefs.edit().putString(username, account.toString()).apply();
    }
}

package util;

import android.text.TextUtils;

import com.quanevan.service.user.model.SUser;

/** Users' names as the app shows them. */
public final class NameUtils {
    private NameUtils() {
    }

    /** The same as getDisplayName. */
    public static String displayName(SUser user) {
        return getDisplayName(user);
    }

    /** The name the institution gives the user, else the nickname, else the username; null for no user. */
    public static String getDisplayName(SUser user) {
        if (user == null) return null;
        if (!TextUtils.isEmpty(user.nicknameNote)) return user.nicknameNote;
        return TextUtils.isEmpty(user.nickname) ? user.username : user.nickname;
    }
}

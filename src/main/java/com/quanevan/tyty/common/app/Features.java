package com.quanevan.tyty.common.app;

import java.util.HashMap;
import java.util.Map;

/** The features that the signed-in user's institution has on, as the server names them. */
public class Features {
    private Map<String, Boolean> flags = new HashMap<>();

    /** Whether the signed-in user may evaluate (score) students' works: a teacher, where the institution evaluates. */
    public boolean canEvaluate() {
        return on("evaluate") && AppConfig.session.isTeacher();
    }

    /** Whether lists of works show their sharers' profile pictures (not the works' snapshots). */
    public boolean hasProfilePic() {
        return on("profilePic");
    }

    public void set(Map<String, Boolean> flags) {
        this.flags = flags == null ? new HashMap<>() : flags;
    }

    /** Whether the named feature is on (one the institution does not name is off). */
    public boolean on(String name) {
        return Boolean.TRUE.equals(flags.get(name));
    }

    /** Achievements: prizes that are sent to the student's receive address. */
    public boolean isHasAchievement() {
        return on("achievement");
    }
}

package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;

/** A user's study counts in a ranking, and the user's place in it (index, from 1). */
public class SUserStats {
    public SUser user;
    public int index;
    public int star;
    public int flower;
    public int thumb;
    public TaskStats task;

    /** Tasks done of all given (as the server sends them, numbers in text). */
    public static class TaskStats {
        public String done;
        public String total;
    }
}

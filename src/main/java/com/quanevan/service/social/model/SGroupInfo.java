package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;

/** A class (group) of the institution. */
public class SGroupInfo {
    public String id;
    public String title;
    /** How many students the class has. */
    public int memberCount;
    /** Who made the group. */
    public SUser creator;

    public String getID() {
        return id;
    }
}

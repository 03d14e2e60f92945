package com.quanevan.service.social.model;

/** A class (group) of the institution. */
public class SGroupInfo {
    public String id;
    public String title;
    /** How many students the class has. */
    public int memberCount;

    public String getID() {
        return id;
    }
}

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
    /** In a list that mixes classes with other tiles: 0 a class, 1 the add tile (typeItem is the same value). */
    public transient int itemType;

    public int getTypeItem() {
        return itemType;
    }

    public void setTypeItem(int typeItem) {
        itemType = typeItem;
    }

    public String getID() {
        return id;
    }
}

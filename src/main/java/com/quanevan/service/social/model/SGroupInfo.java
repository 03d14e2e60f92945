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

    /** The class's main teacher (none: null), and its id. */
    public SUser manager;
    public String managerId;
    public String creatorId;
    /** The class's teacher. */
    public String teacherId;
    /** How many students the class has, and may have (as the server writes them, text). */
    public String studentCount;
    public String studentMaxCount;

    /** Whether the signed-in user teaches this class. */
    public boolean amITeacher() {
        return com.quanevan.tyty.common.app.AppConfig.account.isSelf(teacherId);
    }

    /** Whether the signed-in user administers the class: the institution's admin or the class's main teacher. */
    public boolean amIAdmin() {
        return com.quanevan.tyty.common.app.AppConfig.account.isAdmin() || com.quanevan.tyty.common.app.AppConfig.account.isSelf(managerId);
    }
}

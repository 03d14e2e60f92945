package com.quanevan.service.user.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the related students and groups list: a class header (type 1), a user (type 2) or a
 * group with its member count (type 3).
 */
public class GroupUserMode implements MultiItemEntity {
    public static final int TYPE_HEADER = 1, TYPE_USER = 2, TYPE_GROUP = 3;

    public int itemType;
    public String groupTitle;
    public String nickname;
    public int num;
    public boolean removable;

    public GroupUserMode(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean showRemove() {
        return removable;
    }
}

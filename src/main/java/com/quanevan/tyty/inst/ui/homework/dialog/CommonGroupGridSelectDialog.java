package com.quanevan.tyty.inst.ui.homework.dialog;

import android.content.Context;

import com.quanevan.tyty.inst.ui.homework.custom.OptionMenu;

import java.util.List;

/**
 * The portrait editor's menu of add choices: the groups and items it is given, shown as an
 * OptionMenu; a tap on an item closes the menu and tells the listener the item's id.
 */
public class CommonGroupGridSelectDialog extends OptionMenu {
    /** Hears the id of the item tapped. */
    public interface OnItemSelectListener {
        void onItemSelect(int id);
    }

    /** A choice: its id, icon and word. */
    public static class Item {
        public final int id;
        public final int iconRes;
        public final String title;

        public Item(int id, int iconRes, String title) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    /** Choices under one heading. */
    public static class Group {
        public final List<Item> items;
        public final String title;

        public Group(List<Item> items, String title) {
            this.items = items;
            this.title = title;
        }
    }

    private OnItemSelectListener listener;

    public CommonGroupGridSelectDialog(Context context, List<Group> groups, String title, boolean cancelable) {
        super(context);
        setHeader(title);
        setCancelable(cancelable);
        for (Group group : groups) {
            OptionMenu.Group options = addGroup(group.title);
            for (Item item : group.items) {
                options.addItem(item.title, item.iconRes, v -> {
                    if (listener != null) listener.onItemSelect(item.id);
                });
            }
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}

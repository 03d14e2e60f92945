package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import density.DensityUtils;

/** Menus of actions that drop down under a button. */
public final class SheetMenuDialog {
    private SheetMenuDialog() {
    }

    /** Builds a menu: its entries with their actions, where it shows, and how. */
    public static class SheetMenuBuilder {
        private final List<String> titles = new ArrayList<>();
        private final List<View.OnClickListener> actions = new ArrayList<>();
        private Runnable dismissListener;
        private LSSheetMenu.Style style = LSSheetMenu.Style.normal;
        private int width = 200;
        private boolean cancelable = true;
        private Activity activity;
        private View anchor;

        public SheetMenuBuilder addItem(String title, View.OnClickListener action) {
            titles.add(title);
            actions.add(action);
            return this;
        }

        public void setOnDismissListener(Runnable listener) {
            dismissListener = listener;
        }

        public void setStyle(LSSheetMenu.Style style) {
            this.style = style;
        }

        /** The menu's width, in design units. */
        public void setWidth(int width) {
            this.width = width;
        }

        /** Whether a tap outside the menu closes it. */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /** The menu shows under the anchor. */
        public void setAnchor(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
        }

        public void show() {
            LSSheetMenu menu = new LSSheetMenu(activity, titles.toArray(new String[0]));
            menu.setStyle(style);
            menu.setOnItemClickListener((parent, view, position, id) -> actions.get(position).onClick(view));
            if (dismissListener != null) menu.setOnDismissListener(dismissListener::run);
            menu.showAt(anchor, DensityUtils.scale(width), 0, 0, cancelable, Integer.MAX_VALUE);
        }
    }
}

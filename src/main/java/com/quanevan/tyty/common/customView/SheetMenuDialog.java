package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.view.View;

/** Menus of actions that drop down under a button: a {@link SheetMenuPopup} given its anchor before it shows. */
public final class SheetMenuDialog {
    private SheetMenuDialog() {
    }

    public static class SheetMenuBuilder extends SheetMenuPopup.Builder {
        private Activity activity;
        private View anchor;

        public SheetMenuBuilder() {
            setWidth(200);
        }

        /** The menu shows under the anchor. */
        public void setAnchor(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
        }

        public void show() {
            show(activity, anchor);
        }

        /** Shows the menu with the entry at index marked, at most maxHeight design units high. */
        public void showWithSelection(int index, int maxHeight) {
            setMaxHeight(maxHeight);
            show();
            setSelectedIndex(index);
        }

        /** The name some callers build it under. */
        public static class Builder extends SheetMenuBuilder {
        }
    }
}

package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.view.View;

/** A menu of actions dropped under the view it is attached to. */
public final class ActionSheet {
    private ActionSheet() {
    }

    /** A {@link SheetMenuPopup.Builder} that keeps the activity and the view it drops under, and can open on an entry. */
    public static class SheetMenuBuilder extends SheetMenuPopup.Builder {
        private Activity activity;
        private View anchor;

        public void attach(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
        }

        /** The same as setOnDismissListener. */
        public void setOnDismiss(Runnable onDismiss) {
            setOnDismissListener(onDismiss);
        }

        public void show() {
            show(activity, anchor);
        }

        /** Shows the menu with the entry at that index marked as the current one. */
        public void showWithSelection(int index) {
            show();
            setSelectedIndex(index);
        }
    }
}

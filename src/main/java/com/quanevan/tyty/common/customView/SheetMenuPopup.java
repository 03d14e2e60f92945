package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import density.DensityUtils;

/** A drop-down {@link LSSheetMenu} under an anchor, built entry by entry; each entry runs its action. */
public final class SheetMenuPopup {
    private SheetMenuPopup() {
    }

    public static class Builder {
        private final List<String> titles = new ArrayList<>();
        private final List<View.OnClickListener> actions = new ArrayList<>();
        private Runnable dismissListener;
        private LSSheetMenu.Style style = LSSheetMenu.Style.normal;
        private int width = 180;
        private boolean cancelable = true;
        private int gravity = Gravity.START;
        private int maxHeight;
        private LSSheetMenu menu;
        /** The menu's width in px where one is given in px (else 0: the design width). */
        protected int widthPx;
        /** The gap (px) between the anchor and the menu. */
        protected int yOffset;

        public Builder addItem(String title, View.OnClickListener action) {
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

        /** The menu's width in design units. */
        public void setWidth(int width) {
            this.width = width;
        }

        /** Whether a tap outside the menu closes it. */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /** Gravity.END lines the menu's right edge up with the anchor's; else their left edges. */
        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        /** The menu's greatest height in design units (0: the screen's). */
        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public void show(Activity activity, View anchor) {
            menu = new LSSheetMenu(activity, titles.toArray(new String[0]));
            menu.setStyle(style);
            menu.setOnItemClickListener((parent, view, position, id) -> actions.get(position).onClick(view));
            menu.setOnDismissListener(() -> {
                if (dismissListener != null) dismissListener.run();
            });
            int px = widthPx > 0 ? widthPx : DensityUtils.scale(width);
            menu.showAt(anchor, px, gravity == Gravity.END ? anchor.getWidth() - px : 0, yOffset, cancelable, maxHeight > 0 ? DensityUtils.scale(maxHeight) : activity.getResources().getDisplayMetrics().heightPixels);
        }

        public void setSelectedIndex(int index) {
            if (menu != null) menu.setSelectedIndex(index);
        }
    }
}

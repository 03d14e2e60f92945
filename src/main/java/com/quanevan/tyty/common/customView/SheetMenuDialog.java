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

        private String title;
        private View.OnClickListener titleClickListener;

        /** Adds the entry where it is enabled. */
        public SheetMenuBuilder addItem(String title, boolean enabled, View.OnClickListener action) {
            if (enabled) addItem(title, action);
            return this;
        }

        /** Told when the menu's button is tapped, before the menu opens (the page leaves its mode). */
        public SheetMenuBuilder setOnTitleClickListener(View.OnClickListener listener) {
            titleClickListener = listener;
            return this;
        }

        public SheetMenuBuilder setMargin(int px) {
            yOffset = px;
            return this;
        }

        /** The text of the menu's button. */
        public SheetMenuBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SheetMenuBuilder setWidth(float px) {
            widthPx = Math.round(px);
            return this;
        }

        /** The button that opens the menu. */
        public SheetMenuBuilder attach(Activity activity, SheetMenuControllerView button) {
            setAnchor(activity, button);
            return this;
        }

        /** Titles the button; a tap on it tells the title listener, then opens the menu under it. */
        public void build() {
            ((SheetMenuControllerView) anchor).setText(title);
            anchor.setOnClickListener(v -> {
                if (titleClickListener != null) titleClickListener.onClick(v);
                show();
            });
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

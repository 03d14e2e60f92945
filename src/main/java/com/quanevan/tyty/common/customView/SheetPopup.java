package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/** A menu of texts that drops from an anchor view (an {@link LSSheetMenu}); a tap tells the listener. */
public class SheetPopup {
    /** Gathers the menu's entries, then makes the popup over an anchor. */
    public static class SheetMenuBuilder {
        private String[] items = new String[0];
        private AdapterView.OnItemClickListener listener;
        private boolean markFirst;

        /** The entries and what a tap on one does; markFirst marks the first entry as chosen. */
        public SheetMenuBuilder setItems(List<String> items, boolean markFirst, AdapterView.OnItemClickListener listener) {
            this.items = items.toArray(new String[0]);
            this.listener = listener;
            this.markFirst = markFirst;
            return this;
        }

        public SheetPopup create(Activity activity, View anchor) {
            SheetPopup popup = new SheetPopup(new LSSheetMenu(activity, items), anchor);
            popup.menu.setOnItemClickListener(listener);
            if (markFirst && items.length > 0) popup.menu.setSelectedIndex(0);
            return popup;
        }
    }

    private final LSSheetMenu menu;
    private final View anchor;
    private int width = 180;
    private int padding;

    private SheetPopup(LSSheetMenu menu, View anchor) {
        this.menu = menu;
        this.anchor = anchor;
    }

    /** The menu's width in design units. */
    public SheetPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    /** The margin (px) between the anchor's left edge and the menu. */
    public SheetPopup setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public SheetPopup setOnDismissListener(android.widget.PopupWindow.OnDismissListener listener) {
        menu.setOnDismissListener(listener);
        return this;
    }

    public SheetPopup setStyle(LSSheetMenu.Style style) {
        menu.setStyle(style);
        return this;
    }

    /** Shows the menu under the anchor, moved by the offsets (px), at most maxHeight px high. */
    public void showAt(int yOffset, int maxHeight) {
        menu.showAt(anchor, com.quanevan.tyty.common.app.AppConfig.display.scaler.baseScale().toPx(width), padding, yOffset, true, maxHeight);
    }
}

package com.quanevan.tyty.inst.Utils;

import android.view.View;
import android.widget.TextView;

/** The arrow after a filtering column's title: down while its menu is closed, up while it is open. */
public final class FilterArrow {
    private static final String CLOSED = " \u25BE", OPEN = " \u25B4";

    private FilterArrow() {
    }

    public static void setExpanded(boolean expanded, View column) {
        column.setSelected(expanded);
        if (column instanceof TextView) {
            TextView title = (TextView) column;
            String text = title.getText().toString();
            if (text.endsWith(CLOSED) || text.endsWith(OPEN)) text = text.substring(0, text.length() - CLOSED.length());
            title.setText(text + (expanded ? OPEN : CLOSED));
        }
    }
}

package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A menu of options in groups: each group a heading with its options (a word and an icon); a tap
 * on an option closes the menu and runs its listener.
 */
public class OptionMenu extends Dialog {
    private final LinearLayout rows;
    private final TextView header;

    public OptionMenu(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(context);
        header.setTextSize(18);
        content.addView(header);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        content.addView(rows);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        setContentView(scroll);
    }

    /** The menu's title. */
    public void setHeader(String title) {
        header.setText(title);
    }

    /** A new group under the heading; its options follow it. */
    public Group addGroup(String title) {
        TextView heading = new TextView(getContext());
        heading.setText(title);
        rows.addView(heading);
        return new Group();
    }

    /** The same as addGroup. */
    public Group addSection(String title) {
        return addGroup(title);
    }

    /** The options of one group. */
    public class Group {
        public Group addItem(int titleRes, int iconRes, View.OnClickListener listener) {
            return addItem(getContext().getText(titleRes), iconRes, listener);
        }

        /** An option whose word is given as text. */
        public Group addItem(CharSequence title, int iconRes, View.OnClickListener listener) {
            TextView option = new TextView(getContext());
            option.setText(title);
            option.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            option.setOnClickListener(v -> {
                dismiss();
                listener.onClick(v);
            });
            rows.addView(option);
            return this;
        }
    }
}

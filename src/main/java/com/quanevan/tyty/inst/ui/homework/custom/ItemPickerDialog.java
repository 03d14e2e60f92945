/*
 * Builds a dialog from a vertical layout that holds a title and a caption, then appends one
 * tappable row per addItem call, below those two and in the order added. The caption and item
 * setters return the dialog so calls can be chained before it is shown. Tapping a row closes the
 * dialog and then runs that row's action.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/** A dialog that offers a few kinds of item (an icon and a name each); a tap closes it and runs the item's action. */
public class ItemPickerDialog extends Dialog {
    private final LinearLayout content;
    private final TextView title;
    private final TextView caption;

    public ItemPickerDialog(BaseActivity activity) {
        super(activity);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // These paddings, like the row paddings below, are raw pixels, because setPadding does not
        // scale by screen density.
        content.setPadding(32, 32, 32, 32);
        title = new TextView(activity);
        title.setId(R.id.item_picker_title);
        caption = new TextView(activity);
        caption.setId(R.id.item_picker_caption);
        content.addView(title);
        content.addView(caption);
        setContentView(content);
    }

    public void setDialogTitle(String text) {
        title.setText(text);
    }

    public ItemPickerDialog setCaption(String text) {
        caption.setText(text);
        return this;
    }

    public ItemPickerDialog addItem(@StringRes int name, @DrawableRes int icon, View.OnClickListener action) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER_VERTICAL);
        // The icon sits left of the name; zero leaves the other three sides without a drawable.
        item.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        item.setCompoundDrawablePadding(16);
        item.setPadding(0, 24, 0, 24);
        item.setOnClickListener(v -> {
            // The dialog is already dismissed when the action runs.
            dismiss();
            action.onClick(v);
        });
        content.addView(item);
        return this;
    }
}

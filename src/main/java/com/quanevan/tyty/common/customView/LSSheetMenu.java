package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanevan.tyty.inst.R;

/**
 * A drop-down menu of texts shown under an anchor; the chosen entry is marked, and a tap tells the
 * listener and closes the menu.
 */
public class LSSheetMenu {
    /** normal: a plain list; itemStyle: each entry a framed action. */
    public enum Style {
        normal, itemStyle
    }

    private final Context context;
    private final ListView list;
    private final PopupWindow popup;
    private Style style = Style.normal;
    private AdapterView.OnItemClickListener itemClickListener;

    public LSSheetMenu(Context context, String[] titles) {
        this.context = context;
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setBackgroundColor(ContextCompat.getColor(context, R.color.header_background));
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_sheet_menu, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setBackgroundResource(style == Style.itemStyle ? R.drawable.bg_header_rect_button : 0);
                item.setTextColor(ContextCompat.getColor(context, list.isItemChecked(position) ? R.color.tab_menu_selected : R.color.header_text));
                return item;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
            dismiss();
        });
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Marks the entry chosen. */
    public void setSelectedIndex(int index) {
        list.setItemChecked(index, true);
    }

    /** The height of one entry, px. */
    public int getItemHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.sheet_menu_item_h);
    }

    /**
     * Shows the menu width px wide under the anchor, moved by the offsets, at most maxHeight px
     * high; outsideCloses lets a tap outside the menu close it.
     */
    public void showAt(View anchor, int width, int xOffset, int yOffset, boolean outsideCloses, int maxHeight) {
        popup.setWidth(width);
        popup.setHeight(Math.min(maxHeight, getItemHeight() * list.getAdapter().getCount()));
        popup.setOutsideTouchable(outsideCloses);
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }

    /** Dresses the entries as a dialog's (framed actions). */
    public void useDialogStyle() {
        setStyle(Style.itemStyle);
    }

    /** Shows the menu in a dialog under the anchor, as wide as the anchor, at most maxHeight px high. */
    public void showInDialog(View anchor, int maxHeight) {
        showAt(anchor, Math.max(anchor.getWidth(), context.getResources().getDimensionPixelSize(R.dimen.sheet_menu_item_h) * 4), 0, 0, true, maxHeight);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    public void dismiss() {
        popup.dismiss();
    }
}

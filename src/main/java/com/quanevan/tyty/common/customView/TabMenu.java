package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanevan.tyty.inst.R;

/**
 * A row of text tabs, one of them marked selected. Who owns the menu decides what a tap does and
 * calls selectTab; the menu only draws the mark.
 */
public class TabMenu extends LinearLayout {
    private int mSelectIndex = -1;
    private int defaultSelectIndex = 0;
    private boolean portStyle;
    private boolean dialogStyle;
    /** Colours of the selected and the other tabs that replace the style's (0: the style's). */
    private int customSelectedColor, customNormalColor;
    /** Text sizes in pixels of the selected and the other tabs (-1: the style's). */
    private int customSelectedSize = -1, customNormalSize = -1;
    private OnItemClickListener itemClickListener;

    /** Told the tab that was tapped. */
    public interface OnItemClickListener {
        void onItemClick(View tab, int index);
    }

    public TabMenu(Context context) {
        this(context, null);
    }

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Adds a tab at the end; it is drawn selected when it lands at the default index. */
    public View addTab(String title) {
        return insertTab(title, getChildCount());
    }

    public View insertTab(String title, int index) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.tab_menu_item_padding);
        tab.setPadding(padding, 0, padding, 0);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                dialogStyle ? R.dimen.tab_menu_text_dialog : portStyle ? R.dimen.tab_menu_text_port : R.dimen.tab_menu_text));
        addView(tab, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (mSelectIndex >= 0 && index <= mSelectIndex && mSelectIndex < getChildCount() - 1) mSelectIndex++;
        tab.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(v, indexOfChild(v));
        });
        if (mSelectIndex < 0 && index == defaultSelectIndex) {
            mSelectIndex = index;
        }
        paint();
        return tab;
    }

    /** Puts tabs of these titles in place of the ones there. */
    public void setTabs(String[] titles) {
        removeAllViews();
        mSelectIndex = -1;
        for (String title : titles) {
            addTab(title);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public View getTabView(int index) {
        return getChildAt(index);
    }

    /** Marks the tab at the index selected and the others not. */
    public void selectTab(int index) {
        mSelectIndex = index;
        paint();
    }

    public int getmSelectIndex() {
        return mSelectIndex;
    }

    /** The tab drawn selected before any selectTab call. */
    public void setDefaultSelectIndex(int index) {
        defaultSelectIndex = index;
        mSelectIndex = index < getChildCount() ? index : -1;
        paint();
    }

    public void setSubTabPortStyle() {
        portStyle = true;
        paint();
    }

    public boolean isSubTabPortStyle() {
        return portStyle;
    }

    public void setSubTabDialogStyle() {
        dialogStyle = true;
        paint();
    }

    /** The tabs' own colours (resources) and text sizes in pixels (-1: the style's). */
    public void setCustomStyle(int selectedColorRes, int normalColorRes, int selectedTextSize, int normalTextSize) {
        customSelectedColor = selectedColorRes;
        customNormalColor = normalColorRes;
        customSelectedSize = selectedTextSize;
        customNormalSize = normalTextSize;
        paint();
    }

    private void paint() {
        int selected = ContextCompat.getColor(getContext(), customSelectedColor != 0 ? customSelectedColor
                : dialogStyle ? R.color.tab_menu_selected_dialog : R.color.tab_menu_selected);
        int normal = ContextCompat.getColor(getContext(), customNormalColor != 0 ? customNormalColor : R.color.tab_menu_normal);
        int styleSize = getResources().getDimensionPixelSize(
                dialogStyle ? R.dimen.tab_menu_text_dialog : portStyle ? R.dimen.tab_menu_text_port : R.dimen.tab_menu_text);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == mSelectIndex);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mSelectIndex ? selected : normal);
                int size = i == mSelectIndex ? customSelectedSize : customNormalSize;
                if (size <= 0 && (customSelectedSize > 0 || customNormalSize > 0)) size = styleSize;
                if (size > 0) ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }
}

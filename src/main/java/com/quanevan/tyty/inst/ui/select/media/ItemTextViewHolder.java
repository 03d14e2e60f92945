/*
 * View holder for a text item row that exposes its title text, play button area and check icon;
 * setChecked swaps the check icon's background between the selected and the normal drawable.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import resource.ResourceUtils;

class ItemTextViewHolder extends ViewHolderBase {

    public AutoLinearLayout playLayout;
    public TextView titleText;
    public ImageView playIcon;
    public ImageView checkIcon;

    public ItemTextViewHolder(ViewGroup parent, int layoutId) {
        // The layout id argument is passed on to ViewHolderBase together with the fixed item
        // layout.
        super(R.layout.item_pages_item_text, parent, layoutId);

        titleText = (TextView) findView(R.id.tv_text);
        checkIcon = (ImageView) findView(R.id.iv_check);
        playIcon = (ImageView) findView(R.id.iv_play_btn);
        playLayout = (AutoLinearLayout) findView(R.id.layout_play);
    }

    public void setChecked(boolean checked) {
        checkIcon.setBackground(ResourceUtils.getDrawable(checked ?R.drawable.ls_cell_theme_new_selected:R.drawable.ls_cell_theme_new_normal));
    }
}

/*
 * Holds the views of a picture-selector grid cell, namely the media container, delete button,
 * rounded image and add icon, found once at construction and exposed as public fields.
 */
package com.quanevan.tyty.inst.customView.SelectPic;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;

public class SelectPicCell extends ViewHolderBase {
    public AutoConstraintLayout mediaContainer;
    public View deleteButton;
    public RoundImageView mediaImage;
    public ColorFiltImageView addIcon;

    public SelectPicCell(ViewGroup parent, int type) {
        // The layout comes from the common module's resources, while the view ids below are looked
        // up through this module's R.
        super(com.quanevan.tyty.common.R.layout.cell_pic_selector, parent, type);
        mediaContainer = (AutoConstraintLayout) findView(R.id.cell_custom_media_container);
        deleteButton = findView(R.id.cell_delete);
        mediaImage = (RoundImageView) findView(R.id.cell_media_imgv);
        addIcon = (ColorFiltImageView) findView(R.id.add_icon);
    }
}

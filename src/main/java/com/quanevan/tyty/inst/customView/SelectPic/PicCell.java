/*
 * Holds the image container and rounded image view found in the cell_pic layout, exposed as public
 * fields for the code that binds it.
 */
package com.quanevan.tyty.inst.customView.SelectPic;

import android.view.ViewGroup;

import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;

public class PicCell extends ViewHolderBase {
    public AutoConstraintLayout mediaContainer;
    public RoundImageView mediaImage;

    public PicCell(ViewGroup parent, int type) {
        super(R.layout.cell_pic, parent, type);
        mediaContainer = (AutoConstraintLayout) findView(R.id.cell_custom_media_container);
        mediaImage = (RoundImageView) findView(R.id.cell_media_imgv);
    }
}

package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachViewholder;

/** An attachment cell in the portrait layout (the same cell; the portrait editor names its views cover, videoFlag and deleteButton). */
public class CustomAttachViewholderPort extends CustomAttachViewholder {
    public final ImageView cover;
    public final View videoFlag, deleteButton;

    public CustomAttachViewholderPort(ViewGroup parent, int viewType) {
        super(parent, viewType);
        cover = image;
        videoFlag = videoBadge;
        deleteButton = check;
    }
}

package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.view.ViewGroup;

import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachViewholder;

/** An attachment cell in the portrait layout (the same cell). */
public class CustomAttachViewholderPort extends CustomAttachViewholder {
    public CustomAttachViewholderPort(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }
}

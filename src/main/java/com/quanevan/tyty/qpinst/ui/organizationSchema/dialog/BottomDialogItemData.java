package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

import androidx.annotation.ColorRes;

/** A row of a bottom sheet's list: its name, in its colour (0: the default). */
public class BottomDialogItemData {
    public String itemName;
    @ColorRes
    public int itemColor;
}

package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Context;

/** The option menu of an institution with a material library; its callers name its title the menu title. */
public class MaterialMenuDialog extends OptionMenu {
    public MaterialMenuDialog(Context context) {
        super(context);
    }

    public void setMenuTitle(String title) {
        setHeader(title);
    }
}

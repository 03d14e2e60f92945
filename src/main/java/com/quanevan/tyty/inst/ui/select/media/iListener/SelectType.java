package com.quanevan.tyty.inst.ui.select.media.iListener;

/** How a lesson was picked. */
public enum SelectType {
    Def
}

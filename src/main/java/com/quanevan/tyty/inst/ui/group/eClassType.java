package com.quanevan.tyty.inst.ui.group;

/** Which classes a class list shows: the signed-in user's own, or all of the institution's. */
public enum eClassType {
    mine, all
}

package com.quanevan.tyty.common.ui.common;

import com.quanevan.common.UI.activity.ActivityHost;

import java.io.Serializable;

/**
 * Travels in a picker's intent (extra "kActivityLisstenerCreator") and makes, in the started
 * screen, the listener that the picks go to, bound to that screen.
 */
public interface iActivityListenerCreator<T> extends Serializable {
    T create(ActivityHost host);
}

package com.quanevan.common.UI.activity;

/** What happened on a screen that its listeners are told of. */
public enum ActivityEvent {
    /** The user picked an item. */
    SELECTED
}

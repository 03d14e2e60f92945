package com.quanevan.tyty.inst.ui.common;

/** Listener side of the right-hand content area; holds the content styles it can be built in. */
public interface iRightBaseViewListener {

/**
 * Content styles: pull-to-refresh or plain, each as a grid or a list.
 */
enum eContentStyle {
    ePullToRefreshGrid,
    ePullToRefreshList,
    eSimpleGrid,
    eSimpleList
}
}

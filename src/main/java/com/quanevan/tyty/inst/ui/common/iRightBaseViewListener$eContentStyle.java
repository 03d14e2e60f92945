package com.quanevan.tyty.inst.ui.common;

/**
 * Content styles: pull-to-refresh or plain, each as a grid or a list.
 */
public enum iRightBaseViewListener$eContentStyle {
    ePullToRefreshGrid,
    ePullToRefreshList,
    eSimpleGrid,
    eSimpleList
}

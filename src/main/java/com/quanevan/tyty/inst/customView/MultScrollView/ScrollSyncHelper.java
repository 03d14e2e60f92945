package com.quanevan.tyty.inst.customView.MultScrollView;

/**
 * Held by the check grid and its row adapter, which keep their lists at one horizontal scroll
 * themselves (the adapter's scroll listeners); it has no work of its own.
 */
public class ScrollSyncHelper {
}

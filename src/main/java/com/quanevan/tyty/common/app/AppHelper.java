package com.quanevan.tyty.common.app;

/** Layout choices that follow the device. */
public final class AppHelper {
    private AppHelper() {
    }

    /** Whether lists show as rows (a phone) rather than as a grid of cells (a pad). */
    public static boolean isListMode() {
        return AppConfig.isPhone();
    }
}

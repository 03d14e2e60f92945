package com.quanevan.service.common.global;

import com.quanevan.tyty.common.app.AppConfig;

import java.io.File;

/** Where the service layer keeps the files it downloads. */
public final class GlobalCache {
    private GlobalCache() {
    }

    /** The download cache directory (made when missing). */
    public static String getCacheDir() {
        File dir = new File(AppConfig.appContext.getCacheDir(), "downloads");
        dir.mkdirs();
        return dir.getPath();
    }
}

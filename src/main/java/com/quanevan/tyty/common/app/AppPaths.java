package com.quanevan.tyty.common.app;

import android.content.Context;

import java.io.File;

/** Directories of the files the app writes and keeps (each path ends with a separator). */
public class AppPaths {
    /** The user's voice recordings. */
    public final String recordDir;
    /** Files made for a moment (camera photos, crops). */
    public final String tempDir;
    /** Pictures the app makes and keeps (cropped, rotated). */
    public final String imageCacheDir;

    public AppPaths(Context context) {
        File records = new File(context.getFilesDir(), "records");
        records.mkdirs();
        recordDir = records.getPath() + File.separator;
        tempDir = dir(new File(context.getCacheDir(), "temp"));
        imageCacheDir = dir(new File(context.getCacheDir(), "images"));
    }

    private static String dir(File dir) {
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}

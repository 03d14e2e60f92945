package com.quanevan.tyty.common.app;

import android.content.Context;

import java.io.File;

/** Directories of the files the app writes and keeps (each path ends with a separator). */
public class AppPaths {
    /** The user's voice recordings. */
    public final String recordDir;

    public AppPaths(Context context) {
        File records = new File(context.getFilesDir(), "records");
        records.mkdirs();
        recordDir = records.getPath() + File.separator;
    }
}

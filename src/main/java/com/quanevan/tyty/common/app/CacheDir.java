package com.quanevan.tyty.common.app;

import android.content.Context;

import java.io.File;

import util.CacheUtils;

/** One kind of cached files (books, audio, video ...): a directory under the app's cache. */
public class CacheDir {
    private final File dir;

    public CacheDir(Context context, String name) {
        dir = new File(context.getCacheDir(), name);
    }

    /** Makes the cache's folder, if it is not there yet. */
    public void prepare() {
        dir.mkdirs();
    }

    /** The cached file or directory of that name. */
    public File file(String name) {
        return new File(dir, name);
    }

    /** Deletes every file of this cache. */
    public void clear() {
        CacheUtils.deleteDir(dir, true);
    }
}

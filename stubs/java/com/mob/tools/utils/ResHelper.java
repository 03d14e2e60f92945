// Stands in for the share SDK's resource helper (MobSDK, not served): only where the SDK keeps
// its cached files.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public final class ResHelper {
    private ResHelper() {
    }

    /** The SDK's cache folder for files of the category ("images" ...). */
    public static String getCachePath(Context context, String category) {
        File dir = new File(context.getCacheDir(), "mob/" + category);
        dir.mkdirs();
        return dir.getPath();
    }
}

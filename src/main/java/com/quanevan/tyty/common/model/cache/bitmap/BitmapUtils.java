/*
 * Copies a picture file into the device's shared image collection through MediaStore. Returns the
 * new entry's Uri, or null.
 */
package com.quanevan.tyty.common.model.cache.bitmap;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Pictures kept for the user. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Copies the picture file (JPEG) into the device's album; its address there, or null when it cannot be saved. */
    public static Uri saveToAlbum(Context context, String path) {
        File file = new File(path);
        // A missing path or a directory returns null before any MediaStore entry is made.
        if (!file.isFile()) return null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // The MIME type is always image/jpeg, whatever format the file has.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return uri;
        } catch (Exception e) {
            // On any failure while copying, the partly written entry is deleted, so the album
            // keeps no broken picture.
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }
}

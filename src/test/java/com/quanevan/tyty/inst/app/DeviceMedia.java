/*
 * A ContentProvider registered under the media store authority that answers queries from the app's
 * own external Pictures and Movies folders and keeps the entries handed out by insert. install()
 * marks external storage as mounted and registers the provider, and addPicture writes a small PNG
 * into Pictures. query first looks the URI's id up among inserted entries and answers with that
 * one row; otherwise it lists the folder, newest first, numbering rows from 1. insert gives out
 * ids from 1000 up and remembers the DATA path for each.
 */
package com.quanevan.tyty.inst.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store (not a test): the pictures in the app's Pictures folder and the videos
 * in its Movies folder, newest first, and the entries the camera is given to write into.
 */
public class DeviceMedia extends ContentProvider {
    /**
     * Maps each id given out by insert to the DATA path it was given; it lives as long as this
     * provider instance.
     */
    private final Map<Long, String> inserted = new HashMap<>();

    public static void install() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    public static File pictures() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public static File movies() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    /** Puts a plain picture in the gallery: a coloured square on a white ground. */
    public static File addPicture(String name, int colour) {
        // A 16 x 16 white bitmap with the 8 x 8 square from 4 to 11 in colour; colour is a full
        // ARGB value, so it needs an alpha byte to show.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFFFFFF);
        for (int x = 4; x < 12; x++) for (int y = 4; y < 12; y++) picture.setPixel(x, y, colour);
        File file = new File(pictures(), name);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // the columns asked for (none asked: the id and the file), as the media store answers
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        MatrixCursor rows = new MatrixCursor(columns);
        // idOf gives -1 for a URI with no numeric id, and inserted ids start at 1000, so a plain
        // collection URI never matches here.
        String one = inserted.get(idOf(uri));
        if (one != null) {
            rows.addRow(row(columns, idOf(uri), one));
            return rows;
        }
        // A path containing /video/ lists Movies; every other URI lists Pictures.
        boolean video = uri.getPath().contains("/video/");
        File[] files = (video ? movies() : pictures()).listFiles();
        List<File> found = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        // Newest first by modification time, as the gallery expects.
        found.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Row ids count from 1 within each answer: with two files the newer one gets id 1 and the
        // older id 2.
        long id = 1;
        for (File file : found) {
            String name = file.getName().toLowerCase();
            // A file is a picture by its .png, .jpg or .jpeg ending; a video query keeps only
            // files that are not pictures, so clip.mp4 appears only under video.
            boolean picture = name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
            if (video != picture) rows.addRow(row(columns, id++, file.getAbsolutePath()));
        }
        return rows;
    }

    private static Object[] row(String[] columns, long id, String path) {
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Only the _ID and DATA columns get values; any other requested column is null.
            row[i] = MediaStore.MediaColumns._ID.equals(columns[i]) ? (Object) id : MediaStore.MediaColumns.DATA.equals(columns[i]) ? path : null;
        }
        return row;
    }

    private static long idOf(Uri uri) {
        try {
            // parseId throws on a last segment that is not a number, and that case becomes -1.
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The first insert gets 1000 and the next 1001, since the map grows by one each time.
        long id = 1000 + inserted.size();
        inserted.put(id, values.getAsString(MediaStore.MediaColumns.DATA));
        // The returned URI carries the new id, so a later query on it finds the stored path.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted, and 0 rows are reported.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is updated, and 0 rows are reported.
        return 0;
    }
}

package com.quanevan.tyty.inst.customView.MedialSelector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.quanevan.common.UI.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import callback.Callback;

/**
 * Gets a picture from the user: a photo from the camera, or one picked in the gallery. Either way
 * the callback gets the path of a copy in the app's cache (the caller may delete it), or null when
 * the user cancels or the picture cannot be read.
 */
public class ImagePicker {
    /** How picked pictures are kept. */
    public static class Config {
        /** JPEG quality of a camera photo's copy. */
        int photoQuality = 90;
    }

    private static final ImagePicker INSTANCE = new ImagePicker();
    private Config config = defaultConfig();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public static Config defaultConfig() {
        return new Config();
    }

    public ImagePicker setConfig(Config config) {
        this.config = config;
        return this;
    }

    /** Opens the camera; its photo comes back as a picture in the result. */
    public void takePhoto(BaseActivity activity, Callback<String> callback) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), (resultCode, data) -> {
            Bitmap photo = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                    ? (Bitmap) data.getExtras().get("data") : null;
            String path = null;
            if (photo != null) {
                File file = newFile(activity, ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    if (photo.compress(Bitmap.CompressFormat.JPEG, config.photoQuality, out)) path = file.getPath();
                } catch (Exception e) {
                    path = null;
                }
            }
            callback.onResult(path);
        });
    }

    /** Opens the gallery; the picked picture is copied into the cache. */
    public void pickPhoto(BaseActivity activity, Callback<String> callback) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(pick, (resultCode, data) -> {
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            String path = null;
            if (uri != null) {
                File file = newFile(activity, "");
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    path = file.getPath();
                } catch (Exception e) {
                    file.delete();
                }
            }
            callback.onResult(path);
        });
    }

    private static File newFile(Activity activity, String suffix) {
        File dir = new File(activity.getCacheDir(), "picked");
        dir.mkdirs();
        return new File(dir, "image_" + System.currentTimeMillis() + suffix);
    }
}

package com.quanevan.tyty.inst.customView.MedialSelector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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
    /** The next pick's crop frame as a ratio of width to height (0: not cropped), and the most pictures it takes. */
    private int cropWidth, cropHeight, maxCount = 1;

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

    /** The picker that show() runs: it asks first whether the picture comes from the camera or the gallery. */
    public ImagePicker chooseSource() {
        return this;
    }

    /** Asks camera or gallery, then takes or picks the photo (cancelling the question gives nothing). */
    public void show(BaseActivity activity, Callback<String> callback) {
        String[] sources = {activity.getString(R.string.select_media_capture_photo), activity.getString(R.string.select_media_photo)};
        new AlertDialog.Builder(activity).setItems(sources, (dialog, which) -> {
            if (which == 0) takePhoto(activity, callback);
            else pickPhoto(activity, callback);
        }).show();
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

    /** Crops the next pick's pictures to the middle part of this width-to-height ratio. */
    public ImagePicker setCropParams(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    /** The most pictures the next pick of several takes. */
    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Opens the gallery for several pictures (up to the most set); each is copied, cropped as set, into the cache. */
    public void pickMultiple(BaseActivity activity, Callback<List<String>> callback) {
        int most = maxCount, width = cropWidth, height = cropHeight;
        maxCount = 1;
        cropWidth = cropHeight = 0;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(pick, (resultCode, data) -> {
            List<Uri> uris = pickedUris(resultCode, data);
            List<String> paths = new ArrayList<>();
            for (Uri uri : uris.subList(0, Math.min(most, uris.size()))) {
                Bitmap picture;
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    picture = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    picture = null;
                }
                if (picture == null) continue;
                if (width > 0 && height > 0) picture = middle(picture, width, height);
                File file = newFile(activity, "_" + paths.size() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    if (picture.compress(Bitmap.CompressFormat.JPEG, config.photoQuality, out)) paths.add(file.getPath());
                } catch (Exception e) {
                    file.delete();
                }
            }
            callback.onResult(paths);
        });
    }

    /** The same as setCropParams. */
    public ImagePicker setCropSize(int width, int height) {
        return setCropParams(width, height);
    }

    /** The next pick replaces one picture: it takes a single one. */
    public ImagePicker setReplaceMode() {
        maxCount = 1;
        return this;
    }

    /** Picks several pictures (up to nine unless set), cropped as set. */
    public void pickImages(BaseActivity activity, Callback<List<String>> callback) {
        if (maxCount <= 1) maxCount = 9;
        pickMultiple(activity, callback);
    }

    /** Picks one picture, cropped as set; nothing picked gives nothing. */
    public void pickImage(BaseActivity activity, Callback<String> callback) {
        maxCount = 1;
        pickMultiple(activity, paths -> {
            if (!paths.isEmpty()) callback.onResult(paths.get(0));
        });
    }

    /** Records a video with the camera; the callback hears its path. */
    public void recordVideo(BaseActivity activity, Callback<String> callback) {
        CameraActivity.startCapture(activity, 0, CameraActivity.getDefaultLimitSize(), callback);
    }

    /** Picks one video from the gallery (copied into the cache); nothing picked gives nothing. */
    public void pickVideo(BaseActivity activity, Callback<String> callback) {
        pickVideos(activity, paths -> {
            if (!paths.isEmpty()) callback.onResult(paths.get(0));
        });
    }

    /** Picks videos from the gallery; each is copied into the cache. */
    public void pickVideos(BaseActivity activity, Callback<List<String>> callback) {
        cropWidth = cropHeight = 0;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(pick, (resultCode, data) -> {
            List<Uri> uris = pickedUris(resultCode, data);
            new Thread(() -> {
                List<String> paths = new ArrayList<>();
                for (Uri uri : uris) {
                    File file = newFile(activity, "_" + paths.size() + ".mp4");
                    try (InputStream in = activity.getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        paths.add(file.getPath());
                    } catch (Exception e) {
                        file.delete();
                    }
                }
                activity.runOnUiThread(() -> callback.onResult(paths));
            }).start();
        });
    }

    /** The items a gallery pick gave back (none when it was cancelled). */
    private static List<Uri> pickedUris(int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The middle part of the picture that has this width-to-height ratio. */
    private static Bitmap middle(Bitmap picture, int width, int height) {
        int w = picture.getWidth(), h = picture.getHeight();
        if ((long) w * height > (long) h * width) {
            int cropped = (int) ((long) h * width / height);
            return Bitmap.createBitmap(picture, (w - cropped) / 2, 0, Math.max(1, cropped), h);
        }
        int cropped = (int) ((long) w * height / width);
        return Bitmap.createBitmap(picture, 0, (h - cropped) / 2, w, Math.max(1, cropped));
    }

    private static File newFile(Activity activity, String suffix) {
        File dir = new File(activity.getCacheDir(), "picked");
        dir.mkdirs();
        return new File(dir, "image_" + System.currentTimeMillis() + suffix);
    }

    /** Other names of setCropParams, setReplaceMode and pickImages, as callers use them. */
    public ImagePicker crop(int width, int height) {
        return setCropParams(width, height);
    }

    public ImagePicker single() {
        return setReplaceMode();
    }

    public ImagePicker singleMode() {
        return setReplaceMode();
    }

    public void pickPhotos(BaseActivity activity, Callback<List<String>> callback) {
        pickImages(activity, callback);
    }
}

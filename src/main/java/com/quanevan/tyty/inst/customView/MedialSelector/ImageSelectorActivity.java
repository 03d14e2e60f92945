/*
 * Lets the user pick a picture from the device's MediaStore images or take a new photo, and
 * returns the chosen path, optionally after cropping, as the activity result. It acts as the base
 * screen's SelectorCallback and must register before the base onCreate runs, because that method
 * asks the callback for the count label and the image scan at once. loadImages fills the shared
 * path and directory lists on a worker thread, then hands control back to the grid on the main
 * thread. Grid picks and camera shots both end up in onImageChosen or finishWithSelection.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.crop.CropHelper;
import com.yalantis.ucrop.model.AspectRatio;

import selector.ImagePresenter;
import selector.ItemHolder;
import selector.SelectorCallback;

import album.ImageDirectory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import resource.ResourceUtils;

import util.FileUtils;
import toast.ToastUtils;

public class ImageSelectorActivity extends MediaSelectBaseActivity implements SelectorCallback {

    private ImagePresenter presenter;

    /**
     * Crop aspect ratios from the caller; null makes the crop frame free-form instead.
     */
    private ArrayList<AspectRatio> aspectRatios;

    @Override
    public void captureImage() {
        // Each capture gets its own randomly named file in the app's temp directory.
        final File imgFile = new File(AppConfig.paths.tempDir, UUID.randomUUID().toString() + ".jpg");
        try {
            // The target file is created ahead of time; an IO failure is only logged and the
            // capture still goes ahead.
            if (imgFile.exists())
                imgFile.delete();
            imgFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri;
        // Before Android N a plain file URI is handed to the camera. From N on, another app may
        // not receive file URIs, so a MediaStore row pointing at the same file is inserted and its
        // content URI is passed instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            imgUri = Uri.fromFile(imgFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        }else{
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
            imgUri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        }
        activityHost.startActivityForResult(openCameraIntent, (resultCode, data) -> {
            ImageSelectorActivity.this.onCaptureResult(imgUri, imgFile, resultCode, data);
        });
    }

    /**
     * Returns the DATA column, the file path, of the first row the query yields. It returns null
     * when there is no cursor or no rows, and it closes the cursor before returning.
     */
    private String queryImagePath(Uri media, String where) {
        String path = null;
        Cursor cursor = getContentResolver().query(media, null, where, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Any result other than RESULT_OK, cancel included, leaves the screen open with nothing
     * changed.
     */
    private void onCaptureResult(Uri imgUri, File imgFile, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }
            // The path is read back from the MediaStore first, and the temp file's own path is
            // used when that lookup gives nothing.
            String path = queryImagePath(imgUri, null);
            if (TextUtils.isEmpty(path)) {
                path = imgFile.getAbsolutePath();
            }

            //裁剪
            if(canCrop){
                onImageChosen(activityHost, path);
            }else{
                selectedPaths.add(path);
                finishWithSelection();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which calls updateSelectedCount and loadImages on the
        // callback right away.
        setCallback(this);
        super.onCreate(savedInstanceState);
        aspectRatios = getIntent().getParcelableArrayListExtra(".Aspcets");
        presenter = new ImagePresenter();
    }

    @Override
    public void onImageChosen(ActivityHost host, String path) {
        // Called for a single-mode grid pick, whose path is already in selectedPaths, and for a
        // camera shot. Without cropping, the current selection is returned as it stands.
        if (path != null) {
            if (!canCrop) {
                finishWithSelection();
                return;
            }

            // The crop output name reuses the source extension, so "/dcim/a.png" gives ".png". A
            // path with no dot yields an output name without an extension.
            String ext = "";
            if(path.contains(".")){
                ext = path.substring(path.lastIndexOf("."));
            }

            CropHelper cropHelper = CropHelper.create(Uri.fromFile(new File(path)),
                    Uri.fromFile(new File(AppConfig.paths.tempDir + UUID.randomUUID().toString() + ext)));
            CropHelper.Options options = new CropHelper.Options();
            if(aspectRatios == null){
                options.setFreeStyleEnabled(true);
            }else {
                options.setAspectRatios(0, aspectRatios);
            }
            options.setGestures(3, 0, 3);
            options.setControlsHidden(false);
            cropHelper.setOptions(options);
            // isPhoneType, read from the intent by the base class, picks the crop launcher, and
            // both launchers report back to onCropResult with the original path.
            if(isPhoneType){
                cropHelper.startForPhone(host, new ActivityResults.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        onCropResult(resultCode, data, host.getActivity(), path);
                    }
                });
            }else {
                cropHelper.start(host, new ActivityResults.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        onCropResult(resultCode, data, host.getActivity(), path);
                    }
                });
            }
        }
    }

    /**
     * A successful crop with data replaces the selection with the cropped file's path. Any other
     * non-cancel result falls back to the uncropped path. A cancel clears the selection and keeps
     * the screen open for another pick.
     */
    private void onCropResult(int resultCode, Intent data, Activity host, String path){
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra("2.2.0-native.OutputUri");
            path = FileUtils.getPathFromUri(host, uri);

            selectedPaths.clear();
            selectedPaths.add(path);
            finishWithSelection();
        } else if (resultCode != Activity.RESULT_CANCELED) {
            selectedPaths.clear();
            selectedPaths.add(path);
            finishWithSelection();
        } else {
            selectedPaths.clear();
        }
    }

    @Override
    public void bindImageView(int position, String path, View convertView) {
        if (convertView.getTag() instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) convertView.getTag();
            AppConfig.imageLoader.display(path, holder.image);
        }
    }

    @Override
    public void loadImages() {
        // Without mounted external storage the scan is skipped with a toast, and no grid is built.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.makeText(
                    this,
                    ResourceUtils
                            .getString(R.string.message_tst_has_no_out_storage_space),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = ProgressDialog.show(this, null, ResourceUtils.getString(R.string.description_zzjz));
        progressDialog.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Keeps rows whose MIME type matches any of the three bound values, newest
                // modification first. imagePaths therefore ends up newest first, and each
                // directory's cover is its most recent picture.
                final Cursor mCursor = getContentResolver().query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/jpg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

                // Even with no cursor, loadGrid still runs, so a camera-enabled screen shows its
                // capture cell.
                if(mCursor == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            loadGrid();
                        }
                    });
                    return;
                }

                String firstImage = null;
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    if (path == null) {
                        continue;
                    }
                    if (!new File(path).exists()) {
                        continue;
                    }
                    imagePaths.add(path);

                    if (firstImage == null) {
                        firstImage = path;
                    }
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }

                    String dirPath = parentFile.getAbsolutePath();

                    // Images are grouped by parent directory. dirPathSet records the directories
                    // already seen, and later images of a known directory are appended to its
                    // existing entry.
                    if (dirPathSet.contains(dirPath)) {
                        for (ImageDirectory d : dirEntries) {
                            if (d.getPath().equals(dirPath)) {
                                d.images.add(path);
                            }
                        }
                        continue;
                    } else {
                        dirPathSet.add(dirPath);
                    }
                    ImageDirectory directory = new ImageDirectory();
                    directory.setPath(dirPath);
                    directory.setCover(path);
                    directory.images.add(path);

                    // A directory whose listing fails is left out of dirEntries, though its path
                    // stays in dirPathSet.
                    if (parentFile.list() == null) {
                        continue;
                    }

                    // The count comes from the folder's files on disk, not from the query. A
                    // folder holding a.jpg, b.png, c.gif and d.JPG counts 2, because the suffix
                    // test is case-sensitive.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg")
                                    || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    }).length;
                    totalCount += picSize;

                    directory.setCount(picSize);
                    dirEntries.add(directory);
                    // loadGrid treats a null largestDir as meaning nothing was found.
                    if (picSize > maxDirCount) {
                        maxDirCount = picSize;
                        largestDir = parentFile;
                    }
                }
                mCursor.close();
                dirPathSet = null;
                // loadGrid runs through the main-thread handler, and only after the scan has
                // finished filling the lists.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        loadGrid();
                    }
                });

            }
        }).start();
    }

    @Override
    public void updateSelectedCount(int imageCount) {
        countText.setText(String.format(ResourceUtils.getString(R.string.description_yxztp), imageCount));
    }
}

/*
 * Lets the user pick a video. loadVideos queries the MediaStore video table on a worker thread,
 * newest-modified first, and keeps only paths whose file exists. It groups those paths by parent
 * directory into ImageDirectory entries, then posts back through handler to dismiss the progress
 * dialog and call loadGrid. The scan fills state inherited from the base activity: imagePaths,
 * dirPathSet, dirEntries, totalCount, maxDirCount and largestDir. Clicking a tagged item downloads
 * its path and hands the result to MediaHandler as a preview, and recording hands off to
 * CameraActivity and finishes with the captured path.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import ca.VideoDownloader;

import com.quanevan.common.UI.activity.ActivityEvent;
import com.quanevan.tyty.common.R;

import db.MediaHandler;
import db.MediaSelectListener;
import db.VideoItemTag;

import album.ImageDirectory;

import callback.BiCallback;
import callback.Callback;

import java.io.File;
import java.util.ArrayList;

import resource.ResourceUtils;

import toast.ToastUtils;

public class VideoSelectActivity extends MediaSelectBaseActivity implements MediaSelectListener {

    /**
     * Created on the first tagged item click and reused for later clicks; onDestroy cancels it
     * only if it was ever created.
     */
    private VideoDownloader downloader;

    /**
     * Decides by file extension alone, not by content: the text after the final dot of the last
     * path segment is lowercased and looked up in MimeTypeMap. For example, .../clip.MP4 gives
     * mp4, which maps to a video/ type and returns true; a null segment or a name with no dot
     * returns false.
     */
    private boolean isVideoUrl(String url){
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment(); // 提取 URL 中的文件名
        if (fileName != null) {
            int dotIndex = fileName.lastIndexOf('.');
            String extension = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : null; // 获取文件扩展名
            if (extension != null) {
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()); // 获取文件类型
                if (mimeType != null && mimeType.startsWith("video/")) {
                    return true; // 根据文件类型判断是否为视频
                }
            }
        }
        return false;
    }

    /**
     * Set in onCreate and read by the download callback through getMediaHandler.
     */
    private MediaHandler mediaHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity registers itself as the callback before the base onCreate runs.
        setCallback(this);
        super.onCreate(savedInstanceState);
        mediaHandler = new MediaHandler();
    }

    @Override
    protected void onDestroy() {
        if (downloader!=null){
            downloader.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, String path, View contentView) {
        // Views whose tag is not a VideoItemTag are ignored. The clicked path is what gets
        // downloaded, while the tag's path is the key passed to setPreview.
        if (contentView.getTag() instanceof VideoItemTag){
            VideoItemTag tag = (VideoItemTag) contentView.getTag();

            if (downloader==null){
                downloader = new VideoDownloader();
            }

            downloader.download(path, new BiCallback<Boolean, String>() {
                @Override
                public void onResult(Boolean aBoolean, String downloadPath) {
                    getMediaHandler(VideoSelectActivity.this).setPreview(tag.path,downloadPath);
                }
            });
        }
    }

    @Override
    public void loadVideos() {
        // Without mounted external storage the scan is skipped with a toast, and no progress
        // dialog is shown.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.makeText(this, ResourceUtils.getString(R.string.message_tst_has_no_out_storage_space_at_time), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = ProgressDialog.show(this, null, ResourceUtils.getString(R.string.description_zzjz));
        // The user can dismiss the dialog, but the scan thread keeps running and still posts
        // loadGrid when it ends.
        progressDialog.setCancelable(true);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // 扫描视频
                Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = VideoSelectActivity.this.getContentResolver();

                // All columns are fetched, sorted by DATE_MODIFIED descending, so the first path
                // met in each directory is its most recently modified video.
                Cursor mCursor = mContentResolver.query(videoUri, null,
                        null,
                        null, MediaStore.Video.Media.DATE_MODIFIED + " desc");

                // A null cursor still dismisses the dialog and builds the grid from whatever the
                // lists already hold.
                if (mCursor == null) {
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
                    // 获取视频的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));

                    if (path == null){
                        continue;
                    }

                    // Rows whose file is gone from disk are skipped entirely: they join neither
                    // imagePaths nor any directory entry.
                    File file = new File(path);
                    if (file.exists()){
                        imagePaths.add(path);
                    }else {
                        continue;
                    }

                    if (firstImage == null) {
                        firstImage = path;
                    }
                    // 获取该视频的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();

                    ImageDirectory mediaEntry;
                    // 防止多次扫描同一个文件夹
                    if (dirPathSet.contains(dirPath)) {
                        // 同一文件夹中的视频属于同一个相册，把路径添加到该相册对应的entry中
                        for (ImageDirectory entry : dirEntries) {
                            if (entry.getPath().equals(dirPath)) {
                                mediaEntry = entry;
                                mediaEntry.paths.add(path);
                            }
                        }
                        // Only the first video of a directory reaches the listing below, so each
                        // directory is counted once.
                        continue;
                    } else {
                        // A new entry takes this path as its cover, which, given the sort order,
                        // is the newest video in that directory.
                        dirPathSet.add(dirPath);
                        // 初始化相册
                        mediaEntry = new ImageDirectory();
                        mediaEntry.setPath(dirPath);
                        mediaEntry.setCover(path);
                        mediaEntry.paths.add(path);
                    }
                    // 获取该文件夹下的所有视频
                    String[] fileList = parentFile.list();
                    if (fileList == null) {
                        continue;
                    }
                    // The count comes from listing the directory on disk and filtering by
                    // extension, not from MediaStore rows, so it can differ from paths.size(). For
                    // a directory holding a.mp4, b.mp4 and c.txt, picSize is 2.
                    int picSize = parentFile.list((dir,
                                                   filename) -> acceptVideoFile(dir,filename)).length;

                    totalCount += picSize;
                    // 记录该文件夹下视频的个数
                    mediaEntry.setCount(picSize);
                    dirEntries.add(mediaEntry);

                    // The strict comparison keeps the earlier directory on ties.
                    if (picSize > maxDirCount) {
                        maxDirCount = picSize;
                        largestDir = parentFile;
                    }
                }
                // The cursor is closed before the UI work is posted.
                mCursor.close();

                // 扫描完成，释放辅助集合
                dirPathSet = null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        loadGrid();
                    }
                });
            }

            // Builds the child's absolute path and applies the same extension test as isVideoUrl.
            private boolean acceptVideoFile(File dir, String filename) {
                String filePath = dir.getAbsolutePath() + "/" + filename;
                if (isVideoPath(VideoSelectActivity.this,filePath)){
                    return true;
                }

                return false;
            }
        }).start();
    }

    /**
     * These static accessors let the anonymous callback and thread classes reach the private field
     * and method.
     */
    static MediaHandler getMediaHandler(VideoSelectActivity activity) {
        return activity.mediaHandler;
    }

    static boolean isVideoPath(VideoSelectActivity activity,String url ) {
        return activity.isVideoUrl(url);
    }

    @Override
    public void onRecordVideo() {
        // A recorded video bypasses the grid: its path is appended to selectedPaths, which is
        // created if still null, and the activity finishes with the selection at once.
        CameraActivity.startCapture(this, 5, limitSizeMb, new Callback<String>() {
            @Override
            public void onResult(String url) {
                if (selectedPaths == null){
                    selectedPaths = new ArrayList<>();
                }

                selectedPaths.add(url);
                finishWithSelection();
            }
        });
    }

    @Override
    public void updateSelectedCount(int count) {
        // Fills the localized format string with the number of selected videos.
        countText.setText(String.format(ResourceUtils.getString(R.string.description_yxgsp),count));
    }

    @Override
    public void onAlbumChanged(ActivityEvent event, String path) {
        // Any album change finishes with the current selection; event and path are not read.
        finishWithSelection();
    }
}

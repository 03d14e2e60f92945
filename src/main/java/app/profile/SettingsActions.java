/*
 * Static actions for the settings screen: clearing caches, uploading logs and updating the stored
 * location. Clearing the cache starts four tracked clearing jobs on the shared executor under one
 * CourseCardLoader, plus one untracked job. Once all four tracked jobs report finished, the result
 * is posted to the main thread, which calls the caller's callback, hides the loading view and
 * shows a toast. The log upload zips a directory and uploads it on a background thread. The
 * location update goes from permission, to location lookup, to server update, to saving the
 * profile, and each failure step reports the previously stored location.
 */
package app.profile;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.global.GlobalCache;
import com.quanevan.service.social.model.LocationResponse;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.LogZipper;
import com.quanevan.tyty.common.model.user.MyProfile;
import util.FileUtils;
import com.quanevan.tyty.inst.R;
import com.mob.tools.utils.ResHelper;

import com.bumptech.glide.Glide;

import callback.FinishCallback;
import callback.ResultCallback;

import upload.LogUploader;

import java.io.File;
import java.io.IOException;

import upload.UploadCallback;

import app.dialog.MessageDialog;

import util.CacheUtils;
import util.CourseCardLoader;
import util.PermissionUtils;
import toast.ToastUtils;

import resource.ResourceUtils;

/**
 * Holds only static methods and keeps no state of its own; everything goes through AppConfig.
 */
public class SettingsActions {

    /**
     * 显示清除缓存确认对话框
     */
    public static void showClearCacheConfirm(BaseActivity activity, FinishCallback finishListener){
        // The actual clearing starts only from the confirm button; cancel just closes the dialog.
        MessageDialog dlg = new MessageDialog(activity);
        dlg.setTitleText(ResourceUtils.getString(R.string.title_qchc));
        dlg.setMessage(ResourceUtils.getString(R.string.message_dig_cache_clear_all_book_need_download_later_confirm));
        dlg.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
        dlg.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), (view)-> doClearCache(activity, finishListener, view));
        dlg.show();
    }

    /**
     * 清除缓存
     */
    private static void doClearCache(BaseActivity activity, FinishCallback finishListener, View view) {
        // 显示加载框
        AppConfig.global.loading.show();
        // Each newTask returns a callback that marks one named task done; setOnAllFinished fires
        // once all four report.
        CourseCardLoader cardLoader = new CourseCardLoader("clearCache");
        FinishCallback fc1 = cardLoader.newTask("waitDownloadedFilesClear");
        FinishCallback fc2 = cardLoader.newTask("waitBookClear");
        FinishCallback fc3 = cardLoader.newTask("waitAVClear");
        FinishCallback fc4 = cardLoader.newTask("waitSDKImagesClear");

        // The four jobs run in parallel on the shared executor, off the main thread, where disk
        // deletion and Glide's disk cache clearing belong.
        AppConfig.runtime.executor.execute(() -> clearFileCache(activity, fc1));
        AppConfig.runtime.executor.execute(() -> clearBookCache(fc2));
        AppConfig.runtime.executor.execute(() -> clearAvCache(fc3));
        AppConfig.runtime.executor.execute(() -> clearImageCache(activity, fc4));
        // 所有清理任务完成后回调
        cardLoader.setOnAllFinished((s)->{
            notifyCleared(finishListener, activity, s);
        });
        // This job is not tracked by the loader, so the success toast can appear before it
        // finishes.
        AppConfig.runtime.executor.execute(() -> clearAuxCache());
    }

    /**
     * Deletes the downloaded-file directory recursively, then clears Glide's disk cache and the
     * app file cache, and reports task one done.
     */
    private static void clearFileCache(BaseActivity activity, FinishCallback fc1) {
        // 清除程序自带的文件下载缓存
        CacheUtils.deleteDir(new File(GlobalCache.getCacheDir()), true);

        // 清除网络图片的缓存
        Glide.get(activity).clearDiskCache();

        AppConfig.fileCache.clear();

        // Reached only if the deletions above return normally.
        fc1.onFinish(true);
    }

    private static void clearBookCache(FinishCallback fc2) {
        // Clears both the cached books and their records together.
        AppConfig.bookCache.clear();
        AppConfig.bookRecords.clear();

        fc2.onFinish(true);
    }

    private static void clearAvCache(FinishCallback fc3) {
        // Clears every audio and video related cache, including the account's recording cache.
        AppConfig.audioCache.clear();
        AppConfig.account.recordCache.clear();
        AppConfig.videoCache.clear();
        AppConfig.voiceCache.clear();
        AppConfig.lessonMediaCache.clear();
        AppConfig.mediaCache.clear();
        AppConfig.playbackCache.clear();

        fc3.onFinish(true);
    }

    private static void clearImageCache(BaseActivity activity, FinishCallback fc4) {
        // Deletes the images folder under the cache path given by ResHelper.
        CacheUtils.deletePath(ResHelper.getCachePath(activity, "images"));
        fc4.onFinish(true);
    }

    /**
     * Cache cleared.
     */
    private static void onCacheCleared(FinishCallback finishListener, BaseActivity activity) {
        // Runs on the main thread through notifyCleared. finishListener is called with true before
        // the loading view is hidden, and it must not be null.
        finishListener.onFinish(true);

        // 隐藏等待框
        AppConfig.global.loading.dismiss();
        // Tips。
        ToastUtils.makeText(activity, ResourceUtils.getString(R.string.message_tst_cache_clear_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * 上传日志
     */
    public static void uploadLog(LogUploader logUploader, LogZipper logZipper, String targetPath, String targetFile, FinishCallback callback) {

        // 如果不存在
        if (!new File(targetPath).exists()) {
            // Returns without invoking the callback, so a missing log directory gives the caller
            // no result.
            return;
        }

        // 异步上传
        AppConfig.runtime.executor.execute(new Runnable() {
            @Override
            public void run() {

                // Zipping and uploading run on the executor. An IOException from either step is
                // reported as a failure on the main thread.
                try {
                    // 压缩
                    logZipper.zip(targetPath, targetFile);

                    // 上传
                    logUploader.upload("log", targetFile, new UploadCallback<String>() {
                        @Override
                        public void onResult(boolean success, String result) {
                            // Success or failure is passed straight through on whatever thread the
                            // uploader uses; the zip file is deleted after the callback either
                            // way.
                            if (callback != null) callback.onFinish(success);
                            // 删除压缩文件
                            FileUtils.deleteFile(new File(targetFile), false);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Posted to the main handler so the failure callback arrives on the UI thread.
                    if (callback != null) AppConfig.runtime.mainHandler.post(() -> callback.onFinish(false));
                }
            }
        });
    }

    /**
     * 更新地址
     *
     * @param activity 活动
     * @param listener 监听器
     */
    public static void updateLocation(Activity activity, ResultCallback<SLocation> listener) {

        // A denied permission ends here: no loading view and no callback to listener.
        PermissionUtils.instance.request(activity,
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                new FinishCallback() {
                    @Override
                    public void onFinish(boolean granted) {
                        if (granted) {

                            // 显示等待框
                            AppConfig.global.loading.show();

                            // Runs after the location lookup. A null result skips the server call
                            // and reports the old location.
                            LocationProvider.LocationListener locationListener = new LocationProvider.LocationListener() {
                                @Override
                                public void onLocation(SLocation result, LocationResponse response) {
                                    // Only a located result is sent to the server; the loading
                                    // view stays up until the server responds.
                                    if (result != null) {
                                        CommonServices.userService.updateLocation(result, new ResponseCallback<ApiResult>() {
                                            @Override
                                            public void onResponse(ApiResult value, Exception ex) {

                                                // 隐藏等待框
                                                AppConfig.global.loading.dismiss();

                                                // 如果更新成功。
                                                if (ex == null && value.isSucess()) {

                                                    // 更新本地缓存。
                                                    MyProfile profile = AppConfig.account.profile;
                                                    // The local profile changes only after the server
                                                    // confirms, then it is saved so other screens read
                                                    // the new location.
                                                    profile.location = result;
                                                    profile.save();

                                                    // On success the new location is returned; on server
                                                    // failure the listener gets false and the unchanged
                                                    // stored location.
                                                    listener.onResult(true, result);
                                                } else {
                                                    // 回调。
                                                    listener.onResult(false, AppConfig.account.profile.location);

                                                    // 更新失败tips。
                                                    ToastUtils.makeText(activity, ResourceUtils.getString(R.string.message_tst_update_area_fail_try_later), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                                    } else {
                                        // 隐藏等待框
                                        AppConfig.global.loading.dismiss();

                                        // 回调。
                                        listener.onResult(false, AppConfig.account.profile.location);

                                        // tips
                                        ToastUtils.makeText(activity, ResourceUtils.getString(R.string.message_tst_location_fail_try_later), Toast.LENGTH_LONG).show();
                                    }
                                }
                            };
                            // Starts the lookup; every outcome reaches locationListener, which
                            // dismisses the loading view itself.
                            LocationProvider.instance().requestLocation(locationListener);
                        }
                    }
                });
    }

    /**
     * Posts completion to the main thread. Whatever boolean the loader passes, onCacheCleared
     * reports true.
     */
    private static void notifyCleared(FinishCallback finishListener, BaseActivity activity, boolean s) {
        AppConfig.runtime.mainHandler.post(() -> onCacheCleared(finishListener, activity));
    }

    /**
     * Runs on the executor alongside the tracked jobs but outside the completion count.
     */
    private static void clearAuxCache() {
        AppConfig.runtime.auxCache.clear();
    }
}

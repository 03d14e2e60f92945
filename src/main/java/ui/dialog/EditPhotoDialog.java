/*
 * Changes the profile photo from a new camera shot or a picked image, uploads it and records it on
 * the server. Both buttons get a local path through ImagePicker and hand it to uploadPhoto; the
 * camera path first needs the camera permission. uploadPhoto shows a percent progress, uploads the
 * file, then calls updateUserImage with the returned URL. On success it updates the stored
 * profile, posts PHOTO_UPDATED, notifies the listener, shows a toast and dismisses. empty_view
 * closes the dialog, while cl_root only records the click.
 */
package ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.user.model.FileUploadOption;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.LoadingDialog.ShowPercentProgress;
import com.quanevan.tyty.inst.customView.MedialSelector.ImagePicker;

import callback.Callback;
import callback.FinishCallback;
import upload.UploadCallback;
import tracking.ClickTracker;
import resource.ResourceUtils;
import constants.ShareConstants;
import style.ViewStyler;
import util.FileUtils;
import util.PermissionUtils;
import toast.ToastUtils;

import java.io.File;

public class EditPhotoDialog extends Dialog implements View.OnClickListener {
    private BaseActivity activity;
    private OnPhotoUploadedListener listener;

    public interface OnPhotoUploadedListener {
        public void onUploaded();
    }

    public EditPhotoDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);
        this.activity = activity;
    }

    private void uploadPhoto(final String imagePath) {
        // A null path gets the cancelled toast, and nothing is uploaded.
        if (imagePath != null) {
            // A new progress view is made for each upload. It is dismissed in the server callback
            // after a good upload, or right away after a failed one.
            ShowPercentProgress progress = new ShowPercentProgress(getContext());
            progress.showProgress();
            CommonServices.imageUploader.upload(imagePath, progress.getProgressCallback(), new UploadCallback<String>() {
                @Override
                public void onResult(boolean success, final String headImageUrl) {
                    if (success) {
                        // update user info
                        CommonServices.userService.updateUserImage(AppConfig.account.profile.userId, headImageUrl, FileUploadOption.eUploadImage.photo, new ResponseCallback<ApiResult>() {
                            @Override
                            public void onResponse(ApiResult apiResult, Exception e) {
                                // The local profile, the listener, the success toast and the
                                // dismiss all wait for the server to record the new photo.
                                progress.dismissProgress();
                                // The profile, listener, toast and dismiss run only when the
                                // checker accepts the server result. Otherwise the dialog stays
                                // open.
                                if (ResponseChecker.check(activity, apiResult, e, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.message_tst_upload_picture))) {
                                    updatePhotoUrl(headImageUrl);
                                    if (listener != null) {
                                        listener.onUploaded();
                                    }
                                    ToastUtils.makeText(activity, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.message_tst_upload_success), 0).show();
                                    dismiss();
                                }
                            }
                        });

                    } else {
                        progress.dismissProgress();
                        ToastUtils.makeText(activity, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.message_tst_pic_upload_fail_try_later), 0).show();
                    }
                    // The local image file is deleted as soon as the upload result arrives,
                    // whether or not it succeeded. The server update that follows only uses the
                    // returned URL, not the file.
                    FileUtils.deleteFile(new File(imagePath), true);
                }
            });

        } else {
            ToastUtils.makeText(activity, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.message_tst_upload_pic_already_cancel), 0).show();
        }
    }

    /**
     * Three places are kept in step: the user store entry for the username, and the in-memory
     * account profile, which is then saved. The event bus post to PHOTO_UPDATED comes last, after
     * the profile is saved.
     */
    public void updatePhotoUrl(String photoUrl) {

        AppConfig.userStore.updateUser(AppConfig.account.profile.username, "", photoUrl);
        AppConfig.account.profile.photourl = photoUrl;
        AppConfig.account.profile.save();

        AppConfig.managers.eventBus.post(ShareConstants.PHOTO_UPDATED, null);
    }

    // click --------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        int id = view.getId();
        if (id == com.quanevan.tyty.inst.R.id.tv_take_photo) {

            // Only the camera branch asks for a runtime permission; if it is denied, nothing
            // further happens.
            PermissionUtils.INSTANCE.request(activity, new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                @Override
                public void onFinish(boolean isOk) {
                    if (isOk) {
                        ImagePicker.getInstance().setConfig(ImagePicker.defaultConfig())
                                .takePhoto(activity, new Callback<String>() {
                                    @Override
                                    public void onResult(String imagePath) {
                                        uploadPhoto(imagePath);
                                    }
                                });
                    }
                }
            });
        } else if (id == com.quanevan.tyty.inst.R.id.tv_local_photo) {
            // Picking a stored photo goes straight to the picker without a permission request.
            ImagePicker.getInstance().setConfig(ImagePicker.defaultConfig()).pickPhoto(activity, new Callback<String>() {
                @Override
                public void onResult(String imagePath) {
                    uploadPhoto(imagePath);
                }
            });
        }
    }


    // create --------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quanevan.tyty.inst.R.layout.dialog_edit_photo_layout);
        findViewById(com.quanevan.tyty.inst.R.id.tv_take_photo).setOnClickListener(this);
        findViewById(com.quanevan.tyty.inst.R.id.tv_local_photo).setOnClickListener(this);
        // Only empty_view closes the dialog from outside the buttons.
        findViewById(com.quanevan.tyty.inst.R.id.empty_view).setOnClickListener(this::onBackgroundClick);
        findViewById(com.quanevan.tyty.inst.R.id.cl_root).setOnClickListener(EditPhotoDialog::onRootClick);

        ViewStyler.apply(this);
    }

    // Only records the click; the dialog stays open
    private static void onRootClick(View view) {
        ClickTracker.onClick(view);
    }

    private void onBackgroundClick(View v) {
        ClickTracker.onClick(v);
        dismiss();
    }


    public void setListener(OnPhotoUploadedListener listener) {
        this.listener = listener;
    }

}

/*
 * Shows a dialog of media choices for custom homework: photos, video, audio, writing, attachments,
 * lessons and more. Constructor flags and AppConfig.subjectConfig decide in onCreate which
 * sections are visible. Each button requests its permissions through PermissionUtils. If they are
 * granted, notifySelected passes an integer mode code to OnMediaSelectedListener, and some
 * handlers then dismiss the dialog. Titles, descriptions and the screen-record flag are read in
 * onCreate, so they must be set before the first show. The listener is read at click time, so it
 * can be set later.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.Manifest;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import density.DensityUtils;
import app.dialog.AbstractPresenterDialog;
import util.PermissionUtils;
import resource.ResourceUtils;
import selectmedia.SelectMediaLayout;
import style.ViewStyler;
import tracking.ClickTracker;

public class SelectMediaDialog extends AbstractPresenterDialog {

    private String title;
    private String imageDesc;
    private String audioDesc;
    private String videoDesc;
    private OnMediaSelectedListener listener;
    /**
     * Flags copied from the constructor. restricted, limited and special act as overrides that
     * hide or force sections in onCreate.
     */
    private final boolean palleteAllowed;
    private final boolean lessonAllowed;
    private boolean writeAllowed;
    private boolean videoAllowed;
    private boolean attachAllowed;
    private boolean screenRecordAllowed;
    private boolean audioAllowed;
    private final boolean restricted;
    private final boolean limited;
    private final boolean special;

    /**
     * Defaults to videoAllowed and restricted only. In onCreate that hides the image, audio and
     * writing sections and shows the video-mode section.
     */
    public SelectMediaDialog(BaseActivity activity) {
        this(activity, true, false, false, false, false, true, false, false, false);
    }

    /**
     * The parameter order differs from the field order, so check argument positions when calling.
     */
    public SelectMediaDialog(BaseActivity activity, boolean videoAllowed, boolean palleteAllowed, boolean attachAllowed, boolean audioAllowed, boolean writeAllowed, boolean restricted, boolean limited, boolean special, boolean lessonAllowed) {
        super(activity, R.style.common_dialog_style);
        this.videoAllowed = videoAllowed;
        this.audioAllowed = audioAllowed;
        this.palleteAllowed = palleteAllowed;
        this.attachAllowed = attachAllowed;
        this.writeAllowed = writeAllowed;
        this.restricted = restricted;
        this.limited = limited;
        this.special = special;
        this.lessonAllowed = lessonAllowed;
    }

    /**
     * Copies the option values, so later changes to mediaOptions do not affect this dialog.
     * lessonAllowed is private and is read through the static accessor.
     */
    public SelectMediaDialog(BaseActivity activity, MediaOptions mediaOptions) {
        this(activity, mediaOptions.videoAllowed, mediaOptions.palleteAllowed, mediaOptions.attachAllowed, mediaOptions.audioAllowed, mediaOptions.writeAllowed, mediaOptions.restricted, mediaOptions.limited, mediaOptions.special, MediaOptions.isLessonAllowed(mediaOptions));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNoTitle(true);
        super.onCreate(savedInstanceState);
        setContentView(SelectMediaLayout.create());

        setCanceledOnTouchOutside(true);
        ViewStyler.apply(this);

        View closeView = findViewById(R.id.iv_close);
        // The close view may be missing from the layout, so its listener is attached only when the
        // view is found.
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    dismiss();
                }
            });
        }

        TextView tvTitle = findViewById(R.id.select_media_title);
        if (title != null) {
            tvTitle.setText(title);
            // The rounded title background is applied only off phones and only when a title was
            // set.
            if (!AppConfig.isPhone()) {
                ResourceUtils.setBackground(tvTitle, R.drawable.dialog_bg_ls_white_new_top_radius);
            }
        }

        if (AppConfig.isPhone()) {
            findViewById(R.id.dialog_close_btn).setOnClickListener(this::onCloseClick);
        }

        TextView tvImageDesc = (TextView) findViewById(R.id.select_media_image_desc);
        if (imageDesc != null) {
            tvImageDesc.setText(imageDesc);
        }

        TextView tvAudioDesc = (TextView) findViewById(R.id.select_audio_desc);
        if (audioDesc != null) {
            tvAudioDesc.setText(audioDesc);
        }

        TextView tvVideoDesc = (TextView) findViewById(R.id.select_video_image_desc);
        // The video description is replaced only when video is allowed as well.
        if (videoDesc != null && videoAllowed) {
            tvVideoDesc.setText(videoDesc);
        }

        View jietisluBtn = findViewById(R.id.jietisilu_media_video_btn);
        AutoLinearLayout luzhiBtn = findViewById(R.id.luzhi_video_mode_container);
        // This code only ever shows luzhiBtn, and only when both the subject flag and
        // setScreenRecordAllowed are true. Otherwise it keeps the visibility set by the layout.
        if (AppConfig.subjectConfig.hasSreenRecInCustomWork && screenRecordAllowed) {
            luzhiBtn.setVisibility(View.VISIBLE);
        }
        jietisluBtn.setOnClickListener(this::onVideoModeClick);

        View videoModeContainer = findViewById(R.id.select_media_video_mode_container);
        View imageContainer = findViewById(R.id.select_media_image_container);
        View audioContainer = findViewById(R.id.select_media_audio_container);
        View writeContainer = findViewById(R.id.select_media_write_container);
        View lessonContainer = findViewById(R.id.select_media_lesson_container);

        AutoLinearLayout dialogContent = (AutoLinearLayout) findViewById(R.id.dialog_main_layout_content);
        // 700 dp is converted to pixels for the current screen density.
        dialogContent.setMinimumWidth(DensityUtils.dpToPx(700));

        View photoBtn = findViewById(R.id.select_media_photo_btn);
        View capturePhotoBtn = findViewById(R.id.select_media_capture_photo_btn);
        View palleteBtn = findViewById(R.id.select_media_pallete_btn);
        View attachBtn = findViewById(R.id.select_media_attach_btn);
        View audioBtn = findViewById(R.id.select_audio_btn);
        View localAudioBtn = findViewById(R.id.select_local_audio_btn);
        View videoBtn = findViewById(R.id.select_media_video_btn);
        View captureVideoBtn = findViewById(R.id.select_media_shoot_vedio_btn);

        // The audio description follows audioAllowed alone, even when the audio section below is
        // hidden.
        tvAudioDesc.setVisibility(audioAllowed ? View.VISIBLE : View.GONE);

        palleteBtn.setVisibility(palleteAllowed ? View.VISIBLE : View.GONE);
        attachBtn.setVisibility(attachAllowed ? View.VISIBLE : View.GONE);

        // Audio needs the subject's audio mode, audioAllowed, and none of limited, restricted or
        // special. A material library must also be absent or enabled. For example, audioAllowed
        // with restricted still hides the section.
        boolean showAudio = AppConfig.subjectConfig.hasAudioMode && audioAllowed && !limited && !restricted && !special;
        showAudio = showAudio && (AppConfig.subjectConfig.myMaterialLibrary == null || AppConfig.subjectConfig.myMaterialLibrary.isEnabled());

        audioContainer.setVisibility(showAudio ? View.VISIBLE : View.GONE);

        // limited can show writing even when writeAllowed is false, as long as the subject
        // supports writing and the dialog is neither restricted nor special.
        writeContainer.setVisibility(AppConfig.subjectConfig.hasWritingMode && AppConfig.subjectConfig.NoHasSpecialWritingMode(AppConfig.subjectType) && (writeAllowed || limited) && !restricted && !special ? View.VISIBLE : View.GONE);

        // restricted forces the video-mode section on, while limited or special force it off.
        videoModeContainer.setVisibility((videoAllowed || restricted) && !limited && !special ? View.VISIBLE : View.GONE);

        imageContainer.setVisibility(limited || restricted ? View.GONE : View.VISIBLE);

        // The lesson section is optional in the layout, so both its visibility and its button
        // listener depend on it being present.
        if (lessonContainer != null) {
            lessonContainer.setVisibility(lessonAllowed ? View.VISIBLE : View.GONE);
            findViewById(R.id.select_lesson_btn).setOnClickListener(this::onLessonClick);
        }

        audioBtn.setOnClickListener(this::onAudioClick);
        localAudioBtn.setVisibility(AppConfig.subjectConfig.hasSelectLocalMusic ? View.VISIBLE : View.GONE);
        localAudioBtn.setOnClickListener(this::onLocalAudioClick);
        findViewById(R.id.select_media_write_btn).setOnClickListener(this::onWriteClick);
        photoBtn.setOnClickListener(this::onPhotoClick);
        capturePhotoBtn.setOnClickListener(this::onCapturePhotoClick);
        videoBtn.setOnClickListener(this::onVideoClick);
        captureVideoBtn.setOnClickListener(this::onShootVideoClick);
        palleteBtn.setOnClickListener(this::onPalleteClick);
        attachBtn.setOnClickListener(this::onAttachClick);

        findViewById(R.id.select_media_dialog_container).setOnTouchListener(this::onTouchOutside);
    }

    /**
     * Each Granted handler reports its mode code only when permission was given. This one leaves
     * the dialog open.
     */
    private void onVideoGranted(boolean ok) {
        if (ok) {
            notifySelected(6);
        }
    }

    /**
     * Code 2 is reported and the dialog is closed.
     */
    private void onPalleteGranted(boolean ok) {
        if (ok) {
            notifySelected(2);
            dismiss();
        }
    }

    private void onPalleteClick(View view) {
        ClickTracker.onClick(view);

        // Uses the request overload without a permission list, unlike the camera and audio
        // buttons, which name their permissions.
        PermissionUtils.instance.requestPermission(getActivity(), ok -> {
            onPalleteGranted(ok);
        });
    }

    /**
     * Code 5 is reported and the dialog stays open.
     */
    private void onShootVideoGranted(boolean ok) {
        if (ok) {
            notifySelected(5);
        }
    }

    private void onShootVideoClick(View view) {
        ClickTracker.onClick(view);

        // Camera, microphone and storage must all be granted for the callback to report code 5.
        PermissionUtils.instance.request(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, ok -> {
            onShootVideoGranted(ok);
        });
    }

    /**
     * Code 3 is reported and the dialog stays open.
     */
    private void onAttachGranted(boolean ok) {
        if (ok) {
            notifySelected(3);
        }
    }

    private void onAttachClick(View view) {
        ClickTracker.onClick(view);
        PermissionUtils.instance.requestPermission(getActivity(), ok -> {
            onAttachGranted(ok);
        });
    }

    private void onVideoClick(View view) {
        ClickTracker.onClick(view);

        PermissionUtils.instance.requestPermission(getActivity(), ok -> {
            onVideoGranted(ok);
        });
    }

    /**
     * Code 8 is reported and the dialog stays open.
     */
    private void onLessonGranted(boolean ok) {
        if (ok) {
            notifySelected(8);
        }
    }

    private void onLessonClick(View view) {
        ClickTracker.onClick(view);
        PermissionUtils.instance.requestPermission(getActivity(), ok -> {
            onLessonGranted(ok);
        });
    }

    /**
     * Code 1 is reported and the dialog is closed.
     */
    private void onCapturePhotoGranted(boolean ok) {
        if (ok) {
            notifySelected(1);
            dismiss();
        }
    }

    private void onCapturePhotoClick(View view) {
        ClickTracker.onClick(view);

        PermissionUtils.instance.request(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, ok -> {
            onCapturePhotoGranted(ok);
        });
    }

    /**
     * Code 7 is reported and the dialog is closed.
     */
    private void onWriteGranted(boolean ok) {
        if (ok) {
            notifySelected(7);
            dismiss();
        }
    }

    private void onWriteClick(View view) {
        ClickTracker.onClick(view);
        PermissionUtils.instance.requestPermission(getActivity(), ok -> {
            onWriteGranted(ok);
        });
    }

    /**
     * Requests microphone and storage, and on a grant goes through onLuzhiVideoGranted, which
     * reports code 10.
     */
    private void onLocalAudioClick(View view) {
        ClickTracker.onClick(view);
        PermissionUtils.instance.request(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, ok -> {
            onLuzhiVideoGranted(ok);
        });
    }

    /**
     * Code 10 is reported and the dialog is closed.
     */
    private void onLuzhiVideoGranted(boolean ok) {
        if (ok) {
            notifySelected(10);
            dismiss();
        }
    }

    /**
     * Code 4 is reported and the dialog is closed.
     */
    private void onAudioGranted(boolean ok) {
        if (ok) {
            notifySelected(4);
            dismiss();
        }
    }

    private void onAudioClick(View view) {
        ClickTracker.onClick(view);

        PermissionUtils.instance.request(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, ok -> {
            onAudioGranted(ok);
        });
    }

    private void onCloseClick(View view) {
        ClickTracker.onClick(view);
        dismiss();
    }

    /**
     * Consuming ACTION_DOWN makes the container receive the matching ACTION_UP, which closes the
     * dialog. Returning false afterwards leaves other events to normal handling.
     */
    private boolean onTouchOutside(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_UP:
                dismiss();
                break;
        }
        return false;
    }

    /**
     * Reports code 9 without requesting any permission, and leaves the dialog open.
     */
    private void onVideoModeClick(View view) {
        ClickTracker.onClick(view);
        notifySelected(9);
    }

    /**
     * Drops the selection when no listener is set.
     */
    protected void notifySelected(int mode) {
        if (listener != null) {
            listener.onClick(mode);
        }
    }

    /**
     * Null values keep the layout's own text. These values are read in onCreate, so call this
     * before showing the dialog.
     */
    public void setDescriptions(String title, String imageDesc, String audioDesc, String videoDesc) {
        this.title = title;
        this.imageDesc = imageDesc;
        this.audioDesc = audioDesc;
        this.videoDesc = videoDesc;
    }

    /**
     * Code 0 is reported and the dialog is closed.
     */
    private void onPhotoGranted(boolean ok) {
        if (ok) {
            notifySelected(0);
            dismiss();
        }
    }

    private void onPhotoClick(View view) {
        ClickTracker.onClick(view);
        PermissionUtils.instance.requestPermission(getActivity(), ok -> {
            onPhotoGranted(ok);
        });
    }

    /**
     * Video, pallete, audio and write are allowed; attach, lessons and the override flags are off.
     */
    public static MediaOptions createDefaultMediaOptions() {
        return new MediaOptions(true, true, false, true, true, false, false, false, false);
    }

    /**
     * All flags are false, yet the image section still shows, because only limited or restricted
     * hide it.
     */
    public static MediaOptions createNoMediaOptions() {
        return new MediaOptions(false, false, false, false, false, false, false, false, false);
    }

    /**
     * Image-oriented options: pallete is on and video follows the argument.
     */
    public static MediaOptions createMediaOptionsWithImage(boolean videoAllowed) {
        return new MediaOptions(videoAllowed, true, false, false, false, false, false, false, false);
    }

    /**
     * Only audio can be enabled; the audio section still needs the subject checks in onCreate.
     */
    public static MediaOptions createMediaOptionsWithAudio(boolean audioAllowed) {
        return new MediaOptions(false, false, false, audioAllowed, false, false, false, false, false);
    }

    /**
     * Only lessons are allowed. Like the other presets, it leaves the image section visible.
     */
    public static MediaOptions createMediaOptionsWithLessons() {
        return new MediaOptions(false, false, false, false, false, false, false, false, true);
    }

    public void setOnMediaSelectedListener(OnMediaSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Read in onCreate, so it has no effect once the dialog has been created.
     */
    public void setScreenRecordAllowed(boolean allowed) {
        this.screenRecordAllowed = allowed;
    }

    public interface OnMediaSelectedListener {
        void onClick(int mode);
    }

    public enum eSelectMediaMode {
        photo, capture_photo, pallete, attach, audio, capture_video, video, write, lesson, local_audio, luzhi_video
    }

    /**
     * Mutable option bag passed to the MediaOptions constructor of the dialog. lessonAllowed is
     * fixed at construction, while the other flags can be changed through fields or setters before
     * the dialog is built.
     */
    public static class MediaOptions {
        public boolean videoAllowed;
        public boolean audioAllowed;
        public boolean palleteAllowed;
        public boolean writeAllowed;
        public boolean attachAllowed;
        public boolean restricted;
        public boolean limited;
        public boolean special;
        private final boolean lessonAllowed;

        public MediaOptions(boolean videoAllowed, boolean palleteAllowed, boolean attachAllowed, boolean audioAllowed, boolean writeAllowed, boolean restricted, boolean limited, boolean special, boolean lessonAllowed) {
            this.videoAllowed = videoAllowed;
            this.audioAllowed = audioAllowed;
            this.palleteAllowed = palleteAllowed;
            this.attachAllowed = attachAllowed;
            this.writeAllowed = writeAllowed;
            this.restricted = restricted;
            this.limited = limited;
            this.special = special;
            this.lessonAllowed = lessonAllowed;
        }

        static boolean isLessonAllowed(MediaOptions mediaOptions) {
            return mediaOptions.lessonAllowed;
        }

        public void setVideoAllowed(boolean allowed) {
            this.videoAllowed = allowed;
        }

        public void setAudioAllowed(boolean allowed) {
            this.audioAllowed = allowed;
        }

        public void setPalleteAllowed(boolean allowed) {
            this.palleteAllowed = allowed;
        }

        public void setAttachAllowed(boolean allowed) {
            this.attachAllowed = allowed;
        }

    }
}

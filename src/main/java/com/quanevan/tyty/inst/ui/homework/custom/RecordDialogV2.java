/*
 * Runs a dialog that records audio and plays it back. onCreate uses recordModel to choose what is
 * shown: the microphone button or the animated finish bar. onStartRecording, toggleRecord and
 * selectPage each create a PauseablePageRecorder. selectPage also plays the clips of page 0 one at
 * a time through a shared AudioPlayer, and onNext walks forward through those clips. stopAndSave
 * restores the record mode saved in onCreate and saves asynchronously, reporting the output path
 * to RecordCallback. dismiss releases the player and the recorder.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltCheckBox;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MultScrollView.StrokeTextView;
import com.quanevan.tyty.inst.customView.review.PauseablePageRecorder;
import com.zhy.autolayout.AutoRelativeLayout;

import dialog.BaseDialog;
import orientation.ResourcePicker;
import util.PermissionUtils;
import player.PlayerListener;
import resource.ResourceUtils;
import style.ViewStyler;

public class RecordDialogV2 extends BaseDialog implements PlaybackListener, PlayerListener {
    private final static int stateTextRes = R.string.description_djksly_nul;
    private final static int alternateStateTextRes = R.string.description_djjsly_nul;
    /**
     * When true, onStartRecording clicks the record button itself and toggleRecord restarts
     * through selectPage with a forced rerecord.
     */
    private boolean recordImmediately = false;
    private boolean autoStart = true;
    private BaseActivity activity;
    /**
     * Holds the global record mode read in onCreate. selectPage overwrites that mode with 0 and
     * stopAndSave puts this value back.
     */
    private int savedMode = -1;
    private RecordCallback recordCallback;
    /**
     * Read only in onCreate and onStartRecording, so setRecordModel must be called before the
     * dialog is first shown.
     */
    private RecordModel recordModel = RecordModel.AddAudio;
    private RelativeLayout recordContainer;
    private ViewGroup recordLayout;
    private ImageView spreadView;
    private ColorFiltImageView recordButton;
    private LinearLayout controlLayout;
    private StrokeTextView stateText;

    private ColorFiltCheckBox cancelCheckBox;
    private ColorFiltCheckBox okCheckBox;

    private AnimatorSet animatorSet;
    private PauseablePageRecorder pageRecorder;
    /**
     * Index into page 0's audio paths. selectPage sets it, onNext advances it and resets it to 0
     * after the last clip.
     */
    private int currentIndex = 0;
    private AudioPlayer audioPlayer;
    private String selectedAudioPath;
    private int counter = 0;

    private AutoRelativeLayout finishRecordLayout;
    private ImageView finishRecordImage;
    private AnimationDrawable recordBarAnimation;

    public enum RecordModel{
        AddAudio,
        OnlyAudio
    }

    public RecordDialogV2(BaseActivity activity) {
        super(activity, R.style.dialog_background_style);

        this.activity = activity;
    }


    public void setRecordImmediately(boolean recordImmediately) {
        this.recordImmediately = recordImmediately;
    }

    public void setRecordModel(RecordModel recordModel) {
        this.recordModel = recordModel;
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Picks one of two layouts through ResourcePicker, and the rest of onCreate looks up views
        // in whichever one was chosen.
        setContentView(ResourcePicker.pick(R.layout.dialog_record, R.layout.dialog_record_port));
        ViewStyler.apply(this);
        if (AppConfig.isPhone()) {
            View leftBoard = findViewById(R.id.edit_board_placeholder);
            leftBoard.setVisibility(View.GONE);
        }

        recordLayout = (ViewGroup) findViewById(R.id.record_layout);
        recordContainer = (RelativeLayout) findViewById(R.id.record_container);
        spreadView = (ImageView) findViewById(R.id.record_spread_view);
        recordButton = (ColorFiltImageView) findViewById(R.id.record_btn);
        recordButton.setHasAudio(false);

        //control
        controlLayout = (LinearLayout) findViewById(R.id.record_control_layout);
        cancelCheckBox = (ColorFiltCheckBox) findViewById(R.id.record_cancel_tv);
        okCheckBox = (ColorFiltCheckBox) findViewById(R.id.record_OK_tv);
        //state
        stateText = (StrokeTextView) findViewById(R.id.record_state_tv);
        stateText.setText(ResourceUtils.getString(stateTextRes));
        stateText.setVisibility(View.INVISIBLE);
        stateText.setTextColor(ResourceUtils.getColor(R.color.ls_color_white));
        stateText.setTypeface(ViewStyler.getTypeface(getOwnerActivity()));

        cancelCheckBox.setTextColor(ResourceUtils.getColor(ResourcePicker.pick(R.color.text_normal_white_color, R.color.ls_new_color_theme)));
        cancelCheckBox.setTypeface(ViewStyler.getTypeface(getOwnerActivity()));
        okCheckBox.setTextColor(ResourceUtils.getColor(R.color.text_normal_white_color));
        okCheckBox.setTypeface(ViewStyler.getTypeface(getOwnerActivity()));

        // Captured before any recording changes the mode, so stopAndSave can restore it.
        savedMode = AppConfig.recordSettings.getMode();

        ResourceUtils.setImage(recordButton,
                ResourcePicker.pick(R.drawable.ls_micro_btn, R.drawable.ls_micro_btn_portrait));

        ImageView img_add_frames = (ImageView) findViewById(R.id.img_add_frames);
        if (AppConfig.subjectConfig.hasPictureFrame()) {
            img_add_frames.setVisibility(View.INVISIBLE);
        }

        finishRecordLayout = (AutoRelativeLayout) findViewById(R.id.edit_content_finish_record);
        finishRecordImage = (ImageView) findViewById(R.id.edit_content_finish_record_img);
        recordBarAnimation = (AnimationDrawable) ResourceUtils.getDrawable(R.drawable.animation_recordbar_record);
        finishRecordImage.setBackground(recordBarAnimation);

        // AddAudio shows the finish bar instead of the button, and OnlyAudio does the reverse. The
        // two views are never visible at once.
        recordButton.setVisibility(recordModel == RecordModel.AddAudio ? View.GONE : View.VISIBLE);
        finishRecordLayout.setVisibility(recordModel == RecordModel.AddAudio ? View.VISIBLE : View.GONE);
    }

    /**
     * Entry point for starting a session. Immediate mode routes through the button's click
     * listener. OnlyAudio only shows the state text and waits. AddAudio hides the button, fades
     * the spread image, animates the bar and starts recording straight away.
     */
    @Override
    protected void onStartRecording() {
        if (recordImmediately) {
            stateText.setVisibility(View.INVISIBLE);
            recordButton.performClick();
        } else {
            if (recordModel == RecordModel.OnlyAudio){
                stateText.setVisibility(View.VISIBLE);
            }else {
                recordButton.setVisibility(View.GONE);
                ResourceUtils.setImage(spreadView, R.drawable.ls_icon_read_speak);
                fadeOutSpreadView();
                finishRecordLayout.setVisibility(View.VISIBLE);
                recordBarAnimation.start();

                // Each recorder writes to recordDir + "audio_" + a random UUID + AUDIO_SUFFIX, so
                // every new recorder gets its own file.
                String path = AppConfig.paths.recordDir + "audio_" + java.util.UUID.randomUUID().toString() + PauseablePageRecorder.AUDIO_SUFFIX;
                pageRecorder = new PauseablePageRecorder(getActivity(), path, this, false, 1);
                pageRecorder.startRecord(0, null);
            }
        }
    }

    /**
     * Permission callback for selectPage. A recorder is created only when RECORD_AUDIO was
     * granted, and a refusal leaves pageRecorder null.
     */
    private void startRecording(boolean ok) {
        if (ok) {
            String path = AppConfig.paths.recordDir + "audio_" + java.util.UUID.randomUUID().toString() + PauseablePageRecorder.AUDIO_SUFFIX;
            pageRecorder = new PauseablePageRecorder(getActivity(), path, this, false, 1);
            pageRecorder.startRecord(0, null);
        }
    }

    /**
     * In non-immediate mode the current recorder is stopped and released before being replaced, so
     * only one recorder holds the microphone.
     */
    public void toggleRecord() {
        if (recordImmediately) {
            selectPage(0, true);
        } else {
            if (null != pageRecorder) {
                pageRecorder.stopRecord();
                pageRecorder.release();
            }
            String path = AppConfig.paths.recordDir + "audio_" + java.util.UUID.randomUUID().toString() + PauseablePageRecorder.AUDIO_SUFFIX;
            pageRecorder = new PauseablePageRecorder(getActivity(), path, this, false, 1);
            pageRecorder.startRecord(0, null);
        }
    }

    /**
     * Plays or pauses the recorded audio of [position], or starts a new recording when there is none.
     * <p/>
     * [forcedRerecording] indicates that whether any stored audio would be reset.
     *
     * @param position
     * @param forcedRerecording
     */
    public void selectPage(int position, boolean forcedRerecording) {
        // With forcedRerecording the existing recorder is discarded, so the null check below
        // starts a fresh recording. Otherwise an existing recorder means playback: position must
        // index page 0's audio path list, for example position 2 needs at least three paths. The
        // player is reused, and the path is swapped only when it differs. Each call toggles play
        // and pause, notifying the callback.
        currentIndex = position;
        if (forcedRerecording) {
            // if hasn't finished, cancel recording
            if (null != pageRecorder) {
                pageRecorder.stopRecord();
                pageRecorder.release();
                pageRecorder = null;
            }
        }
        if (null == pageRecorder) {
            AppConfig.recordSettings.setMode(0);
            PermissionUtils.instance.request(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, ok -> {
                startRecording(ok);
            });
        } else {
            selectedAudioPath = pageRecorder.getPages().get(0).getAudioPaths().get(currentIndex);
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer(this, selectedAudioPath);
            } else {
                String path = selectedAudioPath;
                if(!path.equals(audioPlayer.getPath())){
                    audioPlayer.setPath(selectedAudioPath);
                }
            }
            if (audioPlayer.isPlaying() == true) {
                audioPlayer.pause();
                if (null != recordCallback) {
                    recordCallback.pause();
                }
            } else {
                audioPlayer.play();
                if (null != recordCallback) {
                    recordCallback.onResumed();
                }
            }
        }
    }

    /**
     * Reports the recorder's position only while it is recording. With no recorder, or while
     * paused, it returns 0.
     */
    public int getRecordPosition() {
        if (null == pageRecorder) {
            return 0;
        }
        if (pageRecorder.isRecording()) {
            return pageRecorder.getPosition();
        }
        return 0;
    }

    /**
     * Stops playback first so recording and playback never overlap, then pauses an active
     * recording or resumes a paused one.
     */
    public void toggleRecording() {
        if (null != audioPlayer)
            audioPlayer.stop();

        if (null != pageRecorder) {
            if (pageRecorder.isRecording()) {
                pageRecorder.pauseRecord();
            } else {
                if (recordModel == RecordModel.OnlyAudio){
                    pageRecorder.startRecord(0, null);
                }else {
                    pageRecorder.startRecord(0, null);
                }
            }
        }
    }

    /**
     * Requires a non-null pageRecorder. With three clips and currentIndex 1, 1 < 2, so clip 2
     * plays. At index 2, or with no clips, finish is called and the index returns to 0.
     */
    @Override
    public void onNext() {
        if (!pageRecorder.getPages().get(0).getAudioPaths().isEmpty() && (currentIndex < pageRecorder.getPages().get(0).getAudioPaths().size() - 1)) {
            currentIndex++;
            selectPage(currentIndex, false);
        } else {
            if (null != recordCallback) {
                recordCallback.finish();
            }

            currentIndex = 0;
        }
    }

    /**
     * Stops only a playing player and tells the callback. The recorder is left as it is.
     */
    public void cancelRecording() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }

        if (null != recordCallback) {
            recordCallback.cancel();
        }
    }

    /**
     * Fades the spread image from alpha 1 to 0 over 1000 ms. The view is made visible on start and
     * GONE on both end and cancel, so it never stays visible but transparent.
     */
    public void fadeOutSpreadView() {
        if (spreadView.getAnimation() != null) {
            spreadView.getAnimation().cancel();
        }
        ObjectAnimator objAni;
        objAni = ObjectAnimator.ofFloat(spreadView, "alpha", 1f, 0f);
        objAni.setDuration(1000);
        objAni.setInterpolator(new AccelerateInterpolator());
        objAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                spreadView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                spreadView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                spreadView.setVisibility(View.VISIBLE);
            }
        });
        objAni.start();
    }

    /**
     * Does nothing without a recorder. Otherwise it restores the saved mode, pauses any live
     * recording so the file is complete, then saves asynchronously.
     */
    public void stopAndSave() {
        if (null != pageRecorder) {
            AppConfig.recordSettings.setMode(savedMode);
            if (pageRecorder.isRecording()) {
                pageRecorder.pauseRecord();
            }
            pageRecorder.saveRecord(ok -> {
                onRecordFinished(ok);
            });
        }
    }

    /**
     * On failure nothing happens and the recorder is kept. On success the player is released
     * before the saved path is handed to the callback.
     */
    private void onRecordFinished(boolean ok) {
        if (ok) {
            if (null != audioPlayer)
                audioPlayer.stop();
            releasePlayer();

            if (null != recordCallback) {
                recordCallback.onRecordSaved(pageRecorder.getOutputPath());
            }
        }
    }

    /**
     * Tears down in order: animations, then the player, then the recorder. It then hands off to
     * hideContainer rather than calling the superclass dismiss.
     */
    @Override
    public void dismiss() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        releasePlayer();
        if (null != pageRecorder) {
            pageRecorder.stopRecord();
            pageRecorder.release();
            pageRecorder = null;
        }

        hideContainer(recordContainer, recordLayout);
    }

    /**
     * Listener callbacks required by the implemented interfaces. None of them reacts; playback is
     * driven from selectPage and onNext.
     */
    @Override
    public void onEnabledChanged(boolean enable) {
    }

    @Override
    public void onPlaybackComplete() {
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onDurationChanged(int duration) {
    }

    /**
     * Clears the reference so the next selectPage builds a new AudioPlayer.
     */
    public void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void onIndexChanged(int index) {
    }

    @Override
    public void onPlayAudioAction(ePlayAudioActionType actionType) {
    }

    @Override
    public void onPathSelected(String path) {
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
    }

    /**
     * Calls from the dialog: onResumed and pause from selectPage, cancel from cancelRecording,
     * finish from onNext, and onRecordSaved from onRecordFinished with the saved file's path.
     */
    public interface RecordCallback {
        void onResumed();

        void pause();

        void cancel();

        void finish();

        void onRecordSaved(String path);
    }
}

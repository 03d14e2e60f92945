/*
 * Turns a held press into a voice clip. ACTION_DOWN makes a PauseablePageRecorder writing to a new
 * file and shows the panel. ACTION_UP or ACTION_CANCEL hides the panel and either saves the clip
 * and passes its path to the Receiver, or releases it.
 */
package recording;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.review.PauseablePageRecorder;
import com.quanevan.tyty.inst.ui.homework.custom.PlaybackListener;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;

import java.io.File;

/**
 * Press and hold to record: a press opens the microphone and shows the recording panel, a release
 * ends the clip and hands its file to the receiver. A finger dragged off the button cancels.
 */
public class RecordTouchListener implements View.OnTouchListener {
    /** Takes the recorded voice. */
    public interface Receiver {
        void onVoiceRecorded(String path);
    }

    private final Context context;
    private final View container;
    private final TextView hint;
    private final ImageView mic;
    private final Receiver receiver;
    /**
     * Null when no clip is in progress; set by start, cleared by finish.
     */
    private PauseablePageRecorder recorder;

    public RecordTouchListener(Context context, View container, TextView hint, ImageView mic, Receiver receiver) {
        this.context = context;
        this.container = container;
        this.hint = hint;
        this.mic = mic;
        this.receiver = receiver;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every action returns true, moves included, so the rest of the gesture keeps coming to
        // this listener after ACTION_DOWN.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
                // Coordinates are relative to the view: on a 200-pixel-wide button, a release at x
                // = -10 or x = 230 is outside and drops the clip.
                boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() <= view.getWidth() && event.getY() <= view.getHeight();
                finish(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                return true;
            default:
                return true;
        }
    }

    private void start() {
        File dir = AppConfig.voiceCache.file("custom");
        // Creates the cache folder if it is absent, before a file inside it is named.
        dir.mkdirs();
        String path = new File(dir, "voice_" + System.currentTimeMillis() + PauseablePageRecorder.AUDIO_SUFFIX).getPath();
        recorder = new PauseablePageRecorder(context, path, new Silent(), false, 1);
        container.setVisibility(View.VISIBLE);
        hint.setText(R.string.common_recording_hint);
        mic.setSelected(true);
        recorder.startRecord(0, null);
    }

    private void finish(boolean keep) {
        container.setVisibility(View.GONE);
        mic.setSelected(false);
        // The field is cleared before the clip is handled, so a second finish for the same press
        // finds null and stops.
        PauseablePageRecorder done = recorder;
        recorder = null;
        if (done == null) return;
        if (!keep) {
            done.release();
            return;
        }
        // The callback uses the local done, not the field, which a new press may already have
        // replaced.
        done.saveRecord(saved -> {
            if (saved) receiver.onVoiceRecorded(done.getOutputPath());
        });
    }

    /** The recorder's progress is not shown while the button is held. */
    private static class Silent implements PlaybackListener {
        public void onNext() {
        }

        public void onPlaybackComplete() {
        }

        public void onPlayStateChanged(boolean isPlaying) {
        }

        public void onPositionChanged(int position) {
        }

        public void onDurationChanged(int duration) {
        }

        public void onEnabledChanged(boolean enable) {
        }

        public void onIndexChanged(int index) {
        }

        public void onPathSelected(String path) {
        }

        public void onPlayAudioAction(ePlayAudioActionType actionType) {
        }
    }
}

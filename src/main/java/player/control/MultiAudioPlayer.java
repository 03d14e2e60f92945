package player.control;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.tools.AudioTools;

import java.util.List;

import player.core.PlayerEvent;
import player.core.PlayerListener;
import player.core.ProgressSource;
import player.core.SingleMediaPlayer;
import player.core.StateListener;

/**
 * Plays a lesson's clips one after another, each on a single player, with positions over all the
 * clips. With continuous play on, a clip that ends starts the
 * next; after the last, the listener is told the whole lesson is complete.
 */
public class MultiAudioPlayer implements PlayerListener, ProgressSource {
    private final List<AgcAudioItem> audios;
    /** Each clip's length (milliseconds): as its item says, else as its file is. */
    private final int[] lengths;
    private int index;
    private SingleMediaPlayer track;
    private boolean autoPlay;
    private boolean continuousPlay;
    private float speed = 1f;
    private boolean muted;
    private PlayerListener playerListener;
    private StateListener stateListener;

    public MultiAudioPlayer(List<AgcAudioItem> audios, int index) {
        this.audios = audios;
        this.index = index;
        lengths = new int[audios.size()];
        for (int i = 0; i < lengths.length; i++) {
            AgcAudioItem clip = audios.get(i);
            lengths[i] = clip.duration > 0 ? Math.round(clip.duration * 1000) : AudioTools.getDuration(clip.audioUrl);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setContinuousPlay(boolean continuousPlay) {
        this.continuousPlay = continuousPlay;
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    private SingleMediaPlayer track() {
        if (track == null && index < audios.size()) {
            track = new SingleMediaPlayer(audios.get(index).audioUrl, this, 0, speed);
            track.setMuted(muted);
        }
        return track;
    }

    public void play() {
        if (track() != null) track.play();
    }

    public void pause(boolean stop) {
        if (track != null) {
            if (stop) track.stop();
            else track.pause();
        }
    }

    public void stop() {
        pause(true);
    }

    public void release() {
        if (track != null) track.release();
        track = null;
        playerListener = null;
        stateListener = null;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (track != null) track.setSpeed(speed, null);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (track != null) track.setMuted(muted);
    }

    public int getCurrentIndex() {
        return index;
    }

    public ePlayerStatus getStatus() {
        return track == null ? ePlayerStatus.Stop : track.getStatus();
    }

    /** The length of all the clips. */
    public int getDuration() {
        return startOf(audios.size());
    }

    /** Where the clip at the index starts over all the clips. */
    private int startOf(int clip) {
        int start = 0;
        for (int i = 0; i < clip && i < audios.size(); i++) start += lengths[i];
        return start;
    }

    /** The time played over all the clips up to where the clip at the index stands. */
    public int getElapsedTime(int clip) {
        return startOf(clip) + (clip == index && track != null ? track.getCurrentTime() : 0);
    }

    /** Moves to the position over all the clips: into the clip that holds it (playing on if one played). */
    public void seekTo(int position) {
        int clip = 0;
        while (clip < audios.size() - 1 && position >= startOf(clip + 1)) clip++;
        boolean playing = getStatus() == ePlayerStatus.Playing;
        if (clip != index) {
            if (track != null) track.release();
            track = null;
            index = clip;
        }
        if (track() == null) return;
        track.seekTo(position - startOf(clip));
        if (playing) track.play();
        tell(track.getStatus());
    }

    private void tell(ePlayerStatus status) {
        if (stateListener != null) {
            stateListener.onStateChanged(index, getElapsedTime(index), getDuration(), status, index == audios.size() - 1);
        }
    }

    /** A clip ended: the next plays (with continuous play; the clip's completion goes no further), or the lesson is complete. */
    @Override
    public String getSource() {
        if (continuousPlay && index + 1 < audios.size()) {
            track.release();
            track = null;
            index++;
            if (autoPlay) play();
        } else if (playerListener != null) {
            playerListener.getSource();
        }
        return null;
    }

    @Override
    public void onReady() {
        if (playerListener != null) playerListener.onReady();
    }

    @Override
    public void onProgress(int position, ePlayerStatus status, ProgressSource source) {
        tell(status);
        if (playerListener != null) playerListener.onProgress(getElapsedTime(index), status, this);
    }

    @Override
    public void onEventReceived(PlayerEvent event) {
        if (playerListener != null) playerListener.onEventReceived(event);
    }

    @Override
    public void onPlayComplete() {
        if (playerListener != null) playerListener.onPlayComplete();
    }

    @Override
    public void onError(int type, int code) {
        if (playerListener != null) playerListener.onError(type, code);
    }
}

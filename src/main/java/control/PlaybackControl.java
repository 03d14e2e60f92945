package control;

import com.quanevan.tyty.common.model.photoshow.ePhotoShowPlayMode;

import listener.PlayStateListener;
import mediaplayer.PlayerCallback;
import mediaplayer.PlayerObserver;
import player.control.PlaybackCallback;

/** Plays the items of a list by index (and the parts of an item), as a screen drives it. */
public interface PlaybackControl {
    /** Readies the item without starting it; false when it cannot play. */
    boolean prepare(int index);

    void play(int index);

    void toggle();

    void stop();

    boolean canPlay(int index, int subIndex);

    /** Stops (dropping the player) or pauses. */
    void stopOrPause(boolean stop);

    boolean hasAudio();

    boolean hasAudioAt(int index);

    int getCount();

    void resume();

    String describeState();

    void next();

    void setPlayMode(ePhotoShowPlayMode mode);

    boolean isPlaying();

    boolean isStopping();

    boolean isPaused();

    void setAutoPlay(boolean autoPlay);

    boolean isAutoPlay();

    boolean isLooping();

    void seekTo(int time);

    int getDuration();

    int getCurrentDuration();

    int getDurationOf(int index);

    int getCurrentPosition();

    void addCallback(PlayerCallback callback);

    void removeObserver(PlayerObserver observer);

    void setCallback(PlaybackCallback callback);

    void setEnableStateChangeRaise(boolean value);

    void setSpeed(float speed);

    void release();

    void onReleased();

    boolean isAvailable();

    void setListener(PlayStateListener listener);

    int getIndex();
}

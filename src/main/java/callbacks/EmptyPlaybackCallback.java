package callbacks;

import player.control.PlaybackCallback;

/** A playback callback that does nothing: what a controller has until it is given one. */
public class EmptyPlaybackCallback implements PlaybackCallback {
    @Override
    public void onItemStarted(int index) {
    }

    @Override
    public void onItemPlaying(int index) {
    }

    @Override
    public void onItemFinished(int index) {
    }

    @Override
    public void onItemInterrupted(int index) {
    }

    @Override
    public void onStopped() {
    }
}

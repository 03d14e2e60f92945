/*
 * Drives playback of a playlist by building one SingleMediaPlayer for the current item part and
 * relaying what happens to two observers: play-state changes go to a PlayStateListener, and
 * item-level events go to a PlaybackCallback. The current position is kept in index and subIndex,
 * which startPlayback, resume and onStatusChanged all read. startPlayback releases any earlier
 * player before creating the next one, so the field holds at most one player. Status reports come
 * back from the player through onStatusChanged, which turns a Stop into either an item-finished or
 * a part-finished event depending on the item's part count.
 */
package player.control;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowPlayMode;

import callbacks.EmptyPlaybackCallback;
import control.PlaybackControl;
import listener.PlayStateListener;
import mediaplayer.PlayerCallback;
import mediaplayer.PlayerCallbackDefaults;
import player.core.PlayerEvent;
import mediaplayer.PlayerObserver;
import mediaplayer.PlayerStatusInfo;
import player.core.SingleMediaPlayer;
import playlist.Playlist;
import playlist.PlaylistItem;

public class PlaybackController implements PlaybackControl, PlayerCallback {
    public boolean available = true;
    /**
     * Current playlist position; it changes only when startPlayback succeeds.
     */
    private int index = 0;
    /**
     * Current part within the item; prepare and play reuse it as the part to start, so call
     * setSubIndex first to target another part.
     */
    private int subIndex = 0;

    private Playlist playlist;
    private SingleMediaPlayer player;
    private PlayStateListener listener;
    public PlaybackController(Playlist pl) {
        playlist = pl;
    }

    /**
     * Never null, because setCallback swaps null for an EmptyPlaybackCallback, so no call on it
     * needs a null check.
     */
    private PlaybackCallback _callback = new EmptyPlaybackCallback();

    /**
     * When false, notifyListener drops play-state notifications, while _callback events still
     * fire.
     */
    private boolean _enableRaise = true;
    private void notifyListener(boolean isPlaying) {
        if(listener!=null && _enableRaise) {
            listener.onPlayStateChanged(isPlaying);
        }
    }

    private PlaylistItem getItem(int i){
        if(playlist != null){
            return playlist.getItem(i);
        }
        return null;
    }

    /**
     * Returns false and leaves index, subIndex and the current player untouched if the item is
     * missing or the part is not playable. With update false the player is built but not started
     * and nothing is notified, which is how prepare works. onItemStarted fires only for part 0, so
     * starting part 2 notifies the listener but not the callback.
     */
    private boolean startPlayback(int index, int subIndex, boolean update) {
        PlaylistItem item = getItem(index);
        if(item!= null && item.isPlayable(subIndex)) {
            if (player != null) {
                player.release();
            }
            this.index = index;
            this.subIndex = subIndex;
            // Passing this makes the new player report status back through onStatusChanged.
            player= new SingleMediaPlayer(item.getSource(subIndex), this, 500);
            if (update) {
                player.play();
                notifyListener(true);
                if(subIndex==0)_callback.onItemStarted(index);
            }
            return true;
        }

        return false;
    }


    @Override
    public boolean prepare(int idx) {
        return startPlayback(idx, subIndex, false);
    }
    @Override
    public void play(int idx) {
        startPlayback(idx, subIndex, true);
    }

    @Override
    public void toggle() {
        if (player != null) {
            // Any status other than Playing, such as paused or stopped, makes the toggle restart
            // playback.
            if (player.getStatus() == ePlayerStatus.Playing) {
                player.stop();
                notifyListener(false);
            } else {
                player.play();
                notifyListener(true);
            }
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
            notifyListener(false);
        }
        // onStopped fires even when no player exists.
        _callback.onStopped();
    }

    // 仅当给定的播放项正在使用时才停止并释放播放器
    public void stopIfCurrent(int idx, int subIdx) {
        if (index == idx && subIndex == subIdx) {
            stop();
            // With the player cleared, a later resume rebuilds it through play(index) instead of
            // restarting the old one.
            player = null;
        }
    }

    public void setSubIndex(int i) {
        this.subIndex = i;
    }

    @Override
    public boolean canPlay(int idx, int subIdx) {
        PlaylistItem item = getItem(idx);
        return item!= null && item.isPlayable(subIdx);
    }

    @Override
    public void stopOrPause(boolean stop) {
        // Stopping drops the player so that resume rebuilds it, while pausing keeps it.
        // Interruption and listener events fire only when a player exists.
        if (player != null) {
            if (stop) {
                player.stop();
                player = null;
            }
            else{
                player.pause();
            }
            _callback.onItemInterrupted(index);
            notifyListener(false);
        }
    }

    @Override
    public boolean hasAudio() {
        // Returns true as soon as one item reports audio; a missing playlist or item list gives
        // false.
        if(playlist!=null && playlist.getItems()!=null){
            for( PlaylistItem b : playlist.getItems()){
                if(b.hasAudio())return true;
            }
        }
        return false;
    }
    @Override
    public boolean hasAudioAt(int index) {
        PlaylistItem item = getItem(index);
        return item!=null && item.hasAudio();
    }
    @Override
    public int getCount() {
        if(playlist!=null && playlist.getItems()!=null) {
            return playlist.getItems().size();
        }
        return 0;
    }

    @Override
    public void onStatusChanged(int id, ePlayerStatus status, PlayerStatusInfo info) {
        // The id argument is ignored, and every event is attributed to the current index. A Stop
        // for a one-part item reports onItemFinished. With three parts, only a
        // PartPlaybackCallback hears about it, through onPartFinished. A missing item or a zero
        // part count reports nothing.
        if (status == ePlayerStatus.Playing) {
            _callback.onItemPlaying(index);
        } else if (status == ePlayerStatus.Stop) {
            PlaylistItem item = getItem(index);
            if (item != null && item.getPartCount() == 1) {
                _callback.onItemFinished(index);
            } else if (item != null && item.getPartCount() > 0) {
                PlaybackCallback callback = _callback;
                if (callback instanceof PartPlaybackCallback) {
                    ((PartPlaybackCallback) callback).onPartFinished(index);
                }
            }
        }
    }

    @Override
    public void resume() {
        // A held player, whether paused or stopped, is simply restarted. After stopOrPause(true)
        // or stopIfCurrent the player is null, so the else branch rebuilds it from index and the
        // stored subIndex.
        if (player != null) {
            player.play();
            notifyListener(true);
        } else {
            // 继续当前的播放项
            play(index);
        }
    }


    @Override
    public String describeState() {
        // Sends a not-playing notification to the listener as a side effect and returns null.
        notifyListener(false);
        return null;
    }

    @Override
    public void next() {

    }

    @Override
    public void setPlayMode(ePhotoShowPlayMode mode) {

    }

    @Override
    public boolean isPlaying() {
        // This check and the two below return false when no player exists.
        return player!=null && player.getStatus()==ePlayerStatus.Playing;
    }

    @Override
    public boolean isStopping() {
        return player!=null && player.getStatus()==ePlayerStatus.Stop;
    }

    @Override
    public boolean isPaused() {
        return player!=null && player.getStatus()==ePlayerStatus.Pause;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void seekTo(int time) {

    }

    @Override
    public int getDuration() {
        // Returns 0 when there is no player.
        return player !=null? player.getDuration() : 0;
    }
    @Override
    public int getCurrentDuration() {
        // Delegates to getDurationOf, which returns 0 for every index here.
        return getDurationOf(index);
    }

    @Override
    public int getDurationOf(int i) {
        return 0;
    }


    @Override
    public int getCurrentPosition() {
        return player !=null? player.getCurrentTime() : 0;
    }

    @Override
    public void addCallback(PlayerCallback callback) {

    }

    @Override
    public void removeObserver(PlayerObserver observer) {

    }

    @Override
    public void setCallback(PlaybackCallback callback) {
        _callback = callback==null? new EmptyPlaybackCallback(): callback;
    }

    @Override
    public void setEnableStateChangeRaise(boolean value) {
        _enableRaise = value;
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            // Passes the player's current pitch back so that only the speed changes.
            player.setSpeed(speed, player.getPitch());
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onReleased() {
        // Delegates to the shared default handling, passing this controller.
        PlaybackControlDefaults.onReleased(this);
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void onPlayerUpdate(PlayerObserver updateArgs) {

    }

    @Override
    public void setListener(PlayStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int what, int extra) {
        // Error handling is left to PlayerCallbackDefaults, which receives this controller.
        PlayerCallbackDefaults.onError(this, what, extra);
    }

    @Override
    public void onBuffer(int percent) {

    }

    @Override
    public void onProgress(int currentTime) {

    }

    @Override
    public void onVolume(int volume) {

    }

    @Override
    public int getIndex() {
        return index;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    @Override
    public void dispatchEvent(PlayerEvent event) {
        // Event dispatch likewise goes through PlayerCallbackDefaults with this controller.
        PlayerCallbackDefaults.dispatchEvent(this, event);
    }

    @Override
    public void notifyReady() {
        PlayerCallbackDefaults.notifyReady(this);
    }

    @Override
    public void notifyPaused() {
        // Only the listener is told, subject to _enableRaise, and _callback receives nothing.
        notifyListener(false);
    }

}

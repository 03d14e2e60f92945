/*
 * Plays one playlist item through either a SingleMediaPlayer or a MultiAudioPlayer. preparePlayer
 * or load chooses the player from the item's musicUrls or audioPathList, stops the other one and
 * records currentItem; play, pause, stop, seek, getStatus and getCurrentTime then route to the
 * same player by way of isNewDataMode and currentItem, falling back to no action, 0 or Stop
 * without an item. For pages with audioTimes the single player runs in timed mode, playing only
 * those segments in turn while onProgress turns file positions into page positions with
 * validTimes. Progress, readiness and completion go to listener, state changes to outerListener.
 */
package player.playlist;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

import player.core.Player;
import player.core.PlayerEvent;
import player.core.PlayerHost;
import player.core.PlayerListener;
import player.core.PlayerUtils;
import player.core.ProgressSource;
import player.core.SingleMediaPlayer;
import player.core.StateListener;

import java.util.ArrayList;
import java.util.List;

import player.control.MultiAudioPlayer;

public class PlaylistPlayer implements Player, PlayerListener, StateListener {
    /**
     * Plays an item with one source; only its progress reports are handled in onProgress.
     */
    private SingleMediaPlayer singlePlayer;
    /**
     * Plays an item with several audio sources; preparePlayer(null) stops it but keeps the object.
     */
    private MultiAudioPlayer multiPlayer;
    /**
     * The item the players were last built for; while it is null, routed calls have no player to
     * reach.
     */
    PlaylistItem currentItem;
    /**
     * Read by isNewDataMode: when on, an item not marked isOldData routes as new data even without
     * musicUrls.
     */
    public boolean useNewPlayer;
    private float playbackSpeed = 1.0f;
    /**
     * When false, onProgress still steps through segments but forwards nothing to listener.
     */
    private boolean progressUpdating = true;
    private PlayerListener listener;
    private StateListener outerListener;
    private int streamType;
    /**
     * Index into currentItem.audioTimes and validTimes of the segment playing in timed mode; reset
     * to 0 when a new single player is built.
     */
    private int audioIndex = 0;
    /**
     * Last page position reported in timed mode; it keeps its value while the player position is
     * still before the segment start.
     */
    private int playedTime = 0;
    /**
     * True while the single player plays only the audioTimes segments of a page; set when a
     * changed item with audioTimes is prepared, cleared when one without them plays.
     */
    boolean timedPlayback;
    /**
     * While true in timed mode, onProgress neither steps segments nor computes a position and
     * reports pageDuration instead; a seek into the page or the start of a changed item sets it
     * false.
     */
    boolean atPageStart = true;

    /**
     * listener receives progress, readiness, source and completion; outerListener receives state
     * changes; streamType is handed to each SingleMediaPlayer built.
     */
    public PlaylistPlayer(PlayerListener listener, int streamType, StateListener outerListener) {
        this.listener = listener;
        this.streamType = streamType;
        this.outerListener = outerListener;
    }


    public void preparePlayer(PlaylistItem playlistItem, boolean isItemChanged, boolean playImmediately) {
        // A null item stops both players, drops the single player and clears currentItem, so the
        // routed calls below do nothing until a new item is prepared.
        if (playlistItem == null) {
            if (singlePlayer != null) {
                singlePlayer.stop();
                singlePlayer = null;
            }
            if (multiPlayer != null) {
                multiPlayer.stop();
            }
            currentItem = null;
        } else {

            // musicUrls decides first: exactly one URL uses the single player, any other count, an
            // empty list included, the multi player. Without musicUrls, a null audioPathList means
            // the single player plays audioPath, otherwise the multi player plays the list.
            List<String> urls = playlistItem.musicUrls;
            if (urls != null) {
                if (urls.size() == 1) {
                    prepareSinglePlayer(playlistItem, isItemChanged, true, playImmediately);
                } else {
                    prepareMultiPlayer(playlistItem, isItemChanged, true, playImmediately);
                }
            } else if (playlistItem.audioPathList == null) {
                prepareSinglePlayer(playlistItem, isItemChanged, false, playImmediately);
            } else {
                prepareMultiPlayer(playlistItem, isItemChanged, false, playImmediately);
            }
        }
    }

    private void prepareMultiPlayer(PlaylistItem playlistItem, boolean isItemChanged, boolean urlsFromNewMedia, boolean playImmediately) {
        // The player is rebuilt only when it is missing, no item is set, the item differs by
        // equals, or the caller flags a change; otherwise the existing one is kept and at most
        // resumed.
        if (multiPlayer == null || currentItem == null || !currentItem.equals(playlistItem) || isItemChanged) {
            // Both players are stopped so the old item cannot keep playing next to the new one.
            if (multiPlayer != null ) {
                multiPlayer.stop();
            }
            if (singlePlayer != null) {
                singlePlayer.stop();
            }

            List<AgcAudioItem> audios;
            if (urlsFromNewMedia) {
                audios = new ArrayList<>();
                for (int i = 0; i < playlistItem.musicUrls.size(); i++) {
                    AgcAudioItem item = new AgcAudioItem();
                    item.audioUrl = playlistItem.musicUrls.get(i);
                    audios.add(item);
                }
            } else {
                audios = playlistItem.audioPathList;
            }

            // Starts at index 0 with auto and continuous play, reports to this object and takes
            // the stored speed.
            multiPlayer = new MultiAudioPlayer(audios, 0);
            multiPlayer.setAutoPlay(true);
            multiPlayer.setContinuousPlay(true);
            multiPlayer.setPlayerListener(this);
            multiPlayer.setStateListener(this);
            multiPlayer.setSpeed(playbackSpeed);
            currentItem = playlistItem;
        }
        if (playImmediately) {
            multiPlayer.play();
        }
    }

    private void prepareSinglePlayer(PlaylistItem playlistItem, boolean isItemChanged, boolean urlsFromNewMedia, boolean playImmediately) {
        if (singlePlayer == null || currentItem == null || !currentItem.equals(playlistItem) || isItemChanged) {
            if (singlePlayer != null) {
                singlePlayer.stop();
            }
            if (multiPlayer != null) {
                multiPlayer.stop();
            }
            String source;
            if (urlsFromNewMedia) {
                source = playlistItem.musicUrls.get(0);
            } else {
                source = playlistItem.audioPath;
            }
            // Passing this as listener makes the new player the source that onProgress compares
            // against.
            singlePlayer = new SingleMediaPlayer(source, PlaylistPlayer.this, streamType, playbackSpeed);
            currentItem = playlistItem;
            audioIndex = 0;
        }
        if (playImmediately) {
            // Pages with audioTimes enter timed mode only when the item changed: the player seeks
            // to the start of segment audioIndex, which is 0 after a rebuild, instead of calling
            // play. An unchanged item just resumes and keeps its timed state.
            if (currentItem.audioTimes != null && currentItem.audioTimes.size() > 0) {
                if (isItemChanged) {
                    // start at the current audio segment of the page
                    singlePlayer.seekTo((int) currentItem.audioTimes.get(audioIndex).start);
                    atPageStart = false;
                    timedPlayback = true;
                } else {
                    singlePlayer.play();
                }
            } else {
                singlePlayer.play();
                timedPlayback = false;
                audioIndex = 0;
                playedTime = 0;

            }
        }
    }

    @Override
    public String getSource() {
        // With no listener the timed state is reset to its initial values and null is returned.
        if (listener != null) {
            return listener.getSource();
        } else {
            atPageStart = true;
            audioIndex = 0;
            timedPlayback = false;
            playedTime = 0;
            return null;
        }
    }

    @Override
    public void onReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void setSpeed(float val, String src) {
        // Stored before applying so a player built afterwards also gets it; both existing players
        // are updated.
        playbackSpeed = val;
        if (singlePlayer != null) {
            singlePlayer.setSpeed(val, src);
        }
        if (multiPlayer != null) {
            multiPlayer.setSpeed(val);
        }
    }

    /**
     * Returns the active player's duration, not its position, or 0 without an item or player; seek
     * and onProgress use it as the page's end to seek to.
     */
    public int getPosition() {
        if (currentItem != null) {
            if (isNewDataMode()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) {
                        return singlePlayer.getDuration();
                    }
                } else {
                    if (multiPlayer != null) {
                        return multiPlayer.getDuration();
                    }
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        return singlePlayer.getDuration();
                    }
                } else {
                    if (multiPlayer != null) {
                        return multiPlayer.getDuration();
                    }
                }
            }

        }
        return 0;
    }

    @Override
    public void play() {
        // Routing shared with the other calls: in new data mode one musicUrls entry means the
        // single player and more the multi player; otherwise a null audioPathList means the single
        // player. A missing player makes the call do nothing.
        if (currentItem != null) {
            if (isNewDataMode()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) {
                        singlePlayer.play();
                    }
                } else {
                    if (multiPlayer != null) {
                        multiPlayer.play();
                    }
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        singlePlayer.play();
                    }
                } else {
                    if (multiPlayer != null) {
                        multiPlayer.play();
                    }
                }
            }
        }
    }


    public void load(PlaylistItem item, boolean isItemChanged) {
        preparePlayer(item, isItemChanged, true);
    }

    public PlaylistItem getCurrentItem() {
        return currentItem;
    }

    @Override
    public int getCurrentTime() {
        if (currentItem != null) {
            if (isNewDataMode()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null)
                        return singlePlayer.getCurrentTime();
                } else {
                    if (multiPlayer != null) {
                        // For the multi player the elapsed time of its current index is returned;
                        // neither branch applies the page mapping of timed mode.
                        int index = multiPlayer.getCurrentIndex();
                        return multiPlayer.getElapsedTime(index);
                    }
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        return singlePlayer.getCurrentTime();
                    }
                } else {
                    if (multiPlayer != null) {
                        int index = multiPlayer.getCurrentIndex();
                        return multiPlayer.getElapsedTime(index);
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public ePlayerStatus getStatus() {
        if (currentItem != null) {
            if (isNewDataMode()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null)
                        return singlePlayer.getStatus();
                } else {
                    if (multiPlayer != null)
                        return multiPlayer.getStatus();
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        return singlePlayer.getStatus();
                    }
                } else {
                    if (multiPlayer != null) {
                        return multiPlayer.getStatus();
                    }
                }
            }

        }
        return ePlayerStatus.Stop;
    }

    @Override
    public void seekTo(int position) {
        // Only the single player is reached; for a multi-player item this does nothing.
        if (currentItem != null) {
            if (isNewDataMode()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) {
                        singlePlayer.seekTo(position);
                    }
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        singlePlayer.seekTo(position);
                    }
                }
            }
        }
    }

    @Override
    public boolean isComplete() {
        // This reads only the single player, and is false without one.
        return singlePlayer != null && singlePlayer.isComplete();
    }

    @Override
    public void seek(int position) {
        if (currentItem != null) {
            if (isNewDataMode()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) {
                        singlePlayer.seek(position);
                    }
                } else {
                    if (multiPlayer != null) {
                        multiPlayer.seekTo(position);
                    }
                }
            } else {
                // Timed playback takes the else branch even when audioPathList is null, so the
                // page mapping below runs instead of a raw seek.
                if (currentItem.audioPathList == null && !timedPlayback) {
                    if (singlePlayer != null) {
                        singlePlayer.seek(position);
                    }
                } else {
                    if (timedPlayback) {
                        // Seeking exactly to pageDuration jumps to the player's duration and sets
                        // atPageStart, so onProgress then reports pageDuration; any other position
                        // is mapped into a segment.
                        if (position != Integer.valueOf(currentItem.pageDuration))
                        {
                            // map the page position onto the audio segment that contains it
                            int newPosition = position;
                            // validTimes.get(k) is where segment k begins on the page, and
                            // audioTimes.get(k) is where that segment lies in the file. For
                            // example, with validTimes [0, 3000, 7000], audioTimes.get(1).start
                            // 20000 and position 4500, the result is segment 1 at 21500. A
                            // position past the last offset falls in the last segment.
                            for (int i = 1; i <= currentItem.validTimes.size(); i++) {
                                // An offset equal to the position does not move it on: with
                                // validTimes [0, 3000, 7000], position 3000 stays in segment 0 at
                                // audioTimes.get(0).start plus 3000.
                                if (i < currentItem.validTimes.size() && currentItem.validTimes.get(i) < position) {
                                    newPosition = position - currentItem.validTimes.get(i);
                                    continue;
                                }
                                position = (int) currentItem.audioTimes.get(i - 1).start + newPosition;
                                audioIndex = i - 1;
                                break;
                            }
                            atPageStart = false;
                            if (singlePlayer != null) {
                                singlePlayer.seek(position);
                            }
                        }else {
                            singlePlayer.seekTo(getPosition());
                            atPageStart = true;
                        }
                    } else {
                        if (multiPlayer != null) {
                            multiPlayer.seekTo(position);
                        }
                    }

                }
            }
        }
    }

    public void setMuted(boolean muted) {
        if (singlePlayer != null) {
            singlePlayer.setMuted(muted);
        }
        if (multiPlayer != null) {
            multiPlayer.setMuted(muted);
        }
    }

    @Override
    public void onProgress(int position, ePlayerStatus status, ProgressSource source) {

        // Progress from the multi player, or any other source, is dropped here.
        if (source == singlePlayer) {

            if (!atPageStart && timedPlayback) {
                // jump to the next segment once the current one has ended; after the last one, go to the end
                if (currentItem.audioTimes.get(audioIndex).end <= position && audioIndex != currentItem.audioTimes.size() - 1) {
                    audioIndex++;
                    singlePlayer.seekTo((int) currentItem.audioTimes.get(audioIndex).start);
                } else if (currentItem.audioTimes != null && currentItem.audioTimes.get(audioIndex).end <= position && audioIndex == currentItem.audioTimes.size() - 1) {
                    audioIndex = 0;
                    playedTime = 0;
                    atPageStart = true;
                    if (getPosition() != position) {
                        singlePlayer.seekTo(getPosition());
                    }
                    return;
                }
            }

            if (listener != null && progressUpdating) {
                if (timedPlayback) {
                    // Page position is the offset into the segment plus the segment's page offset:
                    // segment 1 starting at 20000 in the file with validTimes.get(1) 3000 turns
                    // position 21500 into 4500.
                    if (!atPageStart && currentItem.audioTimes.get(audioIndex).start <= position) {
                        playedTime = position - (int) currentItem.audioTimes.get(audioIndex).start + currentItem.validTimes.get(audioIndex);
                    }
                    else if (atPageStart) {
                        // At page start the whole pageDuration is reported; a position before the
                        // segment start reports the previous playedTime.
                        playedTime = Integer.valueOf(currentItem.pageDuration);
                    }
                    listener.onProgress(playedTime, status, source);
                } else {
                    listener.onProgress(position, status, source);
                }
            }
        }

    }

    /** Off: progress is not handed on (while the user drags the bar). */
    public void setProgressUpdating(boolean updating) {
        progressUpdating = updating;
    }

    @Override
    public void onEventReceived(PlayerEvent event) {

    }

    @Override
    public void onStateChanged(int state, int statusCode, int progress, ePlayerStatus status, boolean lastChunk) {
        // State changes from the multi player pass straight to outerListener when one is set.
        if (outerListener != null) {
            outerListener.onStateChanged(state, statusCode, progress, status, lastChunk);
        }
    }

    @Override
    public void pause() {
        if (currentItem != null) {
            if (isNewDataMode()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) {
                        singlePlayer.pause();
                    }
                } else {
                    if (multiPlayer != null) {
                        multiPlayer.pause(false);
                    }
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        singlePlayer.pause();
                    }
                } else {
                    if (multiPlayer != null) {
                        multiPlayer.pause(false);
                    }
                }
            }

        }

    }

    @Override
    public void release() {
        // Listeners are cleared first, so callbacks arriving after release are not forwarded;
        // currentItem and the player references stay set.
        listener = null;
        outerListener = null;
        if (singlePlayer != null) {
            singlePlayer.release();
        }
        if (multiPlayer != null) {
            multiPlayer.release();
        }
    }

    @Override
    public void stop() {
        if (currentItem != null) {
            if (isNewDataMode()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) {
                        singlePlayer.stop();
                    }
                } else {
                    if (multiPlayer != null) {
                        multiPlayer.stop();
                    }
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        singlePlayer.stop();
                    }
                } else {
                    if (multiPlayer != null) {
                        multiPlayer.stop();
                    }
                }
            }

        }
    }

    @Override
    public void onPlayComplete() {
        if (listener != null) {
            listener.onPlayComplete();
        }
    }

    private boolean isNewDataMode() {
        // && binds tighter than ||, so any item with musicUrls is new data, and otherwise
        // useNewPlayer must be on and the item not old data; callers check currentItem for null
        // first.
        return currentItem.musicUrls != null || useNewPlayer && !currentItem.isOldData;
    }

    @Override
    public void attach(PlayerHost playerHost) {
        // Host attachment and error reporting both go through PlayerUtils with this player.
        PlayerUtils.attachHost(this, playerHost);
    }

    @Override
    public void onError(int type, int code) {
        PlayerUtils.reportError(this, type, code);
    }

}

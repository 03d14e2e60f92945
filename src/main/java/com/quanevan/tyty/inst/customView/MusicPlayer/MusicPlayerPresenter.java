/*
 * Drives the music-player screen. It owns a PlaylistPlayer, takes its progress and state
 * callbacks, and turns them into view updates, saved resume positions and study records. A
 * PlaylistController set from outside holds the items and the current index, and most methods read
 * its next item as the one playing, so setPlaylist must come before playback. A DurationCounter
 * measures listening time between item switches, and getSource hands that figure to the
 * StudyRecorder and moves on per-item repeat cycles. A separate countdown, held in savedPosition
 * and driven by a one-second Timer, backs the listening time limit.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.text.TextUtils;

import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.user.DurationCounter;
import com.quanevan.tyty.common.provider.table.TaskStoryRow;

import record.StudyRecorder;
import musicplayer.IMusicPlayerView;
import player.core.ProgressSource;
import player.core.PlayerListener;
import player.core.PlayerUtils;
import player.core.StateListener;
import player.core.PlayerEvent;

import player.playlist.PlaylistController;
import player.playlist.PlayerControl;
import player.playlist.PlaylistPlayer;

import utils.JsonUtils;

import player.PlaybackListener;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayerPresenter extends BasePresenter<IMusicPlayerView> implements StateListener, PlayerControl, PlayerListener {
    private PlaylistPlayer audioPlayer;
    private Timer progressTimer;
    /**
     * Last position reported by onProgress. Each new position is compared with it to tell playing
     * from stalled and to decide when progress is saved.
     */
    private long lastDuration;
    /**
     * Position last set through setCurrentPosition; savePosition copies it into savedPosition.
     */
    private int currentPosition;
    private ePlayerStatus lastStatus;
    /**
     * Time left on the listening countdown. rewind takes 1000 per call, and startProgressTimer
     * only runs while at least 1000 remain.
     */
    private int savedPosition;
    /**
     * Read once when the presenter is built, so a later change of session user is not seen here.
     */
    private final String userId = AppConfig.session.user.userId;
    private PlayerEventListener playerListener;
    private PlaylistController playlist;
    private final DurationCounter durationCounter = new DurationCounter();
    private StudyRecorder studyRecorder = new StudyRecorder();
    /**
     * Wall-clock time when the status last turned to Playing, or -1 while not playing; passed to
     * the duration counter.
     */
    private long lastUpdateTime;
    /**
     * When set, saveProgress does nothing.
     */
    private boolean suppressProgressSave;
    private boolean isPlayerActive;
    /**
     * Chooses between two item layouts. List mode keys records on contentId and may play several
     * musicUrls per item; otherwise lessonId and audioPath are used.
     */
    private boolean isListMode;
    private IndexChangeListener indexListener;
    /** The listening time limit chosen (milliseconds); 0: none. */
    private int timeLimitMillis;
    private PlaybackListener playbackListener;

    public void setIndexListener(IndexChangeListener indexListener) {
        this.indexListener = indexListener;
    }

    public PlaylistController getPlaylist() {
        return playlist;
    }

    public long getLastDuration() {
        return lastDuration;
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    public PlaylistPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public MusicPlayerPresenter() {
        audioPlayer = new PlaylistPlayer(this, 100, this);
    }

    private void cancelTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public String getSource() {
        PlaylistItem nextItem = playlist.getNextItem();
        int progress = 0;
        if (audioPlayer != null) {
            // Counted listening time plus 100; the counter then restarts for the next item.
            progress = durationCounter.getCountedTime() + 100;
            durationCounter.reset();
            // Close enough to the player's own position: trust the player
            if (progress <= audioPlayer.getPosition() + 300 &&
                    progress >= audioPlayer.getPosition() - 300) {
                // For example, a count of 5000 gives 5100. With the player at 5250 that is within
                // 300, so 5250 is used; with the player at 5500, 5100 stays.
                progress = audioPlayer.getPosition();
            }
        }

        if (nextItem != null) {
            // In list mode only EduLesson and Agc items are recorded, by contentId; other content
            // types leave no record.
            if (isListMode) {
                if (nextItem.contentType == eContentType.EduLesson) {
                    studyRecorder.record(nextItem.contentId, eContentType.EduLesson, progress, playlist.getCurrentIndex());
                } else if (nextItem.contentType == eContentType.Agc) {
                    studyRecorder.record(nextItem.contentId, eContentType.Agc, progress, playlist.getCurrentIndex());
                }
            } else {
                if (nextItem.lessonId != null) {
                    // The content type is inferred: an item with an audioPathList counts as Agc,
                    // one without as EduLesson.
                    studyRecorder.record(nextItem.lessonId, nextItem.audioPathList == null ? eContentType.EduLesson : eContentType.Agc, progress, playlist.getCurrentIndex());
                } else {
                    // Without a lessonId nothing can be recorded, so whatever fields identify the
                    // item are reported instead.
                    StringBuilder message = new StringBuilder();
                    if (nextItem.itemId != null) {
                        message.append("itemId: ");
                        message.append(nextItem.itemId);
                    }
                    if (nextItem.bookTitle != null) {
                        message.append("bookTitle: ");
                        message.append(nextItem.bookTitle);
                    }
                    if (nextItem.lessonTitle != null) {
                        message.append("lessonTitle: ");
                        message.append(nextItem.lessonTitle);
                    }

                    CommonServices.logger.report(eLogTopic.infoCollection, "MusicPlayerSubview", "empty_lessonId", message.toString());
                }
            }

            // The count of plays so far comes from the item itself or from the local task table,
            // depending on a session setting, and then this play is added.
            int done;
            if (AppConfig.session.usesItemDoneTimes()) {
                done = nextItem.doneTimes;
            } else {
                done = TaskStoryRow.exist(nextItem.itemId) ? TaskStoryRow.getDoneTiems(nextItem.itemId) : 0;
            }
            ++done;
            // Repeats remain while cycle exceeds the new count. With cycle 3, a count going from 1
            // to 2 keeps the item repeating, while a count going from 2 to 3 ends it.
            if (nextItem.cycle > done) {
                if (getView() != null) {
                    getView().refreshPlaylist(true);
                }
                // The new count is written either to the local table or back onto the item,
                // depending on the session.
                if (AppConfig.session.usesLocalTaskRecords()) {
                    TaskStoryRow.updateLeftCycle(nextItem.itemId, done);
                } else {
                    nextItem.doneTimes = done;
                }
                if (indexListener != null) {
                    indexListener.onIndexChanged(nextItem.originIndex);
                }
            } else {
                // Cycles are used up, so the playlist is refreshed, repeat is turned off and the
                // view highlights the current index again.
                playlist.refresh();
                if (indexListener != null) {
                    indexListener.onIndexChanged(nextItem.originIndex);
                }
                playlist.setRepeat(false);
                if (getView() != null) {
                    getView().refreshPlaylist(true);
                    getView().setPlayingItem(playlist.getCurrentIndex());
                }
            }
        } else {
            CommonServices.logger.report(eLogTopic.infoCollection, "MusicPlayerSubview", "empty_lessonId", "empty currentItem");
        }
        return null;
    }

    @Override
    public void onReady() {
        if (getView() != null) {
            getView().refreshPlayerView();
        }
    }

    public void startProgressTimer() {
        // No ticking happens for a missing or empty playlist. Any running timer is replaced, so
        // only one ever ticks.
        if (playlist != null && playlist.getItemCount() > 0) {
            cancelTimer();
            // With under 1000 left the countdown is already over, so no timer is started.
            if (savedPosition >= 1000) {
                progressTimer = new Timer();
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // java.util.Timer runs this on its own background thread, so onTimerTick
                        // is called off the UI thread.
                        if (getView() != null) {
                            getView().onTimerTick();
                        }
                    }
                }, 1000, 1000);
            }
        }
    }

    @Override
    public void pause() {
        // The countdown position is saved before the player stops. Audio focus is kept here,
        // unlike in stop.
        savePosition();
        audioPlayer.stop();
        // getView is not null-checked here, so this must run while a view is attached.
        getView().onPaused();
    }

    @Override
    public void seekTo(int index) {
        // The countdown resumes only when nothing is playing. Changing the index does not start
        // the player here.
        if(audioPlayer.getStatus() != ePlayerStatus.Playing){
            startProgressTimer();
        }
        playlist.setCurrentIndex(index);

        getView().refreshPlaylist(true);
    }

    @Override
    public void onProgress(int duration, ePlayerStatus status, ProgressSource progress) {
        if (playlist.getNextItem() != null) {
            boolean seekEnable;

            // Seeking is offered only for single-source items: a new-style list item with exactly
            // one music URL, or any other item with an audioPath. onStateChanged covers the
            // remaining cases with seeking disabled.
            if (isListMode && !playlist.getNextItem().isOldData) {
                seekEnable = playlist.getNextItem().musicUrls.size() == 1;
            } else {
                seekEnable = playlist != null && playlist.getNextItem() != null &&
                        !TextUtils.isEmpty(playlist.getNextItem().audioPath);
            }
            if (seekEnable && getView() != null) {
                getView().updateProgress(status == ePlayerStatus.Playing, duration, true);
            }

            // The counter starts on the first progress report and is then left running.
            if (!durationCounter.isRunning()) {
                durationCounter.start(100);
            }
            // Only a change into Playing stamps the time, so repeated Playing reports keep the
            // original start time.
            if (status == ePlayerStatus.Playing && status != lastStatus) {
                lastUpdateTime = System.currentTimeMillis();
            } else if (status != ePlayerStatus.Playing) {
                lastUpdateTime = -1;
            }

            // A moving position counts as listening, an unchanged position while Playing counts as
            // a stall, and anything else counts as paused.
            if (status == ePlayerStatus.Playing && duration != lastDuration) {
                durationCounter.onPlaying(lastUpdateTime);
            } else if (status == ePlayerStatus.Playing && duration == lastDuration) {
                durationCounter.onStalled();
            } else {
                durationCounter.onPaused();
            }

            // Saves when the previous position falls in a second whose count is a multiple of ten
            // and the position has moved. 20500 gives 20, so it saves; 15000 gives 15, so it does
            // not. Several saves can happen within that one second.
            if (lastDuration > 1000 && lastDuration / 1000 % 10 == 0 && duration != lastDuration) {
                saveProgress(duration);
            }

            LSLogUtils.d("lsDuration, onUpdateStatus:" + status);
            // Updated only after the checks above have used the old value.
            lastDuration = duration;
            lastStatus = status;
        }
    }

    /**
     * This uses the same save rule, but lastDuration is updated only in onProgress.
     */
    @Override
    public void onStateChanged(int itemIndex, int duration, int totalDuration, ePlayerStatus status, boolean isSwitchingPlaylist) {
        if (lastDuration > 1000 && lastDuration / 1000 % 10 == 0 && duration != lastDuration) {
            saveProgress(duration);
        }

        LSLogUtils.d("lsDuration, onUpdateStatus:" + status);

        if (playlist.getNextItem() == null) {
            return;
        }
        // The complement of onProgress: multi-URL list items and items with no audioPath get their
        // progress here, with seeking disabled. getView is used without a null check.
        if (isListMode && !playlist.getNextItem().isOldData && playlist.getNextItem().musicUrls.size() > 1) {
            getView().updateProgress(status == ePlayerStatus.Playing, duration, false);
        } else if (TextUtils.isEmpty(playlist.getNextItem().audioPath)) {
            getView().updateProgress(status == ePlayerStatus.Playing, duration, false);
        }
    }

    public void setup(boolean isSuppressProgressSave, boolean isListMode, PlayerEventListener listener) {
        this.suppressProgressSave = isSuppressProgressSave;
        playerListener = listener;
        this.isListMode = isListMode;
        // List mode also switches the player to its new implementation.
        audioPlayer.useNewPlayer = isListMode;
    }

    /**
     * This checks the current item (the playlist's next item, the one to play).
     */
    public boolean isCurrentItem(String itemId) {
        if (playlist.getNextItem() == null) {
            return false;
        }
        // The next item's itemId must be non-null here.
        return playlist.getNextItem().itemId.equals(itemId);
    }

    @Override
    public void stop() {
        savePosition();
        audioPlayer.stop();
        if (getView() != null) {
            getView().onServiceStop();
        }
        // Only stop gives back audio focus; pause keeps it.
        AudioFocusManager.INSTANCE.abandonFocus();
    }

    public void playItemById(String itemId) {
        if (playlist != null && playlist.getItems() != null && playlist.getItems().size() > 0) {
            for (PlaylistItem playlistItem : playlist.getItems()) {
                // Stops at the first matching itemId and seeks by the item's own index field, not
                // by its place in the loop.
                if (playlistItem.itemId != null && playlistItem.itemId.equals(itemId)) {
                    seekTo(playlistItem.index);
                    break;
                }
            }
        }

    }

    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        // Releasing the player does not abandon audio focus; stop does that.
        cancelTimer();
    }

    public void savePosition() {
        // Does nothing unless the player is marked active, so an inactive player neither cancels
        // the countdown timer nor changes the saved value.
        if (isPlayerActive) {
            cancelTimer();
            savedPosition = currentPosition;
            if (getView() != null) {
                getView().updateRemainTime(savedPosition);
            }
        }
    }

    public void rewind() {
        // Each call takes 1000 off the countdown: from 2500 it goes to 1500, then 500. The next
        // call finds under 1000 and, if the player is active, stops playback and reports that the
        // limit was reached.
        if (savedPosition < 1000) {
            if (isPlayerActive) {
                stop();
                if (getView() != null) {
                    getView().onTimeLimitReached();
                }
            }
        } else {
            savedPosition -= 1000;
            getView().updateRemainTime(savedPosition);
        }
    }

    public synchronized void saveProgress(long duration) {
        // Zero or negative positions and suppressed saves are ignored.
        if (duration <= 0 || suppressProgressSave)
            return;

        PlaylistItem item = playlist.getNextItem();
        if (item != null) {
            // The item is tagged with the current playlist id before it is stored.
            item.playModeType = playlist.getPlaylistId();
            if (isListMode) {
                if (!item.isOldData) {
                    playlist.setTitle(String.valueOf(duration));
                }
            } else {
                // Outside list mode, the position is stored on the item as a string, and the view
                // saves the whole item as JSON under "lastMusic" for this user.
                item.current_time = String.valueOf(duration);
                if (getView() != null) {
                    getView().saveLastMusic("lastMusic", userId, JsonUtils.toJson(item));
                }
            }
        }
    }

    @Override
    public void onError(int what, int extra) {
        PlayerUtils.reportError(this, what, extra);
    }

    @Override
    public int getDuration() {
        return playlist.getCurrentIndex();
    }

    public boolean isOtherIndex(int index) {
        // Any index counts as other while nothing is playing; only the index being played returns
        // false.
        if (audioPlayer.getStatus() != ePlayerStatus.Playing) {
            return true;
        } else return playlist.getCurrentIndex() != index;
    }

    @Override
    public void onPlayComplete() {
        if (playbackListener != null) {
            playbackListener.onCompletion();
        }
        if (getView() != null) {
            getView().onPlayCompleted();
        }
    }

    @Override
    public ePlayerStatus getStatus() {
        return audioPlayer.getStatus();
    }

    @Override
    public void onEventReceived(PlayerEvent event) {
        PlayerUtils.onPlayerEvent(this, event);
    }

    public boolean isOtherItem(String itemId) {
        // Same rule as isOtherIndex, matched by itemId. While playing, the next item's itemId must
        // be non-null.
        if (audioPlayer.getStatus() != ePlayerStatus.Playing) {
            return true;
        } else return !playlist.getNextItem().itemId.equals(itemId);
    }

    public void setPlayerActive(boolean playerActive) {
        isPlayerActive = playerActive;
    }

    public void setPlaylist(PlaylistController playlist) {
        this.playlist = playlist;
    }

    public void applySpeed(float speed, String itemId) {
        audioPlayer.setSpeed(speed, itemId);
    }

    public void setCurrentPosition(int time) {
        currentPosition = time;
    }

    public void setSavedPosition(int savedPosition) {
        this.savedPosition = savedPosition;
    }

    public void setStudyRecorder(StudyRecorder studyRecorder) {
        this.studyRecorder = studyRecorder;
    }

    @Override
    public int getPlayingIndex() {
        return playlist.getCurrentIndex();
    }

    /** Makes the item current; the view plays it. */
    @Override
    public void play(int index) {
        seekTo(index);
    }

    public PlaylistPlayer getPlayer() {
        return audioPlayer;
    }

    /** Stops the countdown of the listening time limit; the time left stays. */
    public void pauseCountDown() {
        cancelTimer();
    }

    public int getTimeLimitMillis() {
        return timeLimitMillis;
    }

    public void setTimeLimitMillis(int timeLimitMillis) {
        this.timeLimitMillis = timeLimitMillis;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setTitle(String title) {
        playlist.setTitle(title);
    }

    /** Plays the item that failed again, from where it was. */
    public void retryPlay() {
        // Prepares the item the player holds again, which may differ from the playlist's next
        // item. Nothing happens when no item is loaded.
        if (audioPlayer.getCurrentItem() != null) {
            audioPlayer.preparePlayer(audioPlayer.getCurrentItem(), false, true);
        }
    }

    /** Whether the playlist has an item at the position with audio to play. */
    public boolean canPlay(int position) {
        // A missing playlist or an out-of-range position gives false rather than an exception.
        if (playlist == null || position < 0 || position >= playlist.getItemCount()) {
            return false;
        }
        PlaylistItem item = playlist.getItems().get(position);
        // Any one of three sources is enough: a non-empty audioPath, audioPathList or musicUrls.
        return !TextUtils.isEmpty(item.audioPath) || (item.audioPathList != null && !item.audioPathList.isEmpty())
                || (item.musicUrls != null && !item.musicUrls.isEmpty());
    }

    /** Whether the playlist shown is that one. */
    public boolean containsPlaylist(String playlistId) {
        // TextUtils.equals treats two nulls as equal, so a null id matches an item that has no
        // musicPlaylistId.
        return playlist != null && playlist.getCurrentMusicItem() != null && TextUtils.equals(playlist.getCurrentMusicItem().musicPlaylistId, playlistId);
    }

    /** Whether the item loaded in the player is a lesson of that book. */
    public boolean isSameBook(String bookId) {
        // Compares against the player's loaded item, which may differ from the playlist's next
        // item. A null bookId never matches.
        PlaylistItem item = audioPlayer.getCurrentItem();
        return item != null && bookId != null && TextUtils.equals(item.contentId, bookId);
    }

    /** Where the loaded item plays (milliseconds). */
    public int getProgress() {
        return audioPlayer.getCurrentTime();
    }

    /**
     * Callbacks passed in through setup and kept in playerListener.
     */
    public interface PlayerEventListener {
        void onTitleChanged(String newTitle);

        void onPlayStart();

        void onPlayStop();

        void onPlayFinished();

    }

    /**
     * Receives an item's original index each time getSource finishes handling that item.
     */
    public interface IndexChangeListener {
        void onIndexChanged(int index);
    }
}

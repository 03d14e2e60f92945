/*
 * Drives an audio player panel shown as a tab. It connects the seek bar, speed button, time-limit
 * dialog and a playlist view to a MusicPlayerPresenter, and mirrors the player's state into
 * AudioService through startPlay, updateProgress, updatePaused and stopPlay. An item reaches
 * playback along one path: loadCurrentItem asks the playlist for its item, onPlayItemChanged and
 * playItem load it, and fetchDuration measures it on an executor. The result is posted back to the
 * main thread, where onItemReady registers the broadcast receiver and starts the service. Buttons
 * in the service's broadcasts come back through MusicPlayerReceiver and call the same handlers as
 * the on-screen controls. mediaPlayView and playlistView are assigned in initViews, and most
 * methods use them without a null check.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import dialog.TimeLimitDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.service.AudioService;
import com.quanevan.tyty.common.tools.AudioTools;
import com.quanevan.tyty.inst.R;

import player.PlaybackListener;
import listener.PlayerHolderListener;
import listener.PlayerViewCallback;

import callback.Callback;
import callback.DismissListener;

import player.playlist.PlaylistController;

import musicplayer.IMusicPlayerView;
import musicplayer.IPlaylistView;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

import tab.TabContent;

import resource.ResourceUtils;

import scale.ScaleUtils;

import utils.DateUtils2;

import language.LanguageMarker;
import tools.TimeFormat;

import toast.ToastUtils;

public class MusicPlayerSubview_H extends TabContent<IMusicPlayerView, MusicPlayerPresenter> implements IMusicPlayerView, PlayerViewCallback, PlayerHolderListener {


    /**
     * Set only by setCurrentPlaylist; loadDuration calls hasMoreItems on it, so a playlist must be
     * set before any item's duration is fetched.
     */
    private PlaylistController currentPlaylist;
    private IPlaylistView playlistView;
    /**
     * Only playItem assigns this, and it sets it to true, so the position-restoring branch there
     * runs at most once per instance.
     */
    private boolean itemLoading = false;
    /**
     * Created in initViews; almost every method writes the panel's state through it.
     */
    public MusicPlayViewNew mediaPlayView;
    private TimeLimitDialog timeLimitPicker;
    private final ImageView coverImage;
    private MarqueeTextView titleMarquee;

    private MusicPlayerPlaylistViewNew audioPlaylistViewNew;
    private MusicPlayerPlaylistView audioPlaylistView;
    /**
     * When false, onPlayCompleted pauses after an item ends instead of letting playback continue.
     */
    private boolean autoNext = true;

    private final MusicPlayerPresenter.PlayerEventListener presenterCallback;
    private final boolean rotateEnabled;
    private boolean showCover;
    /**
     * Set to true by the receiver before a previous or next switch. While it is true,
     * stopAudioService returns early, so the service survives the reload. Every call that pushes
     * state to AudioService clears it first.
     */
    private boolean pendingPlay;
    /**
     * True from the start of a seek-bar drag until it ends. While true, progress callbacks redraw
     * the panel from the thumb, and the player's own progress updates are switched off.
     */
    private boolean seeking;
    /**
     * Passed to the panel and to every AudioService call, so the screen and the notification agree
     * on whether seeking is allowed.
     */
    private boolean canSeek = true;
    private final boolean isNewMode;
    private MusicPlayerPlaylistView.ESpeedPosition speedPosition;
    /**
     * Non-null exactly while it is registered with the activity; registerAudioReceiver and
     * unregisterAudioReceiver keep that in step.
     */
    private MusicPlayerReceiver receiver;

    /**
     * Same as the full constructor, with isNewMode false, so the older playlist view is used.
     */
    public MusicPlayerSubview_H(BaseActivity activity, ImageView coverImage, boolean rotateEnabled,MusicPlayerPresenter.PlayerEventListener presenterCallback,MusicPlayerPlaylistView.ESpeedPosition speedPosition) {
        this(activity, coverImage, rotateEnabled, false, presenterCallback,speedPosition);
    }

    /**
     * Only stores configuration; views are looked up later in initViews, so view fields stay null
     * until then.
     */
    public MusicPlayerSubview_H(BaseActivity activity, ImageView coverImage, boolean rotateEnabled, boolean isNewMode,MusicPlayerPresenter.PlayerEventListener presenterCallback,MusicPlayerPlaylistView.ESpeedPosition speedPosition) {
        super(activity, R.layout.music_player_activity);
        this.coverImage = coverImage;
        this.presenterCallback = presenterCallback;
        this.rotateEnabled = rotateEnabled;
        this.isNewMode = isNewMode;
        this.speedPosition = speedPosition;

    }

    @Override
    protected MusicPlayerPresenter createPresenter() {
        return new MusicPlayerPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs first because the later steps read the presenter's player and playlist.
        presenter.setup(rotateEnabled, isNewMode, presenterCallback);

        ScaleUtils.scale(findViewById(R.id.media_player_layout), 1.1107595f, 1.1470588f);

        audioPlaylistView = findViewById(R.id.audio_playlist_view);

        mediaPlayView = findViewById(R.id.layout_media_play_view);
        mediaPlayView.setMarkLanguage(new LanguageMarker(AppConfig.settings.language));
        mediaPlayView.setHolderViewlistener(this);
        mediaPlayView.setCallBack(this);
        mediaPlayView.setmCanSeek(canSeek);

        mediaPlayView.setSpeedClickListener(this::onSpeedClick);
        mediaPlayView.setmOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags are mirrored here; otherwise the player's progress reaches the
                // panel through updateProgress.
                if (seeking) {
                    mediaPlayView.updatePlaying(presenter.getPlayer().getStatus() == ePlayerStatus.Playing, progress, true);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // Stops the player from pushing progress while the thumb is held, so the two
                // positions do not fight.
                presenter.getPlayer().setProgressUpdating(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Order: show the thumb's time, resume player progress updates, seek, save the
                // position, then tell the notification the new position and playing state.
                ClickTracker.onSeek(seekBar);
                mediaPlayView.setProgressString(seekBar.getProgress());
                presenter.getPlayer().setProgressUpdating(true);
                seeking = false;
                presenter.getPlayer().seekTo(seekBar.getProgress());
                presenter.saveProgress(seekBar.getProgress());
                pendingPlay = false;
                AudioService.updateProgress(getActivity(), seekBar.getProgress(), getPlaybackSpeed(), presenter.getPlayer().getStatus() == ePlayerStatus.Playing, canSeek);
            }
        });

        // initPlaylistView returns one of two playlist views depending on isNewMode and hides the
        // other.
        playlistView = initPlaylistView();
        playlistView.setActivity(activity);
        playlistView.setViewsMarkChangeSkin(new LanguageMarker(AppConfig.settings.language));// 标记语言
        playlistView.setMusicPlayerView(mediaPlayView);
        playlistView.setPlaylist(presenter.getPlaylist());
        playlistView.setPlayer(presenter);
        playlistView.setPlayerViewInterface(this);

        initTimeLimitPicker();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // Giving the root a click listener makes it consume taps on empty areas, so they are
        // recorded and go no further.
        getContentView().setOnClickListener(MusicPlayerSubview_H::onOverlayClick);
        // Routes this event to onSwitchLanguage, which refreshes the playlist view's texts.
        registerEvent(47, this::onSwitchLanguage);


    }

    private void initTimeLimitPicker() {
        // The dialog reports its choice through applyTimeLimit(noLimit, minutes).
        timeLimitPicker = new TimeLimitDialog(getActivity(), this::applyTimeLimit);
    }

    private void onBackClick(View v) {
        ClickTracker.onClick(v);
        if (presenterCallback != null) {
            // Back only tells the callback that playing is over; closing the screen is left to it.
            presenterCallback.onPlayFinished();
        }
    }

    private static void onOverlayClick(View ignored) {
        ClickTracker.onClick(ignored);
    }

    /**
     * Example: 15 minutes gives 15*60*1000 = 900000 ms for both the limit and the saved position.
     * Equal values are what playPrevious and playNext check to start the countdown. A limit with 0
     * minutes takes the else branch, which clears both values, while setPlayerActive and
     * setIsHasLimit still receive true.
     */
    private void applyTimeLimit(boolean noLimit, int minutes) {
        presenter.setPlayerActive(!noLimit);
        if (!noLimit && minutes > 0) {
            presenter.setTimeLimitMillis(minutes * 60 * 1000);
            presenter.setSavedPosition(presenter.getTimeLimitMillis());
            mediaPlayView.getRemainTimeRt().setText(TimeFormat.format(presenter.getTimeLimitMillis()));
            mediaPlayView.getRemainTimeRt().setVisibility(View.VISIBLE);
            // While paused, the countdown is not started here; resumePlayback or a track switch
            // starts it later.
            if (presenter.getPlayer().getStatus() == ePlayerStatus.Playing) {
                presenter.startProgressTimer();
            }
            ToastUtils.makeText(getActivity(), String.format(ResourceUtils.getString(R.string.message_tst_ear_will_play_min), minutes), Toast.LENGTH_SHORT).show();
        } else {
            mediaPlayView.getRemainTimeRt().setText("");
            presenter.setTimeLimitMillis(0);
            presenter.setSavedPosition(0);
        }
        mediaPlayView.setIsHasLimit(!noLimit);
    }

    /**
     * The branch not taken hides its view, so only the returned view is visible.
     */
    private IPlaylistView initPlaylistView() {
        audioPlaylistViewNew = findViewById(R.id.audio_playlist_view_new);
        MusicPlayerPlaylistView audioPlaylistView = findViewById(R.id.audio_playlist_view);
        if (isNewMode) {
            audioPlaylistView.setVisibility(View.GONE);
            return audioPlaylistViewNew;
        }
        audioPlaylistViewNew.setVisibility(View.GONE);
        return audioPlaylistView;
    }

    /**
     * Opens the speed dialog of whichever playlist view is active. On dismiss, the notification
     * receives the new speed if playing, and the button icon is chosen by an exact float match.
     * 0.5, 0.75, 1.25, 1.5 and 2.0 are exact in binary, so == works. Any other value shows the
     * default icon.
     */
    private void onSpeedClick() {
        if (playlistView == null) {
            return;
        }
        DismissListener dismissAction = new DismissListener() {
            @Override
            public void onFinish() {
                int playTime = presenter.getPlayer().getCurrentTime();
                // The notification is updated only while playing; when paused it keeps its last
                // state until the next update.
                if (presenter.getPlayer().getStatus() == ePlayerStatus.Playing) {
                    pendingPlay = false;
                    AudioService.updateProgress(getActivity(), playTime, getPlaybackSpeed(), presenter.getPlayer().getStatus() == ePlayerStatus.Playing, canSeek);
                }
                float mPlaybackSpeed = 1.0f;

                if (getPlaylistView() instanceof MusicPlayerPlaylistView) {
                    mPlaybackSpeed =((MusicPlayerPlaylistView)getPlaylistView()).getSpeed();
                }else if(getPlaylistView() instanceof MusicPlayerPlaylistViewNew){
                    mPlaybackSpeed =((MusicPlayerPlaylistViewNew)getPlaylistView()).getSpeed();
                }
                if (mPlaybackSpeed == 0.5f) {
                    ResourceUtils.setImage(mediaPlayView.speedBtn, R.drawable.ls_listen_music_speed_0_5);
                } else if (mPlaybackSpeed == 0.75f) {
                    ResourceUtils.setImage(mediaPlayView.speedBtn, R.drawable.ls_listen_music_speed_0_75);
                } else if (mPlaybackSpeed == 1.0f) {
                    ResourceUtils.setImage(mediaPlayView.speedBtn, R.drawable.ls_listen_music_speed_icon);
                } else if (mPlaybackSpeed == 1.25f) {
                    ResourceUtils.setImage(mediaPlayView.speedBtn, R.drawable.ls_listen_music_speed_1_25);
                } else if (mPlaybackSpeed == 1.5f) {
                    ResourceUtils.setImage(mediaPlayView.speedBtn, R.drawable.ls_listen_music_speed_1_5);
                } else if (mPlaybackSpeed == 2.0f) {
                    ResourceUtils.setImage(mediaPlayView.speedBtn, R.drawable.ls_listen_music_speed_2_0);
                } else { // 未设置过速度
                    ResourceUtils.setImage(mediaPlayView.speedBtn, R.drawable.ls_listen_music_speed_icon);
                }
            }
        };

        if (playlistView instanceof MusicPlayerPlaylistView) {
            ((MusicPlayerPlaylistView) playlistView).showSpeedDialog(dismissAction);
        } else if (playlistView instanceof MusicPlayerPlaylistViewNew) {
            ((MusicPlayerPlaylistViewNew) playlistView).showSpeedDialog(dismissAction);
        }
    }

    /**
     * The time-limit dialog opens only when the playlist has items; otherwise a toast is shown.
     */
    private void onSetTimeLimitClick(View v) {
        ClickTracker.onClick(v);
        if (presenter.getPlaylist() != null && presenter.getPlaylist().getItemCount() > 0) {
            timeLimitPicker.show();
        } else {
            ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.description_qxtjmedyp), Toast.LENGTH_SHORT).show();
        }
    }

    private void onSwitchLanguage(int msgId, Object msgObj) {
        if (playlistView != null) {
            playlistView.refreshLanguage();
        }
        Log.i(MusicPlayerSubview_H.class.getSimpleName(), "receive message: NotifySwitchLanguage");
    }

    /**
     * Uses mediaPlayView straight away, so it must be called after initViews. The playlist goes to
     * the presenter first, then to the list and the title.
     */
    public void setCurrentPlaylist(PlaylistController playlist) {
        currentPlaylist = playlist;
        mediaPlayView.getAddToGeDanBtn().setVisibility(playlist.hasNext() ? View.GONE : View.GONE);
        presenter.setPlaylist(playlist);
        if (playlistView != null) {
            playlistView.setPlaylist(playlist);
        }
        if (mediaPlayView != null) {
            mediaPlayView.setMusicTitle(playlist, true);
        }
    }

    /**
     * Title text is kept in the presenter; setMusicTitle reads it from there.
     */
    public void updateTitle(String title) {
        presenter.setTitle(title);
        if (mediaPlayView != null) {
            mediaPlayView.setMusicTitle();
        }
    }

    /**
     * Used by playCurrentItem; it prepares the player directly and skips the list and cover
     * updates of onPlayItemChanged.
     */
    private void playItemNow(PlaylistItem item) {
        presenter.getPlayer().preparePlayer(item, true, false);
    }

    /**
     * Loads the item into the player and marks it in the playlist, then fetches its duration off
     * the main thread. onItemReady starts the service only after the duration arrives, while
     * onPlayStart fires right away.
     */
    private void playItem(PlaylistItem item, boolean isItemChanged) {
        if (item == null || presenter.getPlayer() == null) {
            return;
        }
        presenter.getPlayer().load(item, isItemChanged);
        presenter.getPlaylist().playItem(item);
        if (!itemLoading && presenter.getPlaylist().getPlayingItem() != null) {
            if (item.equals(presenter.getPlaylist().getPlayingItem())) {
                mediaPlayView.updatePlaying(presenter.getPlayer().getStatus() == ePlayerStatus.Playing, PlaylistItem.getCurrentTime(presenter.getPlaylist().getPlayingItem().current_time), true);
                presenter.getPlayer().seekTo(PlaylistItem.getCurrentTime(presenter.getPlaylist().getPlayingItem().current_time));
            }
            presenter.getPlaylist().addItem(null);
        }

        itemLoading = true;


        // The duration comes back on the main thread, because loadDuration posts it through
        // mediaPlayView.
        fetchDuration(item, integer -> MusicPlayerSubview_H.this.onItemReady(item, integer));

        if (presenterCallback != null) {
            presenterCallback.onPlayStart();
        }

    }

    private void reloadPlayer() {
        presenter.retryPlay();
    }

    /**
     * Safe to call repeatedly; registerAudioReceiver registers only when no receiver is held.
     */
    public void ensureReceiverRegistered() {
        registerAudioReceiver();
    }

    @Override
    public void saveLastMusic(String musicPlayerDataId, String musicPlayerUserId, String source) {
        // Stores the user id and source under the "lastMusic" key.
        com.quanevan.common.config.ConfigStore.save(getActivity(),"lastMusic",musicPlayerUserId,source);
    }

    /**
     * True only when the presenter allows the position and the playlist has at least one item.
     */
    public boolean hasPlayableItem(int position) {
        return presenter.canPlay(position) && presenter.getPlaylist().getItems().size() > 0;
    }

    public boolean containsItem(String playlistId) {
        return presenter.containsPlaylist(playlistId);
    }

    public void seekTo(int position) {
        presenter.seekTo(position);
    }

    private void registerAudioReceiver() {
        if (receiver == null) {
            receiver = new MusicPlayerReceiver();
            // The same action string is checked again in MusicPlayerReceiver.onReceive.
            IntentFilter filter = new IntentFilter("com.quanevan.klxt.MY_DYNAMIC_BROADCAST_AUDIO");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private void unregisterAudioReceiver() {
        // The field is cleared in any case, so the next register creates a new receiver.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        receiver = null;
    }
    /**
     * With an item: it plays, becomes the highlighted row, and updates cover and marquee only when
     * showCover is set and a cover view exists. The callback gets the cover URL. With null: the
     * panel is emptied to the playlist's description, shown paused, and the callback gets an empty
     * string.
     */
    private void onPlayItemChanged(boolean isItemChanged, PlaylistItem item) {
        if (item != null) {

            LSLogUtils.dTagAli("快乐听player ",item.bookTitle+" " + "lessonTitle: "+item.lessonTitle +" resetTime:"+isItemChanged);
            playItem(item, isItemChanged);
            playlistView.setPlayingItem(presenter.getPlaylist().getCurrentIndex());
            playlistView.refresh();
            if (coverImage != null && showCover) {
                // The drawable is the placeholder shown while the cover loads.
                AppConfig.imageLoader.display(item.coverUrl, coverImage, R.drawable.img_course_audiocenter_icon);
                if (titleMarquee != null) {
                    titleMarquee.setText(item.lessonTitle);
                }
            }

            if (presenterCallback != null) {
                presenterCallback.onTitleChanged(item.coverUrl);
            }
        } else {
            LSLogUtils.dTagAli("快乐听player ","播放的item 为 null");
            mediaPlayView.setPlayItem("", presenter.getPlaylist().getDescription(), 0, "");
            mediaPlayView.showPausedState();

            if (presenterCallback != null) {
                presenterCallback.onTitleChanged("");
            }
        }
    }

    @Override
    public void fetchDuration(PlaylistItem item, Callback<Integer> callback) {
        // Runs on the shared executor, and the result is posted back by loadDuration, so the
        // caller's callback runs on the main thread.
        AppConfig.services.executor.execute(() -> loadDuration(item, callback));
    }

    /**
     * Chooses a source in order. First, when the playlist has more items and musicUrls exist: one
     * URL is measured directly, and several are summed. Next, when the duration text or audioTimes
     * is missing: audioPath is measured, or audioPathList is summed if there is no path. Otherwise
     * the text is parsed: "125" gives 125, while text with a colon uses pageDuration instead.
     */
    private void loadDuration(PlaylistItem item, Callback<Integer> callback) {
        int duration = 0;
        if (currentPlaylist.hasMoreItems() && item.musicUrls != null) {
            if (item.musicUrls.size() == 1) {
                duration = AudioTools.getDuration(item.musicUrls.get(0));
            } else {
                duration = computeDuration(item, true);
            }

        } else if (TextUtils.isEmpty(item.duration) || item.audioTimes == null) {
            if (TextUtils.isEmpty(item.audioPath)) {
                duration = computeDuration(item, false);
            } else {
                duration = AudioTools.getDuration(item.audioPath);
            }
        } else {
            if (!item.duration.contains(":")) {
                // parseInt throws on text that is not a plain integer; nothing here catches it,
                // and the callback then never runs.
                duration = Integer.parseInt(item.duration);
            } else {
                duration = Integer.parseInt(item.pageDuration);
            }
        }

        final int finalDuration = duration;
        mediaPlayView.post(() -> setMaxDuration(callback, finalDuration));
    }

    /**
     * Wraps each music URL in an AgcAudioItem so both sources share one summing loop. Example:
     * three URLs measuring 60, 70 and 80 give 210. A null or empty list gives 0.
     */
    private int computeDuration(PlaylistItem item, boolean fromMusicUrls) {
        List<AgcAudioItem> list;
        int duration = 0;
        if (fromMusicUrls) {
            list = new ArrayList<>();
            for (int i = 0; i < item.musicUrls.size(); i++) {
                AgcAudioItem audioItem = new AgcAudioItem();
                audioItem.audioUrl = item.musicUrls.get(i);
                list.add(audioItem);
            }
        } else {
            list = item.audioPathList;
        }

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                duration += AudioTools.getDuration(list.get(i).audioUrl);
            }

        }

        return duration;
    }

    /**
     * Runs on the main thread through the post in loadDuration.
     */
    private static void setMaxDuration(Callback<Integer> callback, int finalDuration) {
        callback.onResult(finalDuration);
    }

    /**
     * In new mode, items not marked isOldData show sourceTitle and musicName; all others show
     * bookTitle and lessonTitle. The notification title follows the same choice. The start
     * position is read from the player at this moment.
     */
    private void onItemReady(PlaylistItem item, Integer duration) {
        if (isNewMode && !item.isOldData) {
            mediaPlayView.setPlayItem(item.sourceTitle, item.musicName, duration, item.coverUrl);
        } else {
            mediaPlayView.setPlayItem(item.bookTitle, item.lessonTitle, duration, item.coverUrl);
        }
        int playTime = presenter.getPlayer().getCurrentTime();
        String playTitle = isNewMode && !item.isOldData ? item.musicName : item.lessonTitle;
        startPlayback(playTitle, item.bookTitle, item.coverUrl, playTime, duration, getPlaybackSpeed());
    }

    private void startPlayback(String playTitle, String bookName, String coverImg, int playTime, int duration, float playbackSpeed) {
        // The receiver is registered before the service starts, so the notification's buttons are
        // heard from the first moment.
        ensureReceiverRegistered();
        pendingPlay = false;
        AudioService.startPlay(getActivity(), playTitle, bookName, coverImg, playTime, duration, playbackSpeed, canSeek);
    }

    public ColorFiltImageView getSpeedIcon() {
        if (mediaPlayView != null) {
            return mediaPlayView.speedBtn;
        }
        return null;
    }

    /**
     * Acts only while playing: it pauses the player and the time-limit countdown, then updates
     * panel, list and callback.
     */
    public void pausePlayback() {
        if (presenter.getPlayer() != null && presenter.getPlayer().getStatus() == ePlayerStatus.Playing) {
            presenter.getPlayer().pause();
            presenter.pauseCountDown();
            mediaPlayView.showPausedState();
            playlistView.refresh();
            if (presenterCallback != null) {
                presenterCallback.onPlayStop();
            }
        }
    }

    public IPlaylistView getPlaylistView() {
        return playlistView;
    }

    public void setPlayerListener(MusicPlayerPresenter.IndexChangeListener listener) {
        presenter.setIndexListener(listener);
    }

    public void setPlaybackListener(PlaybackListener listener) {
        presenter.setPlaybackListener(listener);
    }

    public ePlayerStatus getPlayerStatus() {
        return presenter.getStatus();
    }

    public void setShowCover(boolean show) {
        showCover = show;
    }

    public void setTitleMarquee(MarqueeTextView marquee) {
        titleMarquee = marquee;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public void showTimeLimit(boolean show) {
        if (show) {
            mediaPlayView.getSetTimeLimit().setVisibility(View.VISIBLE);
            mediaPlayView.getRemainTimeRt().setVisibility(View.VISIBLE);
            mediaPlayView.getSetTimeLimit().setOnClickListener(this::onSetTimeLimitClick);
        } else {
            mediaPlayView.getSetTimeLimit().setVisibility(View.GONE);
            mediaPlayView.getRemainTimeRt().setVisibility(View.GONE);
        }

    }


    @Override
    public void startCoverAnimation() {
        if (rotateEnabled) {
            // One full turn around the image centre every 5 s, linear and repeating without end.
            // The animation is created only when rotation is enabled.
            Animation rotateAnimation = new RotateAnimation(0,
                    360,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(5 * 1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            coverImage.setVisibility(View.VISIBLE);
            coverImage.startAnimation(rotateAnimation);
            if (titleMarquee != null) {
                titleMarquee.startScroll();
            }
        }
    }

    @Override
    public void onServiceStop() {
        stopAudioService();
    }


    /**
     * Falls back to 1.0 when there is no playlist view or it is neither known type.
     */
    public float getPlaybackSpeed() {
        float speed = 1.0f;
        if (playlistView == null) {
            return speed;
        }
        if (playlistView instanceof MusicPlayerPlaylistView) {
            speed = ((MusicPlayerPlaylistView) playlistView).getSpeed();
        } else if (playlistView instanceof MusicPlayerPlaylistViewNew) {
            speed = ((MusicPlayerPlaylistViewNew) playlistView).getSpeed();
        }
        return speed;
    }

    @Override
    public void setPlayingItem(int index) {
        // Highlights the index held by the presenter's playlist.
        playlistView.setPlayingItem(presenter.getPlaylist().getCurrentIndex());
    }

    /**
     * May be called before initViews; the stored value is applied to the panel there.
     */
    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
        if (mediaPlayView != null) {
            mediaPlayView.setmCanSeek(canSeek);
        }
    }

    @Override
    public void updateRemainTime(int time) {
        mediaPlayView.getRemainTimeRt().setText(TimeFormat.format(time));
        mediaPlayView.getRemainTimeRt().setVisibility(View.VISIBLE);
        mediaPlayView.getSetTimeLimit().setVisibility(View.VISIBLE);
    }

    @Override
    public void updateProgress(boolean isPlaying, int seekPosition, boolean fromUser) {
        mediaPlayView.updatePlaying(isPlaying, seekPosition, fromUser);
    }

    @Override
    public void onPauseRequested() {
        if (mediaPlayView == null) {
            return;
        }
        if (mediaPlayView.isPlaying()) {
            presenter.pause();
        }
        mediaPlayView.setPlaying(false, 0);
    }

    @Override
    public void onPlayPauseClick() {
        if (presenter.getPlaylist().getItemCount() == 0) {
            stopAudioService();
            showToast(R.string.description_qxtjmedyp);
            return;
        }
        if (presenter.getPlayer().getStatus() == ePlayerStatus.Playing) {
            pausePlayback();
            int playTime = presenter.getPlayer().getCurrentTime();
            String playTitle = isNewMode && !presenter.getPlayer().getCurrentItem().isOldData ? presenter.getPlayer().getCurrentItem().musicName : presenter.getPlayer().getCurrentItem().lessonTitle;
            String bookName = presenter.getPlayer().getCurrentItem().bookTitle;
            int duration = DateUtils2.parseDuration(presenter.getPlayer().getCurrentItem().duration);
            pendingPlay = false;
            AudioService.updatePaused(getActivity(), playTitle, bookName, playTime, duration, getPlaybackSpeed(), canSeek);
        } else {
            // 获取音频焦点
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == AudioFocusManager.INSTANCE.requestFocus(getActivity(), playCallback)) {// 获取焦点成功，继续操作
                resumePlayback();
            }
        }
    }

    /**
     * When focus is lost, playback pauses and the service stops, which removes the notification.
     */
    AudioFocusManager.FocusCallback playCallback = new AudioFocusManager.FocusCallback() {
        @Override
        public void onFocusLost() {
            // 音频焦点已失去 1-暂停音频 2-释放播放器
            pausePlayback();
            stopAudioService();
        }

        @Override
        public void onFocusGained() {
            // 获得焦点
        }
    };

    @Override
    public void onPaused() {
        if (AudioService.isRunning) {
            int playTime = presenter.getPlayer().getCurrentTime();
            String playTitle = isNewMode && !presenter.getPlayer().getCurrentItem().isOldData ? presenter.getPlayer().getCurrentItem().musicName : presenter.getPlayer().getCurrentItem().lessonTitle;
            String bookName = presenter.getPlayer().getCurrentItem().bookTitle;
            int duration = DateUtils2.parseDuration(presenter.getPlayer().getCurrentItem().duration);
            pendingPlay = false;
            AudioService.updatePaused(getActivity(), playTitle, bookName, playTime, duration, getPlaybackSpeed(), canSeek);
        }
        if (mediaPlayView != null) {
            mediaPlayView.setPlaying(false, 0);
            stopCoverAnimation();
        }
        if (presenterCallback != null) {
            presenterCallback.onPlayStop();
        }
    }

    /**
     * Reloads the current item with isItemChanged false. This passes through onPlayItemChanged and
     * playItem, which restarts the service, and it restarts the time-limit countdown.
     */
    public void resumePlayback() {
        mediaPlayView.showPlayingState();
        loadCurrentItem(false);
        presenter.startProgressTimer();
        playlistView.refresh();
        if (presenterCallback != null) {
            presenterCallback.onPlayStart();
        }
    }


    @Override
    public void onLoading() {
        mediaPlayView.showPlayingState();
    }

    @Override
    public void onTimeLimitReached() {
        if (mediaPlayView != null) {
            mediaPlayView.resetTimeLimit();
            stopCoverAnimation();
            if (presenterCallback != null) {
                presenterCallback.onPlayStop();
            }
        }
    }

    @Override
    public void playPrevious() {
        if (presenter.getPlaylist().getItemCount() == 0) {
            showToast(R.string.description_qxtjmedyp);
            return;
        }
        if (presenter.getTimeLimitMillis() == presenter.getSavedPosition()) {
            presenter.startProgressTimer();
        }
        presenter.getPlaylist().setCurrentIndex(presenter.getPlaylist().getItems().indexOf(presenter.getPlaylist().getPreviousItem()));
        loadCurrentItem(true);
    }

    @Override
    public void playNext() {
        if (presenter.getPlaylist().getItemCount() == 0) {
            showToast(R.string.description_qxtjmedyp);
            return;
        }
        if (presenter.getTimeLimitMillis() == presenter.getSavedPosition()) {
            presenter.startProgressTimer();
        }
        // setRepeat(true) is applied to the playlist before loading; the item played is whatever
        // fetchPlaylistItem then returns.
        presenter.getPlaylist().setRepeat(true);
        loadCurrentItem(true);
    }

    @Override
    public void playCurrentItem() {
        // Prepares the fetched item directly in the player, without list, cover or service
        // updates.
        presenter.getPlaylist().fetchPlaylistItem(item -> MusicPlayerSubview_H.this.playItemNow(item));
    }

    @Override
    public void stopCoverAnimation() {
        if (coverImage == null) {
            return;
        }
        if (titleMarquee != null) {
            titleMarquee.stopScroll();
        }
        Animation animation = coverImage.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    public void onPlayFailed() {
        getActivity().runOnUiThread(this::reloadPlayer);
    }

    @Override
    public void loadCurrentItem(boolean isItemChanged) {
        presenter.getPlaylist().fetchPlaylistItem(item -> MusicPlayerSubview_H.this.onPlayItemChanged(isItemChanged, item));
    }

    public void togglePlay() {
        presenter.pause();
    }

    @Override
    public void stopAudioService() {
        if (AudioService.isRunning) {
            if (pendingPlay) {
                return;
            }
            unregisterAudioReceiver();
            AudioService.stopPlay(getActivity());
            AudioService.clearNotification(getActivity());
        }
    }

    public void stopPlayback() {
        // The player stops before the service and notification are torn down.
        presenter.stop();
        stopAudioService();
    }

    public boolean isSameBook(String bookId) {
        return presenter.isSameBook(bookId);
    }


    /**
     * Replaces the inherited activity and hands it to the playlist view, which keeps its own
     * reference.
     */
    public void attachActivity(BaseActivity activity) {
        this.activity = activity;
        if (playlistView != null) {
            playlistView.setActivity(activity);
        }
    }

    @Override
    public void onRelease() {
        presenter.saveProgress(presenter.getProgress());
        onPaused();
        stopAudioService();
        super.onRelease();
        presenter.release();
        timeLimitPicker = null;
        if (playlistView != null) {
            playlistView.release();
            playlistView = null;
        }
        pendingPlay = false;
    }

    /** The player has the item ready: the panel shows it. */
    @Override
    public void refreshPlayerView() {
        if (mediaPlayView != null) {
            mediaPlayView.setMusicTitle();
        }
    }

    /** The playlist's current item changed, or plays once more: it plays from its start. */
    @Override
    public void refreshPlaylist(boolean replay) {
        loadCurrentItem(replay);
    }

    /** A second of the time limit went by (on the timer's thread): counted on the main thread. */
    @Override
    public void onTimerTick() {
        mediaPlayView.post(presenter::rewind);
    }

    /** An item played to its end; without auto-next, playback stops there. */
    @Override
    public void onPlayCompleted() {
        if (!autoNext) {
            pausePlayback();
        }
    }

    /** The panel laid out with its controls hidden: they show. */
    @Override
    public void refreshLayout() {
        mediaPlayView.post(() -> mediaPlayView.setPanelVisible(true));
    }

    /** The playlist panel switched to another playlist and stopped playback: the notification goes. */
    @Override
    public void onPlaylistSwitched() {
        stopCoverAnimation();
        stopAudioService();
    }

    /**
     * Handles button presses from the service. Previous and next set pendingPlay before switching,
     * so stopAudioService does not tear the service down mid-switch. SEEK_TO moves panel and
     * player and reports the position. DELETE_NOTIFICATION pauses if playing.
     */
    public class MusicPlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收动态广播
            if ("com.quanevan.klxt.MY_DYNAMIC_BROADCAST_AUDIO".startsWith(intent.getAction())) {
                String action = intent.getStringExtra("action");

                if ("ACTION_PLAY_PAUSE".equals(action)) {
                    onPlayPauseClick();
                } else if ("ACTION_PREV".equals(action)) {
                    pendingPlay = true;
                    playPrevious();
                } else if ("ACTION_NEXT".equals(action)) {
                    pendingPlay = true;
                    playNext();
                } else if ("SEEK_TO".equals(action)) {
                    // The position arrives as a long and is narrowed to int; a missing extra gives
                    // 0.
                    int progress = (int) intent.getLongExtra("Progress", 0);
                    mediaPlayView.setProgress(progress);
                    presenter.getPlayer().seekTo(progress);
                    pendingPlay = false;
                    AudioService.updateProgress(getActivity(), progress, getPlaybackSpeed(), presenter.getPlayer().getStatus() == ePlayerStatus.Playing, canSeek);
                } else if ("DELETE_NOTIFICATION".equals(action)) {
                    if (presenter.getPlayer().getStatus() == ePlayerStatus.Playing) {
                        pausePlayback();
                    }
                }
            }
        }
    }

}

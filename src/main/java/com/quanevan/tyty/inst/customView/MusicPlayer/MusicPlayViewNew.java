/*
 * A player screen built as a constraint layout: once inflated it binds its child views and routes
 * every button and the seek bar to a PlayerViewCallback, a speed listener or the playlist
 * controller. Track data flows from setMusicTitle, which asks the callback for the next item's
 * duration, into onItemChanged and setPlayItem, which fill the titles, the progress bar range, the
 * total time and the cover. Play state goes through updatePlaying, which swaps the play button
 * image and drives the disc rotation through DiscRotator. The add button copies or downloads the
 * shown item's audio before adding it to the user's playlist. Because the panels start hidden and
 * every layout pass then calls the callback, setCallBack must run before the first layout.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog.ShowPercentProgress;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.provider.table.ePlayListAudioType;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;

import download.DownloadResult;

import listener.PlayerViewCallback;
import listener.PlayerHolderListener;

import callback.FinishCallback;

import player.playlist.PlaylistController;
import playlist.PlaylistEditor;

import java.io.IOException;

import language.LanguageMarker;

import tools.TimeFormat;
import ui.DiscRotator;
import style.ViewStyler;

import util.CourseCardLoader;
import util.FileUtils;
import toast.ToastUtils;

import tracking.ClickTracker;
import orientation.ResourcePicker;
import resource.ResourceUtils;
import density.DensityUtils;

public class MusicPlayViewNew extends AutoConstraintLayout {
    // View components
    private View progressPanel;
    private ViewGroup audioRoot;          // 音频旋转面板
    private AutoLinearLayout lyricPanel;  // 歌词面板
    private RoundImageView albumImage;    // 专辑图片
    private TextView lyricView;           // 歌词显示
    private TextView bookTitleView;       // 书本标题显示
    private TextView progressTimeView;    // 进度时间
    private TextView totalTimeView;       // 总时间
    private SeekBar progressBar;          // 进度条
    private ImageView playPauseBtn;       // 播放/暂停按钮
    private View functionPanel;           // 功能面板
    private TextView remainTimeView;      // 剩余时间
    public ColorFiltImageView speedBtn;         // 语速控制
    public ColorFiltImageView playListBtn;      // 循环模式切换
    private ViewGroup addToGeDanBtn;     // 添加到歌单按钮

    // Listeners
    private PlayerViewCallback callback;
    private PlayerHolderListener holderListener;
    private PlaylistController playlistController;
    private LanguageMarker markLanguage;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private SpeedClickListener speedClickListener;

    // Animation
    ObjectAnimator rotateAnimator;
    DiscRotator discRotator;

    // State flags
    private boolean playing = false;
    /**
     * Starts true to match the INVISIBLE panels set in initializeViews; setPanelVisible and
     * updatePanelVisibility keep the two in step.
     */
    private boolean panelsHidden = true;   // 面板隐藏状态
    private boolean canSeek = true;        // Seek控制
    private boolean hasLimit;              // 时间限制
    private boolean animationStarted;      // 动画状态
    /**
     * Holds the last cover URL handed to the image loader, so setAudioImageSrc can skip reloading
     * the same image.
     */
    private String currentAudioUrl;        // 当前封面图片URL

    public interface SpeedClickListener {
        void onSpeedClick();
    }

    public MusicPlayViewNew(Context context) {
        this(context, null);
    }

    public MusicPlayViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views must be bound first, because initAnimator targets audioRoot; with the order
        // swapped, the animator would get a null target.
        initializeViews();
        initAnimator();
    }

    // 初始化所有视图
    private void initializeViews() {
        progressPanel = findViewById(R.id.disc_progress_panel);
        lyricView = findViewById(R.id.disc_music_lyric);
        bookTitleView = findViewById(R.id.disc_music_book_title);
        progressTimeView = findViewById(R.id.disc_progress_time);
        totalTimeView = findViewById(R.id.disc_total_time);

        progressBar = findViewById(R.id.disc_music_progress);
        // canSeek and seekBarListener can be set before inflation finishes, while progressBar is
        // still null; reapplying them here keeps those earlier setter calls in effect.
        progressBar.setEnabled(canSeek);
        progressBar.setProgress(0);
        // 100 is only a starting range; setPlayItem replaces it with the track duration.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.ls_seek2));
        progressBar.setThumb(ViewStyler.createThumb(getResources(), R.drawable.ls_listen_music_progress_slider, 44, 36, 46, 38));
        progressBar.setThumbOffset(ResourcePicker.pick(DensityUtils.scale(22), DensityUtils.scale(18)));
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        playPauseBtn = findViewById(R.id.disc_play_pause_btn);
        ColorFiltImageView nextBtn = findViewById(R.id.disc_next_btn);
        ColorFiltImageView previousBtn = findViewById(R.id.disc_previous_btn);

        remainTimeView = findViewById(R.id.disc_time_total_remain);
        lyricPanel = findViewById(R.id.rl_disc_lyric);

        functionPanel = findViewById(R.id.disc_function_panel);
        speedBtn = findViewById(R.id.disc_play_speed);
        speedBtn.setOnClickListener(this::onSpeedClicked);

        playListBtn = findViewById(R.id.disc_play_list_btn);
        playListBtn.setOnClickListener(this::onPlayListClicked);

        previousBtn.setOnClickListener(this::onPreviousClicked);
        playPauseBtn.setOnClickListener(this::onPlayPauseClicked);
        nextBtn.setOnClickListener(this::onNextClicked);

        // These initial visibilities make up the hidden state that panelsHidden starts with; the
        // remaining time stays GONE until a limit is shown.
        functionPanel.setVisibility(INVISIBLE);
        remainTimeView.setVisibility(GONE);
        progressPanel.setVisibility(INVISIBLE);
        // Called before audioRoot is bound, so the cover image is not loaded here
        setMusicTitle(playlistController, true);

        audioRoot = findViewById(R.id.audio_play_root);
        albumImage = findViewById(R.id.audio_play_img);

        addToGeDanBtn = findViewById(R.id.add_to_ge_dan_btn);
        addToGeDanBtn.setOnClickListener(this::onAddToGeDanClicked);
    }

    // Layout handling
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // While the panels are hidden, every layout pass asks the callback to refresh the layout,
        // so the callback is read here without a null check.
        if (panelsHidden) {
            callback.refreshLayout();
        }
    }

    // Event handlers
    private void onPlayListClicked(View v) {
        ClickTracker.onClick(v);
        // Flips between the two ids: "tabulation" becomes "single", and any other id, null
        // included, becomes "tabulation". The button image and the toast follow the new mode.
        if (TextUtils.equals(playlistController.getPlaylistId(), "tabulation")) {
            // Single mode
            ResourceUtils.setImage(playListBtn, ResourcePicker.pick(R.drawable.ls_listen_music_single_mode_icon, R.drawable.ls_listen_single_port));
            playlistController.setPlaylistId("single");
            ToastUtils.makeText(getContext(), ResourceUtils.getString(R.string.message_tst_single_cycle), Toast.LENGTH_SHORT).show();
        } else {
            // Circle mode
            ResourceUtils.setImage(playListBtn, ResourcePicker.pick(R.drawable.ls_listen_music_circle_mode_icon, R.drawable.ls_listen_circ_all_port));
            playlistController.setPlaylistId("tabulation");
            ToastUtils.makeText(getContext(), ResourceUtils.getString(R.string.message_tst_list_cycle), Toast.LENGTH_SHORT).show();
        }
    }

    private void onSpeedClicked(View v) {
        ClickTracker.onClick(v);
        // Called without a null check, so setSpeedClickListener must run before the speed button
        // can be tapped.
        speedClickListener.onSpeedClick();
    }

    private void onPreviousClicked(View v) {
        ClickTracker.onClick(v);
        playPrevious();
    }

    private void onPlayPauseClicked(View v) {
        ClickTracker.onClick(v);
        togglePlay();
    }

    private void onNextClicked(View v) {
        ClickTracker.onClick(v);
        playNext();
    }

    private void onAddToGeDanClicked(View v) {
        ClickTracker.onClick(v);
        // getNextItem is the item setMusicTitle shows, so the button adds the track currently on
        // screen; with no controller or no item, the tap does nothing.
        if (playlistController != null && playlistController.getNextItem() != null) {
            downloadAndAddToPlaylist(playlistController.getNextItem());
        }
    }

    // Playback control methods
    public void playNext() {
        if (callback != null) {
            callback.playNext();
        }
    }

    public void togglePlay() {
        if (callback != null) {
            callback.onPlayPauseClick();
        }
    }

    public void playPrevious() {
        if (callback != null) {
            callback.playPrevious();
        }
    }

    /**
     * setPlaying(false, 0) skips the progress update, because updatePlaying writes progress only
     * while playing, so the bar is zeroed separately. The rotator is then reset through
     * DiscRotator.
     */
    public void reset() {
        setPlaying(false, 0);
        setProgress(0);
        discRotator.reset();
    }

    // Panel visibility
    private void hidePanels() {
        functionPanel.setVisibility(INVISIBLE);
        progressPanel.setVisibility(INVISIBLE);
        setLimitTimeVisible(false);
    }

    private void showPanels() {
        functionPanel.setVisibility(VISIBLE);
        progressPanel.setVisibility(VISIBLE);
        // The remaining time returns only when hasLimit is set, so a cleared limit stays hidden
        // when the panels reappear.
        setLimitTimeVisible(hasLimit);
    }

    public void setPanelVisible(boolean visible) {
        // A request that matches the current state returns early. For example, with panels shown
        // (panelsHidden false), setPanelVisible(true) compares false to false and leaves the views
        // untouched.
        if (panelsHidden == !visible) return;
        panelsHidden = !visible;
        updatePanelVisibility();
    }

    private void updatePanelVisibility() {
        if (panelsHidden) {
            hidePanels();
        } else {
            showPanels();
        }
    }

    // Playing state management
    public void updatePlaying(boolean isPlaying, int progress, boolean notifyListeners) {
        if (isPlaying) {
            setProgress(progress);
        }

        if (isPlaying != this.playing) {
            if (isPlaying) {
                onPlaying();
            } else if (notifyListeners) {
                onPaused();
            }
            this.playing = isPlaying;
        }

        if (isPlaying && !discRotator.isRunning()) {
            discRotator.resume();
        }
    }

    /**
     * Swaps to the playing image, starts the holder's cover animation, and starts the animator on
     * first use; later pauses and resumes go through discRotator.
     */
    private void onPlaying() {
        showPlayingState();
        if (holderListener != null) {
            holderListener.startCoverAnimation();
        }
        startRotation();
    }

    public void onPaused() {
        showPausedState();
        if (holderListener != null) {
            holderListener.stopCoverAnimation();
        }
    }

    /**
     * Besides changing the button image, this pauses the disc, so onPaused stops both the local
     * rotation and the holder's cover animation.
     */
    protected void showPausedState() {
        ResourceUtils.setImage(playPauseBtn, ResourcePicker.pick(R.drawable.ls_listen_music_pause_icon, R.drawable.ls_listen_play_btn_port));
        discRotator.pause();
    }

    protected void showPlayingState() {
        ResourceUtils.setImage(playPauseBtn, ResourcePicker.pick(R.drawable.ls_listen_music_playing_icon, R.drawable.ls_listen_suspend_btn_port));
        if (!discRotator.isRunning()) {
            discRotator.resume();
        }
    }

    /**
     * Used when there is no controller or the playlist is empty, so playback is asked to pause
     * while the views show blanks.
     */
    private void onNoPlayingItem() {
        if (callback != null) {
            callback.onPauseRequested();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean isPlaying, int progress) {
        updatePlaying(isPlaying, progress, true);
    }

    // Progress handling
    public void setProgress(int progress) {
        // One value drives both the bar position and the elapsed-time text, so both stay in the
        // unit used by the bar's max.
        progressBar.setProgress(progress);
        setProgressString(progress);
    }

    public void setProgressString(int pos) {
        progressTimeView.setText(TimeFormat.format(pos));
    }

    /**
     * The flag is kept so initializeViews applies it when this is called before inflation, when
     * progressBar is still null.
     */
    public void setmCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
        if (progressBar != null) {
            progressBar.setEnabled(canSeek);
        }
    }

    public void setmOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(seekBarListener);
        }
    }

    // UI update methods
    public void setPlayItem(String bookTitle, String lessonTitle, int duration, String coverUrl) {
        lyricView.setText(lessonTitle);
        bookTitleView.setText(bookTitle);
        // The progress bar max and setProgress share one unit. Both are formatted by
        // TimeFormat.format, so a 185-second track gives a max of 185, shown as that many seconds.
        progressBar.setMax(duration);
        // When the controller has a next item and more items, the total time comes back
        // asynchronously through callback.fetchDuration and updateTotalTime; with no callback, the
        // total text is left as it was. Otherwise the given duration is shown straight away.
        if (playlistController != null && playlistController.getNextItem() != null && playlistController.hasMoreItems()) {
            if (callback != null) {
                callback.fetchDuration(playlistController.getNextItem(), this::updateTotalTime);
            }
        } else {
            totalTimeView.setText(TimeFormat.format(duration));
        }
        setAudioImageSrc(coverUrl);
    }

    public void setMusicTitle() {
        // Passes null and false, so only an already stored controller is used and no saved mode or
        // position is restored.
        setMusicTitle(null, false);
    }

    /**
     * The first non-null controller passed in is stored and later ones are ignored. Before
     * inflation lyricView is null and the method stops after storing it. With no controller or no
     * items, the texts are cleared, the bar range becomes 0 and a pause is requested.
     */
    public void setMusicTitle(PlaylistController playlistController, boolean restoreState) {
        if (this.playlistController == null) {
            this.playlistController = playlistController;
        }
        if (lyricView == null) return;
        if (this.playlistController != null) {
            if (this.playlistController.getItemCount() > 0) {
                PlaylistItem nextItem = this.playlistController.getNextItem();
                if (callback != null) {
                    // Titles are filled only once the duration arrives; the lambda keeps the item
                    // read here, so that item is shown even if the list changes in between.
                    callback.fetchDuration(nextItem, time -> onItemChanged(nextItem, restoreState, time));
                }
            } else {
                setPlayItem("", "", 0, "");
                lyricView.setText("");
                bookTitleView.setText("");
                onNoPlayingItem();
            }
        } else {
            setPlayItem("", "", 0, "");
            lyricView.setText("");
            bookTitleView.setText("");
            onNoPlayingItem();
        }
    }

    private void updateTotalTime(Integer timeInSec) {
        totalTimeView.setText(TimeFormat.format(timeInSec));
    }

    private void onItemChanged(PlaylistItem nextItem, boolean restoreState, Integer time) {
        // Items from a list with more entries that are not flagged isOldData use sourceTitle and
        // musicName; all others fall back to bookTitle and lessonTitle.
        if (playlistController.hasMoreItems() && !nextItem.isOldData) {
            setPlayItem(nextItem.sourceTitle, nextItem.musicName, time, nextItem.coverUrl);
        } else {
            setPlayItem(nextItem.bookTitle, nextItem.lessonTitle, time, nextItem.coverUrl);
        }
        // When restoring, the playing item's saved play mode becomes the playlist id, the mode
        // button image is matched to it, and the saved position is shown through setProgress.
        if (playlistController.getPlayingItem() != null && restoreState) {
            playlistController.setPlaylistId(playlistController.getPlayingItem().playModeType);
            playListBtn.setImageResource(TextUtils.equals(playlistController.getPlaylistId(), "tabulation") ?
                    R.drawable.ls_listen_music_circle_mode_icon : R.drawable.ls_listen_music_single_mode_icon);
            setProgress(PlaylistItem.getCurrentTime(playlistController.getPlayingItem().current_time));
        }
    }

    // Animation
    private void startRotation() {
        if (!animationStarted) {
            animationStarted = true;
            rotateAnimator.start();
        }
    }

    // Image loading
    private void setAudioImageSrc(String url) {
        // Returns when audioRoot is not yet bound, which is the case during initializeViews.
        if (audioRoot == null) return;
        // A null URL shows the placeholder image and clears currentAudioUrl.
        if (url == null) {
            ResourceUtils.setImage(albumImage, com.quanevan.tyty.inst.R.drawable.ls_listen_music_space_image);
            currentAudioUrl = null;
            return;
        }
        // url is non-null here, so equals also covers a currentAudioUrl that is still null; a
        // repeated URL does no new load.
        if (!url.equals(currentAudioUrl)) {
            currentAudioUrl = url;
            AppConfig.imageLoader.display(url, albumImage, R.drawable.ls_listen_music_space_image);
        }
    }

    // Audio download and playlist management
    private void downloadAndAddToPlaylist(final PlaylistItem item) {
        // The percent dialog stays up until the copy or download ends, and download progress is
        // reported into it.
        ShowPercentProgress wait = new ShowPercentProgress(getContext());
        wait.show();

        CourseCardLoader loader = new CourseCardLoader("onAddLessons");
        final Lesson lesson = AppConfig.lessonCache.findLesson(item.lessonId);
        final String localPath = PlaylistEditor.getLocalAudioPath(item.lessonId, ePlayListAudioType.lesson);

        // A cached lesson with audio is copied to the playlist's local path right away. If that
        // copy throws, the dialog closes and nothing is added.
        if (lesson != null && lesson.getAudio() != null) {
            try {
                FileUtils.copyFile(lesson.getAudio(), localPath);
            } catch (IOException e) {
                e.printStackTrace();
                wait.dismiss();
                return;
            }
        } else {
            // Without cached audio, a "waitAudio" task is registered on the loader and the file is
            // downloaded at priority; copyDownloadedAudio finishes that task when the download
            // ends.
            FinishCallback waitAudio = loader.createTask("waitAudio");
            AppConfig.downloader.enqueue(item.audioPath, eDownloadQuene.priority, null, wait.getProgressCallback(),
                (success, result) -> copyDownloadedAudio(localPath, waitAudio, success, result));
        }

        // onAudioReady runs when the loader reports that all its tasks are finished, with the
        // combined success flag.
        loader.setOnAllFinished(success -> onAudioReady(wait, item, localPath, success));
    }

    /**
     * This is static so the download callback holds no reference to the view. A failed copy is
     * logged and reported to the callback as a failure.
     */
    private static void copyDownloadedAudio(String localPath, FinishCallback callback, boolean success, DownloadResult result) {
        if (success) {
            try {
                FileUtils.copyFile(result.filePath, localPath);
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
        }
        // onFinish is reached on success, on download failure and on a failed copy, so the loader
        // task always completes and the dialog can close.
        callback.onFinish(success);
    }

    private void onAudioReady(ShowPercentProgress wait, PlaylistItem item, String localPath, boolean success) {
        wait.dismiss();
        // getContext() is cast to BaseActivity, so this view must sit in a BaseActivity context or
        // a ClassCastException is thrown here.
        PlaylistEditor playlistEditor = new PlaylistEditor((BaseActivity) getContext(), AppConfig.features.isSupportPlaylist());
        // The lesson is added, and the toast shown, only on success.
        if (success) {
            playlistEditor.addLesson(AppConfig.session.user.userId, item.lessonId, item.lessonId, item.lessonTitle,
                item.coverUrl, localPath, item.itemId, item.bookTitle, eContentType.EduLesson);
            AppConfig.actionTracker.record(183, null);
            // The success message template is filled with the lesson title.
            String msg = String.format(ResourceUtils.getString(com.quanevan.tyty.common.R.string.message_tst_add_content_to_ear_success), item.lessonTitle);
            ToastUtils.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void initAnimator() {
        // The null check keeps a single animator, so repeated calls do not stack rotations. It
        // turns audioRoot a full 360 degrees every 20 seconds at constant speed and repeats
        // forever. DiscRotator both wraps the animator and listens to its updates, which is why
        // pause, resume and reset go through it. animationStarted is cleared so startRotation
        // starts it on the first play.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(audioRoot, "rotation", 0f, 360f);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setDuration(20_000);
            discRotator = new DiscRotator(rotateAnimator);
            rotateAnimator.addUpdateListener(discRotator);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            animationStarted = false;
        }
    }

    // Getters and setters
    public ViewGroup getAddToGeDanBtn() { return addToGeDanBtn; }
    public TextView getRemainTimeRt() { return remainTimeView; }
    public View getSetTimeLimit() { return lyricPanel; }
    /**
     * Reports the panels, not the view's own visibility.
     */
    public boolean getVisible() { return !panelsHidden; }
    public void setCallBack(PlayerViewCallback callback) { this.callback = callback; }
    public void setHolderViewlistener(PlayerHolderListener holderViewlistener) { this.holderListener = holderViewlistener; }
    /**
     * Only stores the flag; the remaining time appears or hides on the next showPanels or
     * hidePanels, or through setLimitTimeVisible.
     */
    public void setIsHasLimit(boolean isHasLimit) { this.hasLimit = isHasLimit; }
    /** The listening time limit ran out: none is set, and the time left goes. */
    public void resetTimeLimit() { setIsHasLimit(false); remainTimeView.setText(""); setLimitTimeVisible(false); }
    /**
     * GONE, unlike the INVISIBLE panels, frees the space the remaining time took up in the layout.
     */
    public void setLimitTimeVisible(boolean visible) { remainTimeView.setVisibility(visible ? VISIBLE : GONE); }
    public void setMarkLanguage(LanguageMarker markLanguage) { this.markLanguage = markLanguage; }
    public void setSpeedClickListener(SpeedClickListener speedClickListener) { this.speedClickListener = speedClickListener; }
}

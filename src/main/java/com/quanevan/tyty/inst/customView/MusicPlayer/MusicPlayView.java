/*
 * Drives a music player panel: onFinishInflate finds the child views, styles the seek bar and
 * wires each button to a handler. setMusicTitle reads the current PlaylistController, works out
 * the item's duration on AppConfig's executor, and posts the result back to the view's thread to
 * fill titles, cover, seek bar range and times. Button presses go to the MusicPlayCallback, speed
 * presses to the SpeedClickListener, and the seek bar to a listener that may be set before or
 * after inflation. Tapping the disc area toggles the control panels between hidden and shown,
 * starting hidden.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.AudioTools;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import playback.HolderViewListener;
import playback.MusicPlayCallback;

import callback.Callback;

import player.playlist.PlaylistController;

import java.util.ArrayList;
import java.util.List;

import language.LanguageMarker;

import tools.RotationUpdateListener;
import tools.TimeFormat;

import toast.ToastUtils;

import resource.ResourceUtils;
import orientation.ResourcePicker;
import com.quanevan.tyty.common.tools.DrawableUtils;
import tracking.ClickTracker;

public class MusicPlayView extends AutoRelativeLayout {
    private TextView bookTitleText; //绘本名称
    private TextView lyricText; // 歌词
    public SeekBar progressSeekBar; //播放进度SeekBar
    private ImageView playPauseButton; //播放暂停
    private TextView progressTimeText; //当前播放进度对应的时间
    private TextView totalTimeText; //总时间
    private ColorFiltImageView playListButton; //播放列表按钮
    public ColorFiltImageView speedButton; //播放速度按钮
    private TextView remainTimeText; //剩余时间
    /**
     * Stored by setIsHasLimit and read only by showControls, which shows the remaining-time label
     * when this is true.
     */
    private boolean hasLimit; //标识当前是否有播放时间限制
    private CircleImageView audioImage; //音乐封面(view)
    private String audioImageSrc; //图片地址
    private ImageView bgImage; //背景截图

    private View progressPanel; //进度SeekBar, 播放模式, 当前播放进度对应的时间
    private View discPanel; //剩余时间，绘本名，歌词
    private View functionPanel;//暂停、播放、上一个、下一个


    /**
     * Assigned only while still null (see setMusicTitle), so the first playlist passed in stays
     * for the life of the view.
     */
    private PlaylistController playerInfo;//记录当前播放模式，播放歌曲等信息的实体
    private boolean isFirstLoad = false;
    /**
     * Kept so that a listener set before inflation is applied to the bar in onFinishInflate.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener; //拖动Bar的监听器
    /**
     * Starts true to match the panels made invisible in onFinishInflate; onDiscClick flips it and
     * onLayout reports it while true.
     */
    private boolean isPanelHidden = true; //标识全屏按钮是否关闭的
    /**
     * Kept so that a value set before inflation is applied when the bar is found.
     */
    private boolean canSeek = true; //是否可拖动Bar seek
    private LanguageMarker markLanguage;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bgImage = findViewById(R.id.media_player_bg);
        ResourceUtils.setBackground(this, R.drawable.bg_item_white_radius_left_top_20);

        progressPanel = findViewById(R.id.disc_progress_panel);
        bgImage.setOnClickListener((View v) -> onBackgroundClick(v));

        lyricText = (TextView) findViewById(R.id.disc_music_lyric);
        bookTitleText = (TextView) findViewById(R.id.disc_music_book_title);
        progressTimeText = (TextView) findViewById(R.id.disc_progress_time);
        totalTimeText = (TextView) findViewById(R.id.disc_total_time);
        progressSeekBar = (SeekBar) findViewById(R.id.disc_music_progress);
        // Range 0..100 holds only until setPlayItem sets the max to the item's duration.
        progressSeekBar.setEnabled(canSeek);
        progressSeekBar.setProgress(0);
        progressSeekBar.setMax(100);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ls_seek);
        progressSeekBar.setProgressDrawable(drawable);
        int dotId = ResourcePicker.pick(R.drawable.seekbar_theme_light_circle, R.drawable.seekbar_white_circle);
        Drawable thumbDrawable = ResourceUtils.getDrawable(dotId);
        progressSeekBar.setThumb(thumbDrawable);
        // May still be null here; setmOnSeekBarChangeListener applies the listener again when it
        // is called after inflation.
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // 将面板上的触摸事件转换到SeekBar的坐标上
        progressPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches more than 500 px above or below the bar's hit rectangle return false, so
                // the panel does not handle them.
                Rect progressRect = new Rect();
                progressSeekBar.getHitRect(progressRect);
                if (event.getY() < (progressRect.top - 500) || event.getY() > (progressRect.bottom + 500)) {
                    return false;
                }
                // The copied event is pinned to the bar's vertical centre, and x is shifted into
                // bar coordinates and clamped to 0..width. Example: bar left 40, width 600, touch
                // at x 700 gives 660, clamped to 600, the end of the bar.
                float y = progressRect.top + progressRect.height() / 2;
                float x = event.getX() - progressRect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > progressRect.width()) {
                    x = progressRect.width();
                }
                // obtain builds a new event that keeps the original timing, action and meta state;
                // it is recycled once the bar has handled it.
                MotionEvent event2 = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        event.getAction(), x, y, event.getMetaState());
                boolean handled = progressSeekBar.onTouchEvent(event2);
                event2.recycle();
                return handled;
            }
        });
        playPauseButton = (ImageView) findViewById(R.id.disc_play_pause_btn);
        ColorFiltImageView nextButton = (ColorFiltImageView) findViewById(R.id.disc_next_btn);
        ColorFiltImageView previousButton = (ColorFiltImageView) findViewById(R.id.disc_previous_btn);
        remainTimeText = (TextView) findViewById(R.id.disc_time_total_remain);

        // A rounded rectangle in the fill colour; alpha 178 of 255 makes it about 70% opaque.
        Drawable bgDrawable = DrawableUtils.createRoundRect(
                R.color.fill_normal_bgColor,
                95, 36, 18,
                0, 0, 18);
        bgDrawable.setAlpha(178);
        // In the simple style the remaining-time label keeps its layout background.
        if (!AppConfig.isSimpleStyle()) {
            remainTimeText.setBackground(bgDrawable);
        }

        discPanel = findViewById(R.id.disc_panel);
        View discImagesPanel = findViewById(R.id.disc_images);
        functionPanel = findViewById(R.id.disc_function_panel);

        previousButton.setOnClickListener((View v) -> onPreviousClick(v));
        playPauseButton.setOnClickListener((View v) -> onPlayPauseClick(v));
        nextButton.setOnClickListener((View v) -> onNextClick(v));
        discImagesPanel.setOnClickListener((View v) -> onDiscClick(v));

        //播放器初始化时默认是为全屏的
        functionPanel.setVisibility(INVISIBLE);
        bgImage.setVisibility(INVISIBLE);
        remainTimeText.setVisibility(GONE);
        progressPanel.setVisibility(INVISIBLE);

        // Passes the current field, so this only shows whatever playlist is already set, or the
        // placeholder text when none is.
        setMusicTitle(playerInfo, true);

        speedButton = (ColorFiltImageView) findViewById(R.id.disc_play_speed);
        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The speed action itself is left to whichever listener setSpeedClickListener
                // registered.
                getSpeedClickListener(MusicPlayView.this).onSpeedClick();
            }
        });

        playListButton = (ColorFiltImageView) findViewById(R.id.disc_play_list_btn);
        playListButton.setOnClickListener((View v) -> onPlayModeClick(v));

        audioImage = findViewById(R.id.audio_play_img);
        // audioImage must already be found, because the animator targets it.
        startDiscRotation();
    }

    /**
     * 专辑图片旋转动画控制器
     */
    ObjectAnimator rotateAnimator;
    RotationUpdateListener rotateUpdateListener;
    private boolean isRotating;

    public void startDiscRotation() {
        // The animator is built only on the first call; later calls do nothing.
        if (rotateAnimator == null) {
            // 执行图片旋转动画,方向为from 0 ~360
            rotateAnimator = ObjectAnimator.ofFloat(audioImage, "rotation", new float[]{0f, 360f});
            // 设置旋转次数 -1:表示一直旋转; 0 ~ n正整数，表示旋转n+1次。
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            //动画执行周期
            rotateAnimator.setDuration(20000);
            //监听动画状态
            rotateUpdateListener = new RotationUpdateListener(rotateAnimator);
            rotateAnimator.addUpdateListener(rotateUpdateListener);
            //入参：TimeInterpolator 时间插值器，它的作用就是根据时间流逝的百分比来计算出当前属性值改变的百分比。
            rotateAnimator.setInterpolator(new LinearInterpolator());
            isRotating = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs on every layout pass while the panel is hidden, so the callback may get
        // onPanelHidden many times.
        if (isPanelHidden && callback != null) {
            callback.onPanelHidden();
        }

    }

    public boolean getVisible() {
        return !isPanelHidden;
    }

    private static void onBackgroundClick(View view) {
        ClickTracker.onClick(view);
    }

    public void setLimitTimeVisible(boolean visible) {
        remainTimeText.setVisibility(visible ? VISIBLE : GONE);
        // The cast requires discPanel's parent to give it AutoLinearLayout params; the left margin
        // is 60 or 3 design units, scaled to pixels by the width scaler.
        AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) discPanel.getLayoutParams();
        layoutParams.leftMargin = AppConfig.display.scaler.widthScale().toPx(visible ? 60 : 3);
        discPanel.setLayoutParams(layoutParams);
    }

    /**
     * Refreshes titles from the stored playlist without restoring play mode or progress.
     */
    public void setMusicTitle() {
        setMusicTitle(null, false);
    }

    //restoreState: 用来区分是否要跟新play 的播放状态
    public void setMusicTitle(PlaylistController playlist, boolean restoreState) {
        // A later playlist is ignored while one is already stored.
        if (playerInfo == null) {
            playerInfo = playlist;
        }
        // Before inflation the playlist is still stored, but nothing is shown.
        if (lyricText == null) return;

        if (playerInfo != null) {
            if (playerInfo.getItemCount() > 0) {
                // The next item is shown; its duration is loaded off the view's thread, and
                // applyPlayItem runs only when the posted result arrives.
                PlaylistItem _item = playerInfo.getNextItem();
                loadDuration(_item, (Integer _duration) -> {
                    applyPlayItem(_item, restoreState, _duration);
                });
            } else {
                // Empty playlist: shows the playlist description with max 0. The placeholder text
                // and onEmptyPlaylist here depend on markLanguage being set, unlike the
                // null-playlist branch below.
                setPlayItem("", playerInfo.getDescription(), 0, "");
                if (markLanguage != null) {
                    markLanguage.applyText(lyricText, R.string.description_musicplayer_placeholder);
                    bookTitleText.setText("");
                    if (callback != null) {
                        callback.onEmptyPlaylist();
                    }
                }
            }
        } else {
            // No playlist: placeholder text, zero range, empty cover URL, then onEmptyPlaylist
            // whenever a callback is set.
            setPlayItem("", ResourceUtils.getString(R.string.description_musicplayer_placeholder), 0, "");
            if (markLanguage != null) {
                markLanguage.applyText(lyricText, R.string.description_musicplayer_placeholder);
                bookTitleText.setText("");
            }
            if (callback != null) {
                callback.onEmptyPlaylist();
            }
        }
    }

    /**
     * Picks the duration source. With no more items or no musicUrls it uses the item's stored
     * duration text when that and audioTimes are present, otherwise the sum of audioPathList,
     * otherwise the length of audioPath. Example: duration "125" gives 125, while a value with ':'
     * makes it parse pageDuration instead. Text that is not a number throws NumberFormatException
     * inside the task, and then nothing is posted.
     */
    private void loadDuration(PlaylistItem _item, Callback<Integer> _callback) {
        Runnable task = () -> {
            final int _duration;
            if (!playerInfo.hasMoreItems() || _item.musicUrls == null) {
                if (!TextUtils.isEmpty(_item.duration) && _item.audioTimes != null) {
                    if (!_item.duration.contains(":")) {
                        _duration = Integer.parseInt(_item.duration);
                    } else {
                        _duration = Integer.parseInt(_item.pageDuration);
                    }
                } else if (TextUtils.isEmpty(_item.audioPath)) {
                    _duration = getTotalDuration(_item, false);
                } else {
                    _duration = AudioTools.getDuration(_item.audioPath);
                }
            } else {
                // 只有一个音频, 直接获取时长
                if (_item.musicUrls.size() == 1) {
                    _duration = AudioTools.getDuration(_item.musicUrls.get(0));
                } else {
                    // 获取多个音频时长之和
                    _duration = getTotalDuration(_item, true);
                }
            }
            // Posting moves the result back to the view's thread before any view is updated.
            post(() -> {
                dispatchResult(_callback, _duration);
            });
        };
        AppConfig.services.executor.execute(task);
    }

    private static void dispatchResult(Callback _callback, int _duration) {
        _callback.onResult(_duration);
    }

    private void applyPlayItem(PlaylistItem _item, boolean restoreState, Integer _duration) {
        // Uses book and lesson titles for single-item or old-data items, and source and music
        // names otherwise.
        if (!playerInfo.hasMoreItems() || _item.isOldData) {
            setPlayItem(_item.bookTitle, _item.lessonTitle, _duration, _item.coverUrl);
        } else {
            setPlayItem(_item.sourceTitle, _item.musicName, _duration, _item.coverUrl);
        }

        // Play mode and saved progress are restored only when restoreState is set and an item is
        // playing. Plain title refreshes leave them alone.
        if (this.playerInfo.getPlayingItem() == null || !restoreState) return;

        // The playing item's mode becomes the playlist id; "tabulation" shows the list-cycle icon,
        // and any other value shows the single icon.
        playerInfo.setPlaylistId(playerInfo.getPlayingItem().playModeType);
        playListButton.setImageResource(TextUtils.equals(playerInfo.getPlaylistId(), "tabulation") ? R.drawable.ls_listen_cycle : R.drawable.ls_listen_single);
        // The saved current_time is converted by PlaylistItem.getCurrentTime and applied to both
        // the bar and the time label.
        setProgress(PlaylistItem.getCurrentTime(playerInfo.getPlayingItem().current_time));
    }

    /**
     * max becomes the seek bar range. With more items and a next item, the total-time label is
     * filled later with that item's loaded duration; otherwise it shows max right away.
     */
    public void setPlayItem(String bookTitle, String musicTitle, int max, String sourceImageSrc) {
        lyricText.setText(musicTitle);
        bookTitleText.setText(bookTitle);
        progressSeekBar.setMax(max);

        //动态更新总时长
        if (null != playerInfo && (null != playerInfo.getNextItem()) && playerInfo.hasMoreItems()) {
            loadDuration(playerInfo.getNextItem(), (t) -> {
                updateTotalTime(t);
            });
        } else {
            totalTimeText.setText(TimeFormat.format(max));
        }

        setAudioImageSrc(sourceImageSrc);
    }

    /**
     * In multi-URL mode each URL is wrapped in an AgcAudioItem; otherwise the item's audioPathList
     * is used. A null or empty list gives 0. Example: three parts of 60000, 45000 and 30000 give
     * 135000.
     */
    private int getTotalDuration(PlaylistItem _item, boolean hasMoreItems) {

        List<AgcAudioItem> audioPathList;
        if (hasMoreItems) {
            audioPathList = new ArrayList<>();
            for (int i = 0; i < _item.musicUrls.size(); i++) {
                AgcAudioItem audioItem = new AgcAudioItem();
                audioItem.audioUrl = _item.musicUrls.get(i);
                audioPathList.add(audioItem);
            }
        } else {
            audioPathList = _item.audioPathList;
        }

        int duration = 0;
        if (audioPathList != null && audioPathList.size() > 0) {
            for (int i = 0; i < audioPathList.size(); i++) {
                duration += AudioTools.getDuration(audioPathList.get(i).audioUrl);
            }
        }
        return duration;
    }

    private void updateTotalTime(Integer _max) {
        totalTimeText.setText(TimeFormat.format(_max));
    }

    /**
     * Keeps the bar and the elapsed-time label in step.
     */
    public void setProgress(int progress) {
        progressSeekBar.setProgress(progress);
        setProgressString(progress);
    }

    private void setAudioImageSrc(String src) {
        if (null == this.audioImage) return;
        // A null source shows the default icon and clears audioImageSrc, so the next URL is
        // loaded again. Only a changed URL triggers a new load.
        if (null == src) {
            ResourceUtils.setImage(audioImage, R.drawable.img_course_audiocenter_icon);
            this.audioImageSrc = null;
            return;
        }
        if (!src.equals(this.audioImageSrc)) {
            this.audioImageSrc = src;
            AppConfig.imageLoader.display(src, this.audioImage, R.drawable.img_course_audiocenter_icon);
        }
    }

    private void onPreviousClick(View view) {
        ClickTracker.onClick(view);
        callPrevious();
    }

    private void onPlayPauseClick(View view) {
        ClickTracker.onClick(view);
        callPlayPause();
    }

    private void onNextClick(View view) {
        ClickTracker.onClick(view);
        callNext();
    }

    private void onDiscClick(View view) {
        ClickTracker.onClick(view);

        // Each tap on the disc area toggles between the hidden and shown control sets.
        this.isPanelHidden = !this.isPanelHidden;
        updateControlsVisibility();
    }

    private void updateControlsVisibility() {
        if (this.isPanelHidden) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Hiding always hides the remaining-time label and shrinks the disc panel's margin.
     */
    private void hideControls() {
        progressPanel.setVisibility(INVISIBLE);
        bgImage.setVisibility(INVISIBLE);
        functionPanel.setVisibility(INVISIBLE);
        setLimitTimeVisible(false);
    }

    private void showControls() {
        progressPanel.setVisibility(VISIBLE);
        bgImage.setVisibility(VISIBLE);
        functionPanel.setVisibility(VISIBLE);
        // The remaining-time label comes back only when a play-time limit is set.
        setLimitTimeVisible(hasLimit);
    }

    private void onPlayModeClick(View v) {
        ClickTracker.onClick(v);
        if (playerInfo == null) return;

        // Switches between "tabulation" and "single". A null or unknown id counts as not
        // "tabulation", so it switches to "tabulation". Icons come from ResourcePicker's two
        // variants, and a toast names the new mode.
        if (TextUtils.equals(playerInfo.getPlaylistId(), "tabulation")) {
            ResourceUtils.setImage(playListButton, ResourcePicker.pick(R.drawable.ls_listen_single, R.drawable.ls_listen_single_port));
            playerInfo.setPlaylistId("single");
            ToastUtils.makeText(getContext(), ResourceUtils.getString(R.string.message_tst_single_cycle), Toast.LENGTH_SHORT).show();
        } else {
            ResourceUtils.setImage(playListButton, ResourcePicker.pick(R.drawable.ls_listen_cycle, R.drawable.ls_listen_circ_all_port));
            playerInfo.setPlaylistId("tabulation");
            ToastUtils.makeText(getContext(), ResourceUtils.getString(R.string.message_tst_list_cycle), Toast.LENGTH_SHORT).show();
        }
    }

    //control的回调
    private MusicPlayCallback callback;
    private HolderViewListener holderListener;

    public void setHolderViewlistener(HolderViewListener holderlistener) {
        this.holderListener = holderlistener;
    }

    /**
     * These three are public, so other code can trigger the same actions as the buttons.
     */
    public void callNext() {
        if (this.callback != null) {
            this.callback.onNext();
        }

    }

    public void callPlayPause() {
        if (this.callback != null) {
            this.callback.onPlayPause();

        }
    }

    public void callPrevious() {
        if (this.callback != null) {
            this.callback.onPrevious();
        }
    }

    public void setCallBack(MusicPlayCallback callback) {
        this.callback = callback;
    }

    private SpeedClickListener speedClickListener;

    public void setSpeedClickListener(SpeedClickListener listener) {
        this.speedClickListener = listener;
    }

    /**
     * Static accessor that the anonymous speed-button listener uses to reach the field.
     */
    static SpeedClickListener getSpeedClickListener(MusicPlayView view) {
        return view.speedClickListener;
    }

    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressString(int progress) {
        progressTimeText.setText(TimeFormat.format(progress));
    }

    public void setIsHasLimit(boolean hasLimit) {
        this.hasLimit = hasLimit;
    }

    public TextView getLyricTV() {
        return lyricText;
    }

    /**
     * Applied to the bar now if it exists; otherwise onFinishInflate applies the stored value.
     */
    public void setmOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekBarListener = listener;
        if (progressSeekBar != null) {
            progressSeekBar.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * Same pattern as the listener: applied now, or at inflation through the field.
     */
    public void setmCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
        if (progressSeekBar != null) {
            progressSeekBar.setEnabled(canSeek);
        }
    }

    /**
     * Both background overrides redirect to the background image child, so they need
     * onFinishInflate to have found it.
     */
    @Override
    public void setBackgroundResource(int resid) {
        ResourceUtils.setBackground(bgImage, resid);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        bgImage.setBackgroundDrawable(background);
    }

    public void setMarkLanguage(LanguageMarker mark) {
        this.markLanguage = mark;
    }

    /**
     * Both shorter constructors chain to the three-argument one with defStyleAttr 0.
     */
    public MusicPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayView(Context context) {
        this(context, null);
    }

    /**
     * Implemented by the owner to react to the speed button; set through setSpeedClickListener.
     */
    public interface SpeedClickListener {
        void onSpeedClick();
    }
}

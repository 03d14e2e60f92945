package com.quanevan.tyty.inst.ui.homework.custom;

import adapter.AdapterCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import attach.AttachesOpener;

import cache.RequestHelper;

import callback.ActivityDataCallback;
import callback.FinishCallback;
import callback.BiCallback;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.SShowDetails;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.SPageItemOrSAgcVideo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eLocalAgcType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.evaluatecenter.Verdict;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog.ShowPercentProgress;
import com.quanevan.tyty.common.customView.crop.CropActivity;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.bookview.book.LessonCover;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.AudioPlayingActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.ImagePicker;
import com.quanevan.tyty.inst.ui.adapter.PageVideoPhotoAdapter;
import com.quanevan.tyty.inst.ui.books.solving.OfficeWebViewActivity;
import com.quanevan.tyty.inst.ui.books.solving.WebPlayerActivity;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.homework.custom.assets.AssetsListActivity;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.CustomTaskSetting;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskNewActivity;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity_H;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;
import com.zhy.autolayout.AutoLinearLayout;

import device.DeviceUtils;

import download.DownloadResult;

import drawing.DrawingData;

import holder.ValueHolder;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import story.StoryLauncher;

import listener.DownloadCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.quanevan.tyty.common.tools.DrawableUtils;
import resource.ResourceUtils;

import io.reactivex.schedulers.Schedulers;

import photoshow.PhotoShowArguments;

import tab.TabContent;

import text.StringUtils;

import tracking.ClickTracker;

import util.CourseCardLoader;
import util.FileUtils;
import util.PermissionUtils;
import toast.ToastUtils;

import player.VideoErrorCallback;

/**
 * Acts as both data source and cell binder for the attaches list through loadData,
 * onCreateViewHolder and onBindViewHolder, while initAssetsView gives the assets list its own
 * anonymous callbacks. Both lists live in taskModel, and the view only reads and changes them
 * through its getters.
 */
public class CustomTaskExplainView extends TabContent implements CourseListCallback<SAgcAttach>, AdapterCallback<SAgcAttach, CustomAttachViewholder> {

    /**
     * Set once in the constructor and passed to bindContent as isTemplate, so a sample whose
     * content has no title gets the template title instead of the default one.
     */
    private final boolean isSample;
    private RequestHelper requestHelper;
    /**
     * Created by initTaskModel. Every list getter, add call and remove call goes through it, so it
     * must exist before loadData, bindContent or any add flow runs.
     */
    private CustomTaskModel taskModel;
    /**
     * Its title is set in bindContent.
     */
    private HeaderInfo headerInfo = new HeaderInfo();
    private RecyclerViewBinder<SAgcAttach, CustomAttachViewholder> attachesBinder;
    private RecyclerViewBinder<SAgcAttach, CustomAttachViewholder> assetsBinder;
    public SAgcContent content;
    private CustomTaskSetting taskSetting;
    /**
     * This class never reassigns it, so getPageItem and bindContent always read page 0.
     */
    private int currentPageIndex = 0;
    private AttachesOpener attachesOpener;
    /**
     * Built lazily by playAudio and set back to null by releaseAudioPlayer. toggleRecordPlay and
     * the seek listener return early while it is null.
     */
    private AudioPlayer audioPlayer;
    private PageVideoPhotoAdapter photoAdapter;

    /**
     * These four remark-player views are looked up in initRecordPlayer, not in initView, so they
     * stay null until a voice note is shown. updateRecordProgress and the player callbacks rely on
     * that lookup having run.
     */
    private TextView remarkPlayTimeTv;
    private AutoLinearLayout remarkPlayContainer;
    private ImageView remarkPlayBtn;
    private SeekBar remarkPlaySeekBar;

    private ViewStub attachesViewStub;
    private ViewStub assetsViewStub;
    private AutoLinearLayout attachesColumn;
    private AutoLinearLayout switchParent;
    private AutoLinearLayout tileParent;
    private AutoLinearLayout assetsColumn;
    private TextView textDescTv;
    private ViewStub audioViewStub;
    private AutoLinearLayout audioColumn;
    /**
     * Filled lazily by getEmptyViewStub, which points it at audioViewStub.
     */
    private ViewStub emptyViewStub;
    private AutoLinearLayout photoDescLayout;
    private Button doTaskBtn;
    /**
     * Used by the description, attaches and assets placeholders. A ViewStub can be inflated only
     * once, so each placeholder can be shown at most once per view.
     */
    private static final int emptyLayoutRes = R.layout.custom_task_empty_data;

    /**
     * Both buttons are assigned only when their stub is inflated and hidden right afterwards. The
     * delete handler in onBindViewHolder makes the attaches button visible again when the list
     * becomes empty, and onMusicCourseResult hides it.
     */
    ColorFiltImageView attachesAddBtn;
    ColorFiltImageView assetsAddBtn;

    /**
     * Set by the photo add flows and by a saved hand drawing. Cleared when deleting empties the
     * attaches list. While it is set, showAddMenu leaves out the music-course entry.
     */
    private boolean contentChanged;


    /**
     * isSample must not be null, because the Boolean is unboxed into the primitive field.
     */
    public CustomTaskExplainView(BaseActivity activity, Boolean isSample) {
        super(activity, R.layout.subview_custom_task_explain);
        this.isSample = isSample;
    }


    /**
     * Builds a fresh model for the content and starts its load. The attaches list is refreshed
     * when loading finishes, whatever the success flag says.
     */
    public void loadContent(SAgcContent content) {
        initTaskModel(content);
        loadData(CustomTaskExplainView.this::onShowLoaded);
    }

    private void onShowLoaded(boolean success) {
        // Does nothing until initAttachesView has created attachesBinder, so a load that finishes
        // first changes nothing on screen.
        refreshAttachesBinder();
    }

    private static void onDetailsLoaded(boolean r) {

    }

    /**
     * Delegates to the model, and the callback receives the success flag the model reports.
     */
    public void loadData(FinishCallback callback) {
        taskModel.load(callback);
    }

    /**
     * Swaps the stored URL of an attach for its playable address. onPlaybackLoaded calls this
     * after markTranscoded and uses the same recorded URL as the key.
     */
    public void replaceUrl(String url, String playableUrl) {
        taskModel.replaceUrl(url, playableUrl);
    }

    public void markTranscoded(String url) {
        taskModel.markTranscoded(url);
    }

    /**
     * Needs initRecordPlayer to have run, since both views are looked up there. playAudio calls it
     * with the full duration text and the current progress.
     */
    public void updateRecordProgress(String remarkPlayTime, int playProgress) {
        remarkPlayTimeTv.setText(remarkPlayTime);
        remarkPlaySeekBar.setProgress(playProgress);
    }

    private void onNoopResult(int r, Intent i) {

    }

    public void markTranscoding(String url) {
        taskModel.markTranscoding(url);
    }

    /**
     * This and the other add, insert and remove methods below only change the model. Callers must
     * call attachesBinder.notifyChanged themselves for the list to redraw.
     */
    public void addLesson(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl, String paidBookType) {
        taskModel.addLesson(fileType, contentId, contentType, title, snapshotUrl, paidBookType);
    }

    public void addLessonWithMedia(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl, String paidBookType,
                                   boolean hasVideo, boolean hasAudio, boolean hasPhoto) {
        taskModel.addLessonWithMedia(fileType, contentId, contentType, title, snapshotUrl, paidBookType, hasVideo, hasAudio, hasPhoto);
    }

    public void addShowItem(eFileType fileType, String contentId, eContentType contentType, String sourceContentId, eContentType sourceContentType, String title, String snapshotUrl) {
        taskModel.addShow(fileType, contentId, contentType, sourceContentId, sourceContentType, title, snapshotUrl);
    }

    public void addItem(eFileType fileType, String path) {
        taskModel.addAttach(fileType, path);
    }

    /**
     * Callers pass only indexes inside the current list, checked in addPhotoAt and addVideoAt
     * before the picker opens.
     */
    public void insertItem(int position, eFileType fileType, String path, String thumbnail) {
        taskModel.insertAttach(position, fileType, path, thumbnail);
    }

    public void removeAttach(SAgcAttach sAgcAttach) {
        taskModel.removeAttach(sAgcAttach);
    }

    public void addAssets(List<SSimpleLesson> assetsList) {
        taskModel.addAssets(assetsList);
    }

    /**
     * Returns the model's assets list, which backs the assets grid and is handed to the asset
     * picker. onAssetsResult clears and refills it directly.
     */
    public List<SAgcAttach> getSelectedList() {
        return taskModel.getAssets();
    }

    /**
     * Returns the model's attaches list, which backs the attaches grid. insertAttachFromBook
     * clears and refills it directly.
     */
    public List<SAgcAttach> getPhotoAttaches() {
        return taskModel.getAttaches();
    }


    /**
     * Always builds a non-sample view and loads its content at once, so the model exists before
     * the view is bound.
     */
    public static CustomTaskExplainView create(BaseActivity activity, SAgcContent scontent) {
        CustomTaskExplainView explainView = new CustomTaskExplainView(activity, false);
        explainView.loadContent(scontent);
        return explainView;
    }

    /**
     * Only AssignedTask uses the assigned-task request, and only CustomTask is fetched as a
     * CustomTask. Any other type, null included, is fetched as a CustomAnswer.
     */
    public static void loadAgc(eLocalAgcType type, String contentId, eContentType contentType, ResponseCallback<AgcResponse> callback) {
        if (type == eLocalAgcType.AssignedTask) {
            CommonServices.agcService.getAssignedAgc(contentId, contentType, callback);
        } else if (type == eLocalAgcType.CustomTask) {
            CommonServices.agcService.getAgc(eContentType.CustomTask, contentId, callback);
        } else {
            CommonServices.agcService.getAgc(eContentType.CustomAnswer, contentId, callback);
        }
    }


    /**
     * Must be called before the do-task button is tapped, because onDoTaskClick passes both fields
     * unchanged to the task activity.
     */
    public void setTaskAndContent(CustomTaskSetting taskSetting, SAgcContent scontent) {
        this.taskSetting = taskSetting;
        this.content = scontent;
    }

    /**
     * The description placeholder reuses the audio stub, so "no description" appears where the
     * voice note would have been.
     */
    public ViewStub getEmptyViewStub() {
        if (emptyViewStub == null) {
            emptyViewStub = audioViewStub;
        }
        return emptyViewStub;
    }

    /**
     * Inflates the shared empty layout into that stub, sets its text, and hides the audio column.
     * A second call would try to inflate a stub that has already replaced itself.
     */
    public void showEmptyDescView() {
        getEmptyViewStub().setLayoutResource(emptyLayoutRes);
        TextView tv = getEmptyViewStub().inflate().findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(tv, R.string.description_wu);
        audioColumn.setVisibility(View.GONE);
    }

    /**
     * Folds the text using the theme color, the value 9 and the localized expand and collapse
     * labels, all passed to StringUtils. For empty or null text the placeholder string is folded
     * in instead and the text view is then hidden, so nothing shows.
     */
    public void setDescText(String text) {
        String packUp = ResourceUtils.getString(R.string.button_packup);
        String unFold = ResourceUtils.getString(R.string.button_unfold);
        StringUtils.setFoldText(text, true, textDescTv, ResourceUtils.getColor(R.color.ls_color_theme), 9, unFold, packUp);
        if (TextUtils.isEmpty(text)) {
            StringUtils.setFoldText(ResourceUtils.getString(R.string.description_wu), true, textDescTv, ResourceUtils.getColor(R.color.ls_color_theme), 9, unFold, packUp);
            textDescTv.setVisibility(View.GONE);
        }
    }

    public void hideDescView() {
        photoDescLayout.setVisibility(View.GONE);
    }

    public void setPhotoList(List<SPageItemOrSAgcVideo> pageItem) {
        photoAdapter.setNewData(pageItem);
    }

    /**
     * A null URL is ignored. The player is created on the first call and reused afterwards through
     * setUrl. The last line shows the full length: a 90000 ms clip shows 01:30. The progress
     * callback then shows the remaining time, duration minus position, so 30000 ms into that clip
     * it shows 01:00.
     */
    public void playAudio(String audioUrl) {
        if (audioUrl == null) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(new AudioPlayerCallback() {
                @Override
                public void onPrepared() {

                }

                @Override
                public void onStopped(ePlayAudioActionType e) {
                    updatePlayIcon(false);
                }

                @Override
                public void onProgress(String s) {
                    if (audioPlayer != null) {
                        remarkPlayTimeTv.setText(formatTime(audioPlayer.getDuration() - audioPlayer.getPosition()));
                        remarkPlaySeekBar.setProgress(audioPlayer.getProgress());
                    }
                }

                @Override
                public void onStarted() {
                    updatePlayIcon(true);
                }
            }, audioUrl);
        } else {
            audioPlayer.setUrl(audioUrl);
        }
        updateRecordProgress(formatTime(audioPlayer.getDuration()), audioPlayer.getProgress());
    }

    /**
     * Stops playback only if it is running, then drops the player, so later toggles and seeks do
     * nothing until playAudio runs again.
     */
    public void releaseAudioPlayer() {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer = null;
        }
    }

    /**
     * Cancels pending playback-URL requests first so their callbacks stop touching the model, then
     * frees the audio player, then lets the base class finish.
     */
    @Override
    public void release() {
        if (requestHelper != null) {
            requestHelper.cancel();
        }
        releaseAudioPlayer();
        super.release();
    }

    /**
     * Does nothing until playAudio has created audioPlayer. After releaseAudioPlayer it is null again.
     */
    public void toggleRecordPlay() {
        if (audioPlayer == null) {
            return;
        }
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        } else {
            audioPlayer.play();
        }
    }

    /**
     * Passes the host activity, the URL and the transcoding state on to VideoPlayer.
     */
    public void playVideo(String url, boolean transcodeDone) {
        VideoPlayer.play(getHostActivity(), url, transcodeDone, false);
    }

    /**
     * Chooses by priority: the content's own video first, then the current page's video item, and
     * otherwise the page's photo and drawing opened together as a mixed image.
     */
    public void playFirstMedia() {
        SPageItem pagePhoto = getPageItem(eFileType.PagePhoto);
        SPageItem paintingBoard = getPageItem(eFileType.PagePhotoDraw);
        SPageItem pageVideo = getPageItem(eFileType.PageVideo);

        SAgcVideo AgcVideo = taskModel.getContent().agcVideo;
        if (AgcVideo != null) {
            playVideo(AgcVideo.getUrl(), AgcVideo.isTranscodeDone());
        } else if (pageVideo.contentUrl != null) {
            playVideo(pageVideo.contentUrl, pageVideo.isTranscodeDone());
        } else {
            openMixturePhoto(pagePhoto.contentUrl, paintingBoard.contentUrl);
        }
    }


    /**
     * Rounds to whole seconds before formatting. For example, 65400 ms rounds to 65 s and gives
     * "01:05", and 59600 ms rounds to 60 s and gives "01:00". Only a result below zero, such as
     * -600 ms rounding to -1, gives an empty string. -400 ms rounds to 0 and gives "00:00".
     * Minutes are not capped, so 6000 s gives "100:00".
     */
    public String formatTime(int durationMS) {
        int seconds = Math.round(durationMS / 1000f);
        if (seconds < 0) {
            return "";
        } else {
            if (seconds < 60) {
                return String.format("00:%s", twoDigits(seconds));
            } else {
                int min = seconds / 60;
                int sec = seconds % 60;
                return String.format("%s:%s", twoDigits(min), twoDigits(sec));
            }
        }
    }

    /**
     * Pads single digits: 7 gives "07" and 12 gives "12". formatTime only passes values of zero or
     * more.
     */
    public String twoDigits(int a) {
        String val = String.valueOf(a);
        return a < 10 ? "0" + val : val;
    }

    /**
     * Always tags the model as CustomTask, whatever the content itself holds. It replaces any
     * earlier model.
     */
    public void initTaskModel(SAgcContent content) {
        taskModel = new CustomTaskModel();
        taskModel.init(eContentType.CustomTask, content);
    }


    /**
     * Looks up the item of the given file type on the current page, which is always page 0 here.
     */
    private SPageItem getPageItem(eFileType eFileType) {
        return taskModel.findPageItem(currentPageIndex, eFileType);
    }


    /**
     * Title rule: the content's own title wins, then the template title when isTemplate is set,
     * otherwise getDefaultTitle. For example, an empty title on a sample shows the template
     * string.
     */
    public void bindContent(boolean isTemplate) {
        String title = getDefaultTitle();
        if (!TextUtils.isEmpty(taskModel.getContent().title)) {
            title = taskModel.getContent().title;
        } else if (isTemplate) {
            title = ResourceUtils.getString(R.string.description_spzy);
        }
        headerInfo.title = title;
        Verdict verdict = new Verdict();
        verdict.setContent(taskModel.getContent());
        //处理图片，描述，音频
        SPageItem mainText = null;
        SPageItem mainAudio = null;
        String text = "";
        SAgcVideo agcVideo = taskModel.getContent().agcVideo;
        List<SPageItemOrSAgcVideo> photos = new ArrayList<>();
        // With no pages there is no text, audio or photos, so the description becomes the
        // placeholder. Only the content's own video, if there is one, fills the grid, and with no
        // video the grid keeps whatever data it already had.
        if (taskModel.getContent().pages == null || taskModel.getContent().pages.size() <= 0) {
            setDescText(text);
            showEmptyDescView();
            if (agcVideo != null) {
                SPageItemOrSAgcVideo pageItem = new SPageItemOrSAgcVideo(agcVideo, true);
                photos.add(pageItem);
                setPhotoList(photos);
            }
        } else {

            // The null check reads page 0 and the loop reads currentPageIndex. Because the index
            // stays 0, both refer to the same page.
            if (taskModel.getContent().pages.get(0).items != null) {
                if (agcVideo != null) {
                    // The content video always goes in as the first grid cell. The photo click
                    // handler in initPhotoList relies on that when it maps positions.
                    SPageItemOrSAgcVideo pageItem = new SPageItemOrSAgcVideo(agcVideo, true);
                    photos.add(pageItem);
                }
                List<SPageItem> pageItemList = taskModel.getContent().pages.get(currentPageIndex).items;
                // If the page has several text or audio items, the last one of each type wins.
                // Photos keep their page order after the video.
                for (SPageItem pageItem : pageItemList) {
                    switch (pageItem.fileType) {
                        case PageText:
                            mainText = pageItem;
                            break;
                        case PageAudio:
                            mainAudio = pageItem;
                            break;
                        case PagePhoto:
                            if (pageItem.checkValid()) {
                                SPageItemOrSAgcVideo item = new SPageItemOrSAgcVideo(pageItem, false);
                                photos.add(item);
                            }
                            break;
                        // Drawings are added without the checkValid test that plain and mixed
                        // photos must pass.
                        case PagePhotoDraw:
                            SPageItemOrSAgcVideo item = new SPageItemOrSAgcVideo(pageItem, false);
                            photos.add(item);
                            break;
                        case PagePhotoMix:
                            if (pageItem.checkValid()) {
                                SPageItemOrSAgcVideo item2 = new SPageItemOrSAgcVideo(pageItem, false);
                                photos.add(item2);
                            }
                            break;
                    }
                }

            }

            if (mainText != null) {
                text = mainText.content;
            }
            // A page without text still goes through setDescText with "", which hides the text
            // view.
            setDescText(text);
            // With no audio item the empty placeholder takes the audio slot. Otherwise the voice
            // note is downloaded first and played from the local copy.
            if (mainAudio == null) {
                showEmptyDescView();
            } else {
                playAudioUrl(mainAudio.contentUrl);
            }
            // With neither photos nor a video the whole photo and description block is hidden.
            if (photos.size() > 0) {
                setPhotoList(photos);
            } else {
                hideDescView();
            }
        }

        // Each list gets either its real content or its placeholder, never both, because each stub
        // can be inflated only once.
        if (taskModel.getContent().attachs != null && taskModel.getContent().attachs.size() != 0) {
            initAttachesView();
        } else {
            showEmptyAttachesView();
        }


        if (taskModel.getContent().assets != null && taskModel.getContent().assets.size() != 0) {
            //显示辅助资料
            initAssetsView();
        } else {
            //显示暂无
            showEmptyAssetsView();
        }


    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        // The views must be found before initPhotoList and bindContent use them, and photoAdapter
        // must exist before bindContent calls setPhotoList. bindContent also reads taskModel, so
        // initTaskModel must have run before this method.
        super.initView();
        attachesViewStub = (ViewStub) findView(R.id.custom_task_attaches_vs);
        assetsViewStub = (ViewStub) findView(R.id.custom_assets_attaches_vs);
        attachesColumn = (AutoLinearLayout) findView(R.id.custom_task_attaches_column);
        switchParent = (AutoLinearLayout) findView(R.id.custom_task_switch_parent);
        tileParent = (AutoLinearLayout) findView(R.id.custom_task_tile_parent);
        assetsColumn = (AutoLinearLayout) findView(R.id.custom_assets_attaches_column);
        textDescTv = (TextView) findView(R.id.custom_task_text_desc_tv);
        audioViewStub = (ViewStub) findView(R.id.custom_task_audio_vs_tile);
        audioColumn = (AutoLinearLayout) findView(R.id.custom_task_audio_column);
        photoDescLayout = (AutoLinearLayout) findView(R.id.ll_photo_desc);
        doTaskBtn = (Button) findView(R.id.do_custom_task_btn);
        initPhotoList();
        showAssetsColumn();
        showSwitchAndTile();
        bindContent(isSample);

        doTaskBtn.setOnClickListener(v -> onDoTaskClick(v));

    }

    private void initPhotoList() {
        RecyclerView item_message_photo = (RecyclerView) findView(R.id.rv_photo);
        // Seven columns in a vertical staggered grid.
        item_message_photo.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
        photoAdapter = new PageVideoPhotoAdapter();
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            CustomAttachesActivity.Folder folder = new CustomAttachesActivity.Folder();
            boolean showPlay = false;
            // The folder holds only the photo entries. Video cells only set showPlay, so the
            // folder indexes sit one lower than the grid positions whenever a video exists.
            for (int i = 0; i < photoAdapter.getData().size(); i++) {
                SPageItemOrSAgcVideo sPageItemOrSAgcVideo = photoAdapter.getData().get(i);
                CustomAttachesActivity.AttachItem tempAttach = new CustomAttachesActivity.AttachItem();
                if (!sPageItemOrSAgcVideo.isVideo) {
                    tempAttach.url = sPageItemOrSAgcVideo.getContentUrl();
                    tempAttach.fileType = eFileType.PagePhoto;
                    folder.add(tempAttach);
                } else {
                    showPlay = true;
                }
            }
            // the first cell is the video when one is present
            if (showPlay && position == 0) {
                // Example: with data [video, p1, p2, p3], position 0 plays the video, and position
                // 2 opens the folder [p1, p2, p3] at index 1, which is p2. With no video the
                // positions are used as they are.
                playFirstMedia();
            } else {
                CustomAttachesActivity.start(getHostActivity(), showPlay ? position - 1 : position, folder, (request, result) -> onNoopResult(request, result));
            }

        });
        item_message_photo.setAdapter(photoAdapter);


    }

    /**
     * The add button is hidden here, so the list is view-only. This view supplies both the data
     * (loadData) and the cells (onBindViewHolder).
     */
    public void initAttachesView() {
        // The stub is replaced by the real list layout. That layout holds the add button and the
        // recycler view found below.
        attachesViewStub.setLayoutResource(R.layout.custom_task_attaches_desc);
        attachesViewStub.inflate();
        attachesAddBtn = (ColorFiltImageView) findView(R.id.custom_task_add_attaches);
        attachesAddBtn.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // -1 means "no position", so the add flows append instead of inserting.
            showAddMenu(-1);
        });

        attachesAddBtn.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.custom_task_attaches_recyclerview);
        // This view is passed as both the data callback and the cell callback. load then asks
        // loadData for the whole attaches list.
        attachesBinder = new RecyclerViewBinder<>(getHostActivity(), recyclerView, null, 1, 1);
        attachesBinder.bind(this, this, -1);
        attachesBinder.load();
    }

    public void initAssetsView() {
        assetsViewStub.setLayoutResource(R.layout.custom_task_attaches_assets_desc);
        assetsViewStub.inflate();
        assetsAddBtn = (ColorFiltImageView) findView(R.id.custom_task_add_attaches_assets);
        assetsAddBtn.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            AssetsListActivity.start(getHostActivity(), getSelectedList(), (request, result) -> onAssetsResult(request, result));
        });
        assetsAddBtn.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.custom_task_attaches_assets_recyclerview);
        assetsBinder = new RecyclerViewBinder<>(getHostActivity(), recyclerView, null, 1, 1);
        assetsBinder.bind(this, this, -1);
        // The second bind supplies callbacks for the assets list. Its data callback returns
        // getSelectedList, and its cells use the same layout as the attaches cells.
        assetsBinder.bind(new CourseListCallback<SAgcAttach>() {
            //加载数据
            @Override
            public void loadData(int nOriOffset, int nAimCount, DataCallback<SAgcAttach> callback) {
                callback.onResult(getSelectedList(), null);
            }
        }, new AdapterCallback<SAgcAttach, CustomAttachViewholder>() {


            @Override
            public void onBindViewHolder(CustomAttachViewholder vh, int position, SAgcAttach sAgcAttach) {
                // A local file shows its thumbnail from disk, or the default book image when there
                // is no thumbnail. A remote item always goes through the loader with its thumbnail
                // URL.
                if (FileUtils.isLocalFile(sAgcAttach.contentUrl)) {
                    if (!TextUtils.isEmpty(sAgcAttach.thumbnailUrl)) {
                        AppConfig.imageLoader.displayFile(sAgcAttach.thumbnailUrl, vh.imageView, false, false);
                    } else {
                        ResourceUtils.setImage(vh.imageView, R.drawable.ls_book_default);
                    }
                } else {
                    AppConfig.imageLoader.display(sAgcAttach.thumbnailUrl, vh.imageView);
                }
                vh.deleteView.setVisibility(View.GONE);
                vh.imageView.setOnClickListener(v -> {
                    ClickTracker.onClick(v);
                    // With isAssets false, openAttach reads getSelectedList, so the position
                    // indexes the assets list. isPhtotos true makes a video lesson play first.
                    openAttach(position, true, false);
                });
            }

            @Override
            public CustomAttachViewholder onCreateViewHolder(ViewGroup parent, int itemType) {
                return new CustomAttachViewholder(R.layout.cell_custom_explain_media, parent, itemType);
            }
        }, -1);

        assetsBinder.load();
    }

    public void refreshAttachesBinder() {
        if (attachesBinder != null) {
            attachesBinder.notifyChanged();
        }
    }

    /**
     * The offsets and count are ignored. The whole attaches list is returned in one call with no
     * error.
     */
    @Override
    public void loadData(int nOriOffset, int nAimCount, DataCallback<SAgcAttach> callback) {
        callback.onResult(getPhotoAttaches(), null);
    }

    @Override
    public CustomAttachViewholder onCreateViewHolder(ViewGroup parent, int itemType) {
        return new CustomAttachViewholder(R.layout.cell_custom_explain_media, parent, itemType);
    }

    @Override
    public void onBindViewHolder(CustomAttachViewholder vh, int position, SAgcAttach sAgcAttach) {

        // The default image is set first so a recycled cell never shows the previous item while
        // the new image loads.
        ResourceUtils.setImage(vh.imageView, R.drawable.ls_book_default);

        // Reads the item by position from the live list rather than using the item passed in. Both
        // come from the same list that loadData returned.
        SAgcAttach attach = getPhotoAttaches().get(position);

        // Mixed photos are shown by their content URL, from disk if local, and never get the mask.
        // Every other type shows its thumbnail.
        if (attach.fileType == eFileType.PagePhotoMix) {
            if (FileUtils.isLocalFile(attach.contentUrl)) {
                AppConfig.imageLoader.displayFile(attach.contentUrl, vh.imageView, false, false);
            } else {
                AppConfig.imageLoader.display(attach.contentUrl, vh.imageView);
            }
            vh.maskView.setVisibility(View.GONE);
        } else {
            if (FileUtils.isLocalFile(attach.contentUrl)) {
                if (!TextUtils.isEmpty(attach.thumbnailUrl)) {
                    AppConfig.imageLoader.displayFile(attach.thumbnailUrl, vh.imageView, false, false);
                } else {
                    ResourceUtils.setImage(vh.imageView, R.drawable.ls_book_default);
                }
            } else {
                AppConfig.imageLoader.display(attach.thumbnailUrl, vh.imageView);
            }
            // The mask marks entries with no contentId, which are local or uploaded media rather
            // than library content.
            if (StringUtils.isEmpty(attach.contentId)) {
                vh.maskView.setVisibility(View.VISIBLE);
            } else {
                vh.maskView.setVisibility(View.GONE);
            }
        }


        vh.deleteView.setVisibility(View.GONE);
        vh.imageView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            openAttach(position, false, true);
        });

        // After a removal empties the list, the model is reset, the add button comes back and
        // contentChanged is cleared, so the music-course entry is offered again.
        vh.deleteView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            removeAttach(attach);
            if (getPhotoAttaches().size() == 0) {
                attachesViewStub.setSelected(false);
                resetTask();
                attachesAddBtn.setVisibility(View.VISIBLE);
                contentChanged = false;
            }
            attachesBinder.notifyChanged();
        });

        // Video cells get their label text but keep it hidden. Other cells show a rounded tip: the
        // picture label on dark for entries without a contentId, and the teaching-material label
        // on the lightning color otherwise.
        if (attach.fileType == eFileType.PageVideo) {
            vh.tipView.setText(ResourceUtils.getString(R.string.description_s_pin));
            vh.tipView.setVisibility(View.GONE);
        } else {
            vh.tipView.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(attach.contentId)) {
                vh.tipView.setText(ResourceUtils.getString(R.string.description_t_pian));
                vh.tipView.setBackground(DrawableUtils.createRounded(Color.WHITE, cornerRadii, Color.WHITE, null, ResourceUtils.getColor(R.color.dark_illusion)));
            } else {
                vh.tipView.setText(ResourceUtils.getString(R.string.button_teaching_material));
                vh.tipView.setBackground(DrawableUtils.createRounded(Color.WHITE, cornerRadii, Color.WHITE, null, ResourceUtils.getColor(R.color.lightning_color)));
            }
        }

        // The multi-media button appears only when the entry has video plus audio or pictures. It
        // opens the entry with isPhtotos true, so a video lesson plays first.
        vh.multiView.setVisibility(attach.hasVideo && (attach.hasAudio || attach.hasPicture) ? View.VISIBLE : View.GONE);
        vh.multiView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            openAttach(position, true, true);
        });
    }


    /**
     * A null URL leaves the player hidden. Otherwise the player views are found and shown before
     * the download, and playback starts only if the download succeeds.
     */
    private void playAudioUrl(String audioUrl) {
        if (audioUrl == null) {
            return;
        }
        showRecordPlayer();
        downloadAudio(audioUrl, new BiCallback<Boolean, String>() {
            @Override
            public void onResult(Boolean success, String audioPath) {
                if (success) {
                    playAudio(audioPath);
                }
            }
        });
    }

    private void downloadAudio(String audioUrl, BiCallback<Boolean, String> callback) {
        // Queued with eDownloadQuene.priority. The callback receives the success flag together
        // with the result's path.
        AppConfig.downloader.download(audioUrl, eDownloadQuene.priority, null, null, new DownloadCallback<DownloadResult>() {
            @Override
            public void onComplete(boolean success, DownloadResult downloadResult) {
                callback.onResult(success, downloadResult.path);
            }
        });
    }


    /**
     * The board starts empty. A null result means nothing was saved, and nothing is added. A saved
     * drawing is appended as a mixed photo using its local image path.
     */
    public void openDrawingBoard(BaseActivity context) {
        DrawingBoardActivity.start(context, new DrawingData(null, null),
                new ActivityDataCallback<DrawingData>() {
                    @Override
                    public void onResult(int request, DrawingData result) {
                        if (result != null) {
                            String localUrl = result.imagePath;
                            taskModel.addAttach(eFileType.PagePhotoMix, localUrl);
                            refreshAttachesBinder();
                        }
                    }
                });
    }


    /**
     * Same as openDrawingBoard, but the callback fires only on a saved drawing. Cancelling never
     * calls it.
     */
    public void openDrawingBoardForResult(BaseActivity context, final FinishCallback callback) {
        DrawingBoardActivity.start(context, new DrawingData(null, null),
                new ActivityDataCallback<DrawingData>() {
                    @Override
                    public void onResult(int request, DrawingData result) {
                        if (result != null) {
                            String localUrl = result.imagePath;
                            taskModel.addAttach(eFileType.PagePhotoMix, localUrl);
                            refreshAttachesBinder();
                            callback.onFinish(true);
                        }

                    }
                });
    }


    /**
     * Opens the photo and drawing as a layered view. The result is ignored.
     */
    public void openMixturePhoto(String photoUrl, String drawingUrl) {
        ShowMixturePhotoActivity.start(getHostActivity(),
                photoUrl,
                drawingUrl,
                (request, result) -> onDrawingResultPlaceholder(request, result));
    }


    /**
     * isAssets true reads the attaches list and false reads the assets list, so attaches cells
     * pass true and asset cells pass false. Videos play at once and are treated as already
     * transcoded. Entries without a contentId open a one-item preview. The rest go to
     * openAttachContent.
     */
    private void openAttach(int position, boolean isPhtotos, boolean isAssets) {
        SAgcAttach attach;
        if (isAssets) {
            attach = getPhotoAttaches().get(position);
        } else {
            attach = getSelectedList().get(position);
        }
        if (attach.fileType == eFileType.PageVideo) {
            playVideo(attach.contentUrl, true);
        } else {
            if (StringUtils.isEmpty(attach.contentId)) {
                showAttachPreview(mActivity, position, 1, isAssets);
            } else {
                openAttachContent(attach, isPhtotos);
            }
        }
    }

    /**
     * When total is above zero, only the entry at position is copied, provided folder.items is
     * non-null. Example: entries [A, B, C], position 1, total 1: i=0 is skipped, B is added, and
     * at i=2 the folder already holds 1 item, so the loop stops. With total 0 every entry is
     * copied.
     */
    public void showAttachPreview(BaseActivity context, int position, int total, boolean photos) {
        CustomAttachesActivity.Folder folder = new CustomAttachesActivity.Folder();
        List<SAgcAttach> attaches;
        if (photos) {
            attaches = getPhotoAttaches();
        } else {
            attaches = getSelectedList();
        }
        if (attaches != null) {
            for (int i = 0; i < attaches.size(); i++) {
                SAgcAttach attach = attaches.get(i);

                if (folder.items != null && total > 0) {
                    if (folder.items.size() >= total) {
                        break;
                    } else {
                        if (i != position) {
                            continue;
                        }
                    }

                }

                CustomAttachesActivity.AttachItem tempAttach = new CustomAttachesActivity.AttachItem();

                tempAttach.url = attach.contentUrl;
                tempAttach.thumbnailUrl = attach.thumbnailUrl;

                tempAttach.fileType = attach.fileType;
                folder.add(tempAttach);
            }
        }


        // A single-item folder opens at index 0. A full folder opens at position. The result is
        // ignored.
        CustomAttachesActivity.start(context, total > 0 ? 0 : position, folder, new ActivityResults.ActivityResultListener() {
            @Override
            public void onActivityResult(int request, Intent result) {
            }
        });
    }

    private void openAttachContent(SAgcAttach attach, boolean isPhotos) {
        // Agc and AgcShow open directly as a record-mode story without a score, and EduBook opens
        // as a book in play mode. Every other type needs the lesson and show data loaded first.
        if (attach.contentType == eContentType.Agc || attach.contentType == eContentType.AgcShow) {

            SShare sshare = new SShare();
            sshare.mediaId = attach.contentId;
            sshare.contentType = attach.contentType;
            sshare.sourceContentId = attach.sourceContentId;
            sshare.sourceContentType = attach.sourceContentType;
            sshare.isShowScore = false;
            StoryLauncher.openAgc(getHostActivity(), sshare, eLoadStoryType.lessonRecord, false, false, result -> onAgcOpened(result));

        } else if (attach.contentType == eContentType.EduBook) {
            SShare share = new SShare();
            share.mediaId = attach.contentId;
            share.contentType = attach.contentType;
            share.sourceContentId = attach.sourceContentId;
            share.sourceContentType = attach.sourceContentType;
            share.isShowScore = false;
            StoryLauncher.openBook(getHostActivity(), share, eLoadStoryType.lessonRecord, eBVShowType.Play, null, result -> onDetailsLoaded(result));
        } else {
            // waits until both the lesson and the show are loaded
            CourseCardLoader loader = new CourseCardLoader("downloadStory");
            ValueHolder<Lesson> lesson = new ValueHolder<>();
            ValueHolder<SShow> showTmp = new ValueHolder<>();
            final ShowPercentProgress progressDlg = new ShowPercentProgress(getHostActivity());
            // Each waitFor callback must be called once for onAllDone to fire, so both load paths
            // below end by calling their callback.
            FinishCallback lessonCallback = loader.waitFor("waitLesson");
            FinishCallback showCallback = loader.waitFor("waitShow");
            progressDlg.show();

            // For EduShow the lesson is loaded through sourceContentId, because contentId names
            // the show itself. Both loaders share the progress dialog's listener.
            AppConfig.lessonLoader.loadLesson(attach.contentType == eContentType.EduShow ? attach.sourceContentId : attach.contentId, null, progressDlg.getListener(), (success, loaded) -> finishLessonLoad(lesson, lessonCallback, success, loaded));

            // EduShow fetches full show details from the show service. Other types load the show
            // through the show loader using contentId and contentType.
            if (attach.contentType == eContentType.EduShow) {
                GlobalConfig.showService.getShowDetails(attach.contentId, ResourceUtils.getString(R.string.description_hqkj), null, result -> finishDetailsLoad(showTmp, showCallback, result));
            } else {
                AppConfig.showLoader.loadShow(attach.contentId, attach.contentType, progressDlg.getListener(), (showSucc, showRet) -> finishShowLoad(showTmp, showCallback, showSucc, showRet));
            }


            // Runs once both loads have finished. The success flag is passed along but the routing
            // only looks at whether a lesson was stored.
            loader.onAllDone(success -> onDownloadDone(progressDlg, lesson, attach, isPhotos, showTmp, success));
        }
    }

    /**
     * Always reports success and stores whatever came back, including null. It writes through the
     * raw ValueHolder into the same holder that later serves as showDetail.
     */
    private static void finishDetailsLoad(ValueHolder showDetails, FinishCallback callback, SShowDetails e) {
        showDetails.set(e);
        callback.onFinish(true);

    }

    private static void onAgcOpened(boolean r) {

    }

    /**
     * The dialog is dismissed at once. The routing is posted to the main handler because the
     * loader callbacks may arrive on another thread. A failed lesson load leaves lesson.value
     * null, and then nothing opens.
     */
    private void onDownloadDone(ShowPercentProgress progressDlg, ValueHolder<Lesson> lesson, SAgcAttach attach, boolean isPhotos, ValueHolder<SShow> showDetail, boolean success) {
        progressDlg.dismiss();
        AppConfig.global.mainHandler.post(() -> {
            if (lesson.value != null) {
                // openWith 1 hands the single entry to AttachesOpener and skips all type checks
                // below.
                if (attach.openWith == 1) {
                    ArrayList<SAgcAttach> list = new ArrayList<>();
                    list.add(attach);
                    getAttachesOpener().open(getHostActivity(), list);
                } else {
                    // Order of checks: video first when isPhotos is set, then Office documents,
                    // then link URLs, then picture books that are not audio books, then audio, and
                    // finally video.
                    if (isPhotos && lesson.value.hasVideo()) {
                        playVideoLesson(lesson, attach);
                    } else {
                        if (lesson.value.hasOffice()) {
                            BVStoryBook story = new BVStoryBook(new LessonCover(lesson.value), lesson.value.getContentType(), eLoadStoryType.lessonRecord, null, true);
                            OfficeWebViewActivity.start(getHostActivity(), story);
                        } else if (lesson.value.hasLinkUrl()) {
                            BVStoryBook story = new BVStoryBook(new LessonCover(lesson.value), lesson.value.getContentType(), eLoadStoryType.lessonRecord, null, true);
                            WebPlayerActivity.start(getHostActivity(), story);
                        } else if (lesson.value.hasPictures() && lesson.value.getBookType() != eBookType.audio) {
                            // A paidBookType already in a non-empty attainment list opens directly
                            // in the audio-playing screen without recording. Any other case asks
                            // the server.
                            if (attach.paidBookType != null && PaidBookTypeConstant.attainmentBookType != null && PaidBookTypeConstant.attainmentBookType.size() > 0 && PaidBookTypeConstant.isAttainmentType(attach.paidBookType)) {
                                BVStoryBook story = new BVStoryBook(new LessonCover(lesson.value), lesson.value.getContentType(), eLoadStoryType.noRecord, null, true);
                                AudioPlayingActivity.start(getHostActivity(), story, true);
                            } else {
                                showLoading();
                                // Runs two requests on the io scheduler: the lesson list, by
                                // sourceContentId for EduShow, and the attainment categories. zip
                                // combines them once both have emitted. The result comes back on
                                // the main thread.
                                Observable.zip(Observable.create((ObservableEmitter<LessonResponse> ope) -> {
                                    CommonServices.mediaService.getLessons(attach.contentType == eContentType.EduShow ? attach.sourceContentId : attach.contentId, null, (SLesson2, ex) -> {
                                        ope.onNext(SLesson2);
                                        ope.onComplete();
                                    });
                                }).subscribeOn(Schedulers.io()), Observable.create((ObservableEmitter<AmuseLearnCategoriesResponse> ope) -> {
                                    CommonServices.appPagesService.getCategories(eMainItemActionType.attainment, (attainmentCateResp, ee) -> {
                                        ope.onNext(attainmentCateResp);
                                        ope.onComplete();
                                    });
                                }).subscribeOn(Schedulers.io()), (lessonResponse, amuseLearnCategoriesResponse) -> {
                                    boolean isAttainment;

                                    // The shared attainment list is refreshed only when both
                                    // responses have content. Only the first lesson's paidBookType
                                    // is tested. Any empty response counts as not attainment.
                                    if (amuseLearnCategoriesResponse.categories != null && amuseLearnCategoriesResponse.categories.size() > 0
                                            && lessonResponse.lessons != null && lessonResponse.lessons.size() > 0) {
                                        //更新开启服务的类型
                                        updateAttainmentTypes(amuseLearnCategoriesResponse.categories);
                                        isAttainment = PaidBookTypeConstant.attainmentBookType.contains(lessonResponse.lessons.get(0).paidBookType);
                                    } else {
                                        isAttainment = false;
                                    }
                                    return new Object[]{isAttainment};
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(objects -> {
                                    getHostActivity().dismissLoading();
                                    if ((boolean) objects[0]) {
                                        BVStoryBook story = new BVStoryBook(new LessonCover(lesson.value), lesson.value.getContentType(), eLoadStoryType.noRecord, null, true);
                                        AudioPlayingActivity.start(getHostActivity(), story, true);
                                    } else {
                                        // EduShow entries with show details open that show through
                                        // StoryLauncher under the source content type. Everything
                                        // else opens PhotoShowActivity with autoplay, a title, no
                                        // recording and no score.
                                        if (attach.contentType == eContentType.EduShow && showDetail.value != null) {
                                            BVStoryBook story = new BVStoryBook(new LessonCover(lesson.value), attach.sourceContentType, eLoadStoryType.lessonRecord, null, true);
                                            StoryLauncher.openShow(getHostActivity(), story, story.defaultShowType(), showDetail.value, true, false, showDetail.value.id, null, null, false, false, eVoiceAssessType.ok, false, false);
                                        } else {
                                            BVPhotoshowParameter parameter = new BVPhotoshowParameter(new LessonCover(lesson.value), lesson.value.getContentType(), null, eLoadStoryType.noRecord, null, true);

                                            Intent intent = new Intent(getHostActivity(), PhotoShowActivity.class);
                                            PhotoShowArguments showInfo = new PhotoShowArguments(eBVShowType.Play, parameter);
                                            showInfo.autoPlay = true;
                                            showInfo.showTitle = true;
                                            showInfo.isRecord = false;
                                            showInfo.isHomework = false;
                                            showInfo.voiceAssessType = eVoiceAssessType.ok;
                                            showInfo.showScore = false;
                                            showInfo.show = showDetail.value;
                                            showInfo.putTo(intent);
                                            getHostActivity().startActivity(intent);
                                            getHostActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                                        }

                                    }
                                }, throwable -> {
                                    // On error the loading indicator is dismissed and nothing
                                    // opens.
                                    getHostActivity().dismissLoading();
                                });
                            }
                        } else if (lesson.value.hasAudio()) {
                            // Audio lessons use the entry's content type and open without
                            // recording.
                            BVStoryBook story = new BVStoryBook(new LessonCover(lesson.value), attach.contentType, eLoadStoryType.noRecord, null, true);
                            AudioPlayingActivity.startAudio(getHostActivity(), story, false, false, false);
                        } else if (lesson.value.hasVideo()) {
                            playVideoLesson(lesson, attach);
                        }
                    }

                }
            }

        });

    }


    /**
     * The lesson is stored only on success, but the callback always fires so the loader can
     * finish.
     */
    private static void finishLessonLoad(ValueHolder<Lesson> lesson, FinishCallback callback, boolean success, Lesson e) {
        if (success) {
            lesson.set(e);
        }
        callback.onFinish(success);
    }

    /**
     * Stores the show even on failure. Only the reported flag reflects success.
     */
    private static void finishShowLoad(ValueHolder<SShow> show, FinishCallback callback, boolean success, SShow e) {
        show.set(e);
        callback.onFinish(success);
    }

    private void showAssetsColumn() {
        assetsColumn.setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds the shared static list in place: it is created if missing, otherwise cleared, then
     * filled with every non-null paidBookTypeKey. Other code reading PaidBookTypeConstant sees the
     * new contents straight away.
     */
    private void updateAttainmentTypes(List<LSCategory> categories) {
        if (PaidBookTypeConstant.attainmentBookType == null) {
            PaidBookTypeConstant.attainmentBookType = new ArrayList<>();
        } else {
            PaidBookTypeConstant.attainmentBookType.clear();
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).paidBookTypeKey != null) {
                PaidBookTypeConstant.attainmentBookType.add(categories.get(i).paidBookTypeKey);
            }
        }
    }

    private void playVideoLesson(ValueHolder<Lesson> lesson, SAgcAttach attach) {
        BVStoryBook story = new BVStoryBook(new LessonCover(lesson.value), attach.contentType, eLoadStoryType.noRecord, null, true);
        // Offline, or with no video URL, the lesson goes to openLesson. Otherwise it streams in
        // TxVideoPLayerActivity without a score, and a player error falls back to openLesson.
        if (!AppConfig.network.isConnected() || TextUtils.isEmpty(lesson.value.getVideoUrl())) {
            openLesson(getHostActivity(), lesson.value);
        } else {
            story.setmIsShowScore(false);
            TxVideoPLayerActivity.start(getHostActivity(), story, true, new VideoErrorCallback() {
                @Override
                public void onError() {
                    openLesson(getHostActivity(), lesson.value);
                }
            });
        }
    }

    /**
     * A downloaded video plays from local storage. Otherwise it streams only when connected.
     * Offline without a download, nothing happens.
     */
    private void openLesson(BaseActivity ac, Lesson lesson) {
        if (lesson.isVideoDownload()) {
            AppConfig.global.videoPlayer.playLocal(ac, lesson.getVideo(), lesson.getTitle());
        } else if (AppConfig.network.isConnected()) {
            AppConfig.global.videoPlayer.playUrl(ac, lesson.getVideoUrl(), lesson.getTitle());
        }
    }

    /**
     * Created on first use and then reused for every openWith 1 entry.
     */
    private AttachesOpener getAttachesOpener() {
        if (attachesOpener == null) {
            attachesOpener = new AttachesOpener();
        }
        return attachesOpener;
    }


    /**
     * Same pattern as showEmptyAttachesView: the empty layout fills the stub and the column is
     * hidden, which works only while the stub is not yet inflated.
     */
    public void showEmptyAssetsView() {
        assetsViewStub.setLayoutResource(emptyLayoutRes);
        TextView tv = assetsViewStub.inflate().findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(tv, R.string.description_wu);
        assetsColumn.setVisibility(View.GONE);
    }

    public void showEmptyAttachesView() {
        attachesViewStub.setLayoutResource(emptyLayoutRes);
        TextView tv = attachesViewStub.inflate().findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(tv, R.string.description_wu);
        attachesColumn.setVisibility(View.GONE);
    }


    /**
     * Item codes: 0 adds a photo at the position, 1 takes a camera photo, 2 opens the drawing
     * board, 5 records a video, 6 adds a video at the position, and 8 opens the book selector. Any
     * other code is ignored. Only 5, 6 and 8 dismiss the dialog here.
     */
    private void onAddMenuSelected(int position, SelectMediaDialog dialog, int menuItem) {
        switch (menuItem) {
            case 0:
                addPhotoAt(position);
                break;
            case 1:
                pickPhotoFromMedia();
                break;
            case 2:
                openDrawingBoard(mActivity);
                break;
            case 5:
                dialog.dismiss();
                openMediaPicker(position);
                break;
            case 6:
                dialog.dismiss();
                addVideoAt(position);
                break;
            case 8:
                dialog.dismiss();
                openBookSelector();
                break;
        }

    }

    /**
     * A full reload, unlike the notifyChanged refreshes used elsewhere, so loadData runs again and
     * the replaced URLs are picked up.
     */
    private void refreshList() {
        attachesBinder.reload();
    }

    /**
     * Only result code 101 is handled. A returned selection replaces the assets list in place, and any
     * extra list is then appended through addAssets.
     */
    private void onAssetsResult(int resultCode, Intent result) {
        if (resultCode == AssetsListActivity.RESULT_PICKED) {
            List list = (List) result.getSerializableExtra(AssetsListActivity.SELECTED_LIST);
            List selectList = (List) result.getSerializableExtra(AssetsListActivity.KEY_SELECT_LIST);
            if (selectList != null) {
                getSelectedList().clear();
                getSelectedList().addAll(selectList);
            }
            if (list != null) {
                addAssets(list);
            }

            assetsBinder.notifyChanged();
        }

    }

    private void openMediaPicker(int position) {
        // The recorded video is always appended, and tracking of its transcoding starts at once.
        ImagePicker.getInstance().recordVideo(mActivity, s -> addVideoItem(s));
    }


    /**
     * recordUrl serves as the key for both markTranscoded and replaceUrl. The list refresh
     * is posted to the UI handler because the request callback thread is not guaranteed.
     */
    private void onPlaybackLoaded(String recordUrl, Boolean isValid, String contentUrl) {
        markTranscoded(recordUrl);
        replaceUrl(recordUrl, contentUrl);
        AppConfig.global.uiHandler.post(this::refreshList);
    }

    private void onDoTaskResult(int resultCode, Intent result) {
        // Only RESULT_OK closes the host activity. Any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            getHostActivity().finish();
        }
    }


    private void openBookSelector() {
        // The attaches list goes into the homework parameter, and the single-selection result
        // comes back through insertAttachFromBook.
        SelectBookPresenter.Parameter parameter = new SelectBookPresenter.Parameter(false, true, true, false, true, false,
                false, AppConfig.institution.hasPublicContent(), true, true, true);
        parameter.hasHMBook = true;
        parameter.hasNGbookExplain = true;
        parameter.hasNGbookInterestingGuide = true;
        eTaskType taskType = eTaskType.custom;
        STaskSetting taskSetting = STaskSetting.createEmptyClassTask(taskType);
        SelectBookCreateHomework.Parameter parameter1 = SelectBookCreateHomework.createParameter(eWorkcellType.plan,
                taskSetting, taskType, true, getPhotoAttaches(), true);
        SelectBookActivity_H.startSingleSelect(getHostActivity(), parameter1, parameter, (request, result) -> onBookSelected(request, result));
    }


    private void onBookSelected(int request, Intent result) {
        insertAttachFromBook(request, result);
    }

    private void insertAttachFromBook(int request, Intent result) {
        if (result != null) {
            SelectBookCreateHomework.Parameter parameter = IntentUtils.getParameter(result, SelectBookCreateHomework.Parameter.class);
            // When deduplication is supported, the returned list replaces the attaches list before
            // any new entries are added.
            if (parameter.isSupportDeduplication) {
                getPhotoAttaches().clear();
                getPhotoAttaches().addAll(parameter.sAgcAttacheList);
            }
            if (parameter.taskSettings != null && parameter.taskSettings.size() > 0) {
                for (STaskSetting sTaskSetting : parameter.taskSettings) {
                    // Lessons are keyed by lessonId, but Agc, AgcShow and EduShow settings use
                    // their contentId instead. The same key looks up the media flags below.
                    String contentId = sTaskSetting.lessonId;
                    String snapshotUrl = sTaskSetting.taskSanpShotUrl;
                    eContentType contentType = sTaskSetting.contentType;
                    if (contentType == eContentType.Agc || contentType == eContentType.AgcShow || contentType == eContentType.EduShow) {
                        contentId = sTaskSetting.contentId;
                    }
                    boolean hasVideo = false;
                    boolean hasAudio = false;
                    boolean hasPhotos = false;
                    // The flags stay false when there is no selection map or no entry for this
                    // key.
                    if (parameter.getSelectLessons() != null) {
                        SSimpleLesson simpleLesson = (SSimpleLesson) parameter.getSelectLessons().get(contentId);
                        if (simpleLesson != null) {
                            hasVideo = simpleLesson.hasVideo;
                            hasAudio = simpleLesson.hasAudio;
                            hasPhotos = simpleLesson.hasPhoto;
                        }
                    }
                    // Shows keep their source id and type. Everything else is added as a lesson
                    // with its media flags and paidBookType.
                    if (contentType == eContentType.AgcShow || contentType == eContentType.EduShow) {
                        addShowItem(null, contentId, contentType, sTaskSetting.sourceContentId, sTaskSetting.sourceContentType, null, snapshotUrl);

                    } else {
                        addLessonWithMedia(null, contentId, contentType, null, snapshotUrl, sTaskSetting.paidBookType, hasVideo, hasAudio, hasPhotos);
                    }
                }

            }
            attachesBinder.notifyChanged();
        }
    }

    private void addVideoAt(int position) {
        // An index inside the list picks one video and inserts it there. Example: with 3 entries,
        // position 1 inserts at index 1, while -1 or 3 picks several videos and appends them. Each
        // video starts transcoding tracking.
        if (position >= 0 && position <= getPhotoAttaches().size() - 1) {
            ImagePicker.getInstance().crop(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickVideo(mActivity, url -> {
                insertItem(position, eFileType.PageVideo, url, null);
                attachesBinder.notifyChanged();
                playPlayback(url);
            });
        } else {
            ImagePicker.getInstance().crop(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickVideos(mActivity, urls -> {
                addVideos(urls);
            });
        }
    }

    /**
     * Each URL is appended and tracked, and the list redraws once at the end.
     */
    private void addVideos(List<String> urls) {
        for (String url : urls) {
            addItem(eFileType.PageVideo, url);
            playPlayback(url);
        }
        attachesBinder.notifyChanged();
    }

    private void addPhotoAt(int position) {
        // Works like addVideoAt: a valid index takes one cropped photo and inserts it there, and
        // anything else picks several photos and appends them. The list then scrolls to the last
        // cell, even after an insert, and contentChanged is set.
        if (position >= 0 && position <= getPhotoAttaches().size() - 1) {
            ImagePicker.getInstance().single().crop(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickPhoto(mActivity, url -> {
                insertItem(position, eFileType.PagePhotoMix, url, null);
                attachesBinder.notifyChanged();
                attachesBinder.scrollTo(getPhotoAttaches().size() - 1, true);
                contentChanged = true;
            });
        } else {
            ImagePicker.getInstance().crop(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickPhotos(mActivity, urls -> {
                addPhotos(urls);
            });
        }
    }

    private void addPhotos(List<String> urls) {
        for (String url : urls) {
            addItem(eFileType.PagePhotoMix, url);
        }
        attachesBinder.notifyChanged();
        attachesBinder.scrollTo(getPhotoAttaches().size() - 1, true);
        contentChanged = true;
    }

    /**
     * Used for recorded videos: appends the video, starts tracking its transcoding, and redraws
     * the list.
     */
    private void addVideoItem(String url) {
        addItem(eFileType.PageVideo, url);
        playPlayback(url);
        attachesBinder.notifyChanged();
    }

    /**
     * Used for camera photos: appends the photo as a mixed photo, scrolls to it and sets
     * contentChanged.
     */
    private void addMixPhoto(String url) {
        addItem(eFileType.PagePhotoMix, url);
        attachesBinder.notifyChanged();
        attachesBinder.scrollTo(getPhotoAttaches().size() - 1, true);
        contentChanged = true;
    }

    private void pickPhotoFromMedia() {
        // On an unsupported device a toast is shown and the camera never opens.
        if (DeviceUtils.isUnsupported()) {
            ToastUtils.show(getHostActivity(), ResourceUtils.getString(com.easemob.chatui.R.string.message_tst_your_device_not_support_this_function));
            return;
        }
        ImagePicker.getInstance().takePhoto(mActivity, url -> {
            addMixPhoto(url);
        });
    }

    private void showAddMenu(int position) {
        // With a material library, a grouped menu is shown, in which the music-course entry
        // appears only while contentChanged is false. Without one, the simpler SelectMediaDialog
        // is used.
        if (AppConfig.institution.myMaterialLibrary != null) {
            MaterialMenuDialog menuDlg = new MaterialMenuDialog(getHostActivity());
            if (!contentChanged) {
                menuDlg.addGroup(ResourceUtils.getString(R.string.description_music_teach)).addItem(R.string.title_xznr,
                        R.drawable.kjlx_jc, (v) -> {
                            ClickTracker.onClick(v);
                            openMusicSelector(false);
                        });
            }

            // Both photo entries ask for the camera permission first. Only a grant continues, to
            // addPhotoAt with the same position or to the camera.
            menuDlg.addGroup(ResourceUtils.getString(R.string.description_tplx)).addItem(R.string.description_t_pian,
                    R.drawable.kjlx_tp, (v) -> {
                        ClickTracker.onClick(v);
                        PermissionUtils.instance.request(getHostActivity(), new String[]{"android.permission.CAMERA"}, (granted -> onCameraPermission(position, granted)));
                    }).addItem(R.string.description_p_zhao,
                    R.drawable.kjlx_ps, (v) -> {
                        ClickTracker.onClick(v);
                        PermissionUtils.instance.request(getHostActivity(), new String[]{"android.permission.CAMERA"}, (granted -> onCameraPermissionTwo(granted)));
                    }).addItem(R.string.description_h_ban, R.drawable.kjlx_hb, (v) -> {
                ClickTracker.onClick(v);
                openDrawingBoardForResult(mActivity, success -> onHandDrawSaved(success));
            });
            menuDlg.show();
            menuDlg.setMenuTitle(ResourceUtils.getString(R.string.title_qxzlxsclx));
        } else {
            // The third flag is true when position is outside the list, so the add button's -1
            // gives true.
            SelectMediaDialog menuDlg = new SelectMediaDialog(getHostActivity(), false,
                    !(position >= 0 && position < getPhotoAttaches().size()),
                    false, false, false, false, false, false, true);
            menuDlg.setDescriptions(ResourceUtils.getString(R.string.title_qxzlxsclx), ResourceUtils.getString(R.string.description_tplx), null, null);
            menuDlg.setOnMediaSelectedListener(sourceType -> onAddMenuSelected(position, menuDlg, sourceType));
            menuDlg.show();
        }

    }

    /**
     * A denied permission drops the request without any message.
     */
    private void onCameraPermission(int position, boolean granted) {
        if (granted) {
            addPhotoAt(position);
        }
    }

    private void onCameraPermissionTwo(boolean granted) {
        if (granted) {
            pickPhotoFromMedia();
        }
    }

    private void openMusicSelector(boolean practiceOnly) {
        // practiceOnly picks score practice, otherwise tutorials. The only caller passes false.
        eAgcType contentType = practiceOnly ? eAgcType.music_score : eAgcType.tutorial;
        SelectMusicCourseActivity_H.start(mActivity.asActivity(), true, SelectAgcMusicCourse.createParameter(contentType, false, null),
                new SelectMusicCoursePresenter.Parameter(contentType, null, "eFromCustomSelect"), (request, result) -> onMusicCourseResult(request, result));
    }

    private void onMusicCourseResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            if (result != null) {
                SelectAgcMusicCourse.Parameter courseInfo = IntentUtils.getParameter(result, SelectAgcMusicCourse.Parameter.class);
                if (courseInfo != null) {
                    String contentId = null;
                    eContentType contentType = null;
                    String snapshotUrl = null;
                    String sourceContentId = null;
                    eContentType sourceContentType = null;
                    String paidBookType = null;
                    // Takes the first paper, otherwise the first courseware, otherwise the share,
                    // otherwise the lesson. Only the lesson path supplies a paidBookType.
                    if (courseInfo.paperList != null && courseInfo.paperList.size() > 0) {
                        contentId = courseInfo.paperList.get(0).contentId;
                        contentType = courseInfo.paperList.get(0).contentType;
                        snapshotUrl = courseInfo.paperList.get(0).snapshotUrl;
                        sourceContentId = courseInfo.paperList.get(0).sourceContentId;
                        sourceContentType = courseInfo.paperList.get(0).sourceContentType;
                    } else if (courseInfo.coursewaresList != null && courseInfo.coursewaresList.size() > 0) {
                        contentId = courseInfo.coursewaresList.get(0).contentId;
                        contentType = courseInfo.coursewaresList.get(0).contentType;
                        snapshotUrl = courseInfo.coursewaresList.get(0).snapshotUrl;
                        sourceContentId = courseInfo.coursewaresList.get(0).sourceContentId;
                        sourceContentType = courseInfo.coursewaresList.get(0).sourceContentType;
                    } else if (courseInfo.share != null) {
                        contentId = courseInfo.share.mediaId;
                        contentType = courseInfo.share.contentType;
                        snapshotUrl = courseInfo.share.snapshotUrl;
                        sourceContentId = courseInfo.share.sourceContentId;
                        sourceContentType = courseInfo.share.sourceContentType;
                    } else if (courseInfo.lesson != null) {
                        contentId = courseInfo.lesson.lessonId;
                        contentType = courseInfo.lesson.getContentType();
                        snapshotUrl = courseInfo.lesson.snapshotUrl;
                        sourceContentId = courseInfo.lesson.sourceContentId;
                        sourceContentType = courseInfo.lesson.sourceContentType;
                        paidBookType = courseInfo.lesson.paidBookType;
                    }
                    // Shows are added with their source id and type, and anything else as a plain
                    // lesson. The add button is then hidden.
                    if (contentType == eContentType.AgcShow || contentType == eContentType.EduShow) {
                        addShowItem(null, contentId, contentType, sourceContentId, sourceContentType, null, snapshotUrl);
                    } else {
                        addLesson(null, contentId, contentType, null, snapshotUrl, paidBookType);
                    }
                    attachesAddBtn.setVisibility(View.GONE);
                    attachesBinder.notifyChanged();
                }
            }

        }
    }


    private void onRecordPlayClick(View v) {
        ClickTracker.onClick(v);
        toggleRecordPlay();
    }

    public void showRecordPlayer() {
        // Looks up the player views before making the container visible, so playAudio can update
        // them.
        initRecordPlayer();
        remarkPlayContainer.setVisibility(View.VISIBLE);
    }

    public void initRecordPlayer() {
        remarkPlayTimeTv = (TextView) findView(R.id.remark_record_play_time_tv);
        remarkPlayContainer = (AutoLinearLayout) findView(R.id.remark_record_play_container);
        remarkPlayBtn = (ImageView) findView(R.id.remark_record_play_btn);
        remarkPlaySeekBar = (SeekBar) findView(R.id.remark_record_play_seek_bar);
        // The seek bar always runs from 0 to 100, and playAudio and onProgress feed it progress on
        // that scale.
        remarkPlaySeekBar.setEnabled(true);
        remarkPlaySeekBar.setProgress(0);
        remarkPlaySeekBar.setMax(100);
        remarkPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickTracker.onSeekBarStop(seekBar);
                // Maps the 0..100 seek bar to milliseconds. For example, duration 80000 with
                // progress 25 gives 20000. The int product stays in range only for durations up to
                // 21,474,836 ms. Nothing happens until playAudio has created audioPlayer.
                if (audioPlayer == null) {
                    return;
                }
                audioPlayer.seekTo(audioPlayer.getDuration() * seekBar.getProgress() / 100, audioPlayer.getDuration(), false);
                updatePlayIcon(audioPlayer.isPlaying());
            }
        });
        // The play button pauses or resumes through toggleRecordPlay.
        remarkPlayBtn.setOnClickListener(v -> onRecordPlayClick(v));
    }

    public void updatePlayIcon(boolean isPlaying) {
        // While playing, Glide loads the animated icon. The static icon shows otherwise.
        if (isPlaying) {
            Glide.with(getHostActivity()).load(ResourceUtils.getDrawable(R.drawable.ls_icon_custom_task_audio_gif)).into(remarkPlayBtn);
        } else {
            ResourceUtils.setImage(remarkPlayBtn, R.drawable.ls_icon_custom_task_audio);
        }
    }


    /**
     * Created on first use. release cancels it only if it was created.
     */
    private void ensureCacheHelper() {
        if (requestHelper == null) {
            requestHelper = new RequestHelper();
        }
    }

    /**
     * Called when deleting the last attach.
     */
    public void resetTask() {
        taskModel.reset();
    }

    private void playPlayback(String recordUrl) {
        // The URL is marked as transcoding before the request, so the model already knows its
        // state when the reply reaches onPlaybackLoaded. The isValid flag is not checked there.
        ensureCacheHelper();
        markTranscoding(recordUrl);
        requestHelper.request(recordUrl, (isValid, contentUrl) -> onPlaybackLoaded(recordUrl, isValid, contentUrl));
    }

    private void onDoTaskClick(View v) {
        ClickTracker.onClick(v);

        ActivityResults.ActivityResultListener callback = (request, result) -> onDoTaskResult(request, result);

        // Institutions with a picture frame use the older task activity, others the new one. Both
        // get the fields set through setTaskAndContent.
        if (AppConfig.institution.hasPictureFrame()) {
            DoCustomTaskActivity.start(getHostActivity(),
                    taskSetting, content, callback);
        } else {
            DoCustomTaskNewActivity.start(getHostActivity(), taskSetting, content, callback);
        }
    }

    /**
     * Sets contentChanged whatever the success flag, but the drawing callback only fires after a
     * saved drawing.
     */
    private void onHandDrawSaved(boolean success) {
        contentChanged = true;
    }

    private static void onDrawingResultPlaceholder(int request, Intent result) {
    }

    private void showSwitchAndTile() {
        // Both parents are always visible in this view.
        switchParent.setVisibility(View.VISIBLE);
        tileParent.setVisibility(View.VISIBLE);
    }

    public String getDefaultTitle() {
        // For simple homework the title is filled in with today's month and day from DateUtils.
        // Otherwise it is a fixed localized string.
        return AppConfig.institution.isSimpleHomework() ?
                String.format(ResourceUtils.getString(R.string.description_practise_desc_sub), DateUtils.getMonth(), DateUtils.getDay()) :
                ResourceUtils.getString(R.string.description_czzy);
    }

    public void hideDoTaskBtn() {
        // Used by callers that show the explanation without letting the user start the task.
        doTaskBtn.setVisibility(View.GONE);
    }

    /**
     * Corner values for the tip labels, passed to DrawableUtils.createRounded. They come in four
     * pairs: 16 for the first and third pair and 0 for the second and fourth.
     */
    private float[] cornerRadii = new float[]{16.0F, 16.0F, 0.0F, 0.0F, 16.0F, 16.0F, 0.0F, 0.0F};

}

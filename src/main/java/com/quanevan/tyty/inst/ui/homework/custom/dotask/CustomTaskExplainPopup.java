/*
 * Shows a custom task's content in a popup: its title, a folded text description, a remark-audio
 * player, a grid holding the task video and photos, and two lists of attachments and assets. Each
 * item opens in a matching player or viewer. The constructor builds a CustomTaskModel from the
 * given SAgcContent and starts its load, then binds the views. refreshContent reads the model's
 * page, and for each section it either fills it or swaps its ViewStub for an empty layout. List
 * taps go through openAttachAt to video playback, an image preview, or openAttachContent, which
 * fetches lesson and show data in parallel before openAttach picks a screen. Picker and menu
 * callbacks add, replace or remove attachments through the model and then refresh the attachment
 * binder.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import adapter.AdapterCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import attach.AttachOpener;

import callback.FinishCallback;
import callback.OnArgumentsCallback;
import callback.BiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.SShowDetails;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eVoiceAssessType;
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
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.evaluatecenter.Verdict;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog.ShowPercentProgress;
import com.quanevan.tyty.common.customView.crop.CropActivity;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.bookview.book.LessonCover;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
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
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayerCallback;
import com.quanevan.tyty.inst.ui.homework.custom.OptionMenu;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachViewholder;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CustomTaskModel;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayer;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.custom.ShowMixturePhotoActivity;
import com.quanevan.tyty.inst.ui.homework.custom.TaskInfo;
import com.quanevan.tyty.inst.ui.homework.custom.VideoPlayer;
import com.quanevan.tyty.inst.ui.homework.custom.assets.AssetsListActivity;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity_H;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;
import com.zhy.autolayout.AutoLinearLayout;

import com.bumptech.glide.Glide;

import device.DeviceUtils;

import density.DensityUtils;

import download.DownloadResult;

import drawing.DrawingArgs;

import holder.ValueHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import listener.DownloadCallback;

import photoshow.PhotoShowOptions;

import com.quanevan.tyty.common.tools.DrawableUtils;
import resource.ResourceUtils;

import story.StoryLauncher;

import text.StringUtils;

import tracking.ClickTracker;

import upload.MediaUploader;

import util.CourseCardLoader;
import util.PermissionUtils;
import toast.ToastUtils;
import util.FileUtils;

import player.VideoErrorCallback;

/**
 * Implements CourseListCallback and AdapterCallback so the popup itself can be the data source and
 * cell binder for the attachment list.
 */
public class CustomTaskExplainPopup extends PopupWindow implements CourseListCallback<SAgcAttach>,
        AdapterCallback<SAgcAttach, CustomAttachViewholder> {

    /**
     * Shared layout that every empty-state method inflates into its ViewStub, after which each
     * fills show_empty_tv with the same string resource.
     */
    private static final int EMPTY_LAYOUT = R.layout.custom_task_empty_data;

    private BaseActivity activity;
    private View rootView;
    /**
     * Holds the task content and the attachment and asset lists. Every add, replace, remove and
     * upload-status change goes through it, and both binders read their rows from getAttaches and
     * getAssets.
     */
    private CustomTaskModel taskController;
    private PageVideoPhotoAdapter photoAdapter;
    /**
     * Only its title is written here, in refreshContent.
     */
    private TaskInfo taskInfo = new TaskInfo();
    private TextView textDesc;
    private RecyclerViewBinder<SAgcAttach, CustomAttachViewholder> attachBinder;
    /**
     * Index of the page that refreshContent and getPageItem read; nothing in this class changes it
     * from 0.
     */
    private int currentPageIndex = 0;
    /**
     * Created on the first successful remark download and reused for later sources. It is null
     * until then, which the seek and toggle handlers check before use.
     */
    private AudioPlayer audioPlayer;
    private SeekBar recordSeekBar;
    private TextView recordTimeText;
    private ImageView recordPlayButton;
    private RecyclerViewBinder<SAgcAttach, CustomAttachViewholder> assetsBinder;
    /**
     * Exists only after initAttachesSection inflates the list layout; onCourseSelected and
     * onRemoveClick later set its visibility.
     */
    ColorFiltImageView addAttachesButton;

    ColorFiltImageView addAssetsButton;
    private AutoLinearLayout audioColumn;
    private ViewStub audioStub;

    private AutoLinearLayout attachesColumn;
    private ViewStub attachesStub;
    private AutoLinearLayout assetsColumn;
    private ViewStub assetsStub;
    /**
     * Created on the first upload by ensureMediaLoader and reused for later ones.
     */
    private MediaUploader mediaLoader;
    /**
     * Set after photos or a drawing are added, and cleared when the last attachment is removed.
     * While it is set, showMaterialMenu leaves out the course section.
     */
    private boolean contentModified;

    /**
     * Eight values in x/y pairs, one pair per corner: the first and third pairs are rounded by 16
     * and the other two stay square. Used for the tag background in attachment cells.
     */
    private float[] cornerRadii = new float[]{16, 16, 0, 0, 16, 16, 0, 0};
    private AutoLinearLayout recordPlayContainer;
    private TextView titleEdit;
    /**
     * Stays null until getEmptyStub points it at the audio stub.
     */
    private ViewStub emptyStub;
    private AutoLinearLayout photoDescLayout;
    /**
     * Created on first use by getAttachHelperInstance and shared by every openWith == 1
     * attachment.
     */
    private AttachOpener attachHelper;
    private AutoLinearLayout switchParent;
    private AutoLinearLayout tileParent;

    public CustomTaskExplainPopup(BaseActivity activity, SAgcContent agcContent) {
        // Inflates the layout with no parent, 780 scaled units wide, full height and focusable.
        // The order matters: activity must be set before setContent and initViews. Loading starts
        // before the views exist, so onContentReady only refreshes the attachment binder once
        // initAttachesSection has created it.
        this(activity.getLayoutInflater().inflate(R.layout.pop_custom_task_explain, null), DensityUtils.scale(780), ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        setContent(agcContent);
        initViews();
    }

    /**
     * Only stores the root view; activity, the model and all views stay null unless the other
     * constructor fills them. setWindowAlpha is the only method here that checks activity for
     * null.
     */
    public CustomTaskExplainPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.rootView = contentView;
    }

    public void setContent(SAgcContent agcContent) {
        // Creates a fresh model and starts its load. When the load finishes, only the attachment
        // binder is refreshed; the sections themselves are filled by refreshContent, called from
        // initViews.
        initController(agcContent);
        loadContent(this::onContentReady);
    }

    public void initController(SAgcContent agcContent) {
        taskController = new CustomTaskModel();
        // The content type is fixed to CustomTask whatever SAgcContent is passed.
        taskController.init(eContentType.CustomTask, agcContent);
    }

    protected void initViews() {
        TextView custom_task_title = rootView.findViewById(R.id.custom_task_title);
        // The heading depends on the user's isSimpleHomework flag, the same flag that
        // getDefaultTitle checks.
        int textResId = AppConfig.userInfo.isSimpleHomework() ? R.string.description_n_cheng_sub : R.string.description_b_ti_sub;
        ResourceUtils.setText(custom_task_title, textResId);
        titleEdit = rootView.findViewById(R.id.custom_task_title_editv);

        attachesStub = rootView.findViewById(R.id.custom_task_attaches_vs);
        assetsStub = rootView.findViewById(R.id.custom_assets_attaches_vs);
        attachesColumn = rootView.findViewById(R.id.custom_task_attaches_column);
        switchParent= rootView.findViewById(R.id.custom_task_switch_parent);
        tileParent= rootView.findViewById(R.id.custom_task_tile_parent);
        assetsColumn = rootView.findViewById(R.id.custom_assets_attaches_column);
        textDesc = rootView.findViewById(R.id.custom_task_text_desc_tv);
        audioStub = rootView.findViewById(R.id.custom_task_audio_vs_tile);
        audioColumn = rootView.findViewById(R.id.custom_task_audio_column);
        photoDescLayout = rootView.findViewById(R.id.ll_photo_desc);
        // Order matters: the photo adapter must exist before refreshContent calls setPhotoList,
        // and the stubs and columns looked up above must be bound before refreshContent inflates
        // or hides them.
        initPhotoList();
        showAssetsColumn();
        showAttachSwitch();
        refreshContent();
    }

    public void initRecordPlayer() {
        recordTimeText = rootView.findViewById(R.id.remark_record_play_time_tv);
        recordPlayContainer = rootView.findViewById(R.id.remark_record_play_container);
        recordPlayButton = rootView.findViewById(R.id.remark_record_play_btn);
        recordSeekBar = rootView.findViewById(R.id.remark_record_play_seek_bar);
        // The bar works in percent, 0 to 100, matching audioPlayer.getProgress() in onProgress and
        // the division by 100 on seek.
        recordSeekBar.setEnabled(true);
        recordSeekBar.setProgress(0);
        recordSeekBar.setMax(100);
        recordSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickTracker.onSeekStop(seekBar);
                // A drag before any remark audio has loaded is only tracked.
                if (audioPlayer == null) {
                    return;
                }
                // Maps the percent back to a player position with integer arithmetic. For example,
                // duration 200000 and progress 37 give 200000*37/100 = 74000. The icon is then set
                // from isPlaying() after the seek.
                audioPlayer.seekTo(audioPlayer.getDuration() * seekBar.getProgress() / 100, audioPlayer.getDuration(), false);
                updatePlayIcon(audioPlayer.isPlaying());
            }
        });
        recordPlayButton.setOnClickListener(this::onRecordPlayClick);
    }

    public void refreshContent() {
        // A blank content title falls back to the default, which for simple homework includes
        // today's month and day.
        String title = getDefaultTitle();
        if (!TextUtils.isEmpty(taskController.getContent().title)) {
            title = taskController.getContent().title;
        }
        titleEdit.setText(title);
        taskInfo.title = title;
        Verdict content = new Verdict();
        content.setContent(taskController.getContent());
        SAgcVideo agcVideo = taskController.getContent().agcVideo;
        List<SPageItemOrSAgcVideo> photos = new ArrayList<>();
        // When pages exist, the video leads the grid only if the first page has an item list. When
        // there are no pages, the video is the only grid entry, and the grid is filled only when a
        // video exists.
        if (taskController.getContent().pages != null && taskController.getContent().pages.size() > 0) {
            SPageItem text = null;
            SPageItem remarkAudio = null;
            if (taskController.getContent().pages.get(0).items != null) {
                if (agcVideo != null) {
                    photos.add(new SPageItemOrSAgcVideo(agcVideo, true));
                }
                // Checks page 0 for a list but iterates currentPageIndex, and both are 0 here. A
                // later PageAudio or PageText item overwrites an earlier one, so the last of each
                // kind wins. Photo and mix items join the grid only if checkValid passes, drawn
                // items always join, and other types are ignored. For example, video plus items
                // [text, invalid photo, draw, audio] gives the grid [video, draw].
                for (SPageItem item : taskController.getContent().pages.get(currentPageIndex).items) {
                    switch (item.fileType) {
                        case PageAudio:
                            remarkAudio = item;
                            break;
                        case PageText:
                            text = item;
                            break;
                        case PagePhoto:
                        case PagePhotoMix:
                            if (item.checkValid()) {
                                photos.add(new SPageItemOrSAgcVideo(item, false));
                            }
                            break;
                        case PagePhotoDraw:
                            photos.add(new SPageItemOrSAgcVideo(item, false));
                            break;
                    }
                }
            }
            // A missing text item is passed as an empty string, which showDescription hides.
            showDescription(text != null ? text.content : "");
            if (remarkAudio == null) {
                showAudioEmptyState();
            } else {
                // Shows the player controls and starts the download; playback is set up once the
                // file arrives.
                playRemarkAudio(remarkAudio.contentUrl);
            }
            if (photos.size() > 0) {
                setPhotoList(photos);
            } else {
                // With no video and no photos, the whole photo-and-description block is hidden.
                showAttachesEmpty();
            }

        } else {
            // With no pages, the description and audio show their empty states, and the photo grid
            // is touched only when a video exists.
            showDescription("");
            showAudioEmptyState();
            if (agcVideo != null) {
                photos.add(new SPageItemOrSAgcVideo(agcVideo, true));
                setPhotoList(photos);
            }
        }
        // Each list either inflates its stub with the list layout and a binder, or inflates the
        // same stub with the empty layout and hides its column. A ViewStub can be inflated only
        // once, so this method runs once per popup, from initViews.
        if (taskController.getContent().attachs == null || taskController.getContent().attachs.size() == 0) {
            showAttachesEmptyState();
        } else {
            initAttachesSection();
        }
        if (taskController.getContent().assets == null || taskController.getContent().assets.size() == 0) {
            showAssetsEmptyState();
        } else {
            initAssetsSection();
        }
    }

    private void showAssetsColumn() {
        assetsColumn.setVisibility(View.VISIBLE);
    }

    public void showAttachesEmpty() {
        // Hides the block that holds the photo grid.
        photoDescLayout.setVisibility(View.GONE);

    }

    /**
     * isTranscodeDone is forwarded as given; attachment playback from openAttachAt always passes
     * true.
     */
    public void playVideoUrl(String videoUrl, boolean isTranscodeDone) {
        VideoPlayer.play(activity, videoUrl, isTranscodeDone, false);
    }

    public void playAgcOrPhotos() {
        // Priority is the content's agcVideo, then the page's PageVideo item, then the photo and
        // drawn-image pair shown as a mix. The page items are only dereferenced when agcVideo is
        // null.
        SPageItem photoItem = getPageItem(eFileType.PagePhoto);
        SPageItem pageDrawItem = getPageItem(eFileType.PagePhotoDraw);
        SPageItem videoItem = getPageItem(eFileType.PageVideo);
        SAgcVideo agcVideo = taskController.getContent().agcVideo;
        if (agcVideo != null) {
            playVideoUrl(agcVideo.getUrl(), agcVideo.isTranscodeDone());

        } else {
            if (videoItem.contentUrl != null) {
                playVideoUrl(videoItem.contentUrl, videoItem.isTranscodeDone());
            } else {
                openMixture(photoItem.contentUrl, pageDrawItem.contentUrl);

            }

        }

    }

    public void initAssetsSection() {
        // Inflates the asset list layout into its stub; this runs only when the content has at
        // least one asset.
        assetsStub.setLayoutResource(R.layout.custom_task_attaches_assets_desc);
        assetsStub.inflate();
        addAssetsButton = rootView.findViewById(R.id.custom_task_add_attaches_assets);
        addAssetsButton.setOnClickListener(this::onAssetsAddClick);
        addAssetsButton.setVisibility(View.GONE);
        RecyclerView attachRecyclerView = rootView.findViewById(R.id.custom_task_attaches_assets_recyclerview);
        assetsBinder = new RecyclerViewBinder<>(activity, attachRecyclerView,
                null, 1, 1);
        // First bound with the popup's attachment callbacks, then rebound with callbacks that read
        // getAssets() and draw cells through bindAttachCell. Asset taps therefore go to
        // onAttachClick and resolve against the assets list.
        assetsBinder.bind(this, this, -1);
        assetsBinder.bind(new CourseListCallback<SAgcAttach>() {
            @Override
            public void loadData(int fromIndex, int step, DataCallback<SAgcAttach> callback) {
                // Hands over the whole asset list in one call, ignoring fromIndex and step, with
                // null as the second onData argument.
                callback.onData(getAssets(), null);
            }
        }, new AdapterCallback<SAgcAttach, CustomAttachViewholder>() {
            @Override
            public CustomAttachViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CustomAttachViewholder(R.layout.cell_custom_explain_media, parent, viewType);
            }

            @Override
            public void onBindViewHolder(CustomAttachViewholder holder, int position, SAgcAttach obj) {
                bindAttachCell(holder, position, obj);
            }
        }, -1);
        assetsBinder.load();
    }

    public void initAttachesSection() {
        attachesStub.setLayoutResource(R.layout.custom_task_attaches_desc);
        attachesStub.inflate();
        addAttachesButton = rootView.findViewById(R.id.custom_task_add_attaches);
        addAttachesButton.setOnClickListener(this::onAttachAddClick);
        addAttachesButton.setVisibility(View.GONE);
        RecyclerView attachRecyclerView = rootView.findViewById(R.id.custom_task_attaches_recyclerview);
        attachBinder = new RecyclerViewBinder<>(activity, attachRecyclerView,
                null, 1, 1);
        // The popup itself supplies loadData, onCreateViewHolder and onBindViewHolder for this
        // list.
        attachBinder.bind(this, this, -1);
        attachBinder.load();
    }

    private void onAttachAddClick(View view) {
        ClickTracker.onClick(view);
        // Position -1 selects append mode in showMaterialMenu and in the pickers it leads to.
        showMaterialMenu(-1);
    }

    @Override
    public CustomAttachViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomAttachViewholder(R.layout.cell_custom_explain_media, parent, viewType);
    }

    @Override
    public void loadData(int fromIndex, int step, DataCallback<SAgcAttach> callback) {
        // Gives the binder the whole attachment list at once; the paging arguments are not used.
        callback.onData(getAttaches(), null);
    }

    @Override
    public void onBindViewHolder(CustomAttachViewholder holder, int position, SAgcAttach obj) {
        // The default cover is set first, so a recycled cell does not keep an old image while the
        // new one loads or when no thumbnail exists.
        ResourceUtils.setImage(holder.cover, R.drawable.ls_book_default);
        // Reads the item by position from the model rather than using obj, so position must index
        // the current attachment list.
        SAgcAttach attach = getAttaches().get(position);
        // Mix photos load the content image itself: local paths use loadWithOptions with both
        // flags false, and remote ones use the plain load. Other types load the thumbnail, and a
        // local item with no thumbnail keeps the default cover.
        if (attach.fileType == eFileType.PagePhotoMix) {
            if (FileUtils.isLocalFile(attach.contentUrl)) {
                AppConfig.imageLoader.loadWithOptions(attach.contentUrl, holder.cover, false, false);
            } else {
                AppConfig.imageLoader.load(attach.contentUrl, holder.cover);
            }
            holder.markView.setVisibility(View.GONE);
        } else {
            if (FileUtils.isLocalFile(attach.contentUrl)) {
                if (!TextUtils.isEmpty(attach.thumbnailUrl)) {
                    AppConfig.imageLoader.loadWithOptions(attach.thumbnailUrl, holder.cover, false, false);
                } else {
                    ResourceUtils.setImage(holder.cover, R.drawable.ls_book_default);
                }
            } else {
                AppConfig.imageLoader.load(attach.thumbnailUrl, holder.cover);
            }
            // Items with a blank contentId get the mark and, further down, the first tag label on
            // a dark_illusion background. Items with a contentId get the teaching-material label
            // on lightning_color.
            if (StringUtils.isBlank(attach.contentId)) {
                holder.markView.setVisibility(View.VISIBLE);
            } else {
                holder.markView.setVisibility(View.GONE);
            }
        }
        // Delete is hidden in every cell, although its listener to onRemoveClick is still attached
        // below.
        holder.deleteButton.setVisibility(View.GONE);
        // A cover tap opens through openAttachAt with isComponent false, so a lesson with video
        // goes through the office, link, picture and audio checks before its video is played.
        holder.cover.setOnClickListener(view -> onPhotoClick(position, view));
        holder.deleteButton.setOnClickListener(view -> onRemoveClick(attach, view));
        // Video items get their text set, but the tag stays hidden.
        if (attach.fileType == eFileType.PageVideo) {
            holder.tagText.setText(ResourceUtils.getString(R.string.description_s_pin));
            holder.tagText.setVisibility(View.GONE);
        } else {
            holder.tagText.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(attach.contentId)) {
                holder.tagText.setText(ResourceUtils.getString(R.string.description_t_pian));
                holder.tagText.setBackground(DrawableUtils.createRoundRect(Color.WHITE, cornerRadii, Color.WHITE, null, ResourceUtils.getColor(R.color.dark_illusion)));
            } else {
                holder.tagText.setText(ResourceUtils.getString(R.string.button_teaching_material));
                holder.tagText.setBackground(DrawableUtils.createRoundRect(Color.WHITE, cornerRadii, Color.WHITE, null, ResourceUtils.getColor(R.color.lightning_color)));
            }
        }
        // The play button shows only for mixed items, meaning a video plus audio or pictures. It
        // opens with isComponent true, so a lesson with video plays it at once.
        if (attach.hasVideo && (attach.hasAudio || attach.hasPicture)) {
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setVisibility(View.GONE);
        }
        holder.playButton.setOnClickListener(view -> onAttachPlayClick(position, view));
    }

    /**
     * Binds asset cells: always from the thumbnail, with no tag, mark or play-button handling. The
     * cover opens the item from the assets list with isComponent true.
     */
    private void bindAttachCell(CustomAttachViewholder holder, int position, SAgcAttach attach) {
        if (FileUtils.isLocalFile(attach.contentUrl)) {
            if (!TextUtils.isEmpty(attach.thumbnailUrl)) {
                AppConfig.imageLoader.loadWithOptions(attach.thumbnailUrl, holder.cover, false, false);
            } else {
                ResourceUtils.setImage(holder.cover, R.drawable.ls_book_default);
            }
        } else {
            AppConfig.imageLoader.load(attach.thumbnailUrl, holder.cover);
        }
        holder.deleteButton.setVisibility(View.GONE);
        holder.cover.setOnClickListener(view -> onAttachClick(position, view));
    }

    /**
     * Zero-pads values below 10 to two characters, e.g. 7 gives 07; 10 and above, such as 125,
     * come back unchanged.
     */
    public String formatTwoDigits(int number) {
        String numStr = String.valueOf(number);
        if (number < 10) {
            return "0" + numStr;
        }
        return numStr;
    }

    public String formatTime(int milliseconds) {
        // Rounds to whole seconds first: 59600 ms becomes 60 and shows as 01:00, while 59400 ms
        // shows as 00:59. Minutes are not carried into hours, so 3725000 ms gives 62:05. An input
        // that rounds below zero, e.g. -600 ms, gives an empty string, while -400 ms rounds to 0
        // and gives 00:00.
        int totalSeconds = Math.round(milliseconds / 1000.0f);

        if (totalSeconds < 0) {
            return "";
        }
        if (totalSeconds < 60) {
            return String.format("00:%s", formatTwoDigits(totalSeconds));
        }
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%s:%s", formatTwoDigits(minutes), formatTwoDigits(seconds));
    }

    public void updatePlayProgress(String time, int progress) {
        // Needs initRecordPlayer to have bound the label and seek bar; showRecordPlayer does that
        // before the download starts.
        recordTimeText.setText(time);
        recordSeekBar.setProgress(progress);
    }

    public void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            // While playing, the animated drawable is loaded through Glide into the button; when
            // stopped, the static icon is set directly.
            Glide.with(this.activity).load(ResourceUtils.getDrawable(R.drawable.ls_icon_custom_task_audio_gif))
                    .into(recordPlayButton);

        } else {
            ResourceUtils.setImage(recordPlayButton, R.drawable.ls_icon_custom_task_audio);
        }
    }

    private void initPhotoList() {
        RecyclerView photoRecyclerView = rootView.findViewById(R.id.rv_photo);
        // A four-column staggered grid whose data is the list built by refreshContent, with the
        // video first when there is one.
        photoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        photoAdapter = new PageVideoPhotoAdapter();
        photoAdapter.setOnItemClickListener(this::onPhotoItemClick);
        photoRecyclerView.setAdapter(photoAdapter);
    }

    private void onPhotoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Builds the preview list from photos only, skipping but remembering the video entry, so
        // grid positions after it shift down by one. For grid [video, p1, p2], a tap at 2 opens
        // the preview at index 1 (p2), and a tap at 0 plays the video through playAgcOrPhotos.
        CustomAttachesActivity.AttachList attachesExtra = new CustomAttachesActivity.AttachList();
        boolean hasVideo = false;
        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            SPageItemOrSAgcVideo mediaItem = photoAdapter.getData().get(i);
            CustomAttachesActivity.AttachItem item = new CustomAttachesActivity.AttachItem();
            if (mediaItem.isVideo) {
                hasVideo = true;
            } else {
                item.url = mediaItem.getContentUrl();
                // Every non-video item is previewed as PagePhoto, whatever its own file type, mix
                // and drawn items included.
                item.fileType = eFileType.PagePhoto;
                attachesExtra.add(item);
            }
        }
        if (hasVideo && 0 == position) {
            playAgcOrPhotos();
        } else {
            CustomAttachesActivity.start(this.activity, hasVideo ? position - 1 : position, attachesExtra, this::onAttachesResult);
        }
    }

    private void onAttachesResult(int resultCode, Intent data) {
    }

    public void showAttachSwitch() {
        switchParent.setVisibility(View.VISIBLE);
        tileParent.setVisibility(View.VISIBLE);
    }

    public void showAudioEmptyState() {
        // The audio empty layout goes into the audio stub through getEmptyStub, and then the audio
        // column is hidden.
        getEmptyStub().setLayoutResource(EMPTY_LAYOUT);
        View audioEmptyView = getEmptyStub().inflate();
        TextView emptyMessage = audioEmptyView.findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(emptyMessage, R.string.description_wu);

        audioColumn.setVisibility(View.GONE);
    }

    public void showAttachesEmptyState() {
        attachesStub.setLayoutResource(EMPTY_LAYOUT);
        View attachesEmptyView = attachesStub.inflate();
        TextView emptyMessageVS = attachesEmptyView.findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(emptyMessageVS, R.string.description_wu);

        attachesColumn.setVisibility(View.GONE);
    }

    public void showRecordPlayer() {
        // The views are looked up and their seek and click listeners are set each time this is
        // called.
        initRecordPlayer();
        recordPlayContainer.setVisibility(View.VISIBLE);
    }

    public void showDescription(String description) {
        String packup = ResourceUtils.getString(R.string.button_packup);
        String unfold = ResourceUtils.getString(R.string.button_unfold);
        // Passes the theme color, 9, and the unfold and pack-up labels to
        // StringUtils.setFoldableText.
        StringUtils.setFoldableText(description, true, textDesc, ResourceUtils.getColor(R.color.ls_color_theme), 9, unfold, packup);

        // An empty description is first replaced by the empty-state string and then hidden anyway,
        // so nothing shows.
        if (TextUtils.isEmpty(description)) {
            String empty = ResourceUtils.getString(R.string.description_wu);
            StringUtils.setFoldableText(empty, true, textDesc, ResourceUtils.getColor(R.color.ls_color_theme), 9, unfold, packup);

            textDesc.setVisibility(View.GONE);
        }
    }

    public void showAssetsEmptyState() {
        assetsStub.setLayoutResource(EMPTY_LAYOUT);
        View assetsEmptyView = assetsStub.inflate();
        TextView emptyMessage = assetsEmptyView.findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(emptyMessage, R.string.description_wu);
        assetsColumn.setVisibility(View.GONE);
    }

    public ViewStub getEmptyStub() {
        // Lazily aliases the audio stub. Nothing here points emptyStub anywhere else, so the audio
        // empty state always uses the audio stub.
        if (emptyStub == null) {
            emptyStub = audioStub;
        }
        return emptyStub;
    }

    private void refreshAttachBinderStub() {
        // Reached through uiHandler.post after an upload finishes, so the binder is notified on
        // that handler's thread.
        attachBinder.notifyChanged();
    }

    private void playRemarkAudio(final String audioUrl) {
        // A page audio item with no URL leaves the player controls hidden, and no download starts.
        if (audioUrl == null) return;
        showRecordPlayer();
        // A failed download plays nothing, but the controls stay visible in their initial state.
        downloadRemark(audioUrl, (success, audioFilePath) -> {
            if (success) {
                playRemarkRecord(audioFilePath);
            }
        });
    }

    public String getDefaultTitle() {
        // For simple homework, the format string gets the current month and day; otherwise a fixed
        // string resource is used.
        return AppConfig.userInfo.isSimpleHomework() ? String.format(ResourceUtils.getString(R.string.description_practise_desc_sub), DateUtils.currentMonth(), DateUtils.currentDay()) : ResourceUtils.getString(R.string.description_czzy);
    }

    private AttachOpener getAttachHelperInstance() {
        if (attachHelper == null) {
            attachHelper = new AttachOpener();
        }
        return attachHelper;
    }

    /**
     * Zip combiner for openAttach. It refreshes the shared attainment type list from the
     * categories, then reports whether the first returned lesson's paidBookType is in it. The
     * answer travels as a Boolean in a one-element Object array, which openDownloadedContent
     * unboxes. When categories or lessons are null or empty, the result is false and the shared
     * list is left untouched.
     */
    private Object[] checkPaidBook(LessonResponse lessonResponse, AmuseLearnCategoriesResponse categoriesResponse) {
        List<LSCategory> categories = categoriesResponse.categories;
        Object[] result = new Object[1];
        if (categories != null && categories.size() > 0 && lessonResponse.lessons != null && lessonResponse.lessons.size() > 0) {
            updateAttainmentTypes(categoriesResponse.categories);
            result[0] = PaidBookTypeConstant.attainmentBookType.contains(lessonResponse.lessons.get(0).paidBookType);
        } else {
            result[0] = false;
        }
        return result;
    }

    /**
     * Builds the list for CustomAttachesActivity from the attachments or the assets, depending on
     * isAttach, copying url, thumbnail and file type for each chosen entry.
     */
    public void openAttachPreview(final BaseActivity activity, int index, int fitCount, boolean isAttach) {
        CustomAttachesActivity.AttachList attachesExtra = new CustomAttachesActivity.AttachList();
        List<SAgcAttach> mAttaches;
        if (isAttach) {
            mAttaches = getAttaches();
        } else {
            mAttaches = getAssets();
        }
        if (mAttaches != null) {
            for (int i = 0; i < mAttaches.size(); i++) {
                SAgcAttach mediaItem = mAttaches.get(i);
                // When fitCount is above zero, copying stops once that many entries have been
                // taken.
                if (attachesExtra.items != null && fitCount > 0 && attachesExtra.items.size() >= fitCount) {
                    break;
                }
                if (attachesExtra.items == null || fitCount <= 0 || i == index) {
                    CustomAttachesActivity.AttachItem item = new CustomAttachesActivity.AttachItem();
                    item.url = mediaItem.contentUrl;
                    item.thumbnailUrl = mediaItem.thumbnailUrl;
                    item.fileType = mediaItem.fileType;
                    attachesExtra.add(item);
                }
            }
        }
        // A capped list holds only the chosen entries, so it opens at 0; an uncapped one opens at
        // index. The activity result is ignored.
        CustomAttachesActivity.start(activity, fitCount > 0 ? 0 : index, attachesExtra, new ActivityResults.ResultListener() {
            @Override
            public void onResult(int resultCode, Intent data) {

            }
        });
    }

    /**
     * Runs on the main thread after the zip and hides the loading shown in openAttach. An
     * attainment-type book goes to the audio player, and an EduShow attachment with loaded show
     * data goes to the show player built from sourceContentType. Anything else opens
     * PhotoShowActivity, autoplaying with record, share and score turned off and carrying whatever
     * show was loaded.
     */
    private void openDownloadedContent(final Object[] openWithUA, ValueHolder<Lesson> lesson, SAgcAttach attach, ValueHolder<SShow> show) {
        activity.hideLoading();
        if ((Boolean) openWithUA[0]) {
            BVStoryBook book = new BVStoryBook(new LessonCover(lesson.value), lesson.value.getContentType(), eLoadStoryType.noRecord, null, true);
            AudioPlayingActivity.start(activity, book, true);
        } else {
            if (attach.contentType == eContentType.EduShow && show.value != null) {
                BVStoryBook book = new BVStoryBook(new LessonCover(lesson.value), attach.sourceContentType, eLoadStoryType.lessonRecord, null, true);
                StoryLauncher.openShow(activity, book, book.defaultShowType(), show.value, true,false,show.value.id,null,null,false,
                        false, eVoiceAssessType.ok, false,false);
            } else {
                BVPhotoshowParameter p = new BVPhotoshowParameter(new LessonCover(lesson.value), lesson.value.getContentType(), null, eLoadStoryType.noRecord, null, true);
                Intent intent = new Intent(activity, PhotoShowActivity.class);
                PhotoShowOptions op = new PhotoShowOptions(eBVShowType.Play, p);
                op.autoPlay = true;
                op.fromTask = true;
                op.showRecord = false;
                op.showShare = false;
                op.voiceAssessType = eVoiceAssessType.ok;
                op.showScore = false;
                op.show = show.value;
                op.writeTo(intent);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Videos play straight from contentUrl, and items with a blank contentId open as a one-item
     * preview. Anything with a contentId is library content, which openAttachContent resolves.
     * isAttach decides which list position indexes.
     */
    private void openAttachAt(int position, boolean isComponent, boolean isAttach) {
        SAgcAttach attach;
        if (isAttach) {
            attach = getAttaches().get(position);
        } else {
            attach = getAssets().get(position);
        }
        if (attach.fileType == eFileType.PageVideo) {
            playVideoUrl(attach.contentUrl, true);
        } else {
            if (StringUtils.isBlank(attach.contentId)) {
                openAttachPreview(activity, position, 1, isAttach);
            } else {
                openAttachContent(attach, isComponent);
            }
        }
    }

    /**
     * The success flag is not checked here; openAttach itself returns early when no lesson
     * arrived. The open is posted to mainHandler after the progress dialog is dismissed.
     */
    private void onDownloadFinished(ShowPercentProgress progress, ValueHolder<Lesson> lesson, SAgcAttach attach, boolean isComponent, ValueHolder show, boolean success) {
        progress.dismissProgress();
        AppConfig.services.mainHandler.post(() -> openAttach(lesson, attach, isComponent, show));
    }

    private void onShowLoaded(ValueHolder show, FinishCallback finish, boolean success, SShow showDetails) {
        // Stores the SShow even when loading failed; the task's finish carries the success flag.
        show.set(showDetails);
        finish.onFinish(success);
    }

    private void onShowDetailsLoaded(ValueHolder show, FinishCallback finish, SShowDetails showDetails) {
        // The details callback has no success flag, so this task always finishes as successful,
        // and the result is stored as received.
        show.set(showDetails);
        finish.onFinish(true);
    }

    private void onLessonDownloaded(ValueHolder<Lesson> lesson, FinishCallback finish, boolean success, Lesson mLesson) {
        // The lesson is stored only on success, and openAttach relies on that to skip opening
        // after a failed download.
        if (success) {
            lesson.set(mLesson);
        }
        finish.onFinish(success);
    }

    private void playLessonVideoDirect(BaseActivity activity, Lesson lesson) {
        // Prefers the downloaded copy; without one it streams when online, and it does nothing
        // when offline.
        if (lesson.isVideoDownload()) {
            //视频已经下载
            AppConfig.services.videoPlayer.playLocal(activity, lesson.getVideo(), lesson.getTitle());
        } else if (AppConfig.network.isConnected()) {
            //视频没下载
            AppConfig.services.videoPlayer.playUrl(activity, lesson.getVideoUrl(), lesson.getTitle());
        }
    }

    private void playLessonVideo(ValueHolder<Lesson> lesson, SAgcAttach attach) {
        BVStoryBook book = new BVStoryBook(new LessonCover(lesson.value), attach.contentType, eLoadStoryType.noRecord, null, true);
        // The video-player activity is used only when online with a non-empty video URL, and with
        // score display turned off. Its error callback falls back to the direct player, which
        // plays a local copy or streams the URL.
        if (AppConfig.network.isConnected() && !TextUtils.isEmpty(lesson.value.getVideoUrl())) {
            book.setmIsShowScore(false);
            TxVideoPLayerActivity.start(activity, book, true, new VideoErrorCallback() {
                @Override
                public void onError() {
                    playLessonVideoDirect(activity, lesson.value);
                }
            });
        } else {
            playLessonVideoDirect(activity, lesson.value);
        }
    }

    private void openAttachContent(SAgcAttach attach, boolean isComponent) {
        // Agc and AgcShow open through StoryLauncher.openAgc, and EduBook through openEduBook,
        // each with a share built from the attachment's ids and score hidden. Every other type
        // needs a downloaded lesson and a show, which are fetched in parallel below.
        if (attach.contentType == eContentType.Agc || attach.contentType == eContentType.AgcShow) {
            SShare share = new SShare();
            share.mediaId = attach.contentId;
            share.contentType = attach.contentType;
            share.sourceContentId = attach.sourceContentId;
            share.sourceContentType = attach.sourceContentType;
            share.isShowScore = false;


            StoryLauncher.openAgc(activity, share, eLoadStoryType.lessonRecord, false, false, this::onShareDone);
        } else if (attach.contentType == eContentType.EduBook) {
            SShare share = new SShare();
            share.mediaId = attach.contentId;
            share.contentType = attach.contentType;
            share.sourceContentId = attach.sourceContentId;
            share.sourceContentType = attach.sourceContentType;
            share.isShowScore = false;
            StoryLauncher.openEduBook(activity, share, eLoadStoryType.lessonRecord, eBVShowType.Play, null, this::onDialogDone);
        } else {
            CourseCardLoader loader = new CourseCardLoader("downloadStory");
            ValueHolder<Lesson> lesson = new ValueHolder<>();
            ValueHolder show = new ValueHolder<>();
            ShowPercentProgress progress = new ShowPercentProgress(activity);
            // Both loader tasks are registered before either request starts, and onAllFinished is
            // attached last. A single progress listener is shared by the lesson load and the show
            // load.
            FinishCallback finish = loader.addTask("waitLesson");
            FinishCallback showFinish = loader.addTask("waitShow");
            progress.showProgress();
            // EduShow attachments download the lesson by their source id, because their own
            // contentId is used for the show lookup below. Other types use contentId for both.
            AppConfig.lessonDownloader.downloadLesson(attach.contentType == eContentType.EduShow ? attach.sourceContentId : attach.contentId, null, progress.getListener(), (boolean success, Lesson mLesson) -> this.onLessonDownloaded(lesson, finish, success, mLesson));
            if (attach.contentType == eContentType.EduShow){
                // EduShow fetches show details through GlobalConfig.showService; other types go
                // through showLoader with the progress listener.
                GlobalConfig.showService.getShowDetails(attach.contentId, ResourceUtils.getString(R.string.description_hqkj), null, details -> onShowDetailsLoaded(show,showFinish,details));
            }else {
                AppConfig.showLoader.loadShow(attach.contentId, attach.contentType, progress.getListener(), (boolean success, SShow sShow) -> onShowLoaded(show,showFinish,success,sShow));
            }
            loader.onAllFinished(success -> this.onDownloadFinished(progress, lesson, attach, isComponent, show, success));
        }
    }

    private void onLoadError(Throwable error) throws Exception {
        // Any error in the zip only hides the loading. This includes a null response, since RxJava
        // 2 emitters turn a null onNext into an error.
        activity.hideLoading();
    }

    private void onShareDone(boolean isDone) {
    }

    private void loadAttachInfo(SAgcAttach attach, ObservableEmitter<LessonResponse> callback) throws Exception {
        // EduShow uses sourceContentId, matching the lesson download in openAttachContent.
        CommonServices.mediaService.getLessons(attach.contentType == eContentType.EduShow ? attach.sourceContentId : attach.contentId, null, (response, exc) -> onLessonResponse(callback, response, exc));
    }

    private void loadAttainmentCategories(ObservableEmitter<AmuseLearnCategoriesResponse> callback) throws Exception {
        CommonServices.appPagesService.getCategories(eMainItemActionType.attainment, (response, exc) -> onCategoriesResponse(callback, response, exc));
    }

    private void onDialogDone(boolean isDone) {
    }

    private void openAttach(ValueHolder<Lesson> lesson, SAgcAttach attach, boolean isComponent, ValueHolder show) {
        // Nothing opens when the lesson download failed. When openWith is 1, the single attachment
        // goes to AttachOpener. Otherwise the checks run in this order: direct video when
        // isComponent is set, office, link, picture book, audio, then video.
        if (lesson.value == null) {
            return;
        } else if (attach.openWith == 1) {
            ArrayList<SAgcAttach> viewHolderData = new ArrayList<>();
            viewHolderData.add(attach);
            getAttachHelperInstance().open(activity, viewHolderData);
        } else {
            if (isComponent && lesson.value.hasVideo()) {
                playLessonVideo(lesson, attach);
                return;
            }
            //是否office文件
            if (lesson.value.hasOffice()) {
                BVStoryBook book = new BVStoryBook(new LessonCover(lesson.value), lesson.value.getContentType(), eLoadStoryType.lessonRecord, null, true);
                OfficeWebViewActivity.start(activity, book);
                return;
            }
            if (lesson.value.hasLinkUrl()) {
                BVStoryBook book = new BVStoryBook(new LessonCover(lesson.value), lesson.value.getContentType(), eLoadStoryType.lessonRecord, null, true);
                WebPlayerActivity.start(activity, book);
                return;
            }
            if (lesson.value.hasPictures() && lesson.value.getBookType() != eBookType.audio) {//绘本
                // 判断是否是点读本
                boolean isTeachMaterial = false;
                // An attachment counts as teaching material only when it has a paidBookType and
                // the shared attainment list is non-empty. In this class, only checkPaidBook fills
                // that list, so until it has run, picture books take the network path below.
                if (attach.paidBookType != null) {
                    List<String> types = PaidBookTypeConstant.attainmentBookType;
                    if (types != null && types.size() > 0) {
                        isTeachMaterial = PaidBookTypeConstant.isAttainmentType(attach.paidBookType);
                    } else {
                        isTeachMaterial = false;
                    }
                } else {
                    isTeachMaterial = false;
                }

                if (isTeachMaterial == true) {
                    BVStoryBook book = new BVStoryBook(new LessonCover(lesson.value), lesson.value.getContentType(), eLoadStoryType.noRecord, null, true);
                    AudioPlayingActivity.start(activity, book, true);
                } else {
                    // Loads the lesson list and the attainment categories in parallel on io
                    // threads, combines them in checkPaidBook and opens the result on the main
                    // thread. The loading indicator stays until openDownloadedContent or
                    // onLoadError hides it.
                    activity.showLoading();
                    Observable.zip(Observable.<LessonResponse>create(m -> loadAttachInfo(attach, m)).subscribeOn(Schedulers.io()),
                            Observable.<AmuseLearnCategoriesResponse>create(m -> loadAttainmentCategories(m)).subscribeOn(Schedulers.io()),
                            (response, categoriesResponse) -> checkPaidBook(response, categoriesResponse))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(openWithUA -> onLessonAttachResult(lesson, attach, show, openWithUA), error -> onLoadError(error));
                }


            } else if (lesson.value.hasAudio()) {//音频
                BVStoryBook book = new BVStoryBook(new LessonCover(lesson.value), attach.contentType, eLoadStoryType.noRecord, null, true);
                AudioPlayingActivity.startAudio(activity, book, false, false, false);
            } else if (lesson.value.hasVideo()) {
                playLessonVideo(lesson, attach);
            }
        }
    }

    private void onLessonAttachResult(ValueHolder<Lesson> lesson, SAgcAttach attach, ValueHolder show, Object[] openWithUA) throws Exception {
        openDownloadedContent(openWithUA, lesson, attach, show);
    }

    /**
     * Bridges the service callback into the Observable: the exception is not inspected, and the
     * response is emitted as is before the stream completes.
     */
    private void onLessonResponse(ObservableEmitter<LessonResponse> callback, LessonResponse response, Exception exc) {
        callback.onNext(response);
        callback.onComplete();
    }

    /**
     * Same bridge for categories: the exception is ignored and the response is emitted before the
     * stream completes.
     */
    private void onCategoriesResponse(ObservableEmitter<AmuseLearnCategoriesResponse> callback, AmuseLearnCategoriesResponse response, Exception exc) {
        callback.onNext(response);
        callback.onComplete();
    }

    /**
     * Rebuilds the shared static list in place, creating it if it is null and clearing it
     * otherwise, then copies every non-null paidBookTypeKey. Any other reader of
     * PaidBookTypeConstant sees the new contents.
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

    private void onPhotoClick(int position, View view) {
        ClickTracker.onClick(view);
        // Attachment cover: position indexes the attachment list, and isComponent is false.
        openAttachAt(position, false, true);
    }

    private void onAttachClick(int position, View view) {
        ClickTracker.onClick(view);
        // Asset cover: position indexes the asset list, and isComponent is true.
        openAttachAt(position, true, false);
    }

    private void onAttachPlayClick(int position, View view) {
        ClickTracker.onClick(view);
        // Play button: position indexes the attachment list, and isComponent is true, so a lesson
        // with video plays it directly.
        openAttachAt(position, true, true);

    }

    private void onRemoveClick(SAgcAttach attach, View view) {
        ClickTracker.onClick(view);
        // Once the last attachment is gone, the model's attachments are reset, the add button
        // reappears and contentModified clears, so the course section returns to the menu.
        removeAttach(attach);
        if (getAttaches().size() == 0) {
            attachesStub.setSelected(false);
            clearAttaches();
            addAttachesButton.setVisibility(View.VISIBLE);
            contentModified = false;
        }
        attachBinder.refresh();
    }

    private void onContentReady(boolean success) {
        // Only refreshes the attachment list; the other sections keep what refreshContent put in
        // them.
        refreshAttaches();

    }

    public void refreshAttaches() {
        // attachBinder is null until initAttachesSection runs, and stays null when the content has
        // no attachments.
        if (attachBinder != null) {
            attachBinder.refresh();
        }
    }

    public void setWindowAlpha(float alpha) {
        // Dims or restores the host activity's window through its alpha; a popup made with the
        // view-only constructor has no activity, so nothing changes.
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    private void onRecordPlayClick(View view) {
        ClickTracker.onClick(view);
        onRecordToggle();
    }

    public void onRecordToggle() {
        // Does nothing until a remark file has downloaded and the player exists. The icon is
        // updated by the player's onStarted and onStopped callbacks, not here.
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
     * position -1 means append, while a position inside the list means replace that entry. With a
     * material library an OptionMenu is used; otherwise SelectMediaDialog gets true as its
     * third argument when position lies outside the list.
     */
    private void showMaterialMenu(int position) {

        // When contentModified is set, the course section is left out. The photo section always
        // has three entries: onTakePhotoClick with the given position, onVideoClick and
        // onDrawingClick. The header is set after show().
        if (AppConfig.userInfo.myMaterialLibrary != null) {

            OptionMenu dialog = new OptionMenu(activity);
            if (!contentModified) {
                dialog
                        .addSection(ResourceUtils.getString(R.string.description_music_teach))
                        .addItem(R.string.title_xznr, R.drawable.kjlx_jc, this::onMusicCourseClick);
            }
            dialog
                    .addSection(ResourceUtils.getString(R.string.description_tplx))
                    .addItem(R.string.description_t_pian, R.drawable.kjlx_tp, view -> onTakePhotoClick(position, view))
                    .addItem(R.string.description_p_zhao, R.drawable.kjlx_ps, this::onVideoClick)
                    .addItem(R.string.description_h_ban, R.drawable.kjlx_hb, this::onDrawingClick);
            dialog.show();
            dialog.setHeader(ResourceUtils.getString(R.string.title_qxzlxsclx));
        } else {
            SelectMediaDialog dialog = new SelectMediaDialog(activity, false, position < 0 || position >= getAttaches().size(), false,
                    false, false, false,
                    false, false, true);
            dialog.setDescriptions(ResourceUtils.getString(R.string.title_qxzlxsclx),
                    ResourceUtils.getString(R.string.description_tplx), null, null);
            dialog.setOnMediaSelectedListener(mediaType -> onMediaTypeChosen(position, dialog, mediaType));
            dialog.show();
        }

    }

    private void openMusicCourse(boolean music_score) {
        eAgcType eCourseType;
        // true selects music_score and false selects tutorial; this class only calls it with
        // false.
        if (music_score) {
            eCourseType = eAgcType.music_score;
        } else {
            eCourseType = eAgcType.tutorial;
        }
        // Launched on the host activity, with the result coming back to onCourseSelected.
        SelectMusicCourseActivity_H.start(activity.getHostActivity(), true, SelectAgcMusicCourse.buildParameter(eCourseType, false, null),
                new SelectMusicCoursePresenter.Parameter(eCourseType, null, "eFromCustomSelect"), this::onCourseSelected);

    }

    private void onAssetsPicked(int resultCode, Intent data) {
        // Other result codes leave the assets untouched. When KEY_SELECT_LIST is present, it
        // replaces the asset list; then any lessons under SELECTED_LIST are appended through the
        // model, so the two extras are applied in that order.
        if (resultCode == AssetsListActivity.RESULT_PICKED) {
            List<SSimpleLesson> addAssets = (List<SSimpleLesson>) data
                    .getSerializableExtra(AssetsListActivity.SELECTED_LIST);
            List<SAgcAttach> assets = (List<SAgcAttach>) data
                    .getSerializableExtra(AssetsListActivity.KEY_SELECT_LIST);
            if (assets != null) {
                getAssets().clear();
                getAssets().addAll(assets);
            }
            if (addAssets != null) {
                addAssetsLessons(addAssets);
            }
            assetsBinder.refresh();

        }
    }

    private void onAssetsAddClick(View view) {
        ClickTracker.onClick(view);
        // Passes the current asset list to the picker; the picked result arrives in
        // onAssetsPicked.
        AssetsListActivity.start(activity, getAssets(), this::onAssetsPicked);
    }

    private void onMediaTypeChosen(int position, SelectMediaDialog dialog, int messageType) {
        // Maps the dialog's codes to actions: 0 to pickPhotos, 1 to openVideoSelector, 2 to the
        // drawing board, 5 to openMediaSelector, 6 to pickVideos and 8 to the book selector. Codes
        // 5, 6 and 8 dismiss the dialog first, 0 to 2 leave it open, and any other code is
        // ignored.
        switch (messageType) {
            case 0:
                pickPhotos(position);
                break;
            case 1:
                openVideoSelector();
                break;
            case 2:
                openDrawingBoard(activity);
                break;
            case 5:
                dialog.dismiss();
                openMediaSelector(position);
                break;
            case 6:
                dialog.dismiss();
                pickVideos(position);
                break;
            case 8:
                dialog.dismiss();
                openBookSelector();
                break;
        }
    }

    private void onVideoPermission(boolean isGranted) {
        // A denied permission does nothing.
        if (isGranted) {
            openVideoSelector();
        }
    }

    private void onCameraResult(int position, boolean isGranted) {
        if (isGranted) {
            pickPhotos(position);
        }
    }

    private void openBookSelector() {
        // Builds a single-select book picker from the eleven positional flags as given, plus the
        // three has- flags set below. The current attachments go into the homework parameter, and
        // the selection returns to onHomeworkSelected.
        SelectBookPresenter.Parameter p = new SelectBookPresenter.Parameter(false, true, true, false, true, false, false, AppConfig.userInfo.hasPublicContent(), true, true, true);
        p.hasHMBook = true;
        p.hasNGbookExplain = true;
        p.hasNGbookInterestingGuide = true;
        eTaskType taskType = eTaskType.custom;
        STaskSetting task = STaskSetting.createEmptyClassTask(taskType);
        SelectBookCreateHomework.Parameter homeworkParameter = SelectBookCreateHomework.buildParameter(eWorkcellType.plan, task, taskType, true, getAttaches(), true);
        SelectBookActivity_H.startSingleSelect(this.activity, homeworkParameter, p, this::onHomeworkSelected);
    }

    private void processNewMediaAndRefresh(String path) {
        // The recorded video is added as a PageVideo attachment and then uploaded, and the list
        // refreshes without waiting for the upload.
        addPage(eFileType.PageVideo, path);
        processNewMedia(path);
        attachBinder.refresh();
    }

    private void ensureMediaLoader() {
        if (mediaLoader == null) {
            mediaLoader = new MediaUploader();
        }
    }

    private void processNewMedia(String path) {
        ensureMediaLoader();
        // The path is marked uploading before the upload starts. On completion, onMediaUploaded
        // marks it uploaded and stores the remote URL against the same path.
        markUploading(path);
        mediaLoader.upload(path, (success, url) -> onMediaUploaded(path, success, url));
    }

    private void onMediaUploaded(String path, Boolean success, String url) {
        // Runs in the uploader's callback. The success flag is not consulted, so the returned url
        // is stored either way, and the binder refresh is posted to uiHandler.
        markUploaded(path);
        setUploadResult(path, url);
        AppConfig.services.uiHandler.post(this::refreshAttachBinderStub);
    }

    public void openDrawingBoard(BaseActivity activity) {
        DrawingBoardActivity.start(activity, new DrawingArgs(null, null), new OnArgumentsCallback<DrawingArgs>() {
            @Override
            public void onArguments(int responseCode, DrawingArgs arguments) {
                // Stores the drawn image as a PagePhotoMix attachment only when the board returns
                // arguments.
                if (arguments != null) {
                    String url = arguments.imageUrl;
                    taskController.addAttach(eFileType.PagePhotoMix, url);
                    refreshAttaches();
                }
            }
        });
    }

    public void openDrawingBoardWithCallback(BaseActivity activity, FinishCallback callback) {
        DrawingBoardActivity.start(activity, new DrawingArgs(null, null), new OnArgumentsCallback<DrawingArgs>() {
            @Override
            public void onArguments(int responseCode, DrawingArgs arguments) {
                // Same as openDrawingBoard, but reports true to callback after adding. When no
                // arguments come back, callback is not called.
                if (arguments != null) {
                    String url = arguments.imageUrl;
                    taskController.addAttach(eFileType.PagePhotoMix, url);
                    refreshAttaches();
                    callback.onFinish(true);
                }
            }
        });
    }

    private void onDrawingClick(View view) {
        ClickTracker.onClick(view);
        openDrawingBoardWithCallback(activity, this::onDrawingDone);
    }

    private void onVideoClick(View view) {
        ClickTracker.onClick(view);
        // Asks for camera permission first. If granted, openVideoSelector takes a photo and stores
        // it as a mix item through onMixDrawn.
        PermissionUtils.instance.request(activity,
                new String[]{"android.permission.CAMERA"}, this::onVideoPermission);
    }

    private void onTakePhotoClick(int position, View view) {
        ClickTracker.onClick(view);
        // Keeps the menu position, so a granted permission reaches pickPhotos in replace or append
        // mode.
        PermissionUtils.instance.request(activity,
                new String[]{"android.permission.CAMERA"}, isGranted -> onCameraResult(position, isGranted));
    }

    private void onDrawingDone(boolean success) {
        contentModified = true;
    }

    private void openMediaSelector(int position) {
        // Records a video and passes its path to processNewMediaAndRefresh; position is not used.
        ImagePicker.getInstance().recordVideo(activity, this::processNewMediaAndRefresh);
    }

    private void openVideoSelector() {
        // Unsupported devices get a toast and no capture.
        if (DeviceUtils.isNotSupported()) {
            ToastUtils.show(activity, ResourceUtils.getString(com.easemob.chatui.R.string.message_tst_your_device_not_support_this_function));
        } else {
            ImagePicker.getInstance().takePhoto(activity, this::onMixDrawn);
        }
    }

    public void openMixture(String photoUrl, String drawnUrl) {
        // The result goes to the static onMixResult, which does nothing.
        ShowMixturePhotoActivity.start(this.activity, photoUrl, drawnUrl, CustomTaskExplainPopup::onMixResult);
    }

    private void downloadRemark(String contentPath, BiCallback<Boolean, String> callback) {
        // Queued with priority; both the success flag and the downloaded path are passed to
        // callback.
        AppConfig.downloader.download(contentPath, eDownloadQuene.priority, null, null, new DownloadCallback<DownloadResult>() {
            @Override
            public void onComplete(boolean success, DownloadResult fileInfo) {
                callback.onResult(success, fileInfo.path);
            }
        });
    }

    private void playRemarkRecord(String contentPath) {

        if (contentPath == null) return;
        // One AudioPlayer per popup: the first file creates it with the UI callbacks, and later
        // files swap its source.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(new AudioPlayerCallback() {
                @Override
                public void onStarted() {
                    updatePlayIcon(true);
                }

                @Override
                public void onStopped(ePlayAudioActionType type) {
                    updatePlayIcon(false);
                }

                @Override
                public void onProgress(String text2) {
                    if (audioPlayer != null) {
                        // Shows the time remaining, e.g. duration 90000 and position 30000 give
                        // formatTime(60000) = 01:00, and moves the bar to the player's progress.
                        recordTimeText.setText(formatTime(audioPlayer.getDuration() - audioPlayer.getPosition()));
                        recordSeekBar.setProgress(audioPlayer.getProgress());
                    }
                }

                @Override
                public void onPrepared() {

                }
            }, contentPath);
        } else {
            audioPlayer.setSource(contentPath);
        }
        // Before playback starts, the label shows the full duration and the bar shows the current
        // progress.
        updatePlayProgress(formatTime(audioPlayer.getDuration()), audioPlayer.getProgress());
    }

    private void onHomeworkSelected(int i, Intent data) {
        // A result with no data leaves the attachments unchanged.
        if (data != null) {
            SelectBookCreateHomework.Parameter p = IntentUtils.readParameter(data, SelectBookCreateHomework.Parameter.class);
            // When the picker supports deduplication, its returned list replaces the attachments,
            // and the settings below are then appended to it.
            if (p.isSupportDeduplication) {
                getAttaches().clear();
                getAttaches().addAll(p.sAgcAttacheList);
            }
            if (p.taskSettings != null && p.taskSettings.size() > 0) {
                for (STaskSetting oldSetting : p.taskSettings) {
                    String contentId = oldSetting.lessonId;
                    String snapshotUrl = oldSetting.taskSanpShotUrl;
                    eContentType cType = oldSetting.contentType;
                    // Agc, AgcShow and EduShow settings are keyed by contentId, and other types by
                    // lessonId. The same key looks up the selected lesson for its video, audio and
                    // photo flags, which stay false when no lesson is found.
                    boolean isAgc = (cType == eContentType.Agc || cType == eContentType.AgcShow || cType == eContentType.EduShow);
                    if (isAgc) {
                        contentId = oldSetting.contentId;
                    }
                    boolean hasVideo = false;
                    boolean hasAudio = false;
                    boolean hasPicture = false;
                    if (p.getSelectLessons() != null) {
                        SSimpleLesson lesson = (SSimpleLesson) p.getSelectLessons().get(contentId);
                        if (lesson != null) {
                            hasVideo = lesson.hasVideo;
                            hasAudio = lesson.hasAudio;
                            hasPicture = lesson.hasPhoto;
                        }
                    }
                    // AgcShow and EduShow become share pages with their source ids. Every other
                    // type, Agc included, becomes a lesson page carrying paidBookType and the
                    // media flags.
                    if (cType == eContentType.AgcShow
                            || cType == eContentType.EduShow) {
                        addSharePage(null, contentId, cType,
                                oldSetting.sourceContentId, oldSetting.sourceContentType, null, snapshotUrl);
                    } else {
                        addLessonPage(null, contentId, cType, null,
                                snapshotUrl, oldSetting.paidBookType, hasVideo,
                                hasAudio, hasPicture);
                    }
                }
            }
            attachBinder.refresh();
        }
    }


    private void onCourseSelected(int resultCode, Intent data) {
        // The first non-empty source wins (paper list, coursewares,
        // share, then lesson), and only its first entry is used. paidBookType comes only from a
        // lesson.
        if (resultCode == Activity.RESULT_OK && data != null) {
            SelectAgcMusicCourse.Parameter message = IntentUtils.readParameter(data, SelectAgcMusicCourse.Parameter.class);
            if (message != null) {
                String contentId = null;
                String contentUrl = null;
                eContentType type = null;
                String sourceId = null;
                eContentType sourceType = null;
                String paidBookType = null;
                if (message.paperList != null && message.paperList.size() > 0) {
                    contentId = message.paperList.get(0).contentId;
                    type = message.paperList.get(0).contentType;
                    contentUrl = message.paperList.get(0).snapshotUrl;
                    sourceId = message.paperList.get(0).sourceContentId;
                    sourceType = message.paperList.get(0).sourceContentType;
                } else if (message.coursewaresList != null && message.coursewaresList.size() > 0) {
                    contentId = message.coursewaresList.get(0).contentId;
                    type = message.coursewaresList.get(0).contentType;
                    contentUrl = message.coursewaresList.get(0).snapshotUrl;
                    sourceId = message.coursewaresList.get(0).sourceContentId;
                    sourceType = message.coursewaresList.get(0).sourceContentType;

                } else if (message.share != null) {

                    contentId = message.share.mediaId;
                    type = message.share.contentType;
                    contentUrl = message.share.snapshotUrl;
                    sourceId = message.share.sourceContentId;
                    sourceType = message.share.sourceContentType;
                } else if (message.lesson != null) {
                    contentId = message.lesson.lessonId;
                    type = message.lesson.getContentType();
                    contentUrl = message.lesson.snapshotUrl;
                    sourceId = message.lesson.sourceContentId;
                    sourceType = message.lesson.sourceContentType;
                    paidBookType = message.lesson.paidBookType;
                }
                // Shows become share pages and other types become content pages, with paidBookType
                // set only for the lesson source. When no source had an entry, every value stays
                // null and addContentPage still runs with them.
                if (type == eContentType.AgcShow || type == eContentType.EduShow) {
                    addSharePage(null, contentId, type,
                            sourceId, sourceType, null, contentUrl);
                } else {
                    addContentPage(null, contentId, type, null,
                            contentUrl, paidBookType);
                }

                // The add button is hidden after a course is added, and the list is refreshed.
                addAttachesButton.setVisibility(View.GONE);
                attachBinder.refresh();
            }
        }
    }

    private void onMusicCourseClick(View view) {
        ClickTracker.onClick(view);
        openMusicCourse(false);
    }

    private void onMixDrawn(String drawnUrl) {
        // The captured photo becomes a PagePhotoMix attachment. The list scrolls to the new last
        // item, and contentModified hides the course section in later menus.
        addPage(eFileType.PagePhotoMix, drawnUrl);
        attachBinder.refresh();
        attachBinder.scrollTo(getAttaches().size() - 1, true);

        contentModified = true;

    }

    private static void onMixResult(int responseCode, Intent data) {

    }

    private void onVideosSelected(List paths) {
        // Each picked path is added as PageVideo and uploaded on its own, and one refresh follows
        // the loop. An empty list adds nothing but still refreshes.
        List<String> list = (List<String>) paths;
        for (String path : list) {
            addPage(eFileType.PageVideo, path);
            processNewMedia(path);
        }
        attachBinder.refresh();
    }

    private void onVideoSelected(int position, String path) {
        // Replaces the attachment at position with the new video and a null source id, refreshes,
        // then starts the upload.
        replacePage(position, eFileType.PageVideo, path, null);
        attachBinder.refresh();
        processNewMedia(path);
    }

    private void onPhotosSelected(List paths) {
        List<String> list = (List<String>) paths;
        for (String path : list) {
            addPage(eFileType.PagePhotoMix, path);
        }
        attachBinder.refresh();
        // Scrolls to the last item, where the appended photos now sit.
        attachBinder.scrollTo(getAttaches().size() - 1, true);
        contentModified = true;

    }

    private void onPhotoSelected(int position, String path) {
        replacePage(position, eFileType.PagePhotoMix, path, null);
        attachBinder.refresh();
        // Scrolls to the end of the list even though the replaced item stays at position.
        attachBinder.scrollTo(getAttaches().size() - 1, true);
        contentModified = true;

    }

    private void pickVideos(int position) {
        // A position inside the list, e.g. 1 of 3 attachments, picks one video to replace that
        // entry. Position -1 or one past the end, e.g. 3, picks several videos to append. Both
        // cases use the crop aspect from CropActivity.
        if (position >= 0 && position <= getAttaches().size() - 1) {
            ImagePicker.getInstance().crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                    .pickVideo(activity, responseText -> onVideoSelected(position, responseText));
        } else {
            ImagePicker.getInstance().crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                    .pickVideos(activity, this::onVideosSelected);
        }
    }

    private void pickPhotos(int position) {
        // Same split as pickVideos: a single-mode pick replaces the entry, and a multi-pick
        // appends.
        if (position >= 0 && position <= getAttaches().size() - 1) {
            ImagePicker.getInstance().singleMode().crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                    .pickPhoto(activity, response -> onPhotoSelected(position, response));
        } else {
            ImagePicker.getInstance().crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                    .pickPhotos(activity, this::onPhotosSelected);
        }
    }

    public void removeAttach(SAgcAttach obj) {
        taskController.removeAttach(obj);
    }

    public void setPhotoList(List<SPageItemOrSAgcVideo> photoList) {
        photoAdapter.setNewData(photoList);
    }

    private SPageItem getPageItem(eFileType fileType) {
        // Looks up an item of the given file type on the current page through the model.
        return taskController.findPageItem(currentPageIndex, fileType);
    }

    public void addAssetsLessons(List<SSimpleLesson> addAssets) {
        taskController.addAssets( addAssets);
    }

    public List<SAgcAttach> getAttaches() {
        return taskController.getAttaches();
    }

    public List<SAgcAttach> getAssets() {
        return taskController.getAssets();
    }

    public void clearAttaches() {
        // Resets the model's attachment list; onRemoveClick calls it once the last attachment is
        // removed.
        taskController.resetAttaches();
    }

    public void addPage(eFileType mediaType, String contentPath) {
        taskController.addAttach(mediaType, contentPath);
    }

    public void addContentPage(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl, String paidBookType) {
        taskController.addContent(fileType, contentId, contentType, title, snapshotUrl, paidBookType);
    }

    public void addLessonPage(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl
            , String paidBookType, boolean hasVideo, boolean hasAudio, boolean hasPicture) {
        taskController.addLesson(fileType, contentId, contentType, title, snapshotUrl
                , paidBookType, hasVideo, hasAudio, hasPicture);
    }


    public void addSharePage(eFileType fileType, String contentId, eContentType contentType, String sourceContentId, eContentType sourceContentType,
                             String title, String snapshotUrl) {
        taskController.addShow(fileType, contentId, contentType, sourceContentId, sourceContentType, title, snapshotUrl);
    }

    public void replacePage(int position, eFileType fileType, String contentUrl, String sourceContentId) {
        taskController.replaceAttach(position, fileType, contentUrl, sourceContentId);
    }

    public void setUploadResult(String path, String url) {
        // Records the uploaded URL against the local path in the model; markUploading and
        // markUploaded identify the attachment by the same path.
        taskController.setRemoteUrl(path, url);
    }

    public void markUploaded(String path) {
        taskController.markUploaded(path);
    }

    public void markUploading(String path) {
        taskController.markUploading(path);
    }

    public void loadContent(FinishCallback onFinish) {
        // Starts the model's load, and onFinish receives its success flag.
        taskController.load(onFinish);
    }
}

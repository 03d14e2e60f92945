/*
 * Builds the screen that creates, edits or shows a custom homework task: a title, a description,
 * one media slot (photo or video), a recorded audio clip and a list of attachments. A
 * NewCustomTaskEditPresenter owns all task data, and this view turns its callbacks into widget
 * states. When the user picks media through the dialogs, the pickers or the course and textbook
 * selectors, the data goes into the presenter, and then attachBinder pulls the list back through
 * loadData and bindViewHolder. Tapping an attachment either previews it or loads its lesson and
 * show together and sends them to a matching player activity. The media slot, the audio area and
 * the attachment area each come from a ViewStub, which inflates only once. The editable flag, set
 * before views are built, decides which controls appear.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import adapter.AdapterCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import loader.LessonLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eLocalAgcType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.evaluatecenter.Verdict;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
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
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.AudioPlayingActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.ImagePicker;
import com.quanevan.tyty.inst.customView.VGAContentPort;
import com.quanevan.tyty.inst.ui.books.solving.OfficeWebViewActivity;
import com.quanevan.tyty.inst.ui.books.solving.WebPlayerActivity;
import com.quanevan.tyty.inst.ui.homework.dialog.CommonGroupGridSelectDialog;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;
import com.quanevan.tyty.qpinst.ui.adapter.PagePhotoAdapterPort;
import com.quanevan.tyty.qpinst.ui.homework.custom.CustomAttachViewholderPort;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity_H;
import com.zhy.autolayout.AutoLinearLayout;

import callback.FinishCallback;

import device.DeviceUtils;

import upload.MediaUploader;

import holder.Holder;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import photoshow.PhotoShowArgs;

import player.VideoErrorCallback;

import recording.RecordTouchListener;

import resource.ResourceUtils;

import story.StoryLauncher;

import text.StringUtils;
import timeformat.DurationFormatter;

import tab.TabContent;

import app.homework.view.HomeworkListView;

import app.dialog.TextLimitHelper;

import tracking.ClickTracker;

import util.CourseCardLoader;
import util.FileUtils;
import toast.ToastUtils;

import io.reactivex.schedulers.Schedulers;

public class CustomTaskNewSubview extends TabContent<HomeworkListView, NewCustomTaskEditPresenter>
        implements HomeworkListView, CourseListCallback<SAgcAttach>,
        AdapterCallback<SAgcAttach, CustomAttachViewholderPort> {
    /**
     * Found only in showStatusBar after the attachment stub inflates, so it stays null until then.
     * onCheckClick and the course and textbook callbacks change its visibility and so depend on
     * showStatusBar having run.
     */
    ColorFiltImageView addAttachesButton;
    private AutoLinearLayout photoDescColumn;
    private AutoLinearLayout mediaColumn;
    private AutoLinearLayout audioColumn;
    private EditText descEdit;
    /**
     * Created in showStatusBar with this class as both the data source and the cell adapter.
     * refresh() loads again through loadData, and notifyChanged() rebinds the current cells.
     */
    private RecyclerViewBinder<SAgcAttach, CustomAttachViewholderPort> attachBinder;
    /**
     * Inflated either with the attachment list layout (showStatusBar) or with the empty layout
     * (showReview), so only one of those can run. Its selected state doubles as the delete mode
     * flag for every attachment cell.
     */
    private ViewStub attachStub;
    private EditText titleEdit;
    private AutoLinearLayout attachesColumn;



    /**
     * Layout that hideEmpty, hideRefreshing and showReview inflate into a stub. Each of them then
     * writes a placeholder string into its show_empty_tv text view.
     */
    private static final int emptyDataLayoutId = R.layout.custom_task_empty_data;
    /**
     * True while the task is being edited. It decides whether the long press, delete buttons,
     * title close button, record again button and description editing are available. initType and
     * newInstance set it to true, and setEditable can change it. It is separate from showMode.
     */
    private boolean editable;

    /**
     * Set after device photos are added as PagePhotoMix attachments, and cleared when the list
     * becomes empty. While it is true and the user has a material library, buildAttachGroups
     * offers only the music course item.
     */
    private boolean photoMixChosen;

    /**
     * Icon for the empty media slot, set by showLoadMore.
     */
    private static final int addIconResId = R.drawable.ls_listen_add_icon;

    private AutoLinearLayout descColumn;
    private TextView descTv;
    private ImageView playAudioButton;
    private ImageView stuPlayAudioButton;
    private ColorFiltButton recordButton;

    /**
     * Placeholder cover for attachment cells that have no image yet, and for a video in the media
     * slot until its cover arrives.
     */
    private static final int defaultBookResId = R.drawable.ls_book_default;
    private ImageView mediaImage;
    private View deleteView;
    private View editView;
    private View videoFlagView;

    /**
     * Non-null once hideContent has inflated the audio stub, which stops a second inflate.
     */
    private View audioView;
    /**
     * Filled lazily by getAudioStub and getMediaStub from the tile stubs, so both getters always
     * return the same stub instance.
     */
    private ViewStub audioEmptyStub;
    private ViewStub mediaEmptyStub;
    private View mediaContainer;
    private ProgressBar audioLoading;
    private TextView audioDurationText;
    /**
     * Exactly one of switchParent and tileParent is visible, chosen by updateSwitchVisibility from
     * editable.
     */
    private AutoLinearLayout switchParent;
    private ColorFiltButton recordAgainButton;
    private AutoLinearLayout tileParent;
    private ViewStub audioStubTile;
    private ViewStub mediaStubTile;
    /**
     * Horizontal page photo strip. showPages fills it, and a tap opens all its photos in
     * CustomAttachesActivity.
     */
    private PagePhotoAdapterPort photoAdapter;
    private TextView recordingHint;
    private ImageView micImage;
    /**
     * Recording overlay. It starts hidden and is handed to RecordTouchListener with the hint and
     * mic views.
     */
    private View recordingContainer;

    /**
     * The editMode constructor argument, fixed for the life of the view. It picks the default
     * description text in setAction and goes to presenter.setTeachingMode. newInstance forces
     * editable to true whatever this value is.
     */
    private final boolean showMode;
    /**
     * Set on the first showContent call. Later calls reuse the found views and skip inflating.
     */
    private View mediaView;
    private View attachTipView;
    /**
     * Read only in initViews, and applied only when it is greater than zero. A value set after
     * initViews has run has no effect.
     */
    private int paddingPx;
    private View parentView;
    /**
     * Created on first use by ensureDownloader. It runs the video cover jobs that end in
     * onCoverDownloaded or onDownloadDone, and is released in onDestroy.
     */
    private MediaUploader downloader;
    /**
     * Verdict panel. showVerdict fills it and submitVerdict reads the verdict back from it.
     */
    private VGAContentPort vgaContent;


    /**
     * Factory for a new task of the given content type. initType turns editable on, and edit only
     * sets showMode.
     */
    public static CustomTaskNewSubview newInstanceWithType(BaseActivity activity, boolean edit, eContentType customType) {
        CustomTaskNewSubview subview = new CustomTaskNewSubview(activity, edit);
        subview.initType(customType);
        return subview;
    }

    /**
     * Factory for existing content. The presenter gets the content and starts loading it, and
     * editable is forced to true. edit affects only showMode.
     */
    public static CustomTaskNewSubview newInstance(BaseActivity activity, boolean edit, SAgcContent content) {
        CustomTaskNewSubview subview = new CustomTaskNewSubview(activity, edit);
        subview.setContent(content);
        subview.setEditable(true);
        return subview;
    }
    
    /**
     * Read-only factory. showMode is false and editable keeps its default false, so views built
     * later show the student layout with no editing controls.
     */
    public static CustomTaskNewSubview newInstanceNoEdit(BaseActivity activity, SAgcContent content) {
        CustomTaskNewSubview subview = new CustomTaskNewSubview(activity, false);
        subview.setContent(content);
        return subview;
    }

    /**
     * editMode is unboxed into showMode, so a null Boolean throws NullPointerException. The
     * presenter is created here so that the factories can call it right after construction.
     */
    public CustomTaskNewSubview(BaseActivity activity, Boolean editMode) {
        super(activity, R.layout.subview_custom_task_new_port);
        this.showMode = editMode;
        presenter=createPresenter();
    }

    /**
     * Chooses the request by local type. AssignedTask passes the given contentType to
     * getAssignedTask. CustomTask fetches the content as CustomTask. Any other value, null
     * included, fetches it as CustomAnswer. The last two ignore contentType.
     */
    public static void loadAgc(eLocalAgcType localType, String contentId, eContentType contentType,
                               ResponseCallback<AgcResponse> callback) {
        if (localType == eLocalAgcType.AssignedTask) {
            CommonServices.social.getAssignedTask(contentId, contentType, callback);
        } else if (localType == eLocalAgcType.CustomTask) {
            CommonServices.social.getAgcContent(eContentType.CustomTask, contentId, callback);
        } else {
            CommonServices.social.getAgcContent(eContentType.CustomAnswer, contentId, callback);
        }
    }


    @Override
    public CustomAttachViewholderPort createViewHolder(ViewGroup parent, int viewType) {
        return new CustomAttachViewholderPort(parent, viewType);
    }




    /**
     * Paging is ignored: every call returns the whole attachment list held by the presenter, with
     * null as the second argument.
     */
    @Override
    public void loadData(int currentPage, int pageSize, DataCallback<SAgcAttach> dataCallback) {
        dataCallback.onResult(presenter.getAttaches(), null);
    }

    private void ensureDownloader() {
        if (downloader == null) {
            downloader = new MediaUploader();
        }
    }

    private static void onAttachesResult(int resultCode, Intent data) {
    }

    /**
     * Reads the item from the presenter list by position, not from the data argument. The cover
     * comes from contentUrl for PagePhotoMix photos and from thumbnailUrl for everything else.
     * Local paths go through displayFile and remote ones through display.
     */
    @Override
    public void bindViewHolder(CustomAttachViewholderPort viewholder, int position, SAgcAttach data) {
        // Resetting to the placeholder first stops a reused holder from showing the previous
        // item's cover while the new image loads.
        ResourceUtils.setImage(viewholder.cover, defaultBookResId);

        SAgcAttach attachItem = presenter.getAttaches().get(position);

        // Photos are their own cover, and a photo never shows the video flag.
        if (attachItem.fileType == eFileType.PagePhotoMix) {
            if (FileUtils.isLocalFile(attachItem.contentUrl)) {
                AppConfig.imageLoader.displayFile(attachItem.contentUrl, viewholder.cover, false, false);
            } else {
                AppConfig.imageLoader.display(attachItem.contentUrl, viewholder.cover);
            }

            viewholder.videoFlag.setVisibility(View.GONE);
        } else {
            if (FileUtils.isLocalFile(attachItem.contentUrl)) {
                //显示缩略图
                if (!TextUtils.isEmpty(attachItem.thumbnailUrl)) {
                    AppConfig.imageLoader.displayFile(attachItem.thumbnailUrl, viewholder.cover, false, false);
                } else {
                    ResourceUtils.setImage(viewholder.cover, defaultBookResId);
                }
            } else {
                AppConfig.imageLoader.display(attachItem.thumbnailUrl, viewholder.cover);
            }

            // The video flag is shown only for items without a contentId.
            if (StringUtils.isEmpty(attachItem.contentId)) {
                viewholder.videoFlag.setVisibility(View.VISIBLE);
            } else {
                viewholder.videoFlag.setVisibility(View.GONE);
            }
        }

        // Delete buttons appear on every cell only while the attachment stub is selected (toggled
        // by a long press) and the task is editable.
        viewholder.deleteButton.setVisibility(attachStub.isSelected() && editable ? View.VISIBLE : View.GONE);

        // Each listener captures the position and item of this bind. refresh and notifyChanged
        // rebind, so the listeners stay current after list changes.
        viewholder.cover.setOnClickListener(v -> onItemClick(position, v));
        if (editable) {
            viewholder.cover.setOnLongClickListener(v -> onMediaLongPress(v));
        }
        // The delete click removes the captured object rather than an index, so a position that
        // moved since binding still removes the right item.
        viewholder.deleteButton.setOnClickListener(v -> onCheckClick(attachItem, v));
    }

    /**
     * Toggles delete mode for the whole list, then rebinds every cell so their delete buttons show
     * or hide together. Returning true consumes the long press.
     */
    private boolean onMediaLongPress(View v) {
        attachStub.setSelected(!attachStub.isSelected());
        attachBinder.notifyChanged();
        return true;
    }

    /**
     * When the removal empties the list, it leaves delete mode, tells the presenter, shows the add
     * button again and clears photoMixChosen, so the add dialog offers every choice again. refresh
     * then reloads through loadData.
     */
    private void onCheckClick(SAgcAttach attach, View v) {
        ClickTracker.onClick(v);
        presenter.removeAttach(attach);
        if (presenter.getAttaches().size() == 0) {
            attachStub.setSelected(false);
            presenter.onAttachesCleared();
            addAttachesButton.setVisibility(View.VISIBLE);
            photoMixChosen = false;
        }
        attachBinder.refresh();
    }


    @Override
    public void showPages(List<SPageItem> pageItems) {
        photoAdapter.setNewData(pageItems);
    }


    @Override
    public void setTitleWithFlag(String url, boolean ready) {
        VideoPlayer.play(getActivity(), url, ready, false);
    }


    @Override
    public void showPair(String photo, String drawing) {
        ShowMixturePhotoActivity.start(getActivity(), photo, drawing, CustomTaskNewSubview::onShowMixtureResult);
    }

    private static void onShowMixtureResult(int resultCode, Intent data) {
    }

    private void onItemClick(int position, View view) {
        ClickTracker.onClick(view);
        onAttachClick(position);
    }

    /**
     * Three routes: a PageVideo plays its contentUrl, an item without contentId goes to the
     * presenter photo preview at this position, and anything else opens through openAttachContent.
     */
    private void onAttachClick(int position) {
        SAgcAttach agcAttach = presenter.getAttaches().get(position);

        if (agcAttach.fileType == eFileType.PageVideo) {
            setTitleWithFlag(agcAttach.contentUrl, true);
        } else {
            //如果为空是照片,弹出界面,否则显示文件内容
            if (StringUtils.isEmpty(agcAttach.contentId)) {
                presenter.previewPhotos(host, position, 0, true);
            } else {
                openAttachContent(agcAttach);
            }
        }
    }

    /**
     * Agc and AgcShow open through StoryLauncher.openAgc, and EduBook through openEduBook, both
     * with scores hidden. Any other type loads its lesson and its show at the same time and opens
     * once both have reported. For EduShow the lesson id is sourceContentId, because contentId is
     * the show.
     */
    private void openAttachContent(SAgcAttach attach) {
        eContentType contentType = attach.contentType;
        if (contentType != eContentType.Agc && contentType != eContentType.AgcShow) {
            if (contentType == eContentType.EduBook) {
                SShare share = new SShare();
                share.mediaId = attach.contentId;
                share.contentType = attach.contentType;
                share.sourceContentId = attach.sourceContentId;
                share.sourceContentType = attach.sourceContentType;
                share.isShowScore = false;
                StoryLauncher.openEduBook(getActivity(), share, eLoadStoryType.lessonRecord, eBVShowType.Play, null,
                        success -> {
                        });
            } else {
                // 课程和作品都加载完成后再打开
                CourseCardLoader loader = new CourseCardLoader("downloadStory");
                // The holders carry each async result out of its callback to onLessonReady.
                Holder<Lesson> lessonHolder = new Holder<>();
                Holder<SShow> showHolder = new Holder<>();
                ShowPercentProgress progress = new ShowPercentProgress(getActivity());
                // Both tasks are created before either load starts, and onAllFinished is attached
                // after the loads are started.
                FinishCallback waitLesson = loader.newTask("waitLesson");
                FinishCallback waitShow = loader.newTask("waitShow");
                progress.showProgress();
                LessonLoader lessonLoader = AppConfig.lessonLoader;
                lessonLoader.loadLesson(attach.contentType == eContentType.EduShow ? attach.sourceContentId : attach.contentId,
                        null, progress.getProgressListener(), (success, lesson) -> {
                            // The lesson is stored only on success. After a failure the holder
                            // stays empty and openLoadedLesson opens nothing.
                            if (success) {
                                lessonHolder.set(lesson);
                            }
                            waitLesson.onFinish(success);
                        });
                if (attach.contentType == eContentType.EduShow) {
                    // EduShow details come from showService. Its callback always reports true and
                    // stores whatever details it got.
                    GlobalConfig.showService.getShowDetails(attach.contentId, ResourceUtils.getString(R.string.description_hqkj),
                            null, details -> {
                                showHolder.set(details);
                                waitShow.onFinish(true);
                            });
                } else {
                    AppConfig.showLoader.loadShow(attach.contentId, attach.contentType, progress.getProgressListener(),
                            (success, show) -> {
                                // The show is stored even when the load failed, and the failure
                                // flag only goes to the wait task.
                                showHolder.set(show);
                                waitShow.onFinish(success);
                            });
                }
                loader.onAllFinished(success -> onLessonReady(progress, lessonHolder, attach, showHolder, success));
            }
        } else {
            SShare share = new SShare();
            share.mediaId = attach.contentId;
            share.contentType = attach.contentType;
            share.sourceContentId = attach.sourceContentId;
            share.sourceContentType = attach.sourceContentType;
            share.isShowScore = false;
            StoryLauncher.openAgc(getActivity(), share, eLoadStoryType.lessonRecord, false, false, success -> {
            });
        }
    }

    /**
     * The success flag is not used. The progress dialog closes, and the open is posted to the UI
     * handler so that it runs after the load callbacks.
     */
    private void onLessonReady(ShowPercentProgress progress, Holder<Lesson> lessonHolder, SAgcAttach attach,
                               Holder<SShow> showHolder, boolean success) {
        progress.dismissProgress();
        AppConfig.env.uiHandler.post(() -> openLoadedLesson(lessonHolder, attach, showHolder));
    }

    /**
     * Checks run in a fixed order, and the first match wins: office file, link URL, pictures
     * (unless the book type is audio), audio, then video. A lesson that has none of these, or a
     * missing lesson, opens nothing.
     */
    private void openLoadedLesson(Holder<Lesson> lessonHolder, SAgcAttach attach, Holder<SShow> showHolder) {
        if (lessonHolder.value != null) {
            if (lessonHolder.value.hasOffice()) {
                BVStoryBook book = new BVStoryBook(new LessonCover(lessonHolder.value), lessonHolder.value.getContentType(),
                        eLoadStoryType.lessonRecord, null, true);
                OfficeWebViewActivity.start(getActivity(), book);
            } else if (lessonHolder.value.hasLinkUrl()) {
                BVStoryBook book = new BVStoryBook(new LessonCover(lessonHolder.value), lessonHolder.value.getContentType(),
                        eLoadStoryType.lessonRecord, null, true);
                WebPlayerActivity.start(getActivity(), book);
            } else if (lessonHolder.value.hasPictures() && lessonHolder.value.getBookType() != eBookType.audio) {
                // Fast path from the cached attainment list. When the attachment has a
                // paidBookType in that list, the lesson opens in the audio player in attainment
                // mode with no request. Otherwise both requests below decide.
                if (attach.paidBookType != null) {
                    List<String> attainmentBookType = PaidBookTypeConstant.attainmentBookType;
                    if (attainmentBookType != null && attainmentBookType.size() > 0
                            && PaidBookTypeConstant.isAttainmentType(attach.paidBookType)) {
                        BVStoryBook book = new BVStoryBook(new LessonCover(lessonHolder.value),
                                lessonHolder.value.getContentType(), eLoadStoryType.noRecord, null, true);
                        AudioPlayingActivity.start(getActivity(), book, true);
                        return;
                    }
                }
                // The lessons and the attainment categories are fetched on IO threads. zip
                // combines them after both have emitted, and the result arrives on the main
                // thread. In RxJava 2 a null response passed to onNext becomes a
                // NullPointerException error, so the error handler only hides the loading
                // indicator.
                showLoading();
                Observable.zip(
                        Observable.<LessonResponse>create(emitter -> CommonServices.mediaService.getLessons(attach.contentType == eContentType.EduShow ? attach.sourceContentId : attach.contentId, null,
                                (response, error) -> {
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                })).subscribeOn(Schedulers.io()),
                        Observable.<AmuseLearnCategoriesResponse>create(emitter -> CommonServices.appPagesService.getCategories(
                                eMainItemActionType.attainment, (response, error) -> {
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                })).subscribeOn(Schedulers.io()),
                        (lessonResponse, categoriesResponse) -> combineResults(lessonResponse, categoriesResponse))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> openPictureLesson(result, lessonHolder, attach, showHolder),
                                error -> getActivity().hideLoading());
            } else if (lessonHolder.value.hasAudio()) {
                // Audio lessons use the attachment's content type rather than the lesson's, and
                // play without recording.
                BVStoryBook book = new BVStoryBook(new LessonCover(lessonHolder.value), attach.contentType,
                        eLoadStoryType.noRecord, null, true);
                AudioPlayingActivity.startPlayer(getActivity(), book, false, false, false);
            } else if (lessonHolder.value.hasVideo()) {
                BVStoryBook book = new BVStoryBook(new LessonCover(lessonHolder.value), attach.contentType,
                        eLoadStoryType.noRecord, null, true);
                // Online with a video URL, the video player activity is used, and a player error
                // falls back to playLessonVideo. Offline, or with an empty URL, playLessonVideo
                // runs directly.
                if (AppConfig.network.isConnected() && !TextUtils.isEmpty(lessonHolder.value.getVideoUrl())) {
                    book.setmIsShowScore(false);
                    TxVideoPLayerActivity.start(getActivity(), book, false, new VideoErrorCallback() {
                        @Override
                        public void onError() {
                            playLessonVideo(CustomTaskNewSubview.this.getActivity(), lessonHolder.value);
                        }
                    });
                } else {
                    playLessonVideo(getActivity(), lessonHolder.value);
                }
            }
        }
    }

    // result[0]: 课程是否属于素养类图书
    private Object[] combineResults(LessonResponse lessonResponse, AmuseLearnCategoriesResponse categoriesResponse) {
        // Only when both lists are non-empty does it rebuild the shared attainment list and test
        // the first lesson's paidBookType. For example, category keys "A" and "B" with a first
        // lesson of type "B" give TRUE. Any empty or null list gives FALSE.
        Object[] result = new Object[1];
        List<LSCategory> categories = categoriesResponse.categories;
        if (categories != null && categories.size() > 0) {
            List<SSimpleLesson> lessons = lessonResponse.lessons;
            if (lessons != null && lessons.size() > 0) {
                updateAttainmentTypes(categoriesResponse.categories);
                result[0] = PaidBookTypeConstant.attainmentBookType.contains(lessonResponse.lessons.get(0).paidBookType);
                return result;
            }
        }
        result[0] = Boolean.FALSE;
        return result;
    }

    /**
     * The shared list is cleared and refilled in place, or created when null. Null keys are
     * skipped, and duplicates are kept. The fast path in openLoadedLesson reads this same list
     * later.
     */
    private void updateAttainmentTypes(List<LSCategory> categories) {
        List<String> attainmentBookType = PaidBookTypeConstant.attainmentBookType;
        if (attainmentBookType == null) {
            PaidBookTypeConstant.attainmentBookType = new ArrayList<>();
        } else {
            attainmentBookType.clear();
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).paidBookTypeKey != null) {
                PaidBookTypeConstant.attainmentBookType.add(categories.get(i).paidBookTypeKey);
            }
        }
    }

    /**
     * Hides the loading first. Attainment books go to the audio player. An EduShow whose show
     * loaded plays that show, with the source content type. Everything else opens
     * PhotoShowActivity read-only, with no score, autoplay or share, and the show may be null
     * there.
     */
    private void openPictureLesson(Object[] result, Holder<Lesson> lessonHolder, SAgcAttach attach,
                                   Holder<SShow> showHolder) {
        getActivity().hideLoading();
        if ((Boolean) result[0]) {
            BVStoryBook book = new BVStoryBook(new LessonCover(lessonHolder.value), lessonHolder.value.getContentType(),
                    eLoadStoryType.noRecord, null, true);
            AudioPlayingActivity.start(getActivity(), book, true);
        } else {
            if (attach.contentType == eContentType.EduShow && showHolder.value != null) {
                BVStoryBook book = new BVStoryBook(new LessonCover(lessonHolder.value), attach.sourceContentType,
                        eLoadStoryType.lessonRecord, null, true);
                SShow show = showHolder.value;
                StoryLauncher.playShow(getActivity(), book, book.defaultShowType(), show, true, false, show.id, null,
                        null, false, false, eVoiceAssessType.ok, false, false);
                return;
            }
            BVPhotoshowParameter parameter = new BVPhotoshowParameter(new LessonCover(lessonHolder.value),
                    lessonHolder.value.getContentType(), null, eLoadStoryType.noRecord, null, true);
            Intent intent = new Intent(getActivity(), PhotoShowActivity.class);
            PhotoShowArgs args = new PhotoShowArgs(eBVShowType.Play, parameter);
            args.readOnly = true;
            args.showScore = false;
            args.autoPlay = false;
            args.voiceAssessType = eVoiceAssessType.ok;
            args.canShare = false;
            args.show = showHolder.value;
            args.writeTo(intent);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * A downloaded video plays from local storage. Otherwise it streams when a network is
     * connected. Offline and not downloaded, nothing plays.
     */
    private void playLessonVideo(BaseActivity activity, Lesson lesson) {
        if (lesson.isVideoDownload()) {
            AppConfig.env.videoPlayer.playLocal(activity, lesson.getVideo(), lesson.getTitle());
        } else if (AppConfig.network.isConnected()) {
            AppConfig.env.videoPlayer.playUrl(activity, lesson.getVideoUrl(), lesson.getTitle());
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        // Views are looked up after the superclass has set up the layout. initCloseButton and
        // updateSwitchVisibility read editable at this point, so it has to be set beforehand.
        super.initViews();

        parentView = findView(R.id.custom_task_parent);
        if (paddingPx > 0) {
            parentView.setPadding(paddingPx, 0, paddingPx, 0);
        }
        titleEdit = findView(R.id.custom_task_title_editv);
        titleEdit.setHint(ResourceUtils.getString(R.string.description_qsrzdyzymc));
        attachStub = findView(R.id.custom_task_attaches_vs);
        attachesColumn = findView(R.id.custom_task_attaches_column);
        switchParent = findView(R.id.custom_task_switch_parent);
        tileParent = findView(R.id.custom_task_tile_parent);
        descEdit = findView(R.id.custom_task_text_desc_edt);
        descEdit.setHint(ResourceUtils.getString(R.string.description_qsrzdyzyms));
        descTv = findView(R.id.custom_task_text_desc_tv);
        audioStubTile = findView(R.id.custom_task_audio_vs_tile);
        mediaStubTile = findView(R.id.custom_task_media_vs_tile);
        descColumn = findView(R.id.custom_task_desc_column);
        audioColumn = findView(R.id.custom_task_audio_column);
        mediaColumn = findView(R.id.custom_task_media_column);
        photoDescColumn = findView(R.id.ll_photo_desc);
        recordingContainer = findView(R.id.common_recording_container);
        recordingContainer.setVisibility(View.GONE);
        recordingContainer.setOnClickListener(null);
        recordingHint = findView(R.id.common_recording_hint);
        micImage = findView(R.id.common_mic_image);


        initCloseButton();
        initPhotoList();

        // Shows either the edit layout or the read-only tile layout.
        updateSwitchVisibility();

        descEdit.setOnTouchListener((v, event) -> onTextTouch(v, event));

        vgaContent = findView(R.id.vga_content);
        vgaContent.setSpreadView((ImageView) findView(R.id.record_spread_view));
        vgaContent.setMediaContent();
        // The presenter receives the showMode fixed at construction.
        presenter.setTeachingMode(showMode);
    }

    /**
     * The parent is asked not to intercept only while the description has hidden text to scroll,
     * and is released on ACTION_UP. Returning false lets the EditText still handle the touch
     * itself.
     */
    private boolean onTextTouch(View v, MotionEvent event) {
        // 让输入框在外层滚动容器中也能滚动
        if (v.getId() == R.id.custom_task_text_desc_edt && canScrollText(descEdit)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

        }
        return false;
    }

    private boolean canScrollText(EditText editText) {
        int scrollY = editText.getScrollY();
        // The range is the text layout height minus the visible content height. For example, a
        // layout of 600, a view of 300 and paddings of 20 and 20 give 600 - 260 = 340, so scrollY
        // 0 returns true. Text shorter than the box gives a negative range, and then both tests
        // fail.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());

        if (scrollRange == 0) {
            return false;
        }

        return ((scrollY > 0) || (scrollY < scrollRange - 1));
    }

    /**
     * Has to be called before initViews runs, which is the only place the value is applied.
     */
    public void setPaddingPx(int paddingPx) {
        this.paddingPx = paddingPx;
    }

    /**
     * Video state of the media slot: delete and edit are hidden and not clickable, the video flag
     * shows, and a tap goes to onPlayButtonClick.
     */
    private void showPlaceholderMedia() {
        deleteView.setVisibility(View.GONE);
        editView.setVisibility(View.GONE);
        editView.setClickable(false);
        videoFlagView.setVisibility(View.VISIBLE);
        mediaImage.setOnClickListener(this::onPlayButtonClick);
    }

    /**
     * While the delete overlay is visible, a tap deletes the media (a video or a photo) instead of opening it.
     */
    private void onPlayButtonClick(View v) {
        ClickTracker.onClick(v);
        if (deleteView.getVisibility() == View.VISIBLE) {
            deleteMedia();
        } else {
            presenter.previewMedia();
        }
    }


    /**
     * A tap on the empty slot, wired in showLoadMore, opens the media type dialog.
     */
    private void onAddClick(View v) {
        ClickTracker.onClick(v);
        showMediaTypeDialog();
    }
    
    /**
     * The delete overlay toggles only when editable and the slot holds media, which showTip,
     * setPhotoMedia and the video paths mark as selected. Otherwise it returns false and the long
     * press is not consumed.
     */
    private boolean onMediaLongClick(View v) {
        if (editable && mediaImage.isSelected()) {
            deleteView.setVisibility(deleteView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        return false;
    }
    
    private void showMediaTypeDialog() {
        SelectMediaDialog dialog;

        if (showMode) {
            dialog = new SelectMediaDialog(getActivity(), true, true, false, false, false, false, false, false, false);
        } else {
            dialog = new SelectMediaDialog(getActivity(), true, true, false, false, false, false, false, false, false);
        }

        String titleStr = ResourceUtils.getString(R.string.title_xzmslx);
        String imageDesc = ResourceUtils.getString(R.string.description_tplx);
        String audioDesc = null;
        String videoDesc = ResourceUtils.getString(R.string.description_splx);

        // The audio description is passed as null.
        dialog.setDescriptions(titleStr, imageDesc, audioDesc, videoDesc);
        SelectMediaDialog selectDialog = dialog;
        // selectDialog is an effectively final copy of dialog, which the lambda needs.
        dialog.setOnMediaSelectedListener((option) -> onMediaOptionChosen(selectDialog, option));

        dialog.show();
    }

    /**
     * Codes 5 and 6 close the dialog and then record or pick a video for the slot through
     * setPhotoFromPath. 0 picks and crops a photo, 1 takes a photo, and 2 edits the current media,
     * without dismissing here. Other codes are ignored.
     */
    private void onMediaOptionChosen(SelectMediaDialog dialog, int option) {
        switch (option) {
            case 5:
                dialog.dismiss();
                openMediaSelectorForAttach();
                break;
            case 6:
                dialog.dismiss();
                openMediaSelectorForAttach2();
                break;
            case 0:
                pickPhotoCrop();
                break;
            case 1:
                openPhotoSelector();
                break;
            case 2:
                editMedia(0);
                break;
            default:
                break;
        }
    }

    /**
     * index is the attachment slot the choice applies to. The add button passes -1, which means
     * append.
     */
    private void showAddAttachDialog(int index) {
        List<CommonGroupGridSelectDialog.Group> groups = buildAttachGroups(index);
        CommonGroupGridSelectDialog dialog = new CommonGroupGridSelectDialog(getActivity(), groups,
                ResourceUtils.getString(R.string.title_qxzlxsclx), true);
        dialog.setOnItemSelectListener(type -> onAttachTypeChosen(index, type));
        dialog.show();
    }

    /**
     * With a material library, the choice is only the music course item (11) once photos were
     * chosen, and photo, camera and board (0, 1, 2) otherwise. Without one, the textbook item (8)
     * comes first while the list is empty, then photo and camera, plus board only when index is
     * outside the list. For example, with two attachments, index 1 gives 0 and 1, and -1 gives 0,
     * 1 and 2.
     */
    private List<CommonGroupGridSelectDialog.Group> buildAttachGroups(int index) {
        List<CommonGroupGridSelectDialog.Group> groups = new ArrayList<>();
        if (AppConfig.userInfo.myMaterialLibrary != null) {
            if (photoMixChosen) {
                List<CommonGroupGridSelectDialog.Item> items = new ArrayList<>();
                items.add(new CommonGroupGridSelectDialog.Item(11, R.drawable.ls_icon_choose_picture_portrait,
                        ResourceUtils.getString(R.string.title_xznr)));
                groups.add(new CommonGroupGridSelectDialog.Group(items, ResourceUtils.getString(R.string.description_music_teach)));
                return groups;
            }
            List<CommonGroupGridSelectDialog.Item> items = new ArrayList<>();
            items.add(new CommonGroupGridSelectDialog.Item(0, R.drawable.ls_icon_choose_picture_portrait,
                    ResourceUtils.getString(R.string.button_t_pian)));
            items.add(new CommonGroupGridSelectDialog.Item(1, R.drawable.ls_icon_choose_takephoto_portrait,
                    ResourceUtils.getString(R.string.button_p_zhao)));
            items.add(new CommonGroupGridSelectDialog.Item(2, R.drawable.ls_icon_choose_palette_portrait,
                    ResourceUtils.getString(R.string.description_h_ban)));
            groups.add(new CommonGroupGridSelectDialog.Group(items, ResourceUtils.getString(R.string.description_tplx)));
            return groups;
        }
        if (presenter.getAttaches().size() == 0) {
            List<CommonGroupGridSelectDialog.Item> items = new ArrayList<>();
            items.add(new CommonGroupGridSelectDialog.Item(8, R.drawable.ls_icon_choose_textbook_portrait,
                    ResourceUtils.getString(R.string.description_xzjc)));
            groups.add(new CommonGroupGridSelectDialog.Group(items, ResourceUtils.getString(R.string.description_jczsd)));
        }
        List<CommonGroupGridSelectDialog.Item> items = new ArrayList<>();
        items.add(new CommonGroupGridSelectDialog.Item(0, R.drawable.ls_icon_choose_picture_portrait,
                ResourceUtils.getString(R.string.button_t_pian)));
        items.add(new CommonGroupGridSelectDialog.Item(1, R.drawable.ls_icon_choose_takephoto_portrait,
                ResourceUtils.getString(R.string.button_p_zhao)));
        if (index < 0 || index >= presenter.getAttaches().size()) {
            items.add(new CommonGroupGridSelectDialog.Item(2, R.drawable.ls_icon_choose_palette_portrait,
                    ResourceUtils.getString(R.string.description_h_ban)));
        }
        groups.add(new CommonGroupGridSelectDialog.Group(items, ResourceUtils.getString(R.string.description_tplx)));
        return groups;
    }

    /**
     * Routes the chosen grid item. 0 picks photos for index, and 1 takes a photo appended to the
     * list. 2 opens the board with an empty callback. 5 records a video and appends it, ignoring
     * index. 6 picks videos for index, 8 opens the textbook picker, and 11 opens the music course
     * picker in tutorial mode.
     */
    private void onAttachTypeChosen(int index, int type) {
        switch (type) {
            case 0:
                pickAttachPhoto(index);
                break;
            case 1:
                openMediaSelector();
                break;
            case 2:
                presenter.openBlackboard(host, drawn -> { });
                break;
            case 5:
                openMediaSelectorAt(index);
                break;
            case 6:
                pickAttachVideo(index);
                break;
            case 8:
                selectTextbook();
                break;
            case 11:
                selectMusicCourse(false);
                break;
            default:
                break;
        }
    }

    /**
     * scoreMode selects the music_score type, and otherwise the type is tutorial. The result comes
     * back to onMusicCourseSelected.
     */
    private void selectMusicCourse(boolean scoreMode) {
        eAgcType agcType;
        if (scoreMode) {
            agcType = eAgcType.music_score;
        } else {
            agcType = eAgcType.tutorial;
        }
        SelectMusicCourseActivity_H.start(host.getHostActivity(), true, SelectAgcMusicCourse.create(agcType, false, null),
                new SelectMusicCoursePresenter.Parameter(agcType, null, "eFromCustomSelect"),
                (resultCode, data) -> onMusicCourseSelected(resultCode, data));
    }

    /**
     * The attach comes from the first source present, in this
     * order: papers, coursewares, share, lesson. Only the lesson supplies a paidBookType.
     */
    private void onMusicCourseSelected(int resultCode, Intent data) {
        // Anything other than RESULT_OK with data, or a missing parameter, leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            SelectAgcMusicCourse.Parameter parameter = IntentUtils.readParameter(data, SelectAgcMusicCourse.Parameter.class);
            if (parameter != null) {
                List<Paper> paperList = parameter.paperList;
                eContentType sourceContentType;
                String contentId;
                String paidBookType;
                eContentType contentType;
                String snapshotUrl;
                String sourceContentId;
                if (paperList != null && paperList.size() > 0) {
                    contentId = parameter.paperList.get(0).contentId;
                    contentType = parameter.paperList.get(0).contentType;
                    snapshotUrl = parameter.paperList.get(0).snapshotUrl;
                    sourceContentId = parameter.paperList.get(0).sourceContentId;
                    sourceContentType = parameter.paperList.get(0).sourceContentType;
                    paidBookType = null;
                } else {
                    List<SCoursewares> coursewaresList = parameter.coursewaresList;
                    if (coursewaresList == null || coursewaresList.size() <= 0) {
                        SShare share = parameter.share;
                        if (share != null) {
                            contentId = share.mediaId;
                            contentType = share.contentType;
                            snapshotUrl = share.snapshotUrl;
                            sourceContentId = share.sourceContentId;
                            sourceContentType = share.sourceContentType;
                            paidBookType = null;
                        } else {
                            SSimpleLesson lesson = parameter.lesson;
                            if (lesson != null) {
                                contentId = lesson.lessonId;
                                contentType = lesson.getContentType();
                                snapshotUrl = lesson.snapshotUrl;
                                sourceContentId = lesson.sourceContentId;
                                sourceContentType = lesson.sourceContentType;
                                paidBookType = lesson.paidBookType;
                            } else {
                                // With every source empty, all fields stay null. Because a null
                                // contentType is neither show type, addContent is still called
                                // with nulls.
                                contentId = null;
                                contentType = null;
                                sourceContentId = null;
                                sourceContentType = null;
                                paidBookType = null;
                                snapshotUrl = null;
                            }
                        }
                    } else {
                        contentId = parameter.coursewaresList.get(0).contentId;
                        contentType = parameter.coursewaresList.get(0).contentType;
                        snapshotUrl = parameter.coursewaresList.get(0).snapshotUrl;
                        sourceContentId = parameter.coursewaresList.get(0).sourceContentId;
                        sourceContentType = parameter.coursewaresList.get(0).sourceContentType;
                        paidBookType = null;
                    }
                }
                // AgcShow and EduShow keep their source ids through addShowContent. Every other
                // type is stored as a lesson attach.
                if (contentType != eContentType.AgcShow && contentType != eContentType.EduShow) {
                    presenter.addContent(null, contentId, contentType, null, snapshotUrl, paidBookType);
                } else {
                    presenter.addShowContent(null, contentId, contentType, sourceContentId, sourceContentType, null, snapshotUrl);
                }
                // Hiding the add button matches showStatusBar, which hides it whenever the first
                // attachment has a contentId.
                addAttachesButton.setVisibility(View.GONE);
                attachBinder.refresh();
            }
        }
    }

    private void selectTextbook() {
        // Single selection over a custom-type empty class task. The result comes back to
        // onTextbookSelected.
        SelectBookPresenter.Parameter parameter = new SelectBookPresenter.Parameter(false, true, true, false, true,
                false, false, AppConfig.userInfo.hasPublicContent(), true, true, true);
        parameter.hasHMBook = true;
        parameter.hasNGbookExplain = true;
        parameter.hasNGbookInterestingGuide = true;
        eTaskType taskType = eTaskType.custom;
        STaskSetting setting = STaskSetting.createEmptyClassTask(taskType);
        SelectBookActivity_H.startSingleSelect(getActivity(), SelectBookCreateHomework.create(eWorkcellType.plan, setting, taskType, false),
                parameter, (resultCode, data) -> onTextbookSelected(resultCode, data));
    }

    /**
     * Only a non-null intent is checked, not the result code, and only the first task setting is
     * used. Agc, AgcShow and EduShow take setting.contentId, and every other type takes lessonId;
     * for example, an EduBook is stored under its lessonId.
     */
    private void onTextbookSelected(int resultCode, Intent data) {
        if (data != null) {
            SelectBookCreateHomework.Parameter parameter = IntentUtils.readParameter(data, SelectBookCreateHomework.Parameter.class);
            if (parameter.taskSettings.size() > 0) {
                STaskSetting setting = parameter.taskSettings.get(0);
                String lessonId = setting.lessonId;
                String snapshotUrl = setting.taskSanpShotUrl;
                eContentType contentType = setting.contentType;
                String contentId = contentType == eContentType.Agc || contentType == eContentType.AgcShow
                        || contentType == eContentType.EduShow ? setting.contentId : lessonId;
                if (contentType != eContentType.AgcShow && contentType != eContentType.EduShow) {
                    presenter.addContent(null, contentId, contentType, null, snapshotUrl, setting.paidBookType);
                } else {
                    presenter.addShowContent(null, contentId, contentType, setting.sourceContentId,
                            setting.sourceContentType, null, snapshotUrl);
                }
                attachBinder.refresh();
                addAttachesButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An index inside the list replaces that one slot with a single cropped photo. Any other index
     * appends several. For example, with three attachments, index 2 replaces and -1 or 3 appends.
     */
    private void pickAttachPhoto(int index) {
        if (index >= 0 && index <= presenter.getAttaches().size() - 1) {
            ImagePicker.getInstance().singleMode().crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                    .pickPhoto(host, path -> onAttachPhotoReplaced(index, path));
        } else {
            ImagePicker.getInstance().crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                    .pickPhotos(host, paths -> onAttachPhotosPicked(paths));
        }
    }

    /**
     * After replacing, the list scrolls to its last item, not to the replaced index.
     */
    private void onAttachPhotoReplaced(int index, String path) {
        presenter.replaceAttach(index, eFileType.PagePhotoMix, path, null);
        attachBinder.refresh();
        attachBinder.scrollTo(presenter.getAttaches().size() - 1, true);
        photoMixChosen = true;
    }

    /**
     * The picker hands back a raw List, which is read as strings without a check.
     */
    private void onAttachPhotosPicked(List paths) {
        for (String path : (List<String>) paths) {
            presenter.addAttach(eFileType.PagePhotoMix, path);
        }
        attachBinder.refresh();
        attachBinder.scrollTo(presenter.getAttaches().size() - 1, true);
        photoMixChosen = true;
    }

    /**
     * Same index rule as pickAttachPhoto, but every video also starts a cover job through
     * insertSlide or addVideos.
     */
    private void pickAttachVideo(int index) {
        if (index >= 0 && index <= presenter.getAttaches().size() - 1) {
            ImagePicker.getInstance().crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                    .pickVideo(host, path -> insertSlide(index, path));
        } else {
            ImagePicker.getInstance().crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                    .pickVideos(host, paths -> addVideos(paths));
        }
    }

    /**
     * Each video is appended and its cover job started, and then the list refreshes once for the
     * whole batch.
     */
    private void addVideos(List paths) {
        for (String path : (List<String>) paths) {
            presenter.addAttach(eFileType.PageVideo, path);
            downloadPage(path);
        }
        attachBinder.refresh();
    }

    /**
     * On a restricted device only a toast appears. Otherwise the camera photo goes to the media
     * slot through setPhotoMedia, not into the attachment list.
     */
    private void openPhotoSelector() {
        if (DeviceUtils.isRestricted()) {
            ToastUtils.show(
                    getActivity(),
                    ResourceUtils.getString(com.easemob.chatui.R.string.message_tst_your_device_not_support_this_function)
            );
            return;
        }
        ImagePicker.getInstance().takePhoto(host, CustomTaskNewSubview.this::setPhotoMedia);
    }

    /**
     * A cropped gallery photo also goes to the media slot.
     */
    private void pickPhotoCrop() {
        ImagePicker.getInstance()
                .crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                .pickPhoto(host, CustomTaskNewSubview.this::setPhotoMedia);
    }


    /**
     * Same restricted-device check, but the camera photo is appended to the attachment list as
     * PagePhotoMix.
     */
    private void openMediaSelector() {
        if (DeviceUtils.isRestricted()) {
            ToastUtils.show(getActivity(), ResourceUtils.getString(com.easemob.chatui.R.string.message_tst_your_device_not_support_this_function));
            return;
        }

        ImagePicker.getInstance().takePhoto(host, (imgPath) -> onPhotoMixPicked(imgPath));
    }

    /**
     * Appends the photo, refreshes, scrolls to the new last item and marks photos as chosen.
     */
    private void onPhotoMixPicked(String imgPath) {
        presenter.addAttach(eFileType.PagePhotoMix, imgPath);
        attachBinder.refresh();


        attachBinder.scrollTo(presenter.getAttaches().size() - 1, true);
        photoMixChosen = true;
    }

    /**
     * A recorded video goes to the media slot.
     */
    private void openMediaSelectorForAttach() {
        ImagePicker.getInstance().recordVideo(host, (path) -> setPhotoFromPath(path));
    }

    /**
     * The recorded video is appended and its cover job started, and the caller's index is not
     * used.
     */
    private void openMediaSelectorAt(int index) {
        ImagePicker.getInstance().recordVideo(host, (imgPath) -> addSlide(imgPath));
    }

    /**
     * A picked video goes to the media slot.
     */
    private void openMediaSelectorForAttach2() {
        ImagePicker.getInstance()
                .crop(CropActivity.ASPECT_X, CropActivity.ASPECT_Y)
                .pickVideo(host, (path) -> setPhotoFromPath(path));
    }

    private void updateSwitchVisibility() {
        if (editable) {
            switchParent.setVisibility(View.VISIBLE);
            tileParent.setVisibility(View.GONE);
        } else {
            switchParent.setVisibility(View.GONE);
            tileParent.setVisibility(View.VISIBLE);
        }
    }

    private void initPhotoList() {
        RecyclerView rvPhoto = findView(R.id.rv_photo);
        rvPhoto.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PagePhotoAdapterPort();
        photoAdapter.setOnItemClickListener((adapter, view, position) -> onPhotoItemClick(adapter, view, position));
        rvPhoto.setAdapter(photoAdapter);
    }

    /**
     * Every photo in the strip is copied into an AttachList as PagePhoto, and the viewer opens at
     * the tapped position.
     */
    private void onPhotoItemClick(BaseQuickAdapter adapter, View view, int position) {
        CustomAttachesActivity.AttachList attachResultHolder = new CustomAttachesActivity.AttachList();

        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            SPageItem item = photoAdapter.getData().get(i);
            CustomAttachesActivity.AttachItem objectHolder = new CustomAttachesActivity.AttachItem();
            objectHolder.url = item.contentUrl;
            objectHolder.fileType = eFileType.PagePhoto;
            attachResultHolder.add(objectHolder);
        }

        CustomAttachesActivity.start(getActivity(), position, attachResultHolder, CustomTaskNewSubview::onAttachesResult);
    }

    /**
     * Only in edit mode. The title is limited to 20 characters, and the close button is visible
     * while the title has text and hidden once it is empty.
     */
    private void initCloseButton() {
        if (editable) {
            ImageView closeBtn = findView(R.id.custom_task_title_close);
            closeBtn.setVisibility(View.VISIBLE);
            TextLimitHelper.of(titleEdit)
                    .limit(20, (maxLen, current) -> updateCloseVisibility(closeBtn, maxLen, current));
            closeBtn.setOnClickListener((v) -> onCloseClick(v));
        }
    }

    private static void updateCloseVisibility(ImageView iv, int max, int current) {
        iv.setVisibility(current > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Clearing goes through setSubtitle, which also sets the enabled state again.
     */
    private void onCloseClick(View v) {
        ClickTracker.onClick(v);
        setSubtitle("");
    }

    @Override
    public void setSubtitle(String title2) {
        titleEdit.setText(title2);
        titleEdit.setEnabled(editable);
    }


    /**
     * Swaps the record button for record again, which stays hidden in read-only mode.
     */
    private void initRecordAgain() {
        setHint(recordAgainButton, R.string.text_record_again);
        recordButton.setVisibility(View.GONE);
        recordAgainButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        recordAgainButton.setOnClickListener(this::onRecordAgainClick);
    }

    private void onRecordAgainClick(View v) {
        ClickTracker.onClick(v);
        presenter.recordAgain();
    }


    @Override
    public void onDestroy() {

        // The downloader and presenter are released before the superclass tears down. The
        // downloader may never have been created.
        if (downloader != null) {
            downloader.release();
        }

        if (presenter != null) {
            presenter.release();
        }

        super.onDestroy();
    }


    public void deleteMedia() {

        // The presenter's current media kind picks the delete call.
        if (presenter.isVideoMedia()) {
            presenter.deleteVideoMedia();
        } else {
            presenter.deletePhotoMedia();
        }
    }

    /**
     * Fills the media stub with the empty layout and hides the whole media column. After this,
     * showContent cannot inflate that stub.
     */
    @Override
    public void hideEmpty() {
        getMediaStub().setLayoutResource(emptyDataLayoutId);
        View inflate = getMediaStub().inflate();
        TextView showEmptyTv = inflate.findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(showEmptyTv, R.string.description_wu);

        mediaColumn.setVisibility(View.GONE);
    }

    @Override
    public void showStatusBar() {
        // Inflates the attachment list layout, so showReview cannot use this stub afterwards. This
        // has to run before anything touches attachBinder or addAttachesButton.
        attachStub.setLayoutResource(R.layout.custom_task_attaches_desc_port);
        attachStub.inflate();

        attachTipView = findView(R.id.custom_task_attaches_tip);

        addAttachesButton = findView(R.id.custom_task_add_attaches);
        addAttachesButton.setOnClickListener(this::onAddAttachClick);
        addAttachesButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        attachTipView.setVisibility(editable ? View.VISIBLE : View.GONE);

        // In edit mode with existing attachments, the add button stays only when the first item
        // has no contentId, meaning device media that more can join.
        if (editable && presenter != null &&
                presenter.getAttaches().size() > 0) {
            addAttachesButton.setVisibility(StringUtils.isEmpty(presenter.getAttaches().get(0).contentId) ? View.VISIBLE : View.GONE);
        }


        RecyclerView recyclerView = findView(R.id.custom_task_attaches_recyclerview);
        attachBinder = new RecyclerViewBinder<>(getActivity(), recyclerView, null, 1, 1);
        attachBinder.setup(this, this, -1);
        // load pulls the first list through loadData.
        attachBinder.load();
    }

    /**
     * Turns on editing and passes the task type to the presenter. It does not rebuild views
     * already set up.
     */
    public void initType(eContentType customTask) {
        editable = true;
        presenter.setContentType(customTask);
    }

    private void onAddAttachClick(View v) {
        ClickTracker.onClick(v);
        showAddAttachDialog(-1);
    }

    /**
     * The audio UI is updated before the path is stored in the presenter.
     */
    @Override
    public void setAudio(String path) {
        setHint2(path);
        presenter.setMedia(eFileType.PageAudio, path);
    }
    
    /**
     * msg is the audio file path. It needs hideContent to have inflated the audio views. The
     * teacher button is used when editable and the student button otherwise, and each gets the
     * duration read from the file and presenter audio binding.
     */
    @Override
    public void setHint2(String msg) {
        audioLoading.setVisibility(View.GONE);
        initRecordAgain();

        if (editable) {
            playAudioButton.setVisibility(View.VISIBLE);
            audioDurationText.setText(DurationFormatter.format(IntentUtils.getAudioDuration(msg)));
            presenter.bindAudio(playAudioButton, audioDurationText, msg, R.drawable.ls_voice_shape_three_portrait, R.drawable.animate_audio_playing_new_portrait);

            playAudioButton.setOnClickListener(CustomTaskNewSubview.this::onPlayVoiceClick);
        } else {
            stuPlayAudioButton.setVisibility(View.VISIBLE);
            audioDurationText.setText(DurationFormatter.format(IntentUtils.getAudioDuration(msg)));
            presenter.bindAudio(stuPlayAudioButton, audioDurationText, msg, R.drawable.ls_voice_shape_three_portrait, R.drawable.animate_audio_playing_new_portrait);
            stuPlayAudioButton.setOnClickListener(CustomTaskNewSubview.this::onStuPlayVoiceClick);
        }
    }


    private void onPlayVoiceClick(View v) {
        ClickTracker.onClick(v);
        presenter.playAudio();
    }

    private void onStuPlayVoiceClick(View v) {
        ClickTracker.onClick(v);
        presenter.playAudio();
    }


    /**
     * Fills the audio stub with the empty layout and hides the audio column. After this,
     * hideContent cannot inflate that stub.
     */
    @Override
    public void hideRefreshing() {
        getAudioStub().setLayoutResource(emptyDataLayoutId);
        View audioEmpty = getAudioStub().inflate();
        TextView showEmptyTv = audioEmpty.findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(showEmptyTv, R.string.description_wu);

        audioColumn.setVisibility(View.GONE);
    }

    /**
     * Back to the not-recorded state. The record touch listener is bound again, the duration is
     * cleared, and both play buttons are hidden.
     */
    @Override
    public void showBackButton() {
        recordButton.setVisibility(View.VISIBLE);
        recordAgainButton.setVisibility(View.GONE);
        initRecordButton();

        audioDurationText.setText("");

        playAudioButton.setVisibility(View.GONE);
        stuPlayAudioButton.setVisibility(View.GONE);
    }



    @Override
    public void showTip(String mediaPath) {
        if (mediaPath == null) {
            Log.e("CustomTaskNewSubview", "PagePhotoMix/contentUrl is null");
        }
        resetMediaView();
        editView.setClickable(true);
        mediaImage.setSelected(true);
        if (mediaPath != null && new File(mediaPath).exists()) {
            AppConfig.imageLoader.displayFile(mediaPath, mediaImage, false, false);
        } else {
            AppConfig.imageLoader.displayWithDefault(mediaPath, mediaImage, R.drawable.ls_book_default);
        }
        ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);
    }

    /**
     * Makes sure the slot views exist, then sets the photo state. This replaces the onEditClick
     * listener that showContent set.
     */
    private void resetMediaView () {
        showContent();
        deleteView.setVisibility(View.GONE);
        editView.setVisibility(View.GONE);
        editView.setClickable(true);
        videoFlagView.setVisibility(View.GONE);
        mediaImage.setOnClickListener(this::onPlayClick);
    }

    private void onPlayClick(View v) {
        ClickTracker.onClick(v);
        if (deleteView.getVisibility() == View.VISIBLE) {
            deleteMedia();
        } else {
            presenter.previewMedia();
        }
    }

    /**
     * Empty slot state. It does not call showContent, so the slot views must already exist.
     * Clearing selected also disables the long press delete.
     */
    @Override
    public void showLoadMore() {
        mediaImage.setSelected(false);
        setImage(mediaImage, addIconResId);
        ResourceUtils.setBackground(mediaContainer, R.drawable.edit_box_bg2);

        editView.setVisibility(View.GONE);
        videoFlagView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);

        mediaImage.setOnClickListener(this::onAddClick);
    }

    /**
     * Inflates the slot only once. In edit mode it wires a long press, a tap that opens the media
     * dialog, edit and delete. The other state methods later replace the tap listener.
     */
    @Override
    public void showContent() {
        if (mediaView == null) {
            mediaView = getMediaStub().inflate();

            mediaContainer = findView(R.id.cell_custom_media_container);
            ResourceUtils.setBackground(mediaContainer, R.drawable.edit_box_bg2);

            mediaImage = findView(R.id.cell_custom_media_imgv);
            deleteView = findView(R.id.cell_custom_media_delete);
            editView = findView(R.id.cell_custom_media_edit);
            videoFlagView = findView(R.id.cell_custom_media_videoflag);
            if (editable) {
                mediaImage.setOnLongClickListener(this::onMediaLongClick);
                mediaImage.setOnClickListener(this::onEditClick);
                editView.setOnClickListener(this::onEditButtonClick);
                deleteView.setOnClickListener(this::onDeleteClick);
            }
        }
    }

    /**
     * The caller receives the content id, title and extra.
     */
    @Override
    public void finishWithResult(String contentId, String title, String extra) {
        Intent intent = new Intent();
        // The result holder type of the other subview carries the content id and title, and extra
        // is stored as its resultPath.
        CustomTaskNewSubview2.ResultHolder result = new CustomTaskNewSubview2.ResultHolder(contentId, title);
        result.resultPath = extra;
        IntentUtils.writeParameter(intent, result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void onEditClick(View v) {
        ClickTracker.onClick(v);
        showMediaTypeDialog();
    }

    private void onEditButtonClick(View v) {
        ClickTracker.onClick(v);
        editMedia(0);
    }

    /**
     * The type argument is not used, and the presenter edits its current media.
     */
    private void editMedia(int type) {
        presenter.editMedia(host);
    }

    /**
     * Puts a video in the slot, marks it pending, and shows a placeholder until its cover arrives.
     * The tag records the media srcOssUrl at this moment, so onCoverDownloaded can tell whether a
     * later choice replaced this video.
     */
    private void setPhotoFromPath(String path) {
        mediaImage.setSelected(true);
        presenter.setMediaVideo(path);

        presenter.addPendingVideo(path);

        showPlaceholderMedia();
        ResourceUtils.setImage(mediaImage, defaultBookResId);
        ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);

        ensureDownloader();
        mediaImage.setTag(presenter.getMedia().srcOssUrl);

        downloader.upload(path, (success, localPath) -> onCoverDownloaded(path, success, localPath));
    }

    /**
     * The photo path is stored for both PagePhoto and PagePhotoMix before it is displayed.
     */
    private void setPhotoMedia(String imgePath) {
        resetMediaView();

        presenter.setMedia(eFileType.PagePhoto, imgePath);
        presenter.setMedia(eFileType.PagePhotoMix, imgePath);

        AppConfig.imageLoader.displayFile(imgePath, mediaImage, true, false);

        ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);
        mediaImage.setSelected(true);
    }

    /**
     * Runs when a cover download finishes. The success flag is not checked. The tag check means
     * only the cover of the video still in the slot is stored and drawn, so an older download
     * cannot overwrite a newer choice.
     */
    private void onCoverDownloaded(String path, Boolean aBoolean, String localPath) {
        // The pending mark is cleared before the tag check, so a stale job still releases its
        // video.
        presenter.removePendingVideo(path);

        if (mediaImage.getTag().equals(presenter.getMedia().srcOssUrl)) {
            presenter.setMediaThumbnail(localPath);
            mediaImage.setImageBitmap(BitmapFactory.decodeFile(localPath));
            ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);
        }
    }

    private void onDeleteClick(View v) {
        ClickTracker.onClick(v);
        deleteMedia();
    }

    @Override
    protected NewCustomTaskEditPresenter createPresenter() {
        return new NewCustomTaskEditPresenter();
    }

    /**
     * The first call stores the tile stub, and every later call returns that same instance.
     */
    public ViewStub getAudioStub() {
        if (audioEmptyStub == null) {
            audioEmptyStub = audioStubTile;
        }
        return audioEmptyStub;
    }

    public ViewStub getMediaStub() {
        if (mediaEmptyStub == null) {
            mediaEmptyStub = mediaStubTile;
        }
        return mediaEmptyStub;
    }

    @Override
    public void showRefreshing() {
        attachBinder.refresh();
    }

    /**
     * Appends a video and starts its cover job.
     */
    private void addSlide(String mediaPath) {
        presenter.addAttach(eFileType.PageVideo, mediaPath);
        downloadPage(mediaPath);
        attachBinder.refresh();
    }

    /**
     * Replaces the slot at index with a video, then starts its cover job.
     */
    private void insertSlide(int index, String mediaPath) {
        presenter.replaceAttach(index, eFileType.PageVideo, mediaPath, null);
        attachBinder.refresh();
        downloadPage(mediaPath);
    }

    /**
     * The path is marked pending before the job starts, and the callback clears it.
     */
    private void downloadPage(String url) {
        ensureDownloader();
        presenter.addPendingVideo(url);
        downloader.upload(url, (success, localPath) -> onDownloadDone(url, success, localPath));
    }

    private void onDownloadDone(String url, Boolean aBoolean, String localPath) {
        presenter.removePendingVideo(url);
        // The thumbnail is stored against the video path, and the rebind is posted to the main
        // handler.
        presenter.setVideoThumbnail(url, localPath);
        AppConfig.env.mainHandler.post(() -> refreshPageList());
    }

    private void refreshPageList() {
        attachBinder.notifyChanged();
    }

    /**
     * The loaded result is ignored here.
     */
    public void setContent(SAgcContent content) {
        presenter.setContent(content);
        presenter.loadContent(loaded -> { });
    }
    
    @Override
    public void showReview() {
        // Fills the attachment stub with the empty layout and hides the attachment column, so
        // showStatusBar cannot inflate that stub afterwards.
        attachStub.setLayoutResource(emptyDataLayoutId);
        View attachesEmptyView = attachStub.inflate();
        TextView showEmptyTv = attachesEmptyView.findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(showEmptyTv, R.string.description_wu);

        attachesColumn.setVisibility(View.GONE);
    }

    @Override
    public void clearList() {
        
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void hidePhotoDescription() {
        photoDescColumn.setVisibility(View.GONE);
    }

    @Override
    public void showVerdict(Verdict verdict) {
        vgaContent.setMediaContent(verdict);
    }

    public void submitVerdict(boolean isRead) {
        // Sends the read flag together with the verdict currently held by the panel.
        presenter.submit(isRead,vgaContent.getVerdict());
    }


    /**
     * In edit mode, empty text becomes a default description, chosen by showMode. Other text is
     * cleared first and then set on a post, so setDescText fixes the box at the empty height. In
     * read mode it becomes expandable text, a placeholder with a hidden column when empty, and
     * removing the key listener stops input.
     */
    @Override
    public void setAction(String text) {
        if (editable) {
            if (TextUtils.isEmpty(text)) {
                descEdit.setText(showMode ? ResourceUtils.getString(R.string.description_spzy) : presenter.getDefaultDescription());
            } else {
                descEdit.setText("");
                descEdit.post(() -> setDescText(text));
            }
            descEdit.setEnabled(editable);
        } else {
            String collapsePostfix = ResourceUtils.getString(R.string.button_packup);
            String expandPostfix = ResourceUtils.getString(R.string.button_unfold);

            StringUtils.setExpandableText(text, true, descTv, ResourceUtils.getColor(R.color.ls_color_theme), 9, expandPostfix, collapsePostfix);
            if (TextUtils.isEmpty(text)) {
                StringUtils.setExpandableText(ResourceUtils.getString(R.string.description_wu), true, descTv, ResourceUtils.getColor(R.color.ls_color_theme), 9, expandPostfix, collapsePostfix);
                descColumn.setVisibility(View.GONE);
            }
            descEdit.setKeyListener(null);
        }
    }

    /**
     * Keeps the height measured before the text is set, so long text scrolls inside the box
     * instead of growing it.
     */
    private void setDescText(String text) {
        int height = descEdit.getHeight();
        descEdit.setText(text);
        descEdit.setHeight(height);
    }
    
    /**
     * Mirrors the flag into the presenter. Views already built keep the layout chosen from the old
     * value.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        presenter.setEditable(editable);

    }


    /**
     * Returns an empty string instead of null when the description has no text.
     */
    @Override
    public String getStatusText() {
        if (descEdit.getText() == null) {
            return "";
        }
        return descEdit.getText().toString();
    }

    
    @Override
    public String getTitle() {
        if (titleEdit.getText() == null) {
            return "";
        }
        return titleEdit.getText().toString();
    }

    //录音
    @SuppressLint("ClickableViewAccessibility")
    private void initRecordButton() {
        // Called when the audio views are inflated and again from showBackButton. The listener
        // gets the overlay, hint, mic and presenter.
        setHint(recordButton, R.string.description_caly);
        recordButton.setOnTouchListener(new RecordTouchListener(getActivity(), recordingContainer, recordingHint, micImage, presenter));
    }

    /**
     * Makes sure the audio views exist, then shows the loading spinner and hides the record and
     * both play buttons.
     */
    @Override
    public void showLeaderboard() {
        hideContent();
        audioLoading.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.GONE);

        playAudioButton.setVisibility(View.GONE);
        stuPlayAudioButton.setVisibility(View.GONE);


    }

    @Override
    public void hideContent() {
        // Inflates the audio stub only once. The duration text view is chosen by editable at that
        // moment, and a later setEditable does not switch it.
        if (audioView == null) {
            audioView = getAudioStub().inflate();
            audioLoading = findView(R.id.custom_task_audio_loading);
            recordButton = findView(R.id.custom_task_record_btn);
            recordAgainButton = findView(R.id.custom_task_record_again_btn);
            playAudioButton = findView(R.id.custom_task_play_audio_btn);
            stuPlayAudioButton = findView(R.id.custom_task_stu_play_audio_btn);

            audioDurationText = editable ? findView(R.id.custom_task_audio_duration_tv)
                    : findView(R.id.custom_task_stu_audio_duration_tv);
            initRecordButton();
        }
    }

    /**
     * Video state of the slot, with a frame taken from the file at path as its image.
     */
    @Override
    public void showVideoCover(String path) {
        showContent();
        mediaImage.setSelected(true);
        showPlaceholderMedia();
        AppConfig.imageLoader.displayVideoFrame(path, mediaImage);
        ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);
    }

}

/*
 * Builds and drives the custom homework task screen: a title, a text description, a recorded audio
 * note, one media cell holding a photo or a video, a horizontal list of attachments (photos,
 * videos, lessons, shows), a separate list of asset attachments, a page-photo strip and a verdict
 * panel. The view holds widgets and listeners, while NewCustomTaskEditPresenter owns the
 * attachment lists, media and audio state and calls back through the HomeworkListView methods,
 * which inflate each ViewStub on first use. Pickers, permission requests, selection dialogs and
 * other activities write their results into the presenter, and the screen then reloads the
 * matching RecyclerViewBinder. Opening a lesson attachment loads the lesson and its show in
 * parallel, waits on a CourseCardLoader, then routes to a player chosen by what the lesson
 * contains. The editable flag is read whenever views are wired or stubs inflated, so its value at
 * that moment decides which controls get listeners.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import adapter.AdapterCallback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import recording.RecordTouchListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SSimpleLesson;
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
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.AudioPlayingActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.ImagePicker;
import com.quanevan.tyty.inst.customView.VGAContent;
import com.quanevan.tyty.inst.ui.adapter.PagePhotoAdapter;
import com.quanevan.tyty.inst.ui.books.solving.OfficeWebViewActivity;
import com.quanevan.tyty.inst.ui.books.solving.WebPlayerActivity;
import com.quanevan.tyty.inst.ui.homework.custom.assets.AssetsListActivity;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity_H;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import attach.AttachOpener;

import photoshow.PhotoShowRequest;

import tab.TabContent;

import com.quanevan.tyty.common.tools.DrawableUtils;
import resource.ResourceUtils;

import util.FileUtils;
import util.PermissionUtils;
import toast.ToastUtils;
import util.CourseCardLoader;

import upload.MediaUploader;

import app.homework.view.HomeworkListView;

import tracking.ClickTracker;

import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import text.StringUtils;
import app.dialog.TextLimitHelper;
import callback.FinishCallback;
import story.StoryLauncher;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import player.PlayerErrorListener;
import device.DeviceUtils;
import holder.Ref;
import tools.TimeFormat;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.CommonServices;

/**
 * Serves as data source and row adapter for the main attachment list (loadData, createViewHolder,
 * bindAttachViewHolder) and as the HomeworkListView the presenter drives; the asset list gets its
 * own anonymous callbacks in clearList.
 */
public class CustomTaskNewSubview2 extends TabContent<HomeworkListView, NewCustomTaskEditPresenter>
        implements CourseListCallback<SAgcAttach>, AdapterCallback<SAgcAttach,CustomAttachViewholder>,HomeworkListView {

    /**
     * Image the media cell shows while empty; in that state a tap opens the media picker (see
     * showLoadMore).
     */
    private static final int addIconResId = R.drawable.ls_listen_add_icon;
    /**
     * Placeholder shown before a thumbnail loads, for local files without a thumbnail, and as the
     * fallback when a remote image fails in showTip.
     */
    private static final int defaultBookResId = R.drawable.ls_book_default;
    private TextView paddingLeftText;
    private EditText titleEdit;
    /**
     * 图片附件单元格
     */
    private ViewStub attachesStub;
    /**
     * Besides holding the layout, each stub's selected state is used as a delete-mode flag for its
     * list: while selected in edit mode, every row shows its delete check. A long press on a row
     * toggles it, and removing the last item turns it off.
     */
    private ViewStub assetsAttachesStub;
    private AutoLinearLayout switchParent;
    private AutoLinearLayout tileParent;
    private AutoLinearLayout attachDesc;
    private AutoLinearLayout descLayout;
    private AutoLinearLayout attachesColumn;
    private AutoLinearLayout assetsAttachesColumn;
    private AutoLinearLayout assetsDescription;
    /**
     * descEdit is the writable description used in edit mode; descText shows the foldable
     * read-only text otherwise (see setAction).
     */
    private EditText descEdit;
    private TextView descText;

    /**
     * 文本语音单元格
     */
    private ViewStub audioDescription;
    /**
     * Columns hidden when their cell has nothing to show, for example descColumn when the
     * read-only description is empty.
     */
    private AutoLinearLayout descColumn;
    private AutoLinearLayout audioColumn;

    /**
     * 文本视频单元格
     */
    private ViewStub mediaDescription;
    /**
     * Hidden by showEmpty when the media cell has no content.
     */
    private AutoLinearLayout mediaColumn;
    private AutoLinearLayout photoDescription;

    /**
     * 多功能入口按钮
     */
    ColorFiltImageView addBtnDesc;
    /**
     * Add buttons of the two lists; addBtnDesc is found in showStatusBar and assetsAttachesAdd in
     * clearList, so both stay null until those have run.
     */
    ColorFiltImageView assetsAttachesAdd;

    /**
     * Verdict panel: submitVerdict reads its verdict and showVerdict fills it.
     */
    private VGAContent vgaContent;

    /**
     * Recording overlay, handed with the hint text and mic image to RecordTouchListener so it can
     * show progress while the record button is held.
     */
    private View recordingContainer;

    /**
     * mBinder pages the main list from presenter.getAttaches() and assetsBinder the asset list
     * from presenter.getAssetAttaches(). Each is created only when its stub is inflated;
     * showRefreshing checks mBinder for null, the other callers expect it to exist.
     */
    private RecyclerViewBinder<SAgcAttach, CustomAttachViewholder> mBinder;
    private RecyclerViewBinder<SAgcAttach, CustomAttachViewholder> assetsBinder;

    private ImageView micImage;
    private TextView recordingHint;

    private ProgressBar audioLoading;
    private ColorFiltButton recordButton;

    private ImageView playAudioButton;
    private ImageView stuPlayAudioButton;
    private TextView audioDurationText;
    private ColorFiltButton recordAgainButton;

    /**
     * Set lazily from audioDescription by getAudioStub.
     */
    private ViewStub audioStub;


    /**
     * Set lazily from mediaDescription by getMediaStub.
     */
    private ViewStub mediaStub;
    private ImageView mediaImage;
    private View mediaContainer;
    private View mediaDelete;
    private View mediaEdit;
    private View mediaVideoFlag;
    /**
     * Non-null once the media or audio stub has been inflated, so hideContent and initAudioViews
     * inflate at most once; a ViewStub can only be inflated a single time.
     */
    private View mediaView;
    private View audioView;
    /**
     * Adapter of the horizontal page-photo strip built in setupPhotoList and filled by showPages.
     */
    private PagePhotoAdapter adapter;
    /**
     * Fixed at construction and passed to the presenter in initViews; also chooses the default
     * description in setAction.
     */
    private final boolean teachingMode;
    private boolean editable;
    /**
     * Makes video thumbnails; created on first need by ensureLoader and released in onDestroy.
     */
    private MediaUploader mediaUploader;
    /**
     * Set when photos are added or replaced or after the blackboard returns; cleared when the main
     * list becomes empty. While false, showMediaPicker also offers the teaching-material group.
     */
    private boolean hasPhotos;

    /**
     * Corner radii for the label backgrounds in bindAttachViewHolder: pairs of 16 alternate with
     * pairs of 0, so only alternate corners are rounded.
     */
    private float[] cornerRadii = {16, 16, 0, 0, 16, 16, 0, 0};
    /**
     * Created on first use by getAttachOpener.
     */
    private AttachOpener attachOpener;

    /**
     * Placeholder layout swapped into a stub just before it is inflated; its show_empty_tv then
     * gets the "none" text.
     */
    private static final int emptyDataLayoutId = R.layout.custom_task_empty_data;

    /**
     * teachingMode arrives boxed and is unboxed into the final field, so a null argument throws
     * here. The presenter is created right after the base constructor.
     */
    public CustomTaskNewSubview2(BaseActivity context, Boolean teachingMode) {
        super(context, R.layout.subview_custom_task_new);
        this.teachingMode = teachingMode;
        presenter = createPresenter();
    }

    /**
     * Writes the count before the limit, e.g. 7 typed characters of 20 shows 7/20.
     */
    private static void setCountText(TextView counterText, int maxCount, int count) {
        counterText.setText(String.format("%d/%d", count, maxCount));
    }

    /**
     * Shows the asset column in read-only mode, and in edit mode only when isInstToZhiHui is true;
     * in other cases the layout's own visibility stays.
     */
    private void showAssetsDesc() {
        if ((AppConfig.session.institution.isInstToZhiHui() && editable) || !editable) {
            assetsAttachesColumn.setVisibility(View.VISIBLE);
            assetsDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps SelectMediaDialog button ids for the attachment at position: 0 picks cropped images, 1
     * takes a camera photo, 2 lets the presenter select a picture, 5 records a video, 6 picks
     * videos, 8 opens book selection. Only 5, 6 and 8 dismiss the dialog first; unknown ids do
     * nothing.
     */
    private void handleMediaChoice(int position, SelectMediaDialog dlg, int buttonId) {
        switch (buttonId) {
            case 0:
                pickMediaAt(position);
                break;
            case 1:
                pickPhoto();
                break;
            case 2:
                presenter.selectPicture(activity);
                break;
            case 5:
                dlg.dismiss();
                pickMedia(position);
                break;
            case 6:
                dlg.dismiss();
                pickVideoAt(position);
                break;
            case 8:
                dlg.dismiss();
                openBookSelect();
                break;
        }
    }

    /**
     * Horizontal strip of page photos; a tap opens the full-screen viewer over the whole strip.
     */
    private void setupPhotoList () {
        final RecyclerView list = this.<RecyclerView>findView(R.id.rv_photo);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        adapter = new PagePhotoAdapter();
        adapter.setOnItemClickListener(this::onAttachItemClick);
        list.setAdapter(adapter);

    }

    /**
     * Copies every page of the strip, in order, into an AttachList as PagePhoto items, so the
     * viewer starts at the tapped position and can move through all pages. Its result callback
     * does nothing.
     */
    private void onAttachItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        CustomAttachesActivity.AttachList attachList = new CustomAttachesActivity.AttachList();
        for (int i = 0; i < adapter.getData().size(); i++) {
            SPageItem item = adapter.getData().get(i);
            CustomAttachesActivity.AttachItem attachItem = new CustomAttachesActivity.AttachItem();
            attachItem.url = item.contentUrl;
            attachItem.fileType = eFileType.PagePhoto;
            attachList.add(attachItem);
        }
        CustomAttachesActivity.start(getContext(), position, attachList, CustomTaskNewSubview2::onAttachesResult);
    }

    /**
     * Recording works through touch events rather than clicks: RecordTouchListener gets the
     * overlay views and the presenter and reports to the presenter.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupRecordButton() {
        setHint(recordButton,R.string.description_caly);
        recordButton.setOnTouchListener(new RecordTouchListener(getContext(), recordingContainer, recordingHint, micImage, presenter));
    }
    /**
     * Edit mode only: limits the title to 20 characters and refreshes the counter on every change
     * through setCountText.
     */
    private void setupTitleCount() {
        if (editable) {
            TextView counterText = this.findView(R.id.custom_task_title_count);
            TextLimitHelper.with(titleEdit)
                    .limit(20, (maxCount, count) -> setCountText(counterText, maxCount, count));
        }
    }
    /**
     * Appends a camera photo as PagePhotoMix and scrolls to it; size minus one is the index of the
     * newly added last item, e.g. the fourth item sits at index 3.
     */
    private void appendPhotoMix(String path) {
        presenter.addAttach(eFileType.PagePhotoMix, path);
        mBinder.reload();
        mBinder.scrollTo(presenter.getAttaches().size() - 1, true);
        hasPhotos = true;
    }

    /**
     * Agc and AgcShow attachments go to the story player and EduBook ones to the book player, both
     * with the score hidden. Every other type needs a Lesson plus a show, loaded in parallel under
     * one CourseCardLoader; when it finishes, the progress dialog closes and openLesson is posted
     * to the UI handler. EduShow items load the lesson by sourceContentId and the show from the
     * show details API.
     */
    private void openAttach(SAgcAttach attach, boolean playVideo) {
        if (attach.contentType == eContentType.Agc || attach.contentType == eContentType.AgcShow) {
            SShare share = new SShare();
            share.mediaId = attach.contentId;
            share.contentType = attach.contentType;
            share.sourceContentId = attach.sourceContentId;
            share.sourceContentType = attach.sourceContentType;
            share.isShowScore = false;
            StoryLauncher.playAgc(getContext(), share, eLoadStoryType.lessonRecord, false, false, CustomTaskNewSubview2::onSharedResult);
            return;
        }
        if (attach.contentType == eContentType.EduBook) {
            SShare share = new SShare();
            share.mediaId = attach.contentId;
            share.contentType = attach.contentType;
            share.sourceContentId = attach.sourceContentId;
            share.sourceContentType = attach.sourceContentType;
            share.isShowScore = false;
            StoryLauncher.playEduBook(getContext(), share, eLoadStoryType.lessonRecord, eBVShowType.Play, null, CustomTaskNewSubview2::onBookPlayed);
            return;
        }

        // The callbacks store their results in these Refs so the loader's finish handler can read
        // both.
        Ref<SShow> showRef = new Ref<>();
        Ref<Lesson> lessonRef = new Ref<>();
        CourseCardLoader policy = new CourseCardLoader("downloadStory");
        ShowPercentProgress progressDlg = new ShowPercentProgress(getContext());
        // One loader task per request; each load callback finishes its own task with the load's
        // success flag.
        FinishCallback lessonCallback = policy.addTask("waitLesson");
        FinishCallback showCallback = policy.addTask("waitShow");
        progressDlg.showProgress();

        // EduShow attachments are keyed by their source lesson; every other type uses its own
        // contentId.
        AppConfig.lessonService.loadLesson(attach.contentType == eContentType.EduShow ?
                        attach.sourceContentId : attach.contentId,
                null, progressDlg.getProgressListener(),
                (success, lesson) -> onLessonLoaded(lessonRef, lessonCallback, success, lesson));
        if (attach.contentType == eContentType.EduShow) {
            GlobalConfig.showApi.getShowDetails(attach.contentId, ResourceUtils.getString(R.string.description_hqkj), null,
                    (data) -> onShowDetails(showRef, showCallback, data));
        } else {
            AppConfig.showService.loadShow(attach.contentId, attach.contentType, progressDlg.getProgressListener(),
                    (success, data) -> onShowLoaded(showRef, showCallback, success, data));
        }
        // Closes the progress dialog and posts openLesson to the UI thread; openLesson returns
        // early when no lesson was stored, which is how a failed lesson load ends.
        policy.setOnFinish(success -> {
            progressDlg.dismissProgress();
            AppConfig.platform.uiHandler.post(() -> openLesson(lessonRef, attach, playVideo, showRef));
        });
    }

    private void onPlayClick(View view) {
        ClickTracker.onClick(view);
        presenter.playAudio();
    }

    /**
     * Result of the book selection screen, handled whenever an intent returns, whatever the result
     * code. With deduplication support, the returned list replaces the main attachments; each task
     * setting is then appended as a show or a lesson, and the list reloads.
     */
    private void onTaskSettingsResult(int resultCode, Intent intent) {
        if (intent != null) {
            SelectBookCreateHomework.Parameter parameter = IntentUtils.getParameter(intent, SelectBookCreateHomework.Parameter.class);
            if (parameter.isSupportDeduplication) {
                presenter.getAttaches().clear();
                presenter.getAttaches().addAll(parameter.sAgcAttacheList);
            }
            ArrayList<STaskSetting> taskSettings = parameter.taskSettings;
            if (taskSettings != null && taskSettings.size() > 0) {
                for (STaskSetting taskSetting : parameter.taskSettings) {

                    // The id defaults to lessonId; Agc, AgcShow and EduShow settings use contentId
                    // instead. The chosen id is also the key into the selected-lesson map.
                    eContentType contentType = taskSetting.contentType;
                    String contentId = taskSetting.lessonId;
                    String imgUrl = taskSetting.taskSanpShotUrl;

                    if (contentType == eContentType.Agc || contentType == eContentType.AgcShow ||
                            contentType == eContentType.EduShow) {
                        contentId = taskSetting.contentId;
                    }

                    // Media flags stay false unless the selected-lesson map holds the id; they
                    // drive the video badge in bindAttachViewHolder.
                    boolean hasVideo = false;
                    boolean hasPic = false;
                    boolean hasAudio = false;
                    if (parameter.getSelectLessons() != null) {
                        SSimpleLesson lesson;
                        if ((lesson = parameter.getSelectLessons().get(contentId)) != null) {
                            hasVideo = lesson.hasVideo;
                            hasAudio = lesson.hasAudio;
                            hasPic = lesson.hasPhoto;
                        }
                    }

                    // Shows keep their source id and type; lessons carry paid book type and the
                    // three media flags.
                    if (contentType == eContentType.AgcShow || contentType == eContentType.EduShow)
                    {
                        presenter.addShowContent(null, contentId, taskSetting.contentType, taskSetting.sourceContentId, taskSetting.sourceContentType, null, imgUrl);
                    }
                    else
                    {
                        presenter.addLessonContent(null, contentId, taskSetting.contentType, null, imgUrl, taskSetting.paidBookType, hasVideo, hasAudio,
                                hasPic);
                    }
                }

            }

            mBinder.reload();
        }
    }

    /**
     * Routing order matters: openWith 1 goes to AttachOpener; a requested video plays first when
     * the lesson has one; then office documents, link pages, picture books that are not audio
     * books, audio, and finally video when it was not requested. The first match wins, so a lesson
     * with pictures and audio opens as pictures.
     */
    private void openLesson(Ref<Lesson> lessonRef, SAgcAttach attach, boolean playVideo, Ref<SShow> showRef) {
        if (lessonRef.value == null) {
            return;
        }

        if (attach.openWith == 1) {
            List<SAgcAttach> attaches = new ArrayList<>();
            attaches.add(attach);
            getAttachOpener().open(getContext(), attaches);
            return;
        }

        BVStoryBook story;

        if (playVideo && lessonRef.value.hasVideo()) {
            playVideoLesson(lessonRef,attach);
        } else if (lessonRef.value.hasOffice()) {
            BVStoryBook storyBook = new BVStoryBook(new LessonCover(lessonRef.value), lessonRef.value.getContentType(), eLoadStoryType.lessonRecord, null, true);
            OfficeWebViewActivity.start(getContext(), storyBook);
        } else if (lessonRef.value.hasLinkUrl()) {
            BVStoryBook storyBook = new BVStoryBook(new LessonCover(lessonRef.value), lessonRef.value.getContentType(), eLoadStoryType.lessonRecord, null, true);
            WebPlayerActivity.start(getContext(), storyBook);

        } else if (lessonRef.value.hasPictures() && lessonRef.value.getBookType() != eBookType.audio) {

            // Uses the cached attainment types when they are non-empty and the attachment carries
            // a paid type; a match opens the audio player at once without any request.
            if (attach.paidBookType != null && PaidBookTypeConstant.attainmentBookType != null && PaidBookTypeConstant.attainmentBookType.size() > 0 && PaidBookTypeConstant.isAttainmentType(attach.paidBookType))
            {
                story = new BVStoryBook(new LessonCover(lessonRef.value), lessonRef.value.getContentType(), eLoadStoryType.noRecord, null, true);
                AudioPlayingActivity.start(getContext(), story, true);
            }
            else
            {
                // Otherwise the lesson and the attainment categories are fetched to decide; the
                // loading view is hidden in both the success and error handlers.
                showLoading();

                // Both requests run on io threads; zip waits for one value from each,
                // checkAttainment combines them, and the result is handled on the main thread.
                Observable.zip(Observable.<LessonResponse>create(emitter -> requestLesson(attach, emitter))
                                .subscribeOn(Schedulers.io()),
                        Observable.<AmuseLearnCategoriesResponse>create(emitter -> requestCategories(emitter))
                                .subscribeOn(Schedulers.io()),
                        (response, response2) -> checkAttainment(response, response2))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> onAttainmentReady(lessonRef, attach, showRef, result),
                                throwable -> onAttainmentReadyError(throwable));
            }

        } else if (lessonRef.value.hasAudio()) {
            story = new BVStoryBook(new LessonCover(lessonRef.value), attach.contentType, eLoadStoryType.noRecord, null, true);
            AudioPlayingActivity.startAudio(getContext(), story, false, false, false);
        } else if (lessonRef.value.hasVideo()) {
            playVideoLesson(lessonRef,attach);
        }

    }

    /**
     * 合并函数：判断课程是否属于素养类绘本
     */
    private Object[] checkAttainment(LessonResponse response, AmuseLearnCategoriesResponse categoriesResponse) {
        // Returns a one-element array holding a Boolean. With non-empty categories and lessons it
        // rebuilds the shared attainment type list from the categories and tests the first
        // lesson's paid type against it; otherwise false. For example, categories with keys A and
        // B and a first lesson of type B give true, so the lesson opens in the audio player.
        Object[] results = new Object[1];
        List<LSCategory> categories = categoriesResponse.categories;
        if (categories != null && categories.size() > 0) {
            List<SSimpleLesson> lessons = response.lessons;
            if (lessons != null && lessons.size() > 0) {
                updateAttainmentTypes(categoriesResponse.categories);
                results[0] = PaidBookTypeConstant.attainmentBookType.contains(response.lessons.get(0).paidBookType);
                return results;
            }
        }
        results[0] = false;
        return results;
    }

    /**
     * Streams in TxVideoPLayerActivity, with score hidden, only when online and a video url
     * exists; offline, without a url, or when that player reports an error, it falls back to
     * playLessonVideo.
     */
    private void playVideoLesson(Ref<Lesson> lessonRef, SAgcAttach attach) {
        final BVStoryBook story = new BVStoryBook(new LessonCover(lessonRef.value), attach.contentType, eLoadStoryType.noRecord, null, true);

        if (!AppConfig.network.isConnected() || TextUtils.isEmpty(lessonRef.value.getVideoUrl())) {
            playLessonVideo(getContext(), lessonRef.value);
        } else {
            story.setmIsShowScore(false);
            TxVideoPLayerActivity.start(getContext(), story, true, new PlayerErrorListener() {
                @Override
                public void onError() {
                    playLessonVideo(getContext(), lessonRef.value);
                }
            });
        }
    }

    private void onStuPlayClick(View view) {
        ClickTracker.onClick(view);
        presenter.playAudio();
    }

    /**
     * Button ids for the single media cell: 0 a cropped photo, 1 a camera photo, 2 presenter edit,
     * 5 record a video, 6 pick a video. Only 5 and 6 dismiss the dialog first.
     */
    private void onMediaTypeSelected(SelectMediaDialog dlg, int buttonId) {
        switch (buttonId) {
            case 0:
                pickCroppedPhoto();
                break;
            case 1:
                takeMediaPhoto();
                break;
            case 2:
                editMedia(0);
                break;
            case 5:
                dlg.dismiss();
                pickMediaAll();
                break;
            case 6:
                dlg.dismiss();
                pickVideoNew();
                break;
        }
    }


    /**
     * Switches the audio cell to the recorded state: the record button hides and the re-record
     * button shows only in edit mode.
     */
    private void setupRecordAgainButton() {
        setHint(recordAgainButton,R.string.text_record_again);
        recordButton.setVisibility(View.GONE);
        recordAgainButton.setVisibility(editable? View.VISIBLE : View.GONE);
        recordAgainButton.setOnClickListener(this::onRecordAgainClick);
    }

    /**
     * Appends the video and starts its thumbnail job; the list reloads now and refreshes again
     * when the thumbnail is ready.
     */
    private void onVideoSelected(String path){
        presenter.addAttach(eFileType.PageVideo, path);
        prepareMedia(path);
        mBinder.reload();
    }


    private static void onMixturePhotoResult(int resultCode, Intent data){

    }

    /**
     * Prefers the downloaded file; with no download it streams the url only when online, so
     * offline without a download nothing plays.
     */
    private void playLessonVideo(BaseActivity context, Lesson lesson) {
        if (lesson.isVideoDownload()) {
            AppConfig.platform.videoPlayer.playFile(context, lesson.getVideo(), lesson.getTitle());
        } else
        if (AppConfig.network.isConnected()) {
            AppConfig.platform.videoPlayer.playUrl(context, lesson.getVideoUrl(), lesson.getTitle());
        }

    }

    /**
     * Read-only view of existing content: editable stays false and teaching mode is off.
     */
    public static CustomTaskNewSubview2 createWithContent(BaseActivity context, SAgcContent tutorialSet) {
        CustomTaskNewSubview2 subview = new CustomTaskNewSubview2(context, false);
        subview.setContent(tutorialSet);
        return subview;
    }

    /**
     * The path is marked pending in the presenter until the thumbnail callback removes it.
     */
    private void prepareMedia(String filePath) {
        ensureLoader();
        presenter.addPendingVideo(filePath);
        mediaUploader.createThumbnail(filePath, (success, thumbnailPath) -> onVideoThumbnailReady(filePath, success, thumbnailPath));

    }

    /**
     * The thumbnail path is stored whatever success reports. The refresh is posted to the main
     * handler so the RecyclerView is touched on the UI thread.
     */
    private void onVideoThumbnailReady(String filePath, Boolean success, String thumbnailPath) {
        presenter.removePendingVideo(filePath);
        presenter.setVideoThumbnail(filePath, thumbnailPath);
        AppConfig.platform.mainHandler.post(this::refreshAttaches);
    }

    private void refreshAttaches() {
        mBinder.notifyChanged();
    }

    /**
     * Picks the main or the asset list, then: videos play from contentUrl, items without a
     * contentId are photos previewed by the presenter, and the rest open as lesson content.
     * position must be a valid index into the chosen list.
     */
    private void openAttachAt(int position, boolean playVideo, boolean mainList) {
        List<SAgcAttach> attaches;

        if(mainList)
            attaches = presenter.getAttaches();
        else
            attaches = presenter.getAssetAttaches();

        SAgcAttach attach = attaches.get(position);

        if (attach.fileType == eFileType.PageVideo) {
            showBookInfo(attach.contentUrl, true);
        } else if (StringUtils.isEmpty(attach.contentId)) {
            presenter.previewPhotos(activity, position, 1, true);
        } else {
            openAttach(attach, playVideo);
        }
    }

    /**
     * While the delete badge is visible a tap deletes the media; otherwise it previews it.
     */
    private void onMediaClick(View view){
        ClickTracker.onClick(view);
        if (mediaDelete.getVisibility() == View.VISIBLE) {
            deleteMedia();
        } else {
            presenter.previewMedia();
        }
    }

    /**
     * Only a filled media cell in edit mode toggles the delete badge and consumes the press;
     * returning false otherwise leaves the press to normal click handling.
     */
    private boolean onMediaLongClick(View view) {
        boolean consumed = false;
        if (editable && mediaImage.isSelected() ) {
            mediaDelete.setVisibility(mediaDelete.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            consumed = true;
        }
        return consumed;
    }

    /**
     * Appends each picked image in order as PagePhotoMix, then reloads once and scrolls to the new
     * last item.
     */
    private void appendPhotosFromList(List<String> result) {
        for (String path :
                result) {
            presenter.addAttach(eFileType.PagePhotoMix, path);
        }
        mBinder.reload();
        mBinder.scrollTo(presenter.getAttaches().size() - 1, true);
        hasPhotos = true;
    }

    /**
     * Each video is appended and gets its own thumbnail job; hasPhotos is left as it was.
     */
    private void appendVideosFromList(List<String> result) {
        for (String path : result) {
            presenter.addAttach(eFileType.PageVideo, path);
            prepareMedia(path);
        }
        mBinder.reload();
    }


    /**
     * Row binder for the asset list: local files show their thumbnail or the default image, remote
     * items load thumbnailUrl. Taps open the asset with playVideo true, a long press in edit mode
     * toggles delete mode, and the check removes the asset.
     */
    private void bindAttach(CustomAttachViewholder holder, int position, SAgcAttach attach) {

        boolean isFileExists = FileUtils.isLocalFile(attach.contentUrl);

        if (isFileExists) {
            if (!TextUtils.isEmpty(attach.thumbnailUrl)) {
                AppConfig.imageLoader.loadLocal(attach.thumbnailUrl, holder.image, false, false);
            } else {
                ResourceUtils.setImage(holder.image, R.drawable.ls_book_default);
            }
        } else {
            AppConfig.imageLoader.loadUrl(attach.thumbnailUrl, holder.image);
        }
        holder.check.setVisibility(assetsAttachesStub.isSelected() && editable ? View.VISIBLE : View.GONE);
        holder.image.setOnClickListener(view -> onPhotoClick(position, view));

        if (editable) {
            holder.image.setOnLongClickListener(this::onAssetLongClick);
        }

        holder.check.setOnClickListener(view -> onDeleteAttach(attach, view));
    }

    /**
     * Toggles delete mode for all asset rows; notifyChanged rebinds them so every check appears or
     * disappears.
     */
    private boolean onAssetLongClick(View view) {
        assetsAttachesStub.setSelected(!assetsAttachesStub.isSelected());
        assetsBinder.notifyChanged();
        return true;
    }

    /**
     * Removing the last asset leaves delete mode and brings back the add button. hasPhotos is
     * cleared only when the main list is empty too, otherwise it keeps its value.
     */
    private void onDeleteAttach(SAgcAttach attach, View view) {
        ClickTracker.onClick(view);
        presenter.removeAssetAttach(attach);
        if (presenter.getAssetAttaches().size() == 0) {
            assetsAttachesStub.setSelected(false);
            assetsAttachesAdd.setVisibility(View.VISIBLE);
            hasPhotos = hasPhotos && !presenter.getAttaches().isEmpty();
        }
        assetsBinder.reload();
    }

    /**
     * Opens single-select book picking for a custom plan task, passing the current attachments so
     * the picker knows what is already chosen. The eleven booleans fill
     * SelectBookPresenter.Parameter in constructor order; the result goes to onTaskSettingsResult.
     */
    private void openBookSelect() {
        SelectBookPresenter.Parameter parameter = new SelectBookPresenter.Parameter(
                false, true, true, false, true,
                false, false, AppConfig.userInfo.hasPublicContent(), true, true, true
        );
        parameter.hasHMBook = true;
        parameter.hasNGbookExplain = true;
        parameter.hasNGbookInterestingGuide = true;
        eTaskType taskType = eTaskType.custom;
        STaskSetting s = STaskSetting.createEmptyClassTask(taskType);
        SelectBookCreateHomework.Parameter bookSelectIntent = SelectBookCreateHomework.createIntent(eWorkcellType.plan, s, taskType, true, presenter.getAttaches(),true);
        SelectBookActivity_H.startSingleSelect(getContext(), bookSelectIntent, parameter, this::onTaskSettingsResult);

    }

    /**
     * Removing the last main attachment leaves delete mode, tells the presenter the list was
     * cleared, shows the add button and clears hasPhotos.
     */
    private void onDeleteAttachClick(SAgcAttach attach, View view) {
        ClickTracker.onClick(view);

        presenter.removeAttach(attach);
        if (presenter.getAttaches().size() == 0) {
            attachesStub.setSelected(false);
            presenter.onAttachesCleared();
            addBtnDesc.setVisibility(View.VISIBLE);
            hasPhotos = false;
        }
        mBinder.reload();

    }

    /**
     * Toggles delete mode for all main rows and rebinds them.
     */
    private boolean onPhotoLongClick(View view) {
        attachesStub.setSelected(!attachesStub.isSelected());
        mBinder.notifyChanged();
        return true;
    }

    /**
     * position is not used here: a recorded video is always appended.
     */
    private void pickMedia(int position) {

        ImagePicker.getInstance().recordVideo(activity, filePath -> {
            onVideoSelected(filePath);
        });
    }

    private void onMediaClickEdit(View view) {

        ClickTracker.onClick(view);
        if (mediaDelete.getVisibility() == View.VISIBLE) {
            deleteMedia();
        } else {
            presenter.previewMedia();
        }

    }

    /**
     * Continues only when the camera permission is granted; a denial does nothing.
     */
    private void onCameraPermission(int position, boolean granted) {
        if (granted) {
            pickMediaAt(position);
        }
    }

    private void onPhotoPermission(boolean granted) {
        if (granted) {
            pickPhoto();
        }
    }

    /**
     * Records a video into the single media cell, not into the list.
     */
    private void pickMediaAll() {
        ImagePicker.getInstance().recordVideo(activity, filePath -> {
            setMediaFromUrl(filePath);
        });
    }

    /**
     * Puts a video into the media cell: marks it filled, stores it and marks it pending, switches
     * to the video state with the default image, then tags the image with the presenter's
     * srcOssUrl so the thumbnail callback can tell whether this is still the current media.
     */
    private void setMediaFromUrl(String filePath) {
        mediaImage.setSelected(true);
        presenter.setMediaVideo(filePath);
        presenter.addPendingVideo(filePath);
        showMediaLoaded();
        ResourceUtils.setImage(mediaImage, defaultBookResId);
        ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);
        ensureLoader();
        mediaImage.setTag(presenter.getMedia().srcOssUrl);
        mediaUploader.createThumbnail(filePath, (success, thumbnailPath) -> onVideoCoverReady(filePath, success, thumbnailPath));
    }

    /**
     * The pending mark is always cleared, but the thumbnail is applied only while the tag still
     * equals the current media's srcOssUrl; if another video replaced it meanwhile, the older
     * thumbnail is dropped.
     */
    private void onVideoCoverReady(String filePath, Boolean success, String thumbnailPath) {
        presenter.removePendingVideo(filePath);
        if (mediaImage.getTag().equals(presenter.getMedia().srcOssUrl)) {
            presenter.setMediaThumbnail(thumbnailPath);
            mediaImage.setImageBitmap(BitmapFactory.decodeFile(thumbnailPath));
            ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);
        }
    }

    /**
     * Lazy creation; onDestroy releases it only if it was made.
     */
    private void ensureLoader() {
        if (mediaUploader == null) {
            mediaUploader = new MediaUploader();
        }
    }

    /**
     * position is not used; the presenter edits the single media item.
     */
    private void editMedia(int position) {
        presenter.editMedia(activity);

    }



    /**
     * The media cell's edit control leads to the presenter's media editing.
     */
    private void onRecordClick(View view) {

        ClickTracker.onClick(view);
        editMedia(0);

    }

    /**
     * Rebuilds the shared static list of attainment paid book types from the category keys,
     * skipping null keys. Clearing in place keeps the same list object for anyone else holding it.
     */
    private void updateAttainmentTypes(List<LSCategory> categories) {
        if (PaidBookTypeConstant.attainmentBookType == null)
        {
            PaidBookTypeConstant.attainmentBookType = new ArrayList <>();
        }
        else
        {
            PaidBookTypeConstant.attainmentBookType.clear();
        }

        for (int i = 0; i < categories.size(); i++)
        {
            if (categories.get(i).paidBookTypeKey != null)
            {
                PaidBookTypeConstant.attainmentBookType.add(categories.get(i).paidBookTypeKey);
            }
        }
    }

    /**
     * Stores the show even when loading failed, then finishes the task with the load's own result.
     */
    private static void onShowLoaded(Ref<SShow> showRef, FinishCallback finishCallback,
                                     boolean succ, SShow show) {
        showRef.set(show);
        finishCallback.onFinish(succ);
    }

    /**
     * Show details are stored in the same Ref as a plain show and always report success.
     */
    private static void onShowDetails(Ref<SShow> show, FinishCallback finishCallback,
                                      SShowDetails result) {
        show.set(result);
        finishCallback.onFinish(true);
    }

    /**
     * The lesson is kept only on success, so after a failure openLesson sees null and opens
     * nothing.
     */
    private static void onLessonLoaded(Ref<Lesson> lessonRef, FinishCallback callback, boolean succ,
                                       Lesson result) {
        if (succ) {
            lessonRef.set(result);
        }
        callback.onFinish(succ);
    }

    private void onMusicTeachClick(View view) {
        ClickTracker.onClick(view);
        openMusicCourse(false);
    }

    /**
     * Asks for the camera permission, then picks cropped images for position.
     */
    private void onCameraClick(int position, View v) {

        ClickTracker.onClick(v);
        PermissionUtils.instance.request(getContext(), new String[]{
                Manifest.permission.CAMERA
        }, granted -> {
            onCameraPermission(position, granted);
        });


    }

    /**
     * Asks for the camera permission, then takes a photo to append.
     */
    private void onCameraPhotoClick(View view) {

        ClickTracker.onClick(view);
        PermissionUtils.instance.request(getContext(), new String[]{
                Manifest.permission.CAMERA
        }, granted -> {
            onPhotoPermission(granted);
        });
    }

    /**
     * Bridges the callback API into the emitter zipped in openLesson; EduShow attachments use
     * their source content id, as in openAttach.
     */
    private static void requestLesson(SAgcAttach attach, ObservableEmitter<LessonResponse> emitter) throws Exception {
        CommonServices.mediaService.getLessons(attach.contentType == eContentType.EduShow ?
                attach.sourceContentId : attach.contentId, null, (response, ex) -> onLessonResponse(emitter, response, ex));
    }

    /**
     * Emits the response and completes so zip can combine it.
     */
    private static void onLessonResponse(ObservableEmitter<LessonResponse> emitter,
                                         LessonResponse response, Exception ex) {
        emitter.onNext(response);
        emitter.onComplete();
    }

    /**
     * Fetches attainment categories for checkAttainment.
     */
    private static void requestCategories(ObservableEmitter<AmuseLearnCategoriesResponse> emitter) throws Exception {
        CommonServices.pageService.getCategories(eMainItemActionType.attainment, (response, ex) -> onCategoriesLoaded(emitter, response, ex));
    }

    private static void onCategoriesLoaded(ObservableEmitter<AmuseLearnCategoriesResponse> emitter,
                                           AmuseLearnCategoriesResponse response, Exception ex) {
        emitter.onNext(response);
        emitter.onComplete();
    }

    /**
     * Success handler of the attainment zip on the main thread.
     */
    private void onAttainmentReady(Ref<Lesson> lessonRef,SAgcAttach attach,Ref<SShow> showRef,Object[] result)throws Exception{

            openLessonFromResponse(result, lessonRef,attach,showRef);

    }

    /**
     * Hides the loading view, then: true in result[0] opens the audio player; an EduShow with a
     * loaded show plays through StoryLauncher using the source content type; anything else opens
     * PhotoShowActivity in preview play mode with share, recording, score and autoplay off,
     * passing whatever show was loaded.
     */
    private void openLessonFromResponse(Object[] result, Ref<Lesson> lessonRef,SAgcAttach attach,Ref<SShow> showRef){

        getContext().hideLoading();
        if ((Boolean) result[0])
        {
            BVStoryBook story;
            story = new BVStoryBook(new LessonCover(lessonRef.value), lessonRef.value.getContentType(), eLoadStoryType.noRecord, null, true);

            AudioPlayingActivity.start(getContext(), story, true);
        }
        else
        {
            if (attach.contentType == eContentType.EduShow && showRef.value != null)
            {
                BVStoryBook story = new BVStoryBook(new LessonCover(lessonRef.value),
                        attach.sourceContentType,
                        eLoadStoryType.lessonRecord,
                        null, true);
                StoryLauncher.playShow(getContext(), story, story.defaultShowType(), showRef.value,
                        true, false, showRef.value.id, null, null,
                        false, false, eVoiceAssessType.ok, false, false);
            }
            else
            {
                BVPhotoshowParameter para = new BVPhotoshowParameter(new LessonCover(lessonRef.value),
                        lessonRef.value.getContentType(),
                        null,
                        eLoadStoryType.noRecord, null, true);
                Intent intent = new Intent(getContext(), PhotoShowActivity.class);
                PhotoShowRequest request = new PhotoShowRequest(eBVShowType.Play, para);
                request.preview = true;
                request.hideShare = true;
                request.canRecord = false;
                request.showScore = false;
                request.voiceAssessType = eVoiceAssessType.ok;
                request.autoPlay = false;
                request.show = showRef.value;
                request.writeTo(intent);

                getContext().startActivity(intent);
                getContext().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }
    }

    /**
     * On failure only the loading view is hidden; nothing is opened.
     */
    private void onAttainmentReadyError(Throwable throwable)throws Exception{

        getContext().hideLoading();

    }

    /**
     * Asset rows open with playVideo true.
     */
    private void onPhotoClick(int position, View view) {

        ClickTracker.onClick(view);

        openAttachAt(position, true, false);

    }

    /**
     * Main-list taps do not ask for video first, so a lesson opens by its other content.
     */
    private void onAttachClick(int position, View view) {
        ClickTracker.onClick(view);
        openAttachAt(position, false, true);
    }

    /**
     * The video badge opens the same item but asks for video first.
     */
    private void onVideoBadgeClick(int position, View view) {
        ClickTracker.onClick(view);
        openAttachAt(position, true, true);
    }

    /**
     * Passes the current assets so the list screen can show them as chosen.
     */
    private void openAssets(View v) {
        ClickTracker.onClick(v);
        AssetsListActivity.start(getContext(), presenter.getAssetAttaches(), this::onAssetsResult);
    }

    /**
     * Only RESULT_PICKED is handled. A returned full list replaces the assets first; a returned
     * selected list is then added through the presenter, and the asset list reloads.
     */
    private void onAssetsResult(int resultCode, Intent intent) {
        if (resultCode == AssetsListActivity.RESULT_PICKED) {
            List selectedList = (List) intent.getSerializableExtra(AssetsListActivity.SELECTED_LIST);
            List assetList = (List) intent.getSerializableExtra(AssetsListActivity.KEY_SELECT_LIST);
            if (assetList != null) {
                presenter.getAssetAttaches().clear();
                presenter.getAssetAttaches().addAll(assetList);
            }
            if (selectedList != null) {
                presenter.addAssets(selectedList);
            }
            assetsBinder.reload();
        }
    }

    /**
     * Stores the same file as both PagePhoto and PagePhotoMix media; resetMediaView first inflates
     * the media stub if it is not yet.
     */
    private void setMediaImage(String filePath) {
        resetMediaView();
        presenter.setMedia(eFileType.PagePhoto, filePath);
        presenter.setMedia(eFileType.PagePhotoMix, filePath);

        AppConfig.imageLoader.loadLocal(filePath, mediaImage, true, false);

        ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);
        mediaImage.setSelected(true);

    }


    /**
     * AssignedTask assets use the assigned endpoint with the given content type. Any other asset
     * type overrides that argument: CustomTask assets use the CustomTask type, all others
     * CustomAnswer.
     */
    public static void fetchAgc(eLocalAgcType assetType, String assetId, eContentType contentType,
                                ResponseCallback<AgcResponse> finishCallback) {
        if(assetType == eLocalAgcType.AssignedTask)
            CommonServices.agcService.getAssignedAgc(assetId, contentType, finishCallback);
        else {
            if (assetType == eLocalAgcType.CustomTask) {
                contentType = eContentType.CustomTask;
            } else {
                contentType = eContentType.CustomAnswer;
            }

            CommonServices.agcService.getAgc(contentType,
                    assetId,
                    finishCallback);
        }
    }
    /**
     * -1 means no existing item, so the pickers append instead of replacing.
     */
    private void onAddAttachClick(View view) {

        ClickTracker.onClick(view);
        showMediaPicker(-1);
    }

    private AttachOpener getAttachOpener() {
        if (attachOpener == null) {
            attachOpener = new AttachOpener();
        }
        return attachOpener;
    }
    /**
     * An out-of-range position (e.g. -1, or 3 when there are 3 attachments) picks several cropped
     * images to append; a valid index picks one image in replace mode and replaces that item.
     */
    private void pickMediaAt(int position) {

        if (position < 0 || position > presenter.getAttaches().size() - 1) {

            ImagePicker.getInstance().setCropSize(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickImages(activity, filePath -> {
                appendPhotosFromList(filePath);
            });
        } else {
            ImagePicker.getInstance().setReplaceMode().setCropSize(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickImage(activity, filePath -> {
                replacePhoto(position, filePath);
            });
        }

    }

    /**
     * Same rule for videos: a valid index replaces one video, any other position picks several and
     * appends them.
     */
    private void pickVideoAt(int position) {
        if (position >= 0 && position <= presenter.getAttaches().size() - 1) {
            ImagePicker.getInstance().setCropSize(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickVideo(activity, filePath -> {
                replaceVideo(position, filePath);
            });
        } else {
            ImagePicker.getInstance().setCropSize(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickVideos(activity, filePaths -> {
                appendVideosFromList(filePaths);
            });
        }
    }

    /**
     * Picks one video into the single media cell.
     */
    private void pickVideoNew() {
        ImagePicker.getInstance().setCropSize(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickVideo(activity, this::setMediaFromUrl);
    }

    /**
     * Picks one cropped image into the single media cell.
     */
    private void pickCroppedPhoto() {
        ImagePicker.getInstance().setCropSize(CropActivity.CROP_WIDTH, CropActivity.CROP_HEIGHT).pickImage(activity, this::setMediaImage);
    }

    /**
     * Devices that DeviceUtils reports as unsupported only get a toast; otherwise the camera photo
     * is appended to the main list.
     */
    private void pickPhoto() {
        if (DeviceUtils.isUnsupported()) {
            ToastUtils.show(getContext(), ResourceUtils.getString(com.easemob.chatui.R.string.message_tst_your_device_not_support_this_function));
            return;
        }
        ImagePicker.getInstance().takePhoto(activity, this::appendPhotoMix);
    }

    /**
     * Takes a camera photo for the media cell. Devices that DeviceUtils reports as unsupported
     * only get a toast.
     */
    private void takeMediaPhoto() {
        if (DeviceUtils.isUnsupported()) {
            ToastUtils.show(getContext(), ResourceUtils.getString(com.easemob.chatui.R.string.message_tst_your_device_not_support_this_function));
            return;
        }
        ImagePicker.getInstance().takePhoto(activity, this::setMediaImage);
    }


    /**
     * Result callbacks that ignore their argument.
     */
    private static void onSharedResult(boolean succ) {
    }

    private static void onBookPlayed(boolean succ) {
    }

    private static void onAttachesResult(int resultCode, Intent intent) {
    }

    /**
     * With a material library, an OptionMenu offers the teaching-material group (only while
     * hasPhotos is false) and the picture group; the header is set after show. Without one, a
     * SelectMediaDialog is shown whose third flag is true when position does not point at an
     * existing item.
     */
    private void showMediaPicker(int position) {
        if (AppConfig.userInfo.myMaterialLibrary != null) {
            OptionMenu optionMenu = new OptionMenu(getContext());
            if (!hasPhotos) {
                optionMenu.addGroup(ResourceUtils.getString(R.string.description_music_teach)).addItem(R.string.title_xznr, R.drawable.kjlx_jc, this::onMusicTeachClick);
            }
            optionMenu.addGroup(ResourceUtils.getString(R.string.description_tplx))
                    .addItem(R.string.description_t_pian, R.drawable.kjlx_tp, view -> onCameraClick(position, view))
                    .addItem(R.string.description_p_zhao, R.drawable.kjlx_ps, this::onCameraPhotoClick)
                    .addItem(R.string.description_h_ban, R.drawable.kjlx_hb, this::onDrawingClick);
            optionMenu.show();
            optionMenu.setHeader(ResourceUtils.getString(R.string.title_qxzlxsclx));
        }else {
            SelectMediaDialog dlg = new SelectMediaDialog(getContext(), false, position < 0 || position >= presenter.getAttaches().size(), false, false, false, false, false, false, true);
            dlg.setDescriptions(ResourceUtils.getString(R.string.title_qxzlxsclx), ResourceUtils.getString(R.string.description_tplx),null,null);
            dlg.setOnMediaSelectedListener(buttonId -> handleMediaChoice(position, dlg, buttonId));
            dlg.show();
        }
    }

    /**
     * Replaces the item as a PagePhotoMix and scrolls to the end of the list, not to the replaced
     * position.
     */
    private void replacePhoto(int position, String filePath) {

        presenter.replaceAttach(position, eFileType.PagePhotoMix, filePath, null);
        mBinder.reload();
        mBinder.scrollTo(presenter.getAttaches().size() - 1, true);
        hasPhotos = true;
    }

    /**
     * Reloads with the new video, then starts its thumbnail job; onVideoThumbnailReady refreshes
     * the row again.
     */
    private void replaceVideo(int position, String filePath) {
        presenter.replaceAttach(position, eFileType.PageVideo, filePath, null);
        mBinder.reload();
        prepareMedia(filePath);
    }

    /**
     * Handled only for RESULT_OK with data. Takes the first paper if any, else the first
     * courseware, else the share, else the lesson; with none of them every field is null. Only the
     * lesson path carries a paid book type.
     */
    private void onMusicCourseResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            SelectAgcMusicCourse.Parameter parameter = IntentUtils.getParameter(data, SelectAgcMusicCourse.Parameter.class);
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
                // AgcShow and EduShow are added as shows with their source fields; any other type,
                // null included, goes through addContent. The add button hides afterwards either
                // way.
                if (contentType != eContentType.AgcShow && contentType != eContentType.EduShow) {
                    presenter.addContent(null, contentId, contentType, null, snapshotUrl, paidBookType);
                } else {
                    presenter.addShowContent(null, contentId, contentType, sourceContentId, sourceContentType, null, snapshotUrl);
                }
                addBtnDesc.setVisibility(View.GONE);
                mBinder.reload();
            }
        }
    }

    /**
     * Any return from the blackboard counts as adding a picture, whatever changed reports.
     */
    private void onDrawingClick(View view) {
        ClickTracker.onClick(view);
        presenter.openBlackboard(activity, this::markChanged);
    }

    private void markChanged(boolean changed) {
        hasPhotos = true;
    }

    /**
     * true selects music_score, false tutorial; the teaching-material menu entry passes false. The
     * result goes to onMusicCourseResult.
     */
    private void openMusicCourse(boolean musicScore) {
        eAgcType agcType;
        if (musicScore) {
            agcType = eAgcType.music_score;
        } else {
            agcType = eAgcType.tutorial;
        }
        SelectMusicCoursePresenter.Parameter parameter = new SelectMusicCoursePresenter.Parameter(
                agcType,
                null,
                "eFromCustomSelect");
        SelectAgcMusicCourse.Parameter intent = SelectAgcMusicCourse.createIntent(agcType, false, null);
        SelectMusicCourseActivity_H.start(activity.getHostActivity(), true, intent, parameter, (resultCode, data) -> onMusicCourseResult(resultCode, data));

    }

    /**
     * Picker for the single media cell; the chosen id goes to onMediaTypeSelected.
     */
    private void showMediaSelector() {
        SelectMediaDialog dlg = teachingMode ?
                new SelectMediaDialog(getContext(), true, true, false, false, false, false, false, false, false)
                : new SelectMediaDialog(getContext(), true, true, false, false, false, false, false, false, false);
        dlg.setDescriptions(ResourceUtils.getString(R.string.title_xzmslx), ResourceUtils.getString(R.string.description_tplx),null,ResourceUtils.getString(R.string.description_splx));
        dlg.setOnMediaSelectedListener(buttonId -> onMediaTypeSelected(dlg, buttonId));

        dlg.show();

    }

    private void onAddMediaClick(View view) {
        ClickTracker.onClick(view);
        showMediaSelector();
    }

    private void onMediaImageClick(View view) {
        ClickTracker.onClick(view);
        showMediaSelector();
    }


    private void onRecordAgainClick(View view) {
        ClickTracker.onClick(view);
        presenter.recordAgain();
    }

    /**
     * New-task view: setContentType also turns editing on.
     */
    public static CustomTaskNewSubview2 createForType(BaseActivity context, boolean teaching, eContentType contentType) {
        CustomTaskNewSubview2 subview = new CustomTaskNewSubview2(context, teaching);
        subview.setContentType(contentType);
        return subview;
    }

    /**
     * Edits existing content: the content load starts first, then editing is turned on.
     */
    public static CustomTaskNewSubview2 createForEditing(BaseActivity context, boolean teaching, SAgcContent tutorialSet) {
        CustomTaskNewSubview2 subview = new CustomTaskNewSubview2(context, teaching);
        subview.setContent(tutorialSet);
        subview.setEditable(true);
        return subview;
    }

    /**
     * Finds the static views and sets hints, then wires the title counter, photo strip and
     * visibility for the current editable flag; the stub cells are inflated later by the
     * presenter's callbacks.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        super.initViews();
        paddingLeftText = this.<TextView>findView(R.id.custom_task_padding_left_tv);
        TextView titleText = this.<TextView>findView(R.id.custom_task_title);
        ResourceUtils.setText(titleText, AppConfig.userInfo.isSimpleHomework() ? R.string.description_n_cheng_sub : R.string.description_b_ti_sub);
        titleEdit = findView(R.id.custom_task_title_editv);
        titleEdit.setHint(ResourceUtils.getString(R.string.description_qsrzdyzymc));

        attachesStub = findView(R.id.custom_task_attaches_vs);
        assetsAttachesStub = findView(R.id.custom_assets_attaches_vs);
        attachesColumn = this.findView(R.id.custom_task_attaches_column);
        switchParent = this.findView(R.id.custom_task_switch_parent);
        tileParent = this.findView(R.id.custom_task_tile_parent);
        attachDesc = this.findView(R.id.custom_attach_des);
        descLayout = this.findView(R.id.ll_custom_task_desc);
        assetsAttachesColumn = this.findView(R.id.custom_assets_attaches_column);
        assetsDescription = this.findView(R.id.ll_assets_description);
        descEdit = this.findView(R.id.custom_task_text_desc_edt);
        descEdit.setHint(ResourceUtils.getString(R.string.description_qsrzdyzyms));
        descText = this.findView(R.id.custom_task_text_desc_tv);
        audioDescription = this.findView(R.id.custom_task_audio_vs_tile);
        mediaDescription = this.findView(R.id.custom_task_media_vs_tile);
        descColumn = findView(R.id.custom_task_desc_column);
        audioColumn = findView(R.id.custom_task_audio_column);
        mediaColumn = findView(R.id.custom_task_media_column);
        photoDescription = findView(R.id.ll_photo_desc);

        recordingContainer = findView(R.id.common_recording_container);
        // A null click listener still makes the overlay clickable, so taps on it do not reach
        // views underneath.
        recordingContainer.setOnClickListener(null);
        recordingHint = this.findView(R.id.common_recording_hint);
        micImage = this.findView(R.id.common_mic_image);
        vgaContent = this.findView(R.id.vga_content);
        setupTitleCount();
        setupPhotoList();
        showAssetsDesc();
        updateLayoutVisibility();
        // Lets the description scroll inside its scrolling parent.
        descEdit.setOnTouchListener((v, event) -> onDescTouch(v, event));
        vgaContent.setSpreadView((ImageView) findView(R.id.record_spread_view));
        vgaContent.setMediaContent();
        presenter.setTeachingMode(teachingMode);
    }


    /**
     * Edit mode shows the switch area and hides the tiles and the left padding text. Read mode
     * shows the tiles and padding text and hides the attachment and asset descriptions, the
     * verdict panel and the description block.
     */
    private void updateLayoutVisibility(){
        if (editable) {
            paddingLeftText.setVisibility(View.GONE);
            switchParent.setVisibility(View.VISIBLE);
            tileParent.setVisibility(View.GONE);
        }else {
            paddingLeftText.setVisibility(View.VISIBLE);
            switchParent.setVisibility(View.VISIBLE);
            tileParent.setVisibility(View.VISIBLE);
            attachDesc.setVisibility(View.GONE);
            assetsDescription.setVisibility(View.GONE);

            vgaContent.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        }
    }

    /**
     * While the description can scroll, the parent is asked not to intercept touches so the text
     * scrolls instead of the page; the request is released on ACTION_UP. Returning false keeps
     * normal EditText handling.
     */
    private boolean onDescTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.custom_task_text_desc_edt && canScroll(descEdit)){
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Example: content 300 high in a 100 high box gives maxScrollY 200, and at scrollY 0 the check
     * 0 < 199 returns true. Content shorter than the box gives a negative maxScrollY, e.g. -50,
     * and at scrollY 0 both checks fail, so false.
     */
    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();  //滑出去屏幕显示的内容的高度
        int scrollRange = editText.getLayout().getHeight();  //获取内容的总高度
        int scrollExtent = editText.getHeight() -
                editText.getCompoundPaddingTop() -
                editText.getCompoundPaddingBottom();  //可见区域高度
        int maxScrollY = scrollRange - scrollExtent;  //最大可滑动距离
        if(maxScrollY ==0){
            return false;
        }else if(scrollY > 0 || scrollY < maxScrollY -1){
            return true;
        }
        return false;
    }

    /**
     * Inflates the media stub on the first call and finds the media cell views; click handlers are
     * hooked only in edit mode. Later calls do nothing.
     */
    @Override
    public void hideContent() {

        if (mediaView == null) {
            mediaView = getMediaStub().inflate();
            mediaContainer = this.<View>findView(R.id.cell_custom_media_container);
            ResourceUtils.setBackground(mediaContainer, R.drawable.edit_box_bg2);
            mediaImage = this.<ImageView>findView(R.id.cell_custom_media_imgv);
            mediaDelete = this.<View>findView(R.id.cell_custom_media_delete);
            mediaEdit = this.<View>findView(R.id.cell_custom_media_edit);
            mediaVideoFlag = this.<View>findView(R.id.cell_custom_media_videoflag);
            if (editable) {
                mediaImage.setOnLongClickListener(this::onMediaLongClick);
                mediaImage.setOnClickListener(this::onMediaImageClick);
                mediaEdit.setOnClickListener(this::onRecordClick);
                mediaDelete.setOnClickListener(this::onDeleteMediaClick);
            }
        }

    }

    /**
     * Shows the audio controls first, then stores the file as the PageAudio media.
     */
    @Override
    public void setAudio(String filePath) {
        showAudio(filePath);
        presenter.setMedia(eFileType.PageAudio, filePath);
    }

    /**
     * Also locks the title when not editable.
     */
    @Override
    public void setSubtitle(String subtitle) {
        titleEdit.setText(subtitle);
        titleEdit.setEnabled(editable);
    }

    /**
     * Media placeholder: the stub gets the empty layout before inflating and the media column
     * hides. A stub inflates only once, so this and hideContent exclude each other.
     */
    @Override
    public void showEmpty() {
        /*无数据的容器*/
        getMediaStub().setLayoutResource(emptyDataLayoutId);
        TextView emtpyTextView = getMediaStub().inflate().<TextView>findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(emtpyTextView,R.string.description_wu);
        mediaColumn.setVisibility(View.GONE);

    }

    /**
     * Inflates the main attachment list, hooks its add button, and creates mBinder with this view
     * as both data source and adapter; load then pulls presenter.getAttaches() through loadData.
     */
    @Override
    public void showStatusBar() {
        /*显示图片的容器*/
        attachesStub.setLayoutResource(R.layout.custom_task_attaches_desc);
        attachesStub.inflate();
        addBtnDesc = (ColorFiltImageView) this.findView(R.id.custom_task_add_attaches);
        addBtnDesc.setOnClickListener(this::onAddAttachClick);
        addBtnDesc.setVisibility(editable ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findView(R.id.custom_task_attaches_recyclerview);
        mBinder = new RecyclerViewBinder<>(getContext(), recyclerView, null, 1, 1);
        mBinder.setup(this, this, -1);
        mBinder.load();
    }

    /**
     * Current description text, or an empty string when there is none.
     */
    @Override
    public String getStatusText() {
        return descEdit.getText() == null ? "" : descEdit.getText().toString();
    }

    /**
     * Relies on initAudioViews having run. Edit mode binds the teacher play button, read mode the
     * student one; both show the file's duration and let the presenter animate playback.
     */
    @Override
    public void showAudio(String filePath) {

        /*语音*/
        audioLoading.setVisibility(View.GONE);

        setupRecordAgainButton();
        if (editable){
            playAudioButton.setVisibility(View.VISIBLE);
            audioDurationText.setText(TimeFormat.formatDuration(IntentUtils.getMediaDuration(filePath)));
            presenter.bindAudio(playAudioButton, audioDurationText, filePath, R.drawable.ls_voice_shape_three, R.drawable.animate_audio_playing_new);
            playAudioButton.setOnClickListener(this::onPlayClick);
        }else {
            stuPlayAudioButton.setVisibility(View.VISIBLE);
            audioDurationText.setText(TimeFormat.formatDuration(IntentUtils.getMediaDuration(filePath)));
            presenter.bindAudio(stuPlayAudioButton, audioDurationText, filePath, R.drawable.ls_voice_shape_three, R.drawable.animate_audio_playing_new);
            stuPlayAudioButton.setOnClickListener(this::onStuPlayClick);
        }

    }

    /**
     * Reads the item from presenter.getAttaches() at position rather than the attach argument.
     * Photos load their own file or url with no top badge; other items load their thumbnail, or
     * the default image for a local file without one, and show the top badge only when they have
     * no contentId.
     */
    @Override
    public void bindAttachViewHolder(CustomAttachViewholder holder, int position, SAgcAttach attach) {

        ResourceUtils.setImage(holder.image,defaultBookResId);
        /*图片*/
        SAgcAttach item = presenter.getAttaches().get(position);
        if(item.fileType == eFileType.PagePhotoMix) {
            boolean isExists = FileUtils.isLocalFile(item.contentUrl);
            if(isExists){
                AppConfig.imageLoader.loadLocal(item.contentUrl, holder.image,false,false);
            }else {
                AppConfig.imageLoader.loadUrl(item.contentUrl, holder.image);

            }
            /*最顶部标签*/
            holder.badge.setVisibility(View.GONE);
        } else {
            boolean isFileExists = FileUtils.isLocalFile(item.contentUrl);
            if (isFileExists) {
                if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                    AppConfig.imageLoader.loadLocal(item.thumbnailUrl, holder.image, false, false);
                } else {
                    ResourceUtils.setImage(holder.image,defaultBookResId);
                }
            } else {
                AppConfig.imageLoader.loadUrl(item.thumbnailUrl, holder.image);
            }
            if (StringUtils.isEmpty(item.contentId)) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        }
        /*删除图标*/
        holder.check.setVisibility(attachesStub.isSelected() && editable ? View.VISIBLE : View.GONE);
        // Main-list taps open with playVideo false; long press in edit mode toggles delete mode;
        // the check removes this item.
        holder.image.setOnClickListener(view -> onAttachClick(position, view));
        if (editable) {
            holder.image.setOnLongClickListener(this::onPhotoLongClick);
        }
        holder.check.setOnClickListener(view -> onDeleteAttachClick(item, view));


        /*底部标签*/
        if (item.fileType == eFileType.PageVideo) {
            holder.label.setText(ResourceUtils.getString(R.string.description_s_pin));
            holder.label.setVisibility(View.GONE);
        }else {
            holder.label.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(item.contentId)) {
                holder.label.setText(ResourceUtils.getString(R.string.description_t_pian));
                holder.label.setBackground(DrawableUtils.createRoundDrawable(Color.WHITE, cornerRadii,
                        Color.WHITE, null, ResourceUtils.getColor(R.color.dark_illusion)));
            } else {
                holder.label.setText(ResourceUtils.getString(R.string.button_teaching_material));
                holder.label.setBackground(DrawableUtils.createRoundDrawable(Color.WHITE, cornerRadii,
                        Color.WHITE, null, ResourceUtils.getColor(R.color.lightning_color)));
            }
        }

        /*右侧视频图标*/
        holder.videoBadge.setVisibility(item.hasVideo &&
                (item.hasAudio||item.hasPicture)
                ?View.VISIBLE:View.GONE);
        holder.videoBadge.setOnClickListener(view -> onVideoBadgeClick(position, view));


    }

    /**
     * Inflates the asset list, hooks its add button and creates assetsBinder. The second setup
     * call supplies anonymous callbacks that serve presenter.getAssetAttaches() and bind rows
     * through bindAttach.
     */
    @Override
    public void clearList() {

        /*显示图片的容器*/
        assetsAttachesStub.setLayoutResource(R.layout.custom_task_attaches_assets_desc);
        assetsAttachesStub.inflate();
        assetsAttachesAdd = (ColorFiltImageView) this.findView(R.id.custom_task_add_attaches_assets);
        assetsAttachesAdd.setOnClickListener(this::openAssets);
        assetsAttachesAdd.setVisibility(editable ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findView(R.id.custom_task_attaches_assets_recyclerview);
        assetsBinder = new RecyclerViewBinder<>(getContext(), recyclerView, null, 1, 1);
        assetsBinder.setup(this, this, -1);
        assetsBinder.setup(new CourseListCallback<SAgcAttach>() {
            @Override
            public void loadData(int pageIndex, int lastcourseId, DataCallback<SAgcAttach> finishCallback) {
                finishCallback.onResult(presenter.getAssetAttaches(), null);
            }
        }, new AdapterCallback<SAgcAttach,CustomAttachViewholder>(){

            @Override
            public CustomAttachViewholder createViewHolder(ViewGroup parent, int viewType) {
                return new CustomAttachViewholder(parent, viewType);

            }

            @Override
            public void bindAttachViewHolder(CustomAttachViewholder holder, int position, SAgcAttach attach) {
                bindAttach(holder, position, attach);
            }
        }, -1);
        assetsBinder.load();
    }
    /**
     * Reloads the main list only once showStatusBar has created the binder.
     */
    @Override
    public void showRefreshing() {
        if (mBinder != null){
            mBinder.reload();
        }
    }

    /**
     * Audio placeholder: inflates the empty layout into the audio stub and hides the audio column;
     * excludes initAudioViews, which inflates the same stub.
     */
    @Override
    public void hideRefreshing() {
        getAudioStub().setLayoutResource(emptyDataLayoutId);
        TextView emtpyTextView = getAudioStub().inflate().<TextView>findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(emtpyTextView,R.string.description_wu);
        audioColumn.setVisibility(View.GONE);

    }

    /**
     * Resets the audio cell to the not-recorded state: record button shown and rewired, duration
     * cleared, both play buttons hidden.
     */
    @Override
    public void showBackButton() {
        recordButton.setVisibility(View.VISIBLE);
        recordAgainButton.setVisibility(View.GONE);
        setupRecordButton();

        audioDurationText.setText("");
        playAudioButton.setVisibility(View.GONE);
        stuPlayAudioButton.setVisibility(View.GONE);
    }

    /**
     * Edit mode: an empty action fills a default (the video text in teaching mode, else the
     * presenter's default); otherwise the box is cleared and the text set on the next message
     * through setDescText. Read mode shows the foldable text, falls back to the "none" text and
     * hides the column when empty, and drops the key listener so the box takes no input.
     */
    @Override
    public void setAction(String action) {
        if (editable) {
            if (TextUtils.isEmpty(action)) {
                descEdit.setText(teachingMode ? ResourceUtils.getString(R.string.description_spzy) : presenter.getDefaultDescription());

            } else {
                descEdit.setText("");
                descEdit.post(() -> setDescText(action));
            }
            descEdit.setEnabled(editable);
        } else {
            String packup = ResourceUtils.getString(R.string.button_packup);
            String unfold = ResourceUtils.getString(R.string.button_unfold);
            StringUtils.setFoldableText(action, true, descText, ResourceUtils.getColor(R.color.ls_color_theme), 9, unfold, packup);
            if(TextUtils.isEmpty(action)) {
                StringUtils.setFoldableText(ResourceUtils.getString(R.string.description_wu), true, descText, ResourceUtils.getColor(R.color.ls_color_theme), 9, unfold, packup);
                descColumn.setVisibility(View.GONE);
            }
            descEdit.setKeyListener(null);
        }
    }

    /**
     * Keeps the measured height so long text does not resize the box.
     */
    private void setDescText(String action) {
        int height = descEdit.getHeight();
        descEdit.setText(action);
        descEdit.setHeight(height);
    }

    /**
     * Resets the media cell to its empty add state: add icon, edit box background, edit and delete
     * controls and video flag hidden, and a tap opens the media picker.
     */
    @Override
    public void showLoadMore() {
        mediaImage.setSelected(false);
        setMediaImageRes(mediaImage,addIconResId);
        ResourceUtils.setBackground(mediaContainer, R.drawable.edit_box_bg2);
        mediaEdit.setVisibility(View.GONE);
        mediaVideoFlag.setVisibility(View.GONE);
        mediaDelete.setVisibility(View.GONE);
        mediaImage.setOnClickListener(this::onAddMediaClick);

    }

    /**
     * Asset placeholder: empty layout into the asset stub and the asset column hidden; excludes
     * clearList, which inflates the same stub.
     */
    @Override
    public void hideLoadMore() {
        assetsAttachesStub.setLayoutResource(emptyDataLayoutId);
        TextView emtpyTextView = assetsAttachesStub.inflate().<TextView>findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(emtpyTextView,R.string.description_wu);
        assetsAttachesColumn.setVisibility(View.GONE);

    }

    /**
     * Attachment placeholder: empty layout into the attachment stub and the column hidden;
     * excludes showStatusBar.
     */
    @Override
    public void showAttachesEmpty() {
        attachesStub.setLayoutResource(emptyDataLayoutId);
        TextView emtpyTextView = attachesStub.inflate().<TextView>findViewById(R.id.show_empty_tv);
        ResourceUtils.setText(emtpyTextView, R.string.description_wu);
        attachesColumn.setVisibility(View.GONE);
    }

    /**
     * Hands the content to the presenter and loads it; when loading ends the main list reloads if
     * it exists, whatever the result.
     */
    public void setContent(SAgcContent content) {

        presenter.setContent(content);
        presenter.loadContent(this::onContentLoaded);

    }

    private void onContentLoaded(boolean loaded) {
        showRefreshing();
    }

    /**
     * Returns the stub found in initViews; null before initViews has run.
     */
    public ViewStub getAudioStub() {
        if (audioStub == null) {
            audioStub = audioDescription;
        }

        return audioStub;
    }

    /**
     * Sets the flag on both view and presenter; views already wired keep the listeners chosen
     * earlier.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        presenter.setEditable(editable);
    }

    /**
     * Starting a new task of this type always means editing.
     */
    public void setContentType(eContentType contentType) {
        editable = true;
        presenter.setContentType(contentType);
    }

    public ViewStub getMediaStub() {
        if (mediaStub == null) {
            mediaStub = mediaDescription;
        }
        return mediaStub;
    }

    /**
     * Shows a photo in the media cell: an existing local file loads directly, anything else, null
     * included, goes through the loader with the default image as fallback. A null path is also
     * logged.
     */
    @Override
    public void showTip(String filePath) {
        if (filePath == null) {
            Log.e("CustomTaskNewSubview", "PagePhotoMix/contentUrl is null");
        }

        resetMediaView();
        mediaEdit.setClickable(true);
        mediaImage.setSelected(true);
        if (filePath != null && new File(filePath).exists())
            AppConfig.imageLoader.loadLocal(filePath,mediaImage,false,false);
        else
            AppConfig.imageLoader.loadWithDefault(filePath,mediaImage,defaultBookResId);
        ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);
    }

    /**
     * Common base for photo states: makes sure the media views exist, hides edit, delete and video
     * flag, and routes taps to onMediaClick.
     */
    private void resetMediaView() {
        hideContent();
        mediaDelete.setVisibility(View.GONE);
        mediaEdit.setVisibility(View.GONE);
        mediaEdit.setClickable(true);
        mediaVideoFlag.setVisibility(View.GONE);
        mediaImage.setOnClickListener(this::onMediaClick);
    }

    /**
     * Inflates once; the duration text chosen depends on editable at that moment, matching the
     * play button used later in showAudio.
     */
    @Override
    public void initAudioViews() {
        if (audioView == null) {
            audioView = getAudioStub().inflate();
            audioLoading = this.<ProgressBar>findView(R.id.custom_task_audio_loading);
            recordButton = this.<ColorFiltButton>findView(R.id.custom_task_record_btn);
            recordAgainButton = this.<ColorFiltButton>findView(R.id.custom_task_record_again_btn);
            playAudioButton = this.<ImageView>findView(R.id.custom_task_play_audio_btn);
            stuPlayAudioButton = this.<ImageView>findView(R.id.custom_task_stu_play_audio_btn);
            audioDurationText = editable ? this.<TextView>findView(R.id.custom_task_audio_duration_tv)
                    : this.<TextView>findView(R.id.custom_task_stu_audio_duration_tv);
            setupRecordButton();
        }
    }

    /**
     * Ends the host activity with RESULT_OK and a ResultHolder holding contentId as id, contentUrl
     * as name and iconUrl as path.
     */
    @Override
    public void showDialogInfo(String contentId, String contentUrl, String iconUrl) {
        Intent intent = new Intent();
        ResultHolder holder = new ResultHolder(contentId, contentUrl);
        holder.resultPath = iconUrl;
        IntentUtils.putParameter(intent, holder);
        getContext().setResult(Activity.RESULT_OK, intent);
        getContext().finish();
    }

    /**
     * Loading state of the audio cell; inflates the audio views first, so it can run before
     * initAudioViews.
     */
    @Override
    public void showLeaderboard() {
        initAudioViews();
        audioLoading.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.GONE);
        playAudioButton.setVisibility(View.GONE);
        stuPlayAudioButton.setVisibility(View.GONE);
    }

    @Override
    public String getTitle() {
        return titleEdit.getText() == null ? "" : titleEdit.getText().toString();
    }

    /**
     * Deletes through the presenter according to whether the current media is a video or a photo.
     */
    public void deleteMedia() {
        if (presenter.isVideoMedia()) {
            presenter.deleteVideoMedia();
        }else {
            presenter.deletePhotoMedia();
        }
    }

    /**
     * Video state of the media cell: flag visible, edit hidden and not clickable, taps go to
     * onMediaClickEdit.
     */
    private void showMediaLoaded() {
        mediaDelete.setVisibility(View.GONE);
        mediaEdit.setVisibility(View.GONE);
        mediaEdit.setClickable(false);
        mediaVideoFlag.setVisibility(View.VISIBLE);
        mediaImage.setOnClickListener(this::onMediaClickEdit);
    }

    private void onDeleteMediaClick(View view) {
        ClickTracker.onClick(view);
        deleteMedia();
    }

    /**
     * Shows a video in the media cell using a frame read from its url.
     */
    @Override
    public void setSelectedItem(String mediaUrl) {

        hideContent();
        mediaImage.setSelected(true);
        showMediaLoaded();
        AppConfig.imageLoader.loadVideoFrame(mediaUrl, mediaImage);
        ResourceUtils.setBackground(mediaContainer, R.drawable.white_round_recangle);
    }

    @Override
    public void showPages(List<SPageItem> pages) {
        adapter.setNewData(pages);
    }

    /**
     * Plays a video url; clearBg is passed to the player unchanged.
     */
    @Override
    public void showBookInfo(String url, boolean clearBg) {
        VideoPlayer.show(getContext(), url, clearBg, false);
    }

    @Override
    public void showNoNetwork() {
        photoDescription.setVisibility(View.GONE);
    }

    /**
     * Releases the uploader, if made, and the presenter before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (mediaUploader != null) {
            mediaUploader.release();
        }
        if (presenter != null){
            presenter.release();
        }
        super.onDestroy();

    }


    /**
     * Opens the photo and drawing pair; its result callback does nothing.
     */
    @Override
    public void showPair(String photo, String drawing) {
        ShowMixturePhotoActivity.start(getContext(), photo, drawing, CustomTaskNewSubview2::onMixturePhotoResult);
    }

    /**
     * Submits with the verdict read from the panel at the time of the call.
     */
    public void submitVerdict(boolean isSelfReviewed) {
        presenter.submit(isSelfReviewed, vgaContent.getVerdict());
    }

    @Override
    public void showVerdict(Verdict verdict) {
        vgaContent.setMediaContent(verdict);
    }


    /**
     * Payload written into the result intent by showDialogInfo.
     */
    public static class ResultHolder {

        public String resultId;
        public String resultName;
        public String resultPath;

        public ResultHolder(String id, String name) {
            this.resultId = id;
            this.resultName = name;
        }
    }

    @Override
    protected NewCustomTaskEditPresenter createPresenter() {
        return new NewCustomTaskEditPresenter();
    }

    @Override
    public CustomAttachViewholder createViewHolder(ViewGroup viewGroup, int type) {
        return new CustomAttachViewholder(viewGroup,type);
    }


    /**
     * Main list data source: every request returns the whole presenter list, whatever the paging
     * arguments.
     */
    @Override
    public void loadData(int count, int lastId, DataCallback<SAgcAttach> dataCallback) {
        dataCallback.onResult(presenter.getAttaches(),null);
    }
}

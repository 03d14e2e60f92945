package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.evaluatecenter.Verdict;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MedialSelector.ImagePicker;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.homework.view.HomeworkListView;
import callback.FinishCallback;
import drawing.DrawingData;
import recording.RecordTouchListener;
import resource.ResourceUtils;
import toast.ToastUtils;
import util.FileUtils;

/**
 * Edits a custom task (or shows one read-only): its title, text, one media (a photo or a video),
 * a voice remark, attachments (lessons, books, photos, videos) and assets (supporting lessons).
 * Saving uploads the files the user added, then stores the task with the social service.
 */
public class NewCustomTaskEditPresenter extends BasePresenter<HomeworkListView> implements RecordTouchListener.Receiver {
    private final CustomTaskModel model = new CustomTaskModel();
    private boolean editable;
    private boolean teachingMode;
    private boolean viewReady, loaded, shown;
    private SPageItem media;
    private SPageItem audio;
    private final Set<String> pendingVideos = new HashSet<>();
    private AudioPlayer audioPlayer;

    public void setContent(SAgcContent content) {
        model.init(content.contentType, content);
        readPage();
    }

    /** A new task of the type: nothing to load. */
    public void setContentType(eContentType contentType) {
        model.init(contentType, null);
        model.getContent().contentType = contentType;
        editable = true;
        loaded = true;
        show();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** The last step of the page's set-up: the task shows once it is also loaded. */
    public void setTeachingMode(boolean teachingMode) {
        this.teachingMode = teachingMode;
        viewReady = true;
        show();
    }

    /** Loads the whole task from the server (the one given names it); the callback hears whether that worked. */
    public void loadContent(FinishCallback callback) {
        model.load(success -> {
            readPage();
            loaded = true;
            show();
            callback.onFinish(success);
        });
    }

    private void readPage() {
        media = audio = null;
        for (SPageItem item : pageItems()) {
            if (item.fileType == eFileType.PageAudio) audio = item;
            else if (item.fileType == eFileType.PagePhoto || item.fileType == eFileType.PagePhotoMix || item.fileType == eFileType.PageVideo) {
                if (media == null) media = item;
            }
        }
    }

    private List<SPageItem> pageItems() {
        return model.pageItems(0);
    }

    private String pageText() {
        for (SPageItem item : pageItems()) if (item.fileType == eFileType.PageText) return item.content;
        return null;
    }

    /** Fills the page's parts once, when it is built and the task is loaded (each part's stub inflates only once). */
    private void show() {
        HomeworkListView view = getView();
        if (view == null || !viewReady || !loaded || shown) return;
        shown = true;
        view.setSubtitle(model.getContent().title == null ? "" : model.getContent().title);
        view.setAction(pageText());
        if (media != null && media.fileType == eFileType.PageVideo) {
            view.setSelectedItem(media.contentUrl);
        } else if (media != null) {
            view.showTip(media.contentUrl);
        } else if (editable) {
            view.hideContent();
            view.showContent(); // the portrait page's name for building the media part
            view.showLoadMore();
        } else {
            view.showEmpty();
        }
        if (audio != null) {
            view.initAudioViews();
            view.showAudio(audio.contentUrl);
        } else if (editable) {
            view.initAudioViews();
            view.showBackButton();
        } else {
            view.hideRefreshing();
        }
        if (editable || !getAttaches().isEmpty()) view.showStatusBar();
        else view.showAttachesEmpty();
        if (editable || !getAssetAttaches().isEmpty()) view.clearList();
        else view.hideLoadMore();
        List<SPageItem> photos = new ArrayList<>();
        for (SPageItem item : pageItems()) {
            if (item.fileType == eFileType.PagePhotoDraw && item.checkValid()) photos.add(item);
        }
        if (!photos.isEmpty()) view.showPages(photos);
        else if (!editable) view.showNoNetwork();
        if (!editable) {
            Verdict verdict = new Verdict();
            verdict.setContent(model.getContent());
            view.showVerdict(verdict);
        }
    }

    public List<SAgcAttach> getAttaches() {
        return model.getAttaches();
    }

    public List<SAgcAttach> getAssetAttaches() {
        return model.getAssets();
    }

    /** The text a new task starts with: the day's practice. */
    public String getDefaultDescription() {
        return ResourceUtils.formatString(R.string.description_practise_desc_sub, DateUtils.currentMonth(), DateUtils.currentDay());
    }

    /** A file the user added (a photo or a video), at the end of the attachments. */
    public void addAttach(eFileType fileType, String path) {
        model.addAttach(fileType, path);
    }

    /** Puts a file in place of the attachment at the position. */
    public void replaceAttach(int position, eFileType fileType, String path, String thumbnail) {
        model.insertAttach(position, fileType, path, thumbnail);
    }

    /** A picked content (a paper, courseware, share or lesson) as an attachment; a content already attached is not added twice. */
    public void addContent(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl, String paidBookType) {
        model.addLesson(fileType, contentId, contentType, title, snapshotUrl, paidBookType);
    }

    public void addLessonContent(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl, String paidBookType,
                                 boolean hasVideo, boolean hasAudio, boolean hasPicture) {
        model.addLessonWithMedia(fileType, contentId, contentType, title, snapshotUrl, paidBookType, hasVideo, hasAudio, hasPicture);
    }

    /** A picked show (a user's work on a lesson) as an attachment. */
    public void addShowContent(eFileType fileType, String contentId, eContentType contentType, String sourceContentId, eContentType sourceContentType,
                               String title, String snapshotUrl) {
        model.addShow(fileType, contentId, contentType, sourceContentId, sourceContentType, title, snapshotUrl);
    }

    public void removeAttach(SAgcAttach attach) {
        model.removeAttach(attach);
    }

    /** The list was emptied: a task without attachments may take a music course again (nothing to keep). */
    public void onAttachesCleared() {
        stopAudio();
    }

    /** Supporting lessons picked for the task; a lesson already among them is not added twice. */
    public void addAssets(List<SSimpleLesson> lessons) {
        model.addAssets(lessons);
    }

    public void removeAssetAttach(SAgcAttach attach) {
        getAssetAttaches().remove(attach);
    }

    /** A video whose cover is being made: the task cannot be saved until it is ready. */
    public void addPendingVideo(String path) {
        pendingVideos.add(path);
    }

    public void removePendingVideo(String path) {
        pendingVideos.remove(path);
    }

    /** The cover made for an attached video. */
    public void setVideoThumbnail(String videoPath, String thumbnailPath) {
        for (SAgcAttach attach : getAttaches()) {
            if (videoPath.equals(attach.contentUrl)) attach.thumbnailUrl = thumbnailPath;
        }
    }

    /** The task's media (its one photo or video), null when it has none. */
    public SPageItem getMedia() {
        return media;
    }

    /** Sets the page's media (a photo) or voice (PageAudio) to the file. */
    public void setMedia(eFileType fileType, String path) {
        SPageItem item = new SPageItem(fileType, path);
        item.srcOssUrl = path;
        List<SPageItem> items = pageItems();
        if (fileType == eFileType.PageAudio) {
            items.remove(audio);
            audio = item;
        } else {
            items.remove(media);
            media = item;
        }
        items.add(item);
    }

    /** Sets the page's media to the video; its cover comes later. */
    public void setMediaVideo(String path) {
        setMedia(eFileType.PageVideo, path);
    }

    public void setMediaThumbnail(String thumbnailPath) {
        if (media != null) media.content = thumbnailPath;
    }

    public boolean isVideoMedia() {
        return media != null && media.fileType == eFileType.PageVideo;
    }

    public void deleteVideoMedia() {
        deleteMedia();
    }

    public void deletePhotoMedia() {
        deleteMedia();
    }

    private void deleteMedia() {
        if (media != null) pendingVideos.remove(media.contentUrl);
        pageItems().remove(media);
        media = null;
        if (getView() != null) getView().showLoadMore();
    }

    /** Shows the media: a video plays, a photo opens in the viewer. */
    public void previewMedia() {
        if (media == null || getView() == null) return;
        BaseActivity activity = (BaseActivity) getView().getContext();
        if (media.fileType == eFileType.PageVideo) {
            VideoPlayer.play(activity, media.contentUrl, media.isTranscodeDone());
            return;
        }
        CustomAttachesActivity.AttachList list = new CustomAttachesActivity.AttachList();
        CustomAttachesActivity.Attach attach = new CustomAttachesActivity.Attach();
        attach.url = media.contentUrl;
        attach.fileType = media.fileType;
        list.add(attach);
        CustomAttachesActivity.show(activity, 0, list);
    }

    /** Shows the photos the user attached, from the one at the position. */
    public void previewPhotos(BaseActivity activity, int position, int type, boolean readOnly) {
        CustomAttachesActivity.AttachList list = new CustomAttachesActivity.AttachList();
        int start = 0;
        for (int i = 0; i < getAttaches().size(); i++) {
            SAgcAttach attach = getAttaches().get(i);
            if (attach.contentId != null || attach.fileType == eFileType.PageVideo) continue;
            if (i == position) start = list.size();
            CustomAttachesActivity.Attach item = new CustomAttachesActivity.Attach();
            item.url = attach.contentUrl;
            item.previewUrl = attach.thumbnailUrl;
            item.fileType = attach.fileType;
            list.add(item);
        }
        if (!list.isEmpty()) CustomAttachesActivity.show(activity, start, list);
    }

    /** Picks a new picture for the media. */
    public void editMedia(BaseActivity activity) {
        ImagePicker.getInstance().pickImage(activity, path -> {
            setMedia(eFileType.PagePhotoMix, path);
            if (getView() != null) getView().showTip(path);
        });
    }

    /** Picks a picture from the gallery as an attachment. */
    public void selectPicture(BaseActivity activity) {
        ImagePicker.getInstance().pickPhoto(activity, path -> {
            if (path == null) return;
            addAttach(eFileType.PagePhotoMix, path);
            if (getView() != null) getView().showRefreshing();
        });
    }

    /** Opens the blackboard; a drawing made on it is attached, and the callback hears whether one was. */
    public void openBlackboard(BaseActivity activity, FinishCallback callback) {
        DrawingBoardActivity.start(activity, new DrawingData(null, null), (resultCode, drawn) -> {
            if (drawn == null) return;
            addAttach(eFileType.PagePhotoMix, drawn.imagePath);
            if (getView() != null) getView().showRefreshing();
            callback.onFinish(true);
        });
    }

    @Override
    public void onVoiceRecorded(String path) {
        if (getView() != null) getView().setAudio(path);
    }

    /** Drops the voice: the page shows the record button again. */
    public void recordAgain() {
        stopAudio();
        pageItems().remove(audio);
        audio = null;
        if (getView() != null) getView().showBackButton();
    }

    /** Ties the play button to the voice file: the button shows whether it plays. */
    public void bindAudio(ImageView button, TextView durationText, String path, int idleRes, int playingRes) {
        stopAudio();
        button.setImageResource(idleRes);
        audioPlayer = new AudioPlayer(new PlaybackListener() {
            public void onNext() {
            }

            public void onPlaybackComplete() {
            }

            public void onPlayStateChanged(boolean isPlaying) {
                button.setImageResource(isPlaying ? playingRes : idleRes);
            }

            public void onPositionChanged(int position) {
            }

            public void onDurationChanged(int duration) {
                durationText.setText(tools.TimeFormat.format(duration));
            }

            public void onEnabledChanged(boolean enable) {
            }

            public void onIndexChanged(int index) {
            }

            public void onPathSelected(String selected) {
            }

            public void onPlayAudioAction(ePlayAudioActionType actionType) {
            }
        }, path);
    }

    /** Plays the voice, or pauses it while it plays. */
    public void playAudio() {
        if (audioPlayer == null) return;
        if (audioPlayer.isPlaying()) audioPlayer.pause();
        else audioPlayer.play();
    }

    private void stopAudio() {
        if (audioPlayer != null) audioPlayer.release();
        audioPlayer = null;
    }

    public void release() {
        stopAudio();
    }

    /**
     * Saves the task: the title and text from the page, the verdict; files the user added are
     * uploaded first. A video whose cover is still being made holds the save back.
     */
    public void submit(boolean selfReviewed, Verdict verdict) {
        HomeworkListView view = getView();
        if (!pendingVideos.isEmpty()) {
            ToastUtils.show(view.getContext(), ResourceUtils.getString(R.string.message_video_preparing));
            return;
        }
        SAgcContent content = model.getContent();
        content.title = view.getTitle();
        content.contentType = model.getContentType();
        List<SPageItem> items = pageItems();
        for (Iterator<SPageItem> it = items.iterator(); it.hasNext(); ) {
            if (it.next().fileType == eFileType.PageText) it.remove();
        }
        SPageItem text = new SPageItem(eFileType.PageText, null);
        text.content = view.getStatusText();
        items.add(0, text);
        if (verdict != null) verdict.selfReview = selfReviewed || verdict.selfReview;
        List<Object> targets = new ArrayList<>(items);
        targets.addAll(getAttaches());
        List<SPageItem> covers = new ArrayList<>();
        List<Object> coverOwners = new ArrayList<>();
        if (isVideoMedia() && media.content != null && FileUtils.isLocalFile(media.content)) {
            covers.add(new SPageItem(eFileType.PagePhoto, media.content));
            coverOwners.add(media);
        }
        for (SAgcAttach attach : getAttaches()) {
            if (attach.fileType == eFileType.PageVideo && attach.thumbnailUrl != null && FileUtils.isLocalFile(attach.thumbnailUrl)) {
                covers.add(new SPageItem(eFileType.PagePhoto, attach.thumbnailUrl));
                coverOwners.add(attach);
            }
        }
        targets.addAll(covers);
        upload(targets, 0, () -> {
            for (int i = 0; i < covers.size(); i++) {
                Object owner = coverOwners.get(i);
                if (owner instanceof SPageItem) ((SPageItem) owner).content = covers.get(i).contentUrl;
                else ((SAgcAttach) owner).thumbnailUrl = covers.get(i).contentUrl;
            }
            CommonServices.agcService.saveAgc(content, (response, e) -> {
                if (!ResponseChecker.check(view.getContext(), response, e) || response.content == null) return;
                model.init(model.getContentType(), response.content);
                String url = media == null ? null : media.contentUrl;
                view.showDialogInfo(response.content.contentId, url, media == null ? null : media.content);
            });
        });
    }

    /** Uploads the local files of the items one after another, putting each stored address in place of its path; then runs done. */
    private void upload(List<Object> targets, int index, Runnable done) {
        if (index >= targets.size()) {
            done.run();
            return;
        }
        Object target = targets.get(index);
        String path = target instanceof SPageItem ? ((SPageItem) target).contentUrl : ((SAgcAttach) target).contentUrl;
        eFileType fileType = target instanceof SPageItem ? ((SPageItem) target).fileType : ((SAgcAttach) target).fileType;
        if (!FileUtils.isLocalFile(path)) {
            upload(targets, index + 1, done);
            return;
        }
        String kind = fileType == eFileType.PageAudio ? "audio" : fileType == eFileType.PageVideo ? "video" : "image";
        CommonServices.imageUploader.upload(kind, path, (success, url) -> {
            if (!success) {
                ToastUtils.show(AppConfig.appContext, ResourceUtils.getString(R.string.message_upload_failed));
                return;
            }
            if (target instanceof SPageItem) ((SPageItem) target).contentUrl = url;
            else ((SAgcAttach) target).contentUrl = url;
            upload(targets, index + 1, done);
        });
    }
}

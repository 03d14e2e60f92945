package com.quanevan.tyty.inst.ui.homework.custom;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcPage;
import com.quanevan.service.social.model.SPageItem;

import java.util.ArrayList;
import java.util.List;

import callback.FinishCallback;

/**
 * A custom task as its pages edit and show it: its content (title, pages, attachments, assets),
 * loaded from the server, with the attachments and assets that the user adds or removes.
 */
public class CustomTaskModel {
    private eContentType contentType = eContentType.CustomTask;
    private SAgcContent content = new SAgcContent();

    public void init(eContentType contentType, SAgcContent content) {
        if (contentType != null) this.contentType = contentType;
        this.content = content == null ? new SAgcContent() : content;
    }

    public SAgcContent getContent() {
        return content;
    }

    public eContentType getContentType() {
        return contentType;
    }

    /** Loads the whole task from the server (the content held names it); a new task has nothing to load. */
    public void load(FinishCallback callback) {
        if (content.contentId == null) {
            callback.onFinish(true);
            return;
        }
        eContentType type = contentType == eContentType.CustomAnswer ? eContentType.CustomAnswer : eContentType.CustomTask;
        CommonServices.agcService.getAgc(type, content.contentId, (response, e) -> {
            boolean ok = ResponseChecker.check(null, response, e) && response.content != null;
            if (ok) {
                SAgcContent loaded = response.content;
                content.title = loaded.title;
                content.userId = loaded.userId;
                content.pages = loaded.pages;
                content.attachs = loaded.attachs;
                content.assets = loaded.assets;
                content.agcVideo = loaded.agcVideo;
            }
            callback.onFinish(ok);
        });
    }

    /** The items of the page (the first page made when there is none). */
    public List<SPageItem> pageItems(int pageIndex) {
        if (content.pages == null) content.pages = new ArrayList<>();
        while (content.pages.size() <= pageIndex) content.pages.add(new SAgcPage());
        return content.pages.get(pageIndex).items;
    }

    /** The page's item of the kind; an empty one (no address) where the page has none. */
    public SPageItem findPageItem(int pageIndex, eFileType fileType) {
        for (SPageItem item : pageItems(pageIndex)) if (item.fileType == fileType) return item;
        return new SPageItem(fileType, null);
    }

    public List<SAgcAttach> getAttaches() {
        if (content.attachs == null) content.attachs = new ArrayList<>();
        return content.attachs;
    }

    public List<SAgcAttach> getAssets() {
        if (content.assets == null) content.assets = new ArrayList<>();
        return content.assets;
    }

    /** A file the user added (a photo or a video), at the end of the attachments. */
    public void addAttach(eFileType fileType, String path) {
        getAttaches().add(fileAttach(fileType, path, null));
    }

    /** A file in place of the attachment at the position. */
    public void insertAttach(int position, eFileType fileType, String path, String thumbnail) {
        getAttaches().set(position, fileAttach(fileType, path, thumbnail));
    }

    private static SAgcAttach fileAttach(eFileType fileType, String path, String thumbnail) {
        SAgcAttach attach = new SAgcAttach();
        attach.fileType = fileType;
        attach.contentUrl = path;
        attach.thumbnailUrl = thumbnail;
        attach.hasPicture = fileType != eFileType.PageVideo;
        attach.hasVideo = fileType == eFileType.PageVideo;
        attach.openWith = 1;
        return attach;
    }

    /** A picked content (a paper, courseware, share or lesson); a content already attached is not added twice. */
    public void addLesson(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl, String paidBookType) {
        addLessonWithMedia(fileType, contentId, contentType, title, snapshotUrl, paidBookType, false, false, false);
    }

    public void addLessonWithMedia(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl,
                                   String paidBookType, boolean hasVideo, boolean hasAudio, boolean hasPicture) {
        if (contentId == null || indexOf(contentId) >= 0) return;
        SAgcAttach attach = new SAgcAttach();
        attach.fileType = fileType;
        attach.contentId = contentId;
        attach.contentType = contentType;
        attach.title = title;
        attach.thumbnailUrl = snapshotUrl;
        attach.paidBookType = paidBookType;
        attach.hasVideo = hasVideo;
        attach.hasAudio = hasAudio;
        attach.hasPicture = hasPicture;
        getAttaches().add(attach);
    }

    /** A picked show (a user's work on a lesson). */
    public void addShow(eFileType fileType, String contentId, eContentType contentType, String sourceContentId, eContentType sourceContentType,
                        String title, String snapshotUrl) {
        if (contentId == null || indexOf(contentId) >= 0) return;
        addLesson(fileType, contentId, contentType, title, snapshotUrl, null);
        SAgcAttach attach = getAttaches().get(getAttaches().size() - 1);
        attach.sourceContentId = sourceContentId;
        attach.sourceContentType = sourceContentType;
    }

    private int indexOf(String contentId) {
        for (int i = 0; i < getAttaches().size(); i++) if (contentId.equals(getAttaches().get(i).contentId)) return i;
        return -1;
    }

    public void removeAttach(SAgcAttach attach) {
        getAttaches().remove(attach);
    }

    /** Supporting lessons picked for the task; a lesson already among them is not added twice. */
    public void addAssets(List<SSimpleLesson> lessons) {
        for (SSimpleLesson lesson : lessons) {
            boolean held = false;
            for (SAgcAttach asset : getAssets()) held |= lesson.lessonId != null && lesson.lessonId.equals(asset.contentId);
            if (held) continue;
            SAgcAttach asset = new SAgcAttach();
            asset.contentId = lesson.lessonId;
            asset.contentType = lesson.getContentType();
            asset.title = lesson.title;
            asset.thumbnailUrl = lesson.snapshotUrl;
            asset.paidBookType = lesson.paidBookType;
            asset.hasVideo = lesson.hasVideo;
            asset.hasAudio = lesson.hasAudio;
            asset.hasPicture = lesson.hasPhoto;
            getAssets().add(asset);
        }
    }

    /** The attached video at the address is being made playable (transcoded). */
    public void markTranscoding(String url) {
        for (SAgcAttach attach : getAttaches()) if (url.equals(attach.contentUrl)) attach.transcoding = true;
    }

    /** The attached video at the address is playable. */
    public void markTranscoded(String url) {
        for (SAgcAttach attach : getAttaches()) if (url.equals(attach.contentUrl)) attach.transcoding = false;
    }

    /** The attached video at the address now plays from the other one. */
    public void replaceUrl(String url, String playableUrl) {
        for (SAgcAttach attach : getAttaches()) if (url.equals(attach.contentUrl)) attach.contentUrl = playableUrl;
    }

    /** Drops the attachments: the task starts over. */
    public void reset() {
        getAttaches().clear();
    }

    /** The explain popup's names of the steps above. */
    public void resetAttaches() {
        reset();
    }

    public void addContent(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl, String paidBookType) {
        addLesson(fileType, contentId, contentType, title, snapshotUrl, paidBookType);
    }

    public void addLesson(eFileType fileType, String contentId, eContentType contentType, String title, String snapshotUrl,
                          String paidBookType, boolean hasVideo, boolean hasAudio, boolean hasPicture) {
        addLessonWithMedia(fileType, contentId, contentType, title, snapshotUrl, paidBookType, hasVideo, hasAudio, hasPicture);
    }

    public void replaceAttach(int position, eFileType fileType, String path, String thumbnail) {
        insertAttach(position, fileType, path, thumbnail);
    }

    public void setRemoteUrl(String url, String playableUrl) {
        replaceUrl(url, playableUrl);
    }

    public void markUploading(String url) {
        markTranscoding(url);
    }

    public void markUploaded(String url) {
        markTranscoded(url);
    }
}

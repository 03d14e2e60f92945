/*
 * Resolves the media and the lesson behind a share, showing a loading dialog while chained service
 * calls run. loadMediaForShare picks the chain from the share's content type: book shares fetch
 * the media first and then its lessons, while lesson shares fetch the lesson first and then its
 * media. Each chain ends in one LessonMediaCallback call with whatever pair it found. The dialog
 * is dismissed there, and the caller's callback runs only when both media and lesson are non-null.
 * Other content types do nothing and show no dialog.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Context;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.GetMediaResponse;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.inst.R;

import callbacks.LessonMediaCallback;

import resource.ResourceUtils;

public class ShareMediaLoader {

    private Context context;
    private SShare share;

    public ShareMediaLoader(Context context, SShare share) {
        this.context = context;
        this.share = share;
    }

    /**
     * Receives the media and the lesson once both are resolved; loadMediaForShare never calls it
     * with a null argument.
     */
    interface MediaLessonCallback {
        void onMediaLoaded(SMedia srcMedia, SSimpleLesson srcLesson);
    }


    /**
     * The dialog is created on every call but shown only for the three handled content types, and
     * each handled branch dismisses it inside its own result callback.
     */
    public void loadMediaForShare(MediaLessonCallback callback) {

        LoadingDialog dialog = new LoadingDialog(context);
        switch (share.contentType) {
            case EduBook:
            case EduBookURL: {
                dialog.show();
                loadBookMedia(new LessonMediaCallback<SMedia,SSimpleLesson>() {
                    @Override
                    public void onResult(SMedia srcMedia, SSimpleLesson srcLesson) {
                        dialog.dismiss();
                        if (srcMedia != null && srcLesson != null) {
                            callback.onMediaLoaded(srcMedia, srcLesson);
                        }
                    }
                });
                break;
            }
            case EduLesson: {
                dialog.show();
                loadLessonMedia(new LessonMediaCallback<SMedia,SSimpleLesson>() {
                    @Override
                    public void onResult(SMedia srcMedia, SSimpleLesson srcLesson) {
                        dialog.dismiss();
                        if (srcMedia != null && srcLesson != null) {
                            callback.onMediaLoaded(srcMedia, srcLesson);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Book chain: getMedia on share.mediaId, then getLessonsByMedia for that media with both
     * numeric arguments 0. The first returned lesson is paired with the media. An empty lesson
     * list or a failed lesson request gives (media, null), and a failed media request gives (null,
     * null).
     */
    private void loadBookMedia(LessonMediaCallback<SMedia, SSimpleLesson> callback) {
        CommonServices.mediaService.getMedia(share.mediaId, null, new ResponseCallback<GetMediaResponse>() {
            @Override
            public void onResponse(GetMediaResponse response, Exception ex) {
                if (ResponseChecker.check(context, response, ex, ResourceUtils.getString(R.string.message_tst_hqzpszkb))) {
                    SMedia media = response.media;
                    CommonServices.lessonService.getLessonsByMedia(0, 0, media.mediaId, null, new ResponseCallback<SimpleLessonResponse>() {
                        @Override
                        public void onResponse(SimpleLessonResponse response, Exception ex) {
                            if (ResponseChecker.check(context, response, ex, ResourceUtils.getString(R.string.message_tst_hqkwxx))) {
                                if (response.simpleLessons.size() > 0) {
                                    SSimpleLesson lesson = response.simpleLessons.get(0);

                                    callback.onResult(media, lesson);
                                } else {
                                    callback.onResult(media, null);
                                }
                            } else {
                                callback.onResult(media, null);
                            }
                        }
                    });
                } else {
                    callback.onResult(null, null);
                }
            }
        });
    }


    /**
     * Lesson chain: getLesson on share.lessonId, then getMedia for the first returned lesson's
     * mediaId, ignoring any further lessons. A failed lesson request or an empty list gives (null,
     * null), and a failed media request gives (null, lesson).
     */
    private void loadLessonMedia(LessonMediaCallback<SMedia, SSimpleLesson> callback) {


        CommonServices.lessonService.getLesson(share.lessonId, null, new ResponseCallback<LessonResponse>() {
            @Override
            public void onResponse(LessonResponse response, Exception ex) {
                if (ResponseChecker.check(context, response, ex, ResourceUtils.getString(R.string.message_tst_hqkwxx))) {
                    if (response.lessons.size() > 0) {
                        SSimpleLesson lesson = response.lessons.get(0);
                        CommonServices.mediaService.getMedia(lesson.mediaId, null, new ResponseCallback<GetMediaResponse>() {
                            @Override
                            public void onResponse(GetMediaResponse response, Exception ex) {
                                if (ResponseChecker.check(context, response, ex, ResourceUtils.getString(R.string.message_tst_hqzpszkb))) {
                                    SMedia media = response.media;
                                    callback.onResult(media, lesson);
                                } else {
                                    callback.onResult(null, lesson);
                                }
                            }
                        });
                    } else {
                        callback.onResult(null, null);
                    }
                } else {
                    callback.onResult(null, null);
                }
            }
        });
    }
}

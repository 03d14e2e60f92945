/*
 * Implements the selection listeners and providers used when picking picture books, courseware
 * lessons and shares to add to the app's playlist. All picked state lives in one Parameter object,
 * which is also the iActivityListenerCreator. Its create method builds a list object around it,
 * openBookOrLesson passes it in the intent to SelectLessonsActivity, and restoreParameter takes
 * the Parameter read back from the result intent. Shares, Agc items and EduLesson items go
 * straight to InstApp's playlistManager. A non-book media holding exactly one lesson is fetched
 * through LessonLoadCallback and SingleLessonCallback, and other items open the lesson picker.
 * Items whose type cannot be added, or that lack audio, are refused with a toast.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.ActivityResults.ActivityResultListener;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.InstApp;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import selection.CourseProvider;
import selection.LessonProvider;
import selector.MediaItem;
import selection.MediaSelectListener;
import selection.SelectListener;

import callback.FinishCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import history.MediaHistory;

import resource.ResourceUtils;
import toast.ToastUtils;

// 添加绘本、课件到播放列表
public class SelectLessonsAddToPlayerlist implements SelectListener, MediaSelectListener, LessonProvider,CourseProvider {
    /**
     * Host used for toasts, the loading dialog's context and starting the picker for a result.
     */
    ActivityHost activity;

    private SelectLessonsAddToPlayerlist(ActivityHost activity, Parameter parameter) {
        this.parameter = parameter;
        this.activity = activity;
    }

    /**
     * Holds all selection state; restoreParameter and setParameter replace the whole object rather
     * than its contents.
     */
    private Parameter parameter;

    /**
     * Serves both as the selection state and as the factory that wraps that state in a list
     * object.
     */
    public static class Parameter implements iActivityListenerCreator<LessonProvider> {

        /**
         * Picked lessons keyed by lessonId; LinkedHashMap keeps them in first-insertion order, and
         * putting an existing id replaces its value in place.
         */
        public Map<String, SSimpleLesson> mLessons = new LinkedHashMap<>();
        /**
         * Picked Agc items, held as shares; submitShares empties it before handing shares on.
         */
        public ArrayList<SShare> mShares = new ArrayList<>();
        public int mTotalLessons;
        public String bookTitle;
        public String bookId;

        /**
         * Reported by isBatchSubmit; SingleLessonCallback creates a Parameter with this set to
         * false.
         */
        boolean batchSubmit;

        public Parameter(boolean batchSubmit) {
            this.batchSubmit = batchSubmit;
        }


        /**
         * Each call makes a new list object that uses this same Parameter instance.
         */
        @Override
        public LessonProvider create(ActivityHost activity) {
            return new SelectLessonsAddToPlayerlist(activity, this);
        }
    }


    /**
     * Starting point for callers: returns a new Parameter with empty maps.
     */
    public static iActivityListenerCreator<LessonProvider> createCreator(boolean batchSubmit) {
        return new Parameter(batchSubmit);
    }

    @Override
    public boolean isBatchSubmit() {
        return parameter.batchSubmit;
    }

    @Override
    public boolean canSelect() {
        return true;
    }

    @Override
    public eShowSelectType getShowSelectType() {
        return null;
    }

    @Override
    public void onLessonAssets(Map<String, List<LessonAssets>> pinnedParseMap) {
    }

    /**
     * Routes by content type: AgcShow is refused, EduShow goes to selectShow, Agc is added only
     * when it has audio, and any other type goes to openBookOrLesson. Every path returns false.
     */
    @Override
    public boolean selectShare(SShare share, FinishCallback finishCallback) {

        eContentType contentType = share.contentType;
        if (contentType == eContentType.AgcShow) {
            ToastUtils.show(activity.getActivity(), R.string.message_tst_not_support_this_type);
            return false;
        } else if (contentType == eContentType.EduShow) {
            return selectShow(share, finishCallback);
        } else if (contentType == eContentType.Agc) {
            if (share.hasAudio) {
                return openBookOrLesson(MediaItem.fromShare(share), finishCallback);
            } else {
                ToastUtils.makeText(activity.getActivity(), ResourceUtils.getString(R.string.message_tst_gkwbbhypbntjdb), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return openBookOrLesson(MediaItem.fromShare(share), finishCallback);
    }

    @Override
    public boolean selectMedia(SMedia media, FinishCallback finishCallback) {
        return openBookOrLesson(MediaItem.fromMedia(media), finishCallback);
    }

    @Override
    public boolean isSingleSelect() {
        return false;
    }

    /**
     * Approves a lesson only when hasAudio is set, for Agc and every other content type, including
     * a null one. A refusal shows a toast and reports false; an approval reports true, and the
     * callback is called once either way.
     */
    @Override
    public void checkLesson(SSimpleLesson lesson, int position, FinishCallback callback) {
        if (lesson.getContentType() != null && lesson.getContentType().equals(eContentType.Agc)) {
            if (lesson.hasAudio) {
                callback.onFinish(true);
            } else {
                ToastUtils.makeText(activity.getActivity(), ResourceUtils.getString(R.string.message_tst_gkwbbhypbntjdb), Toast.LENGTH_SHORT).show();
                callback.onFinish(false);
            }
        } else {
            if (!lesson.hasAudio) {
                ToastUtils.makeText(activity.getActivity(), ResourceUtils.getString(R.string.message_tst_gkwbbhypbntjdb), Toast.LENGTH_SHORT).show();
                callback.onFinish(false);
            } else {
                callback.onFinish(true);
            }
        }
    }

    /**
     * Stores the lesson under its lessonId, so selecting the same id again overwrites it, and
     * records finishedLessons as mTotalLessons.
     */
    @Override
    public void selectLesson(SSimpleLesson sSimpleLesson, SelectType selectType, int totalLesson, int finishedLessons, FinishCallback callback) {
        parameter.mTotalLessons = finishedLessons;
        parameter.mLessons.put(sSimpleLesson.lessonId, sSimpleLesson);
        callback.onFinish(true);
    }

    @Override
    public void submitShares(List<SShare> shares, FinishCallback callback) {
        // The pending list is emptied first, so even a null argument clears it.
        parameter.mShares.clear();
        if (shares == null) {
            return;
        }
        // A non-null list goes to the playlist manager together with the current activity.
        InstApp.instance.playlistManager.addShares(shares, activity.getActivity());
    }


    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public void onLessonClick(SSimpleLesson sSimpleLesson, int position) {
        toggleLesson(sSimpleLesson, position);
    }

    @Override
    public void fillResult(Intent intent) {
        // Writes the whole Parameter into the result intent; restoreParameter reads it back on the
        // receiving side.
        IntentUtils.putObject(intent,parameter);
    }

    /**
     * Each call flips an item between picked and not picked. Agc lessons are tracked as shares in
     * mShares, and all other lessons are tracked by lessonId in mLessons.
     */
    @Override
    public void toggleLesson(SSimpleLesson lesson, int position) {

        // A null content type falls through to the regular lesson branch.
        if (lesson.getContentType() != null && lesson.getContentType() == eContentType.Agc) {
            // A new SShare is built on every call, so contains and remove find the earlier entry
            // only through SShare.equals.
            SShare shareNode = new SShare();
            shareNode.contentType = lesson.getContentType();
            shareNode.mediaId = lesson.mediaId;
            shareNode.title = lesson.title;
            if (parameter.mShares.contains(shareNode)) {
                parameter.mShares.remove(shareNode);
            } else {
                parameter.mShares.add(shareNode);
            }
        } else {
            if (parameter.mLessons.containsKey(lesson.lessonId)) {
                parameter.mLessons.remove(lesson.lessonId);
            } else {
                parameter.mLessons.put(lesson.lessonId, lesson);
            }
        }
    }


    /**
     * True for a null lesson or for one whose audioUrl is null or empty; hasAudio is not
     * consulted.
     */
    public boolean isAudioMissing(SSimpleLesson lessonItem) {
        return lessonItem == null || (lessonItem.audioUrl == null || lessonItem.audioUrl.isEmpty());
    }

    /**
     * Picks one of four paths for an item and returns false on all of them; results that complete
     * later arrive through finishCallback.
     */
    public boolean openBookOrLesson(MediaItem selection, FinishCallback finishCallback) {
        // A non-book item with exactly one lesson skips the picker and is fetched behind a loading
        // dialog. For example, a book with lessonCount 1 and a content type other than Agc or
        // EduLesson still opens the picker.
        if (selection.lessonCount == 1 && selection.bookType != eBookType.book) {
            // 只选择一个课件
            LoadingDialog dialog = new LoadingDialog(activity.getActivity());
            dialog.show();
            CommonServices.lessonService.getLessons(0, 20, selection.mediaId, null, new LessonLoadCallback(this, dialog, selection, finishCallback));
            return false;
        } else if (selection.contentType == eContentType.Agc) {
            // The wrapper forwards the playlist result and tolerates a null finishCallback.
            InstApp.instance.playlistManager.addShare(selection.toShare(), activity.getActivity(), new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (finishCallback != null) {
                        finishCallback.onFinish(success);
                    }
                }
            });

            return false;
        } else if (selection.contentType == eContentType.EduLesson) {
            // EduLesson items take the same direct route as Agc ones.
            InstApp.instance.playlistManager.addShare(selection.toShare(), activity.getActivity(), new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (finishCallback != null) {
                        finishCallback.onFinish(success);
                    }
                }
            });

            return false;
        }

        // 选择多个课件
        Intent chapterIntent = new Intent(activity.getActivity(), SelectLessonsActivity.class);
        chapterIntent.putExtra("mediaId", selection.mediaId);
        // The assess type is passed as text and is only added when present.
        if (selection.voiceAssessType != null) {
            chapterIntent.putExtra("kVoiceAssessType", String.valueOf(selection.voiceAssessType));
        }
        chapterIntent.putExtra("kActiveOrigin", eActiveOrigin.listenTrain);
        // Lets the picker activity build its own list object from this Parameter through create.
        chapterIntent.putExtra("kActivityLisstenerCreator", parameter);
        chapterIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Records which book the picked lessons belong to.
        parameter.bookId = selection.mediaId;
        parameter.bookTitle = selection.title;
        activity.startActivityForResult(chapterIntent, new ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Only RESULT_OK replaces parameter with the picker's copy and records the item in
                // MediaHistory.
                if (resultCode == Activity.RESULT_OK) {
                    restoreParameter(data);
                    MediaHistory.add(selection.mediaId, selection.contentType);
                }
                // Called for every result code and without a null check, so callers must pass a
                // callback on this path.
                finishCallback.onFinish(resultCode == Activity.RESULT_OK);
            }
        });
        return false;
    }

    /**
     * Drops both picked shares and picked lessons; mTotalLessons, bookId and bookTitle keep their
     * values.
     */
    public void clearSelection() {
        parameter.mShares.clear();
        parameter.mLessons.clear();
    }

    /**
     * Removes each given lesson by lessonId from mLessons only. Absent ids and repeated entries
     * are skipped without error.
     */
    public void removeLessons(List<SSimpleLesson> lessons) {
        for (SSimpleLesson lesson : lessons) {
            if (parameter.mLessons.containsKey(lesson.lessonId)) {
                parameter.mLessons.remove(lesson.lessonId);
            }
        }
    }

    public void restoreParameter(Intent data) {
        // Earlier references to the old Parameter no longer track this list's state after this
        // assignment.
        parameter = IntentUtils.getObject(data, Parameter.class);
    }

    /**
     * Package-level accessors that let SingleLessonCallback read and replace the private parameter
     * field.
     */
    static Parameter getParameter(SelectLessonsAddToPlayerlist playerlist) {
        return playerlist.parameter;
    }

    static void setParameter(SelectLessonsAddToPlayerlist playerlist, Parameter parameter) {
        playerlist.parameter = parameter;
    }

    @Override
    public boolean selectShow(SShare share, FinishCallback finishCallback) {
        // Dubbing and AgcShow shares are refused, and Agc shares are refused when they have no
        // audio. Any other share is added to the playlist directly.
        if (share.contentType == eContentType.Dubbing || share.contentType == eContentType.AgcShow) {
            ToastUtils.show(activity.getActivity(), R.string.message_tst_gkwbbhypbntjdb);
            return false;
        } else {
            if (share.contentType == eContentType.Agc) {
                if (!share.hasAudio) {
                    ToastUtils.makeText(activity.getActivity(), ResourceUtils.getString(R.string.message_tst_gkwbbhypbntjdb), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            InstApp.instance.playlistManager.addShare(share, activity.getActivity(), new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (finishCallback != null) {
                        finishCallback.onFinish(success);
                    }
                }
            });
            return false;
        }
    }
}

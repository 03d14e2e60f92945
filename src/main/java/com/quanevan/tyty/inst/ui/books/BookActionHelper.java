/*
 * Bundles the book actions a page needs behind one object tied to a BaseActivity: checking and
 * marking shares, collecting a book after a confirm dialog, opening a story through StoryLauncher
 * in several load and show modes, and renumbering or deleting books on the server. Homework for a
 * lesson is started through static, asynchronous steps. resolveLessonId first fills in a missing
 * lesson id from the course's first lesson. openBookWithCheck then either opens the existing
 * homework for review or falls back to createWork, which shows a WorkModeSelector. Server results
 * reach callers only through the callbacks they pass in.
 */
package com.quanevan.tyty.inst.ui.books;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults.ActivityResultListener;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;
import com.quanevan.tyty.common.provider.table.UserLessonExtra;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;
import com.quanevan.tyty.inst.ui.homework.custom.WorkModeSelector;

import callback.Callback;
import callback.FinishCallback;

import app.dialog.MessageDialog;

import resource.ResourceUtils;

import toast.ToastUtils;

import story.StoryLauncher;

/**
 * 课本 相关操作集中管理类
 */
public class BookActionHelper {

    /**
     * Activity that every dialog, toast and ResponseChecker call in the instance methods is tied
     * to; the static lesson methods take their own activity instead.
     */
    private BaseActivity context;

    /**
     * Told after a reorder or a delete; promptBookNumber calls it only with true, while deleteBook
     * calls it with either value.
     */
    public interface OnBookIndexChangedListener {
        void onChanged(boolean isSuccess);
    }

    public BookActionHelper(BaseActivity context) {
        this.context = context;
    }

    /** The same as OnBookIndexChangedListener, told under the name onResult. */
    public interface ResultCallback extends OnBookIndexChangedListener {
        void onResult(boolean isSuccess);

        @Override
        default void onChanged(boolean isSuccess) {
            onResult(isSuccess);
        }
    }

    /** The shares picked to share, as the page marks them. */
    private final List<SShare> selectedShares = new ArrayList<>();

    /**
     * Removing first keeps each share in the list at most once, as judged by SShare.equals.
     * Selecting a share that is already present moves it to the end, and deselecting an absent one
     * does nothing.
     */
    public void setSelected(SShare share, boolean selected) {
        selectedShares.remove(share);
        if (selected) selectedShares.add(share);
    }

    /** Whether the share may be shared: a locked (paid, not bought) book may not, and the user is told. */
    public void applyShare(SShare share, ResultCallback callback) {
        if (share.isLock) {
            ToastUtils.show(context, R.string.message_content_locked);
        }
        callback.onResult(!share.isLock);
    }

    /**
     * Hands back a usable lesson id. A given id that is not null, blank or "0" is passed straight
     * through, synchronously. Otherwise the course's lessons are fetched and the first one's id is
     * used. When that fetch fails or returns no lessons the result is "0", so callers must accept
     * "0" as a possible value.
     */
    private static void resolveLessonId(String courseId, String lessonId, Callback<String> callback){
        if (lessonId == null || lessonId.equals("0") || lessonId.trim().equals("")) {
            // 此处重新取一下课程的第一个课时ID
            CommonServices.lessonService.getLessons(courseId, null, new ResponseCallback<LessonResponse>() {
                @Override
                public void onResponse(LessonResponse lessonResponse, Exception e) {
                    if (e == null && lessonResponse != null && lessonResponse.lessons != null && lessonResponse.lessons.size() > 0) {
                        callback.onResult(lessonResponse.lessons.get(0).lessonId);
                    }else {
                        callback.onResult("0");
                    }
                }
            });
        } else {
            callback.onResult(lessonId);
        }
    }

    /**
     * Only EduBook and EduBookURL content can be collected; anything else gets a toast and the
     * callback is never called. For a book, a confirm dialog names it by title and only the
     * confirm button sends collectMedia. Cancelling also leaves the callback uncalled, so callers
     * must not wait on it.
     */
    public void collectBook(SShare share, FinishCallback callback) {
        if (share.contentType == eContentType.EduBook || share.contentType == eContentType.EduBookURL) {
            MessageDialog dlg = new MessageDialog(context);
            dlg.setTitleText(ResourceUtils.getString(R.string.title_sckb_shou));
            dlg.setMessage(String.format(ResourceUtils.getString(R.string.message_dia_put_book_in_collect_enq_s), share.title));
            dlg.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
            dlg.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), new MessageDialog.ClickListener() {
                @Override
                public void onClick(View view) {
                    CommonServices.mediaService.collectMedia(share.mediaId, "0", (response, exception) -> {
                        boolean isSuccess = ResponseChecker.check(context, response, exception, ResourceUtils.getString(R.string.message_tst_collect), true);
                        callback.onFinish(isSuccess);
                    });
                }
            });
            dlg.show();
        } else {
            ToastUtils.show(context, R.string.message_tst_creation_not_support_collection);
        }
    }

    /**
     * Review opens the story with the Play show type and the play open type; otherwise both are
     * passed to StoryLauncher as null.
     */
    public void openShare(SShare share, boolean isReview) {
        if (isReview) {
            openShareInMode(share, eBVShowType.Play, eOpenType.play);
        } else {
            openShareInMode(share, null, null);
        }
    }

    public void openShareInMode(SShare share, eBVShowType showType, eOpenType openType) {
        openShareWithOption(share, showType, openType, false);
    }

    /**
     * Launches with noRecord and passes forceRecord through. Like the other open variants, a
     * failed launch becomes a download-failed toast and nothing is reported back to the caller.
     */
    public void openShareWithOption(SShare share, eBVShowType showType, eOpenType openType, boolean forceRecord) {
        StoryLauncher.openStoryWithOption(context, share, eLoadStoryType.noRecord, showType, openType, forceRecord, isSuccess -> {
            if (!isSuccess) {
                ToastUtils.makeText(context, ResourceUtils.getString(R.string.message_tst_download_book_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as openShareWithType, except that it loads with lessonRecord instead of noRecord.
     */
    public void openShareLessonRecord(SShare share, eBVShowType showType, eOpenType openType) {
        StoryLauncher.openStory(context, share, eLoadStoryType.lessonRecord, showType, openType, new FinishCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                if (!isSuccess) {
                    ToastUtils.makeText(context, ResourceUtils.getString(R.string.message_tst_download_book_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void openShareDefault(SShare share) {
        openShareWithType(share, null, null);
    }

    public void openShareWithType(SShare share, eBVShowType showType, eOpenType openType) {
        StoryLauncher.openStory(context, share, eLoadStoryType.noRecord, showType, openType, new FinishCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                if (!isSuccess) {
                    ToastUtils.makeText(context, ResourceUtils.getString(R.string.message_tst_download_book_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the book's current number as 1-based (position 0 is shown as 1) and asks for a new
     * one. The typed 1-based number is sent as a 0-based order index: entering 3 sends "2". Input
     * that is "0", negative, or rejected by Integer.parseInt gets the wrong-number toast and sends
     * no request. The listener is called only when ResponseChecker accepts the result.
     */
    public void promptBookNumber(String orgId, String courseId, int position, OnBookIndexChangedListener listener) {
        new InputDialog(context, ResourceUtils.getString(R.string.button_p_xu), "",
                String.format(ResourceUtils.getString(R.string.message_dia_show_current_num_input_book_new_num_enq_d), position + 1),
                new InputDialog.InputListener() {
                    @Override
                    public void onInput(String text) {
                        if (text != null && number.NumberUtils.isNumber(text.trim()) && parseBookNumber(text) > 0) {
                            int index = parseBookNumber(text) - 1;
                            CommonServices.bookService.setBookOrder(orgId, courseId, String.valueOf(index),
                                    new ResponseCallback<ApiResult>() {
                                        @Override
                                        public void onResponse(ApiResult apiResult, Exception e) {
                                            if (ResponseChecker.check(context, apiResult, e, ResourceUtils.getString(R.string.description_kbpx))) {
                                                listener.onChanged(true);
                                            }
                                        }
                                    });
                        } else {
                            // 输入错误
                            ToastUtils.makeText(context, ResourceUtils.getString(R.string.message_tst_input_right_book_num),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }

    /**
     * Trims, then parses. It returns 0 for text that Integer.parseInt rejects, such as "1.5" or a
     * value beyond int range, and promptBookNumber's > 0 test then treats that as invalid.
     */
    private static int parseBookNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Waits for resolveLessonId, which may involve a network round trip. The resolved id is
     * written into the book so later steps see the same id, and then the work path (not review) is
     * taken.
     */
    public static void openLessonBook(BaseActivity context, BVStoryBook storyBook, String courseId, String lessonId, boolean bCheckWork, ActivityResultListener listener){
        resolveLessonId(courseId, lessonId, new Callback<String>() {
            @Override
            public void onResult(String s) {
                storyBook.setLessonId(s);
                openBookWithCheck(context, storyBook, courseId, s, bCheckWork, false, listener);
            }
        });
    }

    /**
     * Same as openLessonBook but with isReview true, so openBookWithCheck always takes the
     * course-sync branch.
     */
    public static void openLessonBookReview(BaseActivity context, BVStoryBook storyBook, String courseId, String lessonId, boolean bCheckWork, ActivityResultListener listener) {
        resolveLessonId(courseId, lessonId, new Callback<String>() {
            @Override
            public void onResult(String s) {
                storyBook.setLessonId(s);
                openBookWithCheck(context, storyBook, courseId, s, bCheckWork, true, listener);
            }
        });
    }

    /**
     * Chooses between reviewing existing homework and creating new work. With bCheckWork set and
     * not in review, an unpractised book goes straight to createWork; a practised one needs a
     * stored lesson extra, whose agc id is then fetched. Otherwise the course is synced first, and
     * the extra is read afterwards whether or not the sync succeeded; the extra's own isPractised
     * flag decides. In both paths the review screen opens only when the fetch passes
     * ResponseChecker and returns content that is not deleted; every other outcome creates new
     * work.
     */
    public static void openBookWithCheck(BaseActivity context, BVStoryBook storyBook, String courseId, String lessonId, boolean bCheckWork, boolean isReview, ActivityResultListener listener) {
        if (bCheckWork && !isReview) {
            if (!storyBook.isPractised()) {
                createWork(context, storyBook, listener);
            } else {
                // In this branch the practised state comes from the book, but the agc id comes
                // from the locally stored lesson extras keyed by lessonId.
                UserLessonExtra lessonExtra = AppConfig.lessonExtras.getExtra(lessonId);
                if (lessonExtra == null) {
                    createWork(context, storyBook, listener);
                    return;
                }
                String agcId = lessonExtra.getAgcId();
                CommonServices.social.getContent(eContentType.Agc, agcId, new ResponseCallback<AgcResponse>() {
                    @Override
                    public void onResponse(AgcResponse agcResponse, Exception e) {
                        if (ResponseChecker.check(context, agcResponse, e, "", false, false)) {
                            if (agcResponse != null && agcResponse.content != null && !agcResponse.content.deleted) {
                                CustomeHomeworkReviewActivity.startReview(context, lessonId, agcId, storyBook.getTitle(), listener);
                                // Returning here skips the createWorkDirect call below.
                                return;
                            }
                        }
                        createWorkDirect(context, storyBook, listener);
                    }
                });
            }
        } else {
            AppConfig.courseSync.sync(courseId, new FinishCallback() {
                @Override
                public void onFinish(boolean isSuccess) {
                    UserLessonExtra lessonExtra = AppConfig.lessonExtras.getExtra(lessonId);
                    if (lessonExtra != null && lessonExtra.isPractised) {
                        String agcId = lessonExtra.getAgcId();
                        CommonServices.social.getContent(eContentType.Agc, agcId, new ResponseCallback<AgcResponse>() {
                            @Override
                            public void onResponse(AgcResponse agcResponse, Exception e) {
                                if (ResponseChecker.check(context, agcResponse, e, "", false, false)) {
                                    // Like the check-work branch, this one also tests the
                                    // deleted flag.
                                    if (agcResponse != null && agcResponse.content != null && !agcResponse.content.deleted) {
                                        CustomeHomeworkReviewActivity.startReview(context, lessonId, agcId, storyBook.getTitle(), listener);
                                        return;
                                    }
                                }
                                createWorkDirect(context, storyBook, listener);
                            }
                        });
                    } else {
                        createWorkDirect(context, storyBook, listener);
                    }
                }
            });
        }
    }

    /**
     * Package-visible route to createWork for callers in this package; it adds no steps of its
     * own.
     */
    static void createWorkDirect(BaseActivity context, BVStoryBook book, ActivityResultListener onCreatedSuccess) {
        createWork(context, book, onCreatedSuccess);
    }

    /**
     * Texts depend on the role: teachers get the courseware description and the teacher title,
     * everyone else gets the default ones. The book travels to WorkModeSelector in the parameter's
     * storyBook field.
     */
    private static void createWork(BaseActivity context, BVStoryBook book, ActivityResultListener onCreatedSuccess) {
        CreateAgcActivity.CreateNewAgcParmeter parmeter = new CreateAgcActivity.CreateNewAgcParmeter(
                false, null, ResourceUtils.getString(AppConfig.session.isTeacher() ? R.string.description_creation_courseware : R.string.description_czzp), false, null
        );
        parmeter.storyBook = book;
        new WorkModeSelector().show(context, parmeter,
                ResourceUtils.getString(AppConfig.session.isTeacher() ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode));
    }

    /**
     * Removes the book by the share's shareId within orgId. The listener gets true when
     * ResponseChecker accepts the result and false otherwise.
     */
    public void deleteBook(String orgId, SShare share, OnBookIndexChangedListener listener) {
        CommonServices.bookService.removeBook(orgId, share.shareId, new ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(ApiResult apiResult, Exception e) {
                if (ResponseChecker.check(context, apiResult, e, ResourceUtils.getString(R.string.message_tst_delete_textbook))) {
                    listener.onChanged(true);
                }else {
                    listener.onChanged(false);
                }
            }
        });
    }
}

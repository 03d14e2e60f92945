/*
 * Static entry points for opening a book, share, paper, lesson or task content from a
 * BaseActivity. Every public opener builds a click listener holding the real open step and hands
 * it to guardAction together with a lock flag. A true flag shows the ExchangeGuard exchange
 * prompt, and a false flag runs the listener at once. The open step is either
 * HaiMaBookActivity.start or startPaper, or ExchangeCodeDialog_V3.show for content that needs a
 * code. The caller's FinishCallback is passed through unchanged to whichever of these runs.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeDialog_V3;
import com.quanevan.tyty.common.model.bookview.book.BookItem;
import com.quanevan.tyty.common.model.task.TaskElement;

import app.dialog.MessageDialog;

import callback.FinishCallback;

import helpers.ExchangeGuard;

/**
 * 书/分享 打开工具类. 处理解锁和打开动作, 以及打开回调.
 */
public class BookOpener {

    /** needUnlock 时提示兑换，否则直接执行 allowAction */
    public static void guardAction(BaseActivity activity, boolean needUnlock,
                                   MessageDialog.ClickListener allowAction) {
        // A true needUnlock only shows the exchange prompt, and allowAction is not called on this
        // branch.
        if (needUnlock) {
            ExchangeGuard.promptExchange(activity);
        } else {
            // The listener gets a null View, so listeners passed here must not use their argument.
            allowAction.onClick(null);
        }
    }

    /** 打开故事书：视 requiresCode 走"输入编码"或直接打开 */
    public static void openStoryBook(BaseActivity activity, BookItem item, boolean canExchange, eActiveOrigin origin, boolean requiresCode, FinishCallback finishCallback) {
        // With requiresCode the canExchange flag decides between the prompt and the code dialog,
        // and without it the flag is passed on to openBookPlain as its lock flag.
        if (requiresCode) {
            BaseActivity a = activity;
            guardAction(a, canExchange, new MessageDialog.ClickListener() {
                @Override
                public void onClick(View button) {
                    // Builds a Paper for the code dialog from the book's media id, with the
                    // content type fixed to EduBook and the open type fixed to open_2.
                    Paper paper = new Paper();
                    paper.contentId = item.getMediaId();
                    paper.contentType = eContentType.EduBook;
                    paper.openType = eOpenType.open_2;
                    ExchangeCodeDialog_V3.show(a, paper, origin, finishCallback);
                }
            });
        } else {
            openBookPlain(activity, item, canExchange, origin, finishCallback);
        }
    }

    /** 打开分享：未加锁直接打开书；加锁时先经过解锁检查 */
    public static void openShare(BaseActivity activity, SShare share, boolean canExchange, eActiveOrigin origin, FinishCallback finish) {
        // Only a locked share goes through guardAction, with canExchange as its lock flag; an
        // unlocked share opens directly.
        if (share.isLock) {
            BaseActivity a = activity;
            guardAction(a, canExchange, new MessageDialog.ClickListener() {
                @Override
                public void onClick(View button) {
                    HaiMaBookActivity.start(a, share.mediaId, share.contentType, origin, finish);
                }
            });
        } else {
            HaiMaBookActivity.start(activity, share.mediaId, share.contentType, origin, finish);
        }
    }

    /** 普通打开书 */
    public static void openBookPlain(BaseActivity activity, BookItem item, boolean isLock, eActiveOrigin origin, FinishCallback finish) {
        BaseActivity a = activity;

        // isLock is the guard flag: true shows the exchange prompt, false opens the book as
        // EduBook.
        guardAction(a, isLock, new MessageDialog.ClickListener() {
            @Override
            public void onClick(View button) {
                HaiMaBookActivity.start(a, item.getMediaId(), eContentType.EduBook, origin, finish);
            }
        });
    }

    /** 打开简单课程：始终先提示兑换 */
    public static void openSimpleLesson(BaseActivity activity, SSimpleLesson lesson, eActiveOrigin origin, boolean canExchange, FinishCallback finish) {
        BaseActivity a = activity;
        // The flag is the constant true, so guardAction always takes its prompt branch here,
        // whatever canExchange holds.
        guardAction(a, true, new MessageDialog.ClickListener() {
            @Override
            public void onClick(View button) {
                Paper paper = lesson.toSimplePaper();
                paper.contentType = eContentType.EduBook;
                paper.openType = eOpenType.open_2;

                ExchangeCodeDialog_V3.show(a, paper, origin, finish);
            }
        });
    }

    /** 打开 Paper */
    public static void openPaper(BaseActivity activity, Paper paper, eActiveOrigin origin, boolean unlockPaper, FinishCallback finish) {
        // Both must be true to prompt: a locked paper with unlockPaper false still opens directly,
        // and an unlocked paper opens whatever unlockPaper holds.
        boolean needUnlock = paper.isLock && unlockPaper;
        BaseActivity a = activity;
        guardAction(a, needUnlock, new MessageDialog.ClickListener() {
            @Override
            public void onClick(View button) {
                HaiMaBookActivity.startPaper(a, paper, origin, finish);
            }
        });
    }

    /** 打开分享：仅在加锁且需要解锁时提示兑换 */
    public static void openShareLocked(BaseActivity activity, SShare share, eActiveOrigin origin, boolean needUnlock, FinishCallback finish) {
        // Same rule as openPaper: a locked share with needUnlock false opens directly.
        boolean unlock = share.isLock && needUnlock;
        BaseActivity a = activity;
        guardAction(a, unlock, new MessageDialog.ClickListener() {
            @Override
            public void onClick(View button) {
                HaiMaBookActivity.start(a, share.mediaId, share.contentType, origin, finish);
            }
        });
    }

    /** 打开任务关联的书：始终先提示兑换 */
    public static void openTaskBook(BaseActivity activity, TaskElement task, eActiveOrigin origin, boolean canExchange, FinishCallback finish) {
        BaseActivity a = activity;
        // Like openSimpleLesson, this passes the constant true, so the prompt branch is taken.
        guardAction(a, true, new MessageDialog.ClickListener() {
            @Override
            public void onClick(View button) {
                HaiMaBookActivity.start(a, task.mediaId, eContentType.EduBook, origin, finish);
            }
        });
    }
}

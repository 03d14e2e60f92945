package app.homework.view;

import android.content.Context;

import com.quanevan.common.UI.base.BaseView;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.evaluatecenter.Verdict;

import java.util.List;

/**
 * Calls the homework list screen must handle: titles, pages, refresh and load-more states, and
 * dialogs.
 */
public interface HomeworkListView extends BaseView {
    void setSubtitle(String text);

    default void setTitleWithFlag(String text, boolean paused) {
    }

    default void setSelectedItem(String taskType) {
        showVideoCover(taskType);
    }

    void showPages(List<SPageItem> pages);

    default void showReview() {
    }

    void showLeaderboard();

    void showPair(String title, String status);

    void setAction(String action);

    default void setHint2(String text) {
    }

    void showStatusBar();

    void showVerdict(Verdict verdict);

    default void showContent() {
    }

    void showTip(String message);

    void hideContent();

    default void hideEmpty() {
    }

    /**
     * Lets callers reach resources through the screen's Context.
     */
    Context getContext();

    default void showDialogInfo(String action, String title, String message) {
        finishWithResult(action, title, message);
    }

    default void setSelectedSub(String type) {
    }

    void showBackButton();

    void showRefreshing();

    void hideRefreshing();

    void showLoadMore();

    default void hideLoadMore() {
    }

    default void showNoNetwork() {
        hidePhotoDescription();
    }

    void clearList();

    /**
     * Reads the currently shown status text back from the screen.
     */
    String getStatusText();

    String getTitle();

    /**
     * The custom task pages' own calls. Some are other names of the calls above, which each page
     * writes under one of the two names; the others are not made on a page that does not write them.
     */
    default void finishWithResult(String contentId, String title, String extra) {
        showDialogInfo(contentId, title, extra);
    }

    default void hidePhotoDescription() {
        showNoNetwork();
    }

    default void showVideoCover(String path) {
        setSelectedItem(path);
    }

    default void setAudio(String path) {
    }

    /** The portrait page shows its voice under setHint2. */
    default void showAudio(String path) {
        setHint2(path);
    }

    /** The portrait page builds its voice part under hideContent (its media part under showContent). */
    default void initAudioViews() {
        hideContent();
    }

    /** The portrait page writes this under hideEmpty. */
    default void showEmpty() {
        hideEmpty();
    }

    /** The portrait page writes this under showReview. */
    default void showAttachesEmpty() {
        showReview();
    }

    default void showBookInfo(String url, boolean clearBackground) {
    }

    default void clearSelection() {
    }
}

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

    void setTitleWithFlag(String text, boolean paused);

    void setSelectedItem(String taskType);

    void showPages(List<SPageItem> pages);

    void showReview();

    void showLeaderboard();

    void showPair(String title, String status);

    void setAction(String action);

    void setHint2(String text);

    void showStatusBar();

    void showVerdict(Verdict verdict);

    void showContent();

    void showTip(String message);

    void hideContent();

    void hideEmpty();

    /**
     * Lets callers reach resources through the screen's Context.
     */
    Context getContext();

    void showDialogInfo(String action, String title, String message);

    void setSelectedSub(String type);

    void showBackButton();

    void showRefreshing();

    void hideRefreshing();

    void showLoadMore();

    void hideLoadMore();

    void showNoNetwork();

    void clearList();

    /**
     * Reads the currently shown status text back from the screen.
     */
    String getStatusText();

    String getTitle();
}

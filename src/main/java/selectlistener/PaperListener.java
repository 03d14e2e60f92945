package selectlistener;

import android.content.Intent;

import com.quanevan.service.social.model.Paper;

import callback.FinishCallback;

/** Takes the papers (courseware, scores) that a paper picker's page chooses, and writes the choice into the picker's result. */
public interface PaperListener {
    /** Marks or unmarks the paper (multi-select). */
    void onTogglePaper(Paper paper);

    /** Picks the paper (single select); the callback is told when it is taken. */
    void onSelectPaper(Paper paper, FinishCallback finishCallback);

    /** Asks whether the tapped paper may be picked (the answer reaches the callback). */
    void onClickPaper(Paper paper, FinishCallback finishCallback);

    /** Writes the choice into the result intent. */
    void putResult(Intent intent);

    /** Whether taps add papers up instead of returning one at once. */
    boolean isMultiSelect();
}

/*
 * Parses the word count and learned count with Integer.parseInt in the constructor, so a
 * non-numeric string throws NumberFormatException when the tab is created. createView builds two
 * parallel lists once: daily counts and the days each count needs for the words left. It hands
 * both lists to the wheel and preselects the plan's current daily count when that count is in the
 * list. Settling the wheel sends the chosen count to the server and closes the screen on success.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.WordBook;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.memorizeWords.views.CreateRecitingWordsPlan;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;
import viewstack.ContentItem;

/**
 * The edit tab of a plan: its book and how far it is learned, and the wheel of daily word counts
 * (in steps of 5, up to the words left) with the days the rest takes; settling on one saves it.
 */
public class EditPlanSubView extends ContentItem {
    private final BaseActivity activity;
    private final String studyPlanId;
    private final WordBook wordBook;
    private final int wordsCount;
    private final int learned;
    private final String wordNum;

    public EditPlanSubView(BaseActivity activity, String studyPlanId, String wordsCount, WordBook wordBook, String learnedNum, String wordNum) {
        this.activity = activity;
        this.studyPlanId = studyPlanId;
        this.wordBook = wordBook;
        this.wordsCount = Integer.parseInt(wordsCount);
        this.learned = Integer.parseInt(learnedNum);
        this.wordNum = wordNum;
    }

    @Override
    protected View createView(ViewGroup container) {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_edit_plan, container, false);
        ((TextView) view.findViewById(R.id.tv_books_title)).setText(wordBook.title);
        ((TextView) view.findViewById(R.id.tv_books_word_count)).setText(
                ResourceUtils.formatString(R.string.description_plan_learned, learned, wordsCount));
        // Left is at least 1, so the day division below never divides by zero and a finished book
        // still offers one entry; 500 learned of 500 gives left 1.
        int left = Math.max(1, wordsCount - learned);
        List<Integer> counts = new ArrayList<>();
        List<Integer> days = new ArrayList<>();
        // Steps of 5 are capped at the words left and at 1000, and the loop stops once a step
        // reaches that cap or 200 entries exist. For left 23 the counts are 5, 10, 15, 20, 23 and
        // the days are 5, 3, 2, 2, 1.
        for (int count = 5; counts.size() < 200; count += 5) {
            int step = Math.min(count, Math.min(left, 1000));
            counts.add(step);
            // Ceiling division: (23 + 5 - 1) / 5 = 5 days at 5 words a day.
            days.add((left + step - 1) / step);
            if (step >= Math.min(left, 1000)) break;
        }
        CreateRecitingWordsPlan wheel = view.findViewById(R.id.wheel);
        wheel.setData(counts, days);
        // Preselects only on an exact match, so a daily count of 12, not a multiple of 5, leaves
        // the wheel unselected; a non-numeric wordNum throws here.
        int current = counts.indexOf(Integer.parseInt(wordNum));
        if (current >= 0) wheel.setSelected(current);
        // The count settled on is sent as the plan's daily number; the screen closes only when the
        // response passes the check.
        wheel.setListener((wheelIndex, eachDayCount) -> CommonServices.reciteWordService.updateStudyPlan(studyPlanId, eachDayCount, (response, e) -> {
            if (ResponseChecker.check(activity, response, e)) activity.finish();
        }));
        return view;
    }
}

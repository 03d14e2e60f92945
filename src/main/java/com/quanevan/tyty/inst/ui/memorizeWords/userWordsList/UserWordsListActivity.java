/*
 * Shows the user's word lists as a strip of tabs above the chosen list's words. onCreate builds
 * the tabs and picks the one matching the intent's type, then fetches the current study plan. Only
 * after that reply does it call loadWords, since most lists need the plan id. After that, each tap
 * on a tab or on one of the three filter labels changes the shared state (current, sort, order,
 * range) and calls loadWords again. A request counter, wordsRequest, lets only the newest reply be
 * drawn, and showWords adds a heading row before each new study day.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.Word;
import com.quanevan.service.social.model.MemorizeWordsResponse;
import com.quanevan.service.social.model.eWordListType;
import com.quanevan.service.user.model.ReciteWordStudyPlan;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.memorizeWords.WordAudioPlayer;
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.adapter.UserWordsListAdapter;
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.adapter.UserWordsListTitleAdapter;
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.beans.WordListTitle;
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.beans.eQueryUserWordsOrderEnum;
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.beans.eQueryUserWordsTimeRangeEnum;
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.beans.eQueryUserWordsTypeEnum;

import java.util.ArrayList;
import java.util.List;


/**
 * The user's word lists (collected, wrong, learned, under review, mastered, and the plan book's
 * words), one tab each; the chosen list's words under headings of the day they came in, sorted
 * and filtered by the choices above them. The plan lists are those of the user's current plan.
 */
public class UserWordsListActivity extends BaseActivity {
    /**
     * The tabs that are always present, in the order shown; the plan book's tab may follow them.
     */
    private static final eWordListType[] LISTS = {eWordListType.lexiconCollect, eWordListType.lexiconWrong,
            eWordListType.newlyLearned, eWordListType.reviewing, eWordListType.lexiconGrasp};

    /** Opens the lists on the type given; with the book tab, the plan's book (id and title) is the last tab. */
    public static void launch(BaseActivity activity, String userId, boolean readOnly, boolean editMode, eWordListType type,
                              boolean showBookTab, String wordBookId, String wordBookTitle) {
        Intent intent = new Intent(activity, UserWordsListActivity.class);
        // onCreate reads back only these three keys; type picks the starting tab.
        intent.putExtra("type", type);
        intent.putExtra("showBookTab", showBookTab);
        intent.putExtra("wordBookTitle", wordBookTitle);
        activity.startActivity(intent);
    }

    /**
     * The tab models in display order; a click position from the title adapter indexes straight
     * into this list.
     */
    private final List<WordListTitle> titles = new ArrayList<>();
    private UserWordsListTitleAdapter titleAdapter;
    /**
     * Never null after onCreate, and it is the only title whose selected flag is true.
     */
    private WordListTitle current;
    /**
     * Stays null until the plan reply arrives, and stays null when the user has no plan.
     */
    private String studyPlanId;
    /**
     * Incremented on each request; a reply is drawn only if its number is still the latest, so a
     * slow older reply cannot overwrite a newer list.
     */
    private int wordsRequest;
    private eQueryUserWordsTypeEnum sort = eQueryUserWordsTypeEnum.AddTime;
    private eQueryUserWordsOrderEnum order = eQueryUserWordsOrderEnum.TimeReverseOrder;
    private eQueryUserWordsTimeRangeEnum range = eQueryUserWordsTimeRangeEnum.All;
    private final WordAudioPlayer wordPlayer = new WordAudioPlayer();
    private TextView sortText, orderText, rangeText, emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_words_list);
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findView(R.id.tv_title)).setText(R.string.title_user_words_list);
        emptyText = findView(R.id.tv_words_empty);
        sortText = findView(R.id.tv_words_sort);
        orderText = findView(R.id.tv_words_order);
        rangeText = findView(R.id.tv_words_range);
        sortText.setOnClickListener(v -> {
            // Steps to the next value and wraps around: with three values, ordinal 2 gives (2 + 1)
            // % 3 = 0, the first value again.
            sort = eQueryUserWordsTypeEnum.values()[(sort.ordinal() + 1) % eQueryUserWordsTypeEnum.values().length];
            loadWords();
        });
        orderText.setOnClickListener(v -> {
            order = eQueryUserWordsOrderEnum.values()[(order.ordinal() + 1) % eQueryUserWordsOrderEnum.values().length];
            loadWords();
        });
        rangeText.setOnClickListener(v -> {
            range = eQueryUserWordsTimeRangeEnum.values()[(range.ordinal() + 1) % eQueryUserWordsTimeRangeEnum.values().length];
            loadWords();
        });

        eWordListType type = (eWordListType) getIntent().getSerializableExtra("type");
        for (eWordListType list : LISTS) titles.add(new WordListTitle(list, null));
        if (getIntent().getBooleanExtra("showBookTab", false)) {
            titles.add(new WordListTitle(eWordListType.bookAllWord, getIntent().getStringExtra("wordBookTitle")));
        }
        for (WordListTitle title : titles) {
            if (title.type == type) current = title;
        }
        if (current == null) current = titles.get(0);
        current.selected = true;

        titleAdapter = new UserWordsListTitleAdapter(titles);
        // The old tab is cleared before current moves, so only one tab stays marked; the whole
        // adapter is refreshed so both rows redraw.
        titleAdapter.setOnItemClickListener((adapter, view, position) -> {
            current.selected = false;
            current = titles.get(position);
            current.selected = true;
            titleAdapter.notifyDataSetChanged();
            loadWords();
        });
        RecyclerView titleList = findView(R.id.rv_words_list_titles);
        titleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleList.setAdapter(titleAdapter);

        ((RecyclerView) findView(R.id.rv_words)).setLayoutManager(new LinearLayoutManager(this));

        showLoading();
        // If this check fails, loadWords is not called, and the list stays empty until the user
        // taps a tab or a filter.
        CommonServices.reciteWordService.fetchPlan((response, e) -> {
            hideLoading();
            if (!ResponseChecker.check(this, response, e)) return;
            ReciteWordStudyPlan plan = response.reciteWordStudyPlan;
            // A missing plan gives a null id, so later only the collected and wrong lists make a
            // request.
            studyPlanId = plan == null ? null : plan.studyPlanId;
            loadWords();
        });
    }

    private void loadWords() {
        // The labels are refreshed first, so they show the new choice even when no request is
        // made.
        sortText.setText(sort.getText());
        orderText.setText(order.getText());
        rangeText.setText(range.getText());
        // Every list except collected and wrong needs the plan id; without it, an empty list is
        // drawn and no request is sent.
        if (studyPlanId == null && current.type != eWordListType.lexiconCollect && current.type != eWordListType.lexiconWrong) {
            showWords(new ArrayList<>());
            return;
        }
        // The tab is captured now, so the reply can be matched against the tab that is current
        // when it arrives.
        eWordListType type = current.type;
        final int request = ++wordsRequest;
        showLoading();
        CommonServices.reciteWordService.getWordListWords(type, studyPlanId, sort.name(), order.name(), range.name(), 0, 0,
                (MemorizeWordsResponse response, Exception e) -> {
                    hideLoading();
                    // A reply is drawn only if it passes the check, its tab is still current and
                    // no newer request has started; otherwise the screen is left as it is.
                    if (ResponseChecker.check(this, response, e) && type == current.type && request == wordsRequest) showWords(response.words);
                });
    }

    /** The words under a heading row for each day they came in (letter order has no headings). */
    private void showWords(List<Word> words) {
        // A heading row is added each time the study date differs from the previous heading. Dates
        // A, A, B give heading A, word, word, heading B, word. A word with no date gets no heading
        // and does not reset day, and dates that return, as in A, B, A, get a second A heading.
        List<Word> rows = new ArrayList<>();
        String day = null;
        for (Word word : words) {
            if (sort == eQueryUserWordsTypeEnum.AddTime && !TextUtils.isEmpty(word.studyDate) && !word.studyDate.equals(day)) {
                day = word.studyDate;
                Word heading = new Word();
                // Heading rows are told apart from words by type 1, and they carry the day in both
                // date fields.
                heading.type = 1;
                heading.adapterTitleTime = day;
                heading.studyDate = day;
                rows.add(heading);
            }
            rows.add(word);
        }
        UserWordsListAdapter wordsAdapter = new UserWordsListAdapter(rows, current.type.name());
        wordsAdapter.setListener((playView, word) -> wordPlayer.play(word.audio));
        ((RecyclerView) findView(R.id.rv_words)).setAdapter(wordsAdapter);
        // The words are tested rather than rows, though headings exist only when there are words.
        emptyText.setVisibility(words.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Stops any word still playing before the screen goes.
        wordPlayer.release();
        super.onDestroy();
    }
}

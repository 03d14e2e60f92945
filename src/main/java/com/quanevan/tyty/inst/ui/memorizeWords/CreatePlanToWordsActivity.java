/*
 * A screen that creates a word-recitation study plan for one word book. launch passes the word
 * count as a string, plus the book, and onCreate reads both back. onCreate shows the book's cover,
 * title, word count and game or spell tag, then fills a wheel with daily word counts and the
 * number of days each one takes. Picking a wheel entry creates a plan on the server and then
 * selects it. On success the screen posts event 169, which closes this screen and the edit screen,
 * stores the plan as the current one, posts event 172 and opens the learning screen.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.GateType;
import com.quanevan.service.media.model.WordBook;
import com.quanevan.service.user.model.ReciteWordStudyPlanResultResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.memorizeWords.views.CreateRecitingWordsPlan;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import event.ActionListener;

import planwheel.PlanSelectListener;

import tracking.ClickTracker;

import resource.ResourceUtils;

import util.ClickFilter;
import style.ViewStyler;

public class CreatePlanToWordsActivity extends HeaderTopMenuActivity {

    /**
     * Parsed with Integer.parseInt in onCreate, so a null or non-numeric extra throws
     * NumberFormatException.
     */
    private String planCount;
    private WordBook wordBook;
    /**
     * The wheel index chosen by the user maps straight back into this list when the plan is
     * created.
     */
    private List<Integer> stepList;
    private List<Integer> dayCounts;
    private CreateRecitingWordsPlan planWheel;

    private AutoRelativeLayout booksLayout;
    private RoundImageView booksCover;
    private TextView booksTitle;
    private TextView booksWordCount;
    private ImageView tagImage, tagDescBg;
    private TextView tagText, tagDescText;
    private ColorFiltImageView closeImage;

    // Number of days needed for each daily word count in stepList
    private List<Integer> calculateDayCounts(int wordCount) {
        // The list has the same length as stepList, and entry i gives the days needed for stepList
        // entry i.
        dayCounts = new ArrayList<>();

        for (int i = 0; i < stepList.size(); i++) {
            // The division is integer division, so Math.ceil has nothing to round. The else branch
            // adds one day for the remainder. Example with 23 words: step 5 leaves remainder 3, so
            // 23/5 = 4, plus 1 gives 5 days; step 23 divides evenly, giving 1 day.
            if (wordCount % stepList.get(i) == 0) {
                dayCounts.add((int) Math.ceil(wordCount / stepList.get(i)));
            } else {
                dayCounts.add((int) Math.ceil(wordCount / stepList.get(i) + 1));
            }
        }

        return dayCounts;
    }

    // Daily word counts in steps of 5, at most 200 entries; the last one is the word count capped at 1000
    private List<Integer> buildStepList(int wordCountInt) {
        // Example: 23 words gives ceil(4.6) = 5 entries, namely 5, 10, 15, 20 and 23. 1200 words
        // gives 240, capped to 200 entries: 5 through 995, then 1000. A count of zero or less
        // gives an empty list.
        int count = (int) Math.ceil((double) wordCountInt / 5);
        if (count > 200)
            count = 200;
        this.stepList = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            // The last option is replaced by the full word count (at most 1000), so the largest
            // choice finishes the book in one day instead of overshooting to the next multiple of
            // 5.
            if (i == count - 1) {
                int min = Math.min(wordCountInt, 1000);
                stepList.add(min);
            } else {
                stepList.add((i + 1) * 5);
            }
        }
        return stepList;
    }

    public static void launch(BaseActivity activity, String planCount, WordBook wordBook) {
        Intent intent = new Intent(activity, CreatePlanToWordsActivity.class);
        // The keys COUNT and BOOK must match the ones onCreate reads back.
        intent.putExtra("COUNT", planCount);
        intent.putExtra("BOOK", wordBook);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_create_paln_to_words);
        setHeaderTitle(ResourceUtils.getString(R.string.description_create_planning));

        // Close this screen when event 169 is posted
        getActivity().registerEvent(169, new ActionListener() {
            @Override
            public void onAction(int id, Object param) {
                getActivity().finish();
            }
        });

        planCount = getIntent().getStringExtra("COUNT");
        // The book is read back as a serialized extra and used right away without a null check.
        wordBook = (WordBook) getIntent().getSerializableExtra("BOOK");
        booksLayout = (AutoRelativeLayout) findView(R.id.rl_books);
        booksTitle = (TextView) findView(R.id.tv_books_title);
        booksWordCount = (TextView) findView(R.id.tv_books_word_count);
        closeImage = (ColorFiltImageView) findView(R.id.close_funpark);
        booksCover = (RoundImageView) findView(R.id.riv_books);
        tagImage = (ImageView) findView(R.id.img_books_word_tag);
        tagDescBg = (ImageView) findView(R.id.img_books_word_tag_desc_bg);
        tagText = (TextView) findView(R.id.text_books_word_tag);
        tagDescText = (TextView) findView(R.id.img_books_word_tag_desc);

        // When the snapshot URL is non-empty, the placeholder is the default book image; otherwise
        // it is the word-book cover drawable.
        AppConfig.imageLoader.display(wordBook.snapshotUrl, booksCover,
                !TextUtils.isEmpty(wordBook.snapshotUrl) ? R.drawable.ls_book_default : R.drawable.ls_wordbook_book_cover);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);

                getActivity().onBackPressed();
            }
        });

        // A white rounded background with a 20-unit radius, converted to pixels through the base
        // display scale.
        ViewStyler.setRoundBackground(booksLayout, ResourceUtils.getColor(R.color.ls_color_white), AppConfig.display.scaler.baseScale().toPx(20));
        booksTitle.setText(wordBook.title);
        booksWordCount.setText(String.format(ResourceUtils.getString(R.string.description_word_count), wordBook.wordsCount));
        planWheel = (CreateRecitingWordsPlan) findView(R.id.wheel);

        planWheel.setState(true);
        // Java evaluates arguments left to right, so buildStepList sets stepList before
        // calculateDayCounts reads it. Swapping the two calls would read a null list.
        planWheel.setData(buildStepList(Integer.parseInt(planCount)), calculateDayCounts(Integer.parseInt(planCount)));
        planWheel.setListener(new PlanSelectListener() {
            @Override
            public void onSelected(int wheelIndex, int eachDayCount) {
                // Selections the click filter rejects are dropped, so rapid repeated picks do not
                // each create a plan.
                if (!ClickFilter.isClickAllowed())
                    return;

                // The daily count sent to the server is looked up from stepList by wheelIndex; the
                // eachDayCount argument is not used.
                CommonServices.reciteWordService.createStudyPlan(wordBook.id, stepList.get(wheelIndex), new ResponseCallback<ReciteWordStudyPlanResultResponse>() {
                    @Override
                    public void onResponse(ReciteWordStudyPlanResultResponse resp, Exception error) {
                        if (ResponseChecker.check(getActivity(), resp, error, ResourceUtils.getString(R.string.tst_q_qiu), false, true)) {
                            // Selecting the plan runs only after creation passes the response
                            // check. It uses the plan id from the create response.
                            CommonServices.reciteWordService.selectStudyPlan(resp.reciteWordStudyPlan.studyPlanId, new ResponseCallback<ReciteWordStudyPlanResultResponse>() {
                                @Override
                                public void onResponse(ReciteWordStudyPlanResultResponse resp, Exception error) {
                                    if (ResponseChecker.check(getActivity(), resp, error, ResourceUtils.getString(R.string.tst_q_qiu), false, false)) {
                                        // The close event goes out before the current plan is
                                        // stored, and the refresh event 172 goes out after it.
                                        AppConfig.services.eventBus.post(169, null);
                                        AppConfig.state.currentStudyPlan = resp.reciteWordStudyPlan;
                                        AppConfig.services.eventBus.post(172, null);
                                        LearnToWordsActivity.start(getActivity(), resp.reciteWordStudyPlan);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

        // Any gate type other than normal counts as the game style. It picks the stenography icon,
        // text and colour; normal books get the spell set.
        boolean isGate = wordBook.gateType != GateType.normal;

        ResourceUtils.setImage(tagImage, isGate ? R.drawable.ic_learn_word_type_game : R.drawable.ic_learn_word_type_spell);
        ResourceUtils.setImage(tagDescBg, isGate ? R.drawable.ic_learn_word_type_desc_game : R.drawable.ic_learn_word_type_desc_spell);
        tagText.setText(ResourceUtils.getString(isGate ? R.string.description_stenography : R.string.description_spell));
        tagDescText.setText(ResourceUtils.getString(isGate ? R.string.description_stenography_desc : R.string.description_spell_desc));

        ResourceUtils.setTextColorRes(tagDescText, isGate ? R.color.ls_color_learn_word_desc_stenography : R.color.ls_color_learn_word_desc_spell);

        // English uses the t9/t10 dimension pair and other languages use t7/t9. getDeviceDimension
        // picks one value from each pair for this device.
        tagDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDeviceDimension(this,
                        AppConfig.settings.language == eLan.en ? R.dimen.font_text_t9 : R.dimen.font_text_t7,
                        AppConfig.settings.language == eLan.en ? R.dimen.font_text_t10 : R.dimen.font_text_t9));

    }
}

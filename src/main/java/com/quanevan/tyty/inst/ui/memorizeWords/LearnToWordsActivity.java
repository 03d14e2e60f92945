/*
 * Renders a word-memorizing study plan screen and starts the next study step from it. The screen
 * shows the plan's word book with its cover, learned count, percentage and progress bar, today's
 * new and review word counts, and the number of study days as digit images. A main button's label
 * and action depend on those counts. The plan comes in through the launching Intent and is
 * replaced by a fresh fetch in onRestart. After each plan is set, updateViews renders it and
 * loadData fetches three word-list counts in parallel, then renders again once all have answered.
 * The three count fields are shared by updateViews, calcWordsToLearn and onClick, so the label and
 * the action read the same values.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.GateType;
import com.quanevan.service.social.model.eStatTimeType;
import com.quanevan.service.social.model.eWordListType;
import com.quanevan.service.user.model.ReciteWordStudyPlan;
import com.quanevan.service.user.model.ReciteWordStudyPlanResultResponse;
import com.quanevan.service.user.model.StudyWordAchieveResponse;
import com.quanevan.service.user.model.WordListWordsCountResultResponse;
import com.quanevan.service.user.model.eReciteWordStudyType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BooksEntryManager;
import com.quanevan.tyty.inst.ui.memorizeWords.search.SearchWordsActivity;
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.BookWordsListActivity;
import com.zhy.autolayout.AutoCardView;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import callback.FinishCallback;

import tracking.ClickTracker;

import event.ActionListener;

import resource.ResourceUtils;

import style.ViewStyler;

import util.CourseCardLoader;
import toast.ToastUtils;


/**
 * Also serves as the click listener for the main button and the two image entries bound in
 * initViews; onClick tells them apart by view id.
 */
public class LearnToWordsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set from the Intent in onCreate and replaced in onRestart; every render and click path reads
     * plan.getWordBook() and plan.wordNum, so it must be set before initViews and updateViews run.
     */
    private ReciteWordStudyPlan plan;
    private AutoRelativeLayout bookLayout;
    private RoundImageView bookCover;
    private ImageView wordTagImage;
    private TextView bookTitle;
    private TextView wordNumberText;
    private TextView wordNumberPercentText;
    private TextView wordCountTitle;
    private TextView tvWordCount;
    private TextView tvFxWordCountTitle;
    private TextView tvFxWordCount;
    private TextView leftButton;
    /**
     * The three word-list counts start at 0 and are written only by the load callbacks, and only
     * when the request succeeds; a failed request keeps the previous value.
     */
    private int notReviewedCount;
    private int newlyLearnedCount;
    private int lexiconGraspCount;
    private ImageView dccgImage;
    private ImageView zxxlImage;
    private ImageView shareAchieveImage;
    private AutoFrameLayout wordTagFrame;
    private ColorFiltImageView closeImage;
    private ProgressBar progressBar;
    /**
     * Daily word quota parsed from plan.wordNum; stays 0 when wordNum is empty at creation, and is
     * passed on to the learning screen.
     */
    private int dailyWordNum=0;
    private TextView wordTagText;
    /**
     * Four digit slots for the study-day count; slots 1 and 4 are always shown, and slots 2 and 3
     * only for three- and four-digit values.
     */
    private ImageView dayDigit1;
    private ImageView dayDigit2;
    private ImageView dayDigit3;
    private ImageView dayDigit4;

    //标记是否重新载入数据
    private boolean reloaded = false;
    /**
     * Called when a count load finishes; the first call sets the flag and later calls leave it
     * true.
     */
    private void markReloaded(){
        if (reloaded){
            return;
        }
        reloaded = true;
    }

    /**
     * Maps a digit character to its image; '1' to '9' have their own drawable, and any other
     * character, '0' included, falls to the zero image.
     */
    private int digitResId(char c) {
        switch (c) {
            case '1':
                return R.drawable.ls_wordbook_nums_1;
            case '2':
                return R.drawable.ls_wordbook_nums_2;
            case '3':
                return R.drawable.ls_wordbook_nums_3;
            case '4':
                return R.drawable.ls_wordbook_nums_4;
            case '5':
                return R.drawable.ls_wordbook_nums_5;
            case '6':
                return R.drawable.ls_wordbook_nums_6;
            case '7':
                return R.drawable.ls_wordbook_nums_7;
            case '8':
                return R.drawable.ls_wordbook_nums_8;
            case '9':
                return R.drawable.ls_wordbook_nums_9;
            default:
                return R.drawable.ls_wordbook_nums_0;
        }
    }

    /**
     * Binds views and wires listeners; it must run after setContentView and before updateViews,
     * which reads these fields.
     */
    private void initViews() {   //初始化所有的view
        wordTagImage = $(R.id.img_books_word_tag);
        bookTitle = $(R.id.tv_books_title);
        wordNumberText = $(R.id.tv_books_word_number);
        wordNumberPercentText = $(R.id.tv_books_word_number_p);
        wordCountTitle = $(R.id.tv_books_word_count_title);
        tvWordCount = $(R.id.tv_books_word_count);
        tvFxWordCountTitle =$(R.id.tv_books_word_fxcount_title);
        tvFxWordCount =$(R.id.tv_books_fxword_count);
        leftButton = $(R.id.tv_btn_left);
        dccgImage = $(R.id.img_learnWord_dccg);
        zxxlImage = $(R.id.img_learnWord_zxxl);
        shareAchieveImage = $(R.id.img_share_words_achieve);
        wordTagFrame = $(R.id.frame_books_word_tag);
        closeImage = $(R.id.close_funpark);
        progressBar = $(R.id.progress_bar);
        dayDigit1 = $(R.id.img_learnWord_day_1);
        dayDigit2 = $(R.id.img_learnWord_day_2);
        dayDigit3 = $(R.id.img_learnWord_day_3);
        dayDigit4 = $(R.id.img_learnWord_day_4);
        bookCover = $(R.id.riv_books);
        bookLayout = $(R.id.rll_books);
        //学单词卡片外通圆角
        final AutoCardView find_word = $(R.id.find_word);
        find_word.setRadius(AppConfig.display.scaler.scale(36, 32));
        final AutoLinearLayout linear_learn_word = $(R.id.linear_learn_word);
        final AutoLinearLayout rl_books = $(R.id.rl_books);
        // Posting defers the measurement until after layout, when the container width is known; if
        // the width is still 0 the title keeps its default max width.
        rl_books.post(new Runnable() {
            @Override
            public void run() {
                if (rl_books.getWidth()>0) {
                    int maxwidth = rl_books.getWidth() - AppConfig.display.scaler.scale(147,126);
                    bookTitle.setMaxWidth(maxwidth);
                }
            }
        });
        bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // A book with zero words gets a toast instead of opening the word list, since
                // there is nothing to list.
                if (plan.getWordBook().wordsCount ==0 ){  //未选择单词书或单词书的单词数为0
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.description_noword_notselected));
                } else {
                    BookWordsListActivity.launch(getActivity(),plan.getWordBook().title, plan.getWordBook(),false);
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                finish();
            }
        });

        linear_learn_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Opens the plan editor with the flag false; onClick passes true instead when
                // every word of the book is mastered.
                EditPlanToWordsActivity.launch(getActivity(),plan, false);
            }
        });

        shareAchieveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openShareSettlement();
            }
        });
        wordTagText = $(R.id.text_books_word_tag);
        leftButton.setOnClickListener(this);
        dccgImage.setOnClickListener(this);
        zxxlImage.setOnClickListener(this);

        // The main button gets a left-to-right gradient from a fixed color to the theme color,
        // with a scaled corner radius of 12.
        int btn_left_color1 = Color.parseColor("#67C0FF");
        int btn_left_color2 = ResourceUtils.getColor(R.color.ls_color_theme);
        ViewStyler.setGradientBackground(leftButton, btn_left_color1, btn_left_color2,  AppConfig.display.scaler.scale(12, 12), GradientDrawable.Orientation.LEFT_RIGHT);
        //设置各区域背景
        int dp24 = AppConfig.display.scaler.scale(24,24);
        int dp12 = AppConfig.display.scaler.scale(12,12);
        AutoConstraintLayout right = $(R.id.frame_learnWords_right);
        ViewStyler.setCornerBackground(right, Color.parseColor("#D9FFFFFF"), 0, dp24, 0, dp24);
        AutoLinearLayout left_bottom = $(R.id.frame_learnWords_left_bottom);
        ViewStyler.setCornerBackground(left_bottom, Color.parseColor("#FBFCFF"), dp12, 0, dp12, 0);
        AutoConstraintLayout center = $(R.id.frame_learnWords_center);
        ViewStyler.setCornerBackground(center,ResourceUtils.getColor(R.color.white) , 0, dp24, 0, dp24);
        //单词卡片内容圆角
        AutoCardView card_learnWord_content = $(R.id.card_learnWord_content);
        card_learnWord_content.setRadius(dp24);

        adjustTextLayout($(R.id.tv_dccg));
        adjustTextLayout($(R.id.tv_zxxl));
    }

    /**
     * Sets horizontal margins of 15 for English and 18 for every other language, passed as raw
     * values to the layout params.
     */
    private void adjustTextLayout(TextView tv){
        AutoConstraintLayout.LayoutParams params = (AutoConstraintLayout.LayoutParams)tv.getLayoutParams();
        if (AppConfig.settings.language == eLan.en) {
            params.setMargins(15, 0, 15, 0);
        } else {
            params.setMargins(18, 0, 18, 0);
        }
        tv.setLayoutParams(params);
    }

    /**
     * Picks how many new words the next session should cover, from remaining = wordsCount -
     * learned and daily = wordNum. When remaining >= daily, it returns daily - newly while the
     * quota is unmet, and min(remaining, 10) as an extra batch once it is met. When remaining <
     * daily, it returns remaining. Example with wordsCount 500, learned 100, daily 20: newly 5
     * gives 15 and newly 20 gives 10. With wordsCount 108, learned 100, daily 20 it gives 8.
     * wordNum must parse as an integer.
     */
    private int calcWordsToLearn() {
        if (plan.getWordBook().wordsCount - plan.getIntLearnedWordNum() >= Integer.parseInt(plan.wordNum)){
            //未学列表单词数量 >= 每日单词数
            if (newlyLearnedCount >= Integer.parseInt(plan.wordNum)){
                //已学列表单词数量 >= 每日单词数
                if (plan.getWordBook().wordsCount-plan.getIntLearnedWordNum() < 10){
                    return plan.getWordBook().wordsCount-plan.getIntLearnedWordNum();
                }else {
                    return 10;
                }
            }else {
                //已学列表单词数量 < 每日单词数
                return Integer.parseInt(plan.wordNum) - newlyLearnedCount;
            }
        }else {
            //未学列表单词数量 < 每日单词数
            if (newlyLearnedCount >= Integer.parseInt(plan.wordNum)){
                //已学列表单词数量 >= 每日单词数
                return plan.getWordBook().wordsCount-plan.getIntLearnedWordNum();
            }else {
                //已学列表单词数量 < 每日单词数
                if (plan.getWordBook().wordsCount - plan.getIntLearnedWordNum()>=Integer.parseInt(plan.wordNum)){
                    return Integer.parseInt(plan.wordNum) - newlyLearnedCount;
                }else {
                    return plan.getWordBook().wordsCount-plan.getIntLearnedWordNum();
                }
            }
        }
    }
    /**
     * Called once at creation with all counts at 0, then again after each successful count load
     * and after each plan refresh, so every branch must be correct for zero counts.
     */
    private void updateViews() {
        //已学词本view信息更新刷新
        bookTitle.setText(plan.getWordBook().title);
        wordNumberText.setText(String.format(ResourceUtils.getString(R.string.description_word_count_ci),plan.getStringLearnedWordNum()+"/"+plan.getWordBook().wordsCount));
        // Uses the float learned count so the division is not truncated: 37 learned of 200 gives
        // 37/200*100 = 18.5.
        float learnProgress = plan.getFloatLearnedWordNum()/plan.getWordBook().wordsCount*100;
        // Strips any ".0" from the formatted text, so a whole percentage shown with one decimal,
        // such as 50.0, reads as 50.
        wordNumberPercentText.setText(String.format(ResourceUtils.getString(R.string.description_learn_word_progress_2),learnProgress).replace(".0",""));
        // The placeholder depends on the URL: a non-empty snapshotUrl uses ls_book_default while
        // loading, and an empty one uses ls_wordbook_book_cover.
        AppConfig.imageLoader.display(plan.getWordBook().snapshotUrl,bookCover, !TextUtils.isEmpty(plan.getWordBook().snapshotUrl) ? R.drawable.ls_book_default : R.drawable.ls_wordbook_book_cover);
        // Each render fires its own request for study days; the digits update later in the
        // callback and keep their old images when the check fails or achieve is null.
        CommonServices.userService.getStudyWordAchieve(null, eStatTimeType.all, new ResponseCallback<StudyWordAchieveResponse>(){
            @Override
            public void onResponse(StudyWordAchieveResponse resp, Exception error) {
                boolean success = ResponseChecker.check(getActivity(), resp, error, ResourceUtils.getString(R.string.tst_q_qiu),false,false);
                if(success && resp.achieve != null){
                    showDayDigits(resp.achieve.reciteWordDays);
                }
            }
        });
        //单词书学习进度条
        progressBar.setMax(100000);
        progressBar.setProgress((int) (100000 * (plan.getFloatLearnedWordNum()/plan.getWordBook().wordsCount)));
        //进入页面后根据是否有新词的显示
        if (plan.getWordBook().wordsCount - plan.getIntLearnedWordNum() == 0){  //本单词书已经全部认识
            //隐藏单词数
            wordCountTitle.setVisibility(View.GONE);
            tvWordCount.setVisibility(View.GONE);
            if (newlyLearnedCount >0 ){
                shareAchieveImage.setVisibility(View.VISIBLE);
            }
        } else {
            wordCountTitle.setVisibility(View.VISIBLE);
            tvWordCount.setVisibility(View.VISIBLE);
            //今日新词已学满每日单词数时显示已学新词数，否则显示待学新词数
            if (Integer.parseInt(plan.wordNum) - newlyLearnedCount <=0 ){
                ResourceUtils.setTextByRes(wordCountTitle,R.string.description_learn_word_new_learned);
                tvWordCount.setText(newlyLearnedCount+"");
                shareAchieveImage.setVisibility(View.VISIBLE);
            } else {
                ResourceUtils.setTextByRes(wordCountTitle,R.string.description_learn_word_new_learn);
                if (plan.getWordBook().wordsCount - plan.getIntLearnedWordNum() < Integer.parseInt(plan.wordNum)-newlyLearnedCount){
                    tvWordCount.setText(plan.getWordBook().wordsCount - plan.getIntLearnedWordNum()+"");
                } else {
                    tvWordCount.setText((Integer.parseInt(plan.wordNum)-newlyLearnedCount)+"");
                }
            }
        }

        //复习列表如果复习词数等于0则隐藏复习词数
        tvFxWordCountTitle.setVisibility(notReviewedCount > 0 ? View.VISIBLE : View.GONE);
        tvFxWordCount.setVisibility(notReviewedCount > 0 ? View.VISIBLE : View.GONE);
        tvFxWordCount.setText(notReviewedCount +"");

        //如果复习词和新词都显示，则显示分隔view,否则不显示
        View view_span = $(R.id.view_span);
        if(tvFxWordCountTitle.getVisibility() ==View.VISIBLE && wordCountTitle.getVisibility() ==View.VISIBLE){
            view_span.setVisibility(View.VISIBLE);
        } else {
            view_span.setVisibility(View.GONE);
        }

        // Picks the button label in the same order onClick checks its cases, so label and action
        // agree. All mastered shows the change-plan text. When no reviews are due and every word
        // is learned, or when the quota is unmet or reviews are due, the label is the start text.
        // The extra-learn text shows min(remaining, 10) when remaining >= daily, or remaining
        // otherwise, matching calcWordsToLearn.
        if (lexiconGraspCount >= plan.getWordBook().wordsCount){  //如果掌握词数等于单词书单词总数则不需要再学
            leftButton.setText(ResourceUtils.getString(R.string.description_learn_change_plan));
        } else {
            if (notReviewedCount == 0 && plan.getWordBook().wordsCount == plan.getIntLearnedWordNum()) {  //今日无复习词且单词书总数等于已学数
                ResourceUtils.setTextByRes(leftButton, R.string.description_learn_start);
            }else {
                if (plan.getWordBook().wordsCount-plan.getIntLearnedWordNum() >= Integer.parseInt(plan.wordNum)){
                    if (newlyLearnedCount >= Integer.parseInt(plan.wordNum)
                            && notReviewedCount == 0
                    ){
                        if (plan.getWordBook().wordsCount-plan.getIntLearnedWordNum() >= 10) {
                            leftButton.setText(String.format(ResourceUtils.getString(R.string.description_extra_learn_words),"10"));
                        } else {
                            leftButton.setText(String.format(ResourceUtils.getString(R.string.description_extra_learn_words),plan.getWordBook().wordsCount - plan.getIntLearnedWordNum()));

                        }
                    } else {
                        if (newlyLearnedCount==0){
                            ResourceUtils.setTextByRes(leftButton, R.string.description_learn_start);
                        } else {
                            ResourceUtils.setTextByRes(leftButton, R.string.description_learn_start);
                        }
                    }
                } else {
                    if (newlyLearnedCount >= Integer.parseInt(plan.wordNum)){
                        leftButton.setText(String.format(ResourceUtils.getString(R.string.description_extra_learn_words),plan.getWordBook().wordsCount - plan.getIntLearnedWordNum()));
                    } else if (newlyLearnedCount==0) {
                        ResourceUtils.setTextByRes(leftButton, R.string.description_learn_start);
                    } else {
                        ResourceUtils.setTextByRes(leftButton, R.string.description_learn_start);
                    }
                }
            }
        }
        //如果有单词书才显示单词类型
        if (plan.getWordBook() != null) {
            wordTagFrame.setVisibility(View.VISIBLE);
            boolean isGame = plan.getWordBook().gateType != GateType.normal;
            ResourceUtils.setImageResource(wordTagImage, isGame ? R.drawable.ic_learn_word_type_game : R.drawable.ic_learn_word_type_spell);
            wordTagText.setText(ResourceUtils.getString(isGame ? R.string.description_stenography : R.string.description_spell));
        } else {
            wordTagFrame.setVisibility(View.GONE);
        }

    }

    /**
     * 打开分享结算界面
     */
    private void openShareSettlement() {
        // Loading is shown before the request and hidden as the first step of the callback, so it
        // clears on failure too; the settlement screen opens only on success with a non-null
        // achieve.
        showLoading();
        CommonServices.userService.getStudyWordAchieve(null, eStatTimeType.all, new ResponseCallback<StudyWordAchieveResponse>(){
            @Override
            public void onResponse(StudyWordAchieveResponse resp, Exception error) {
                hideLoading();
                boolean success = ResponseChecker.check(getActivity(), resp, error, "",false,true);
                if(success){
                    if (resp.achieve!=null){
                        WordsSettlementActivity.Companion.start(getActivity(), resp.achieve.reciteWordDays);
                    }
                }
            }
        });
    }

    /**
     * 加载各个列表单词数量
     */
    public void loadWordCounts(FinishCallback callback) {
        // Registers one loader step per count before start is called, then runs the three requests
        // in parallel; the final callback hides loading, forwards the loader's success flag to the
        // caller and sets the reloaded flag.
        CourseCardLoader wordsCountLoader = new CourseCardLoader("checkWordListCount");
        showLoading();
        loadLexiconGraspCount(wordsCountLoader.addStep("checkIfZhangwoCount"));
        loadNewlyLearnedCount(wordsCountLoader.addStep("checkIfjinrixuexiCount"));
        loadNotReviewedCount(wordsCountLoader.addStep("checkDaifuxi"));

        wordsCountLoader.start(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                hideLoading();
                if (callback != null){
                    callback.onFinish(success);
                }
                markReloaded();
            }
        });
    }

    /**
     * Fetches the count of words waiting for review in this plan; resp.counts is parsed as an
     * integer. The step callback always gets true, so a failed request does not stop the other
     * steps and leaves the old count in place.
     */
    public void loadNotReviewedCount(FinishCallback callback) {
        CommonServices.wordListService.getStudyPlanWordListCount(eWordListType.notReviewed,plan.studyPlanId,new ResponseCallback<WordListWordsCountResultResponse>() {
            @Override
            public void onResponse(WordListWordsCountResultResponse resp, Exception error) {
                boolean success = ResponseChecker.check(resp,error,"",false,false);
                if (success){
                    notReviewedCount = Integer.parseInt(resp.counts);
                }
                callback.onFinish(true);
            }
        });
    }
    /**
     * Same pattern as the review count, for words marked as mastered; the result decides the
     * change-plan label and action.
     */
    public void loadLexiconGraspCount(FinishCallback callback) {
        CommonServices.wordListService.getStudyPlanWordListCount(eWordListType.lexiconGrasp, plan.studyPlanId, new ResponseCallback<WordListWordsCountResultResponse>() {
            @Override
            public void onResponse(WordListWordsCountResultResponse resp, Exception error) {
                boolean success = ResponseChecker.check(resp,error,"",false,false);
                if (success){
                    lexiconGraspCount = Integer.parseInt(resp.counts);
                }
                callback.onFinish(true);
            }
        });
    }
    /**
     * Same pattern, for words newly learned today; the result is compared against the daily quota
     * in the render and in calcWordsToLearn.
     */
    public void loadNewlyLearnedCount(FinishCallback callback) {
        CommonServices.wordListService.getStudyPlanWordListCount(eWordListType.newlyLearned, plan.studyPlanId, new ResponseCallback<WordListWordsCountResultResponse>() {
            @Override
            public void onResponse(WordListWordsCountResultResponse resp, Exception error) {
                boolean success = ResponseChecker.check(resp,error,"",false,false);
                if (success){
                    newlyLearnedCount = Integer.parseInt(resp.counts);
                }
                callback.onFinish(true);
            }
        });
    }

    /**
     * Stores the plan in the Intent through IntentUtils; onCreate reads it back by class, so
     * callers must pass a plan for the screen to render.
     */
    public static void start(BaseActivity activity, ReciteWordStudyPlan plan) {
        Intent intent = new Intent(activity, LearnToWordsActivity.class);
        IntentUtils.putObject(intent, plan);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (v.getId() == R.id.tv_btn_left) {  //学单词按钮
            if (plan.getWordBook().wordsCount == 0) {  //未选择单词书或单词书的单词数为0
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.message_word_list_empty));
            } else {
                // Checked in the same order as the button label: all mastered opens the plan
                // editor in its second mode, then the done-for-today toast, then learning.
                if (lexiconGraspCount >= plan.getWordBook().wordsCount) {  //掌握词数大于等于总词数
                    EditPlanToWordsActivity.launch(getActivity(),plan,true);
                }else  if (notReviewedCount == 0 && plan.getWordBook().wordsCount == plan.getIntLearnedWordNum()) {  //今日无复习词和单词书总数等于单词本已学数,表示今天已经学习完了
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.description_word_plan_done_today));
                } else {
                    // Due reviews take priority over new words; the launch passes notReviewedCount
                    // as the review amount, where the new-word path passes wordsToLearn twice.
                    if (notReviewedCount > 0) {  //复习列表单词数量大于0，直接进入复习列表
                        boolean isGame = false;
                        // Here a game mode also needs the book to have gates; the tag in
                        // updateViews checks only gateType.
                        if (plan.getWordBook() != null && plan.getWordBook().gates != null) {
                            isGame = plan.getWordBook().gateType != GateType.normal;
                        }
                        int wordsToLearn = calcWordsToLearn();
                        // Compares the learned count as text against the total: "100" against 500
                        // gives true, and "500" against 500 gives false.
                        boolean hasUnlearnedWords =!plan.getStringLearnedWordNum().equals(String.valueOf(plan.getWordBook().wordsCount));
                        LearnWordsActivity.launcher.launch(getActivity(), plan.studyPlanId, eReciteWordStudyType.notReviewed, isGame,dailyWordNum,notReviewedCount,wordsToLearn,hasUnlearnedWords);  //学习复习内容
                    } else {  //复习列表单词数=0，新词列表内容进行学习
                        boolean isGame = false;
                        if (plan.getWordBook() != null && plan.getWordBook().gates != null) {
                            isGame = plan.getWordBook().gateType != GateType.normal;
                        }
                        int wordsToLearn = calcWordsToLearn();
                        boolean hasUnlearnedWords =!plan.getStringLearnedWordNum().equals(String.valueOf(plan.getWordBook().wordsCount));
                        LearnWordsActivity.launcher.launch(getActivity(), plan.studyPlanId, eReciteWordStudyType.notLearned, isGame,dailyWordNum,wordsToLearn,wordsToLearn,hasUnlearnedWords);  //学习新词内容
                    }
                }
            }
        }
        if (v.getId() == R.id.img_learnWord_dccg){
            AppConfig.actionTracker.onAction();  //打点
            BooksEntryManager booksEntryManager = new BooksEntryManager(getActivity());
            booksEntryManager.openRememberWords();
        }
        if (v.getId() == R.id.img_learnWord_zxxl){
            if (plan.getWordBook().id == -1){  //未选择单词书
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.description_noword_notselected));
            } else {
                SpecialTrainingActivity.Companion.launch(this,plan);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get the pad layout and phones the regular one; both must contain every id bound
        // here and in initViews.
        setContentView(!AppConfig.isPhone() ? R.layout.layout_to_learn_word_pad : R.layout.layout_to_learn_word);
        setFullScreenMode(true);
        ViewStyler.resetStyle($(R.id.find_word));
        $(R.id.find_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                SearchWordsActivity.Companion.start(getActivity());
            }
        });
        // Finishes this screen when action 169 is raised through the activity's event
        // registration.
        getActivity().registerEvent(169, new ActionListener() {
            @Override
            public void onAction(int action, Object sender) {
                getActivity().finish();
            }
        });
        // The daily quota is parsed only when the plan exists and wordNum is non-empty; otherwise
        // dailyWordNum stays 0.
        plan = IntentUtils.getObject(getIntent(), ReciteWordStudyPlan. class);
        if (plan !=null && !TextUtils.isEmpty(plan.wordNum)){
            dailyWordNum= Integer.parseInt(plan.wordNum);//每日学习单词数
        }

        // Order matters: views are bound, rendered once from the plan with zero counts, and then
        // the counts are loaded and rendered again.
        initViews();
        updateViews();
        loadData();
    }

    //返回页面时重新获取计划并刷新数据
    @Override
    protected void onRestart() {
        // Each return to the screen fetches the current plan. On success with a non-null plan it
        // replaces the plan and quota, then renders and reloads the counts; on failure the old
        // plan stays on screen.
        super.onRestart();
        CommonServices.planService.fetchPlan(new ResponseCallback<ReciteWordStudyPlanResultResponse>() {
            @Override
            public void onResponse(ReciteWordStudyPlanResultResponse resp, Exception error) {
                if (ResponseChecker.check(getActivity(),  resp,  error,  ResourceUtils.getString(R.string.tst_q_qiu),  false, false )){
                    if (resp.reciteWordStudyPlan != null){
                        plan=resp.reciteWordStudyPlan;
                        dailyWordNum= Integer.parseInt(plan.wordNum);
                        updateViews();
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * Renders again only when the loader reports success; otherwise the screen keeps the values
     * from the earlier render.
     */
    private void loadData(){
        loadWordCounts(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success){
                    updateViews();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //设置已学天数数字图片
    private void showDayDigits(int reciteWordDays) {
        // "%02d" pads to at least two characters, so 7 becomes "07". Two characters fill slots 1
        // and 4, three fill slots 1, 2 and 4, and four fill all slots. For five or more characters
        // all four slots are visible but none of their images change.
        char[] digits = String.format("%02d", reciteWordDays).toCharArray();
        ImageView[] imageViews  = new ImageView[4];
        imageViews[0] = dayDigit1;
        imageViews[1] = dayDigit2;
        imageViews[2] = dayDigit3;
        imageViews[3] = dayDigit4;
        imageViews[0].setVisibility(View.VISIBLE);
        imageViews[1].setVisibility(digits.length ==2 ? View.GONE:View.VISIBLE);
        imageViews[2].setVisibility((digits.length ==2 || digits.length ==3)? View.GONE:View.VISIBLE);
        imageViews[3].setVisibility(View.VISIBLE);
        if (digits.length == 2){  //2位数
            ResourceUtils.setImageResource(imageViews[0] , digitResId(digits[0]));
            ResourceUtils.setImageResource(imageViews[3] , digitResId(digits[1]));
        }else if (digits.length == 3) {  //3位数
            ResourceUtils.setImageResource(imageViews[0] , digitResId(digits[0]));
            ResourceUtils.setImageResource(imageViews[1] , digitResId(digits[1]));
            ResourceUtils.setImageResource(imageViews[3] , digitResId(digits[2]));
        }else if (digits.length == 4) {  //4位数
            ResourceUtils.setImageResource(imageViews[0] , digitResId(digits[0]));
            ResourceUtils.setImageResource(imageViews[1] , digitResId(digits[1]));
            ResourceUtils.setImageResource(imageViews[2] , digitResId(digits[2]));
            ResourceUtils.setImageResource(imageViews[3] , digitResId(digits[3]));
        }
    }

}

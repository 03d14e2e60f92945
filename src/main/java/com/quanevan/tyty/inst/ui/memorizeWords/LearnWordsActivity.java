/*
 * The static launchers pack the source, plan id and spelling flag, plus extras for each source,
 * into an Intent; onCreate reads them back and builds either the meaning-option list or the
 * spelling letters. load picks the words by source: the server for plans and word lists, static
 * holders for special training and gates. begin copies the words and resets their marks, and then
 * showWord, pick or checkSpelling, answer and next advance by index until showReview. The answered
 * flag lets each word take one answer only.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.Word;
import com.quanevan.service.media.model.WordSpelling;
import com.quanevan.service.social.model.MemorizeWordsResponse;
import com.quanevan.service.social.model.eWordListType;
import com.quanevan.service.user.model.DataStartAndEnd;
import com.quanevan.service.user.model.eReciteWordStudyType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import reply.ReplyUtil;
import resource.ResourceUtils;
import toast.ToastUtils;

/**
 * A study round of words, as the plan home, special training and a gate's study open it: each word
 * in turn, its meaning picked among the meanings of the round's other words (or, in a spelling
 * round, the word typed from its meaning), then the review of the round with the words answered
 * wrongly marked. A round of a study plan's own words is reported to the server.
 */
public class LearnWordsActivity extends BaseActivity {
    /**
     * Intent extra keys shared by the launchers and by onCreate, load, showReview and the finish
     * button.
     */
    private static final String SOURCE = "source", PLAN = "studyPlanId", STUDY_TYPE = "studyType", COUNT = "count",
            LIST_TYPE = "listType", START = "start", SPELL = "spell", LESSON = "lessonId";
    /** Where the round's words come from: the plan's next words, a word list, the book's words special training fetched, a gate's words. */
    private static final int FROM_PLAN = 0, FROM_LIST = 1, FROM_BOOK = 2, FROM_GATE = 3;
    /** The special-training mode of the whole book that spells (dictation); the others pick meanings. */
    private static final int DICTATION = 6;
    /** Special training's word-list tabs, in their order (the tab's index is the type it passes). */
    private static final eWordListType[] TRAINING_LISTS = {eWordListType.lexiconCollect, eWordListType.lexiconWrong,
            eWordListType.newlyLearned, eWordListType.reviewing, eWordListType.lexiconGrasp};
    /**
     * Choices shown per word, the right one included; rounds with fewer distinct meanings show
     * fewer.
     */
    private static final int OPTIONS = 4;

    public static final Launcher launcher = new Launcher();
    public static final Companion Companion = new Companion();

    /** Opens a round of the plan's next words: those due for review, or new ones; a book played as a game picks meanings, a plain one spells. */
    public static final class Launcher {
        /**
         * A game book gets spell false and so picks meanings; the study type and count go into
         * extras that load hands to getStudyWords.
         */
        public void launch(BaseActivity activity, String studyPlanId, eReciteWordStudyType type, boolean isGame,
                           int dailyWordNum, int count, int wordsToLearn, boolean allKnown) {
            Intent intent = intent(activity, FROM_PLAN, studyPlanId, !isGame);
            intent.putExtra(STUDY_TYPE, type);
            intent.putExtra(COUNT, count);
            activity.startActivity(intent);
        }
    }

    /** Opens a round of the gate's words (the gate's lesson), handed over in AppConfig.appData.studyWords. */
    public static final class Companion {
        public void start(BaseActivity activity, String lessonId, String wordBookId, eContentType contentType) {
            // A gate round has no plan id and never spells; the lesson extra is what the finish
            // button and showReview test to treat it as a gate round.
            activity.startActivity(intent(activity, FROM_GATE, null, false).putExtra(LESSON, lessonId));
        }
    }

    /**
     * Base intent for every source; a null plan id is put as is.
     */
    private static Intent intent(BaseActivity activity, int source, String studyPlanId, boolean spell) {
        Intent intent = new Intent(activity, LearnWordsActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(PLAN, studyPlanId);
        intent.putExtra(SPELL, spell);
        return intent;
    }

    /** A round of the words of the special-training list (its tab index) in the range. */
    private static void startList(BaseActivity activity, String studyPlanId, int type, DataStartAndEnd range, boolean spell) {
        Intent intent = intent(activity, FROM_LIST, studyPlanId, spell);
        // The tab index selects from TRAINING_LISTS, so any index outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException. The count is end minus start, so a range of 0 to 30
        // gives start 0 and count 30.
        intent.putExtra(LIST_TYPE, TRAINING_LISTS[type]);
        intent.putExtra(START, range.start);
        intent.putExtra(COUNT, range.end - range.start);
        activity.startActivity(intent);
    }

    /** A round of the whole book's words (fetched by special training), in the training mode given. */
    public static void startLearn(BaseActivity activity, String studyPlanId, int mode, int start, int count) {
        // Only mode 6 (DICTATION) spells. The words are not put in the intent; load reads special
        // training's shared words instead.
        activity.startActivity(intent(activity, FROM_BOOK, studyPlanId, mode == DICTATION));
    }

    public static void startDictation(BaseActivity activity, String studyPlanId, int start, int count) {
        startLearn(activity, studyPlanId, DICTATION, start, count);
    }

    /**
     * This launcher and the four after it open the same meaning-picking round of the chosen list
     * and range.
     */
    public static void startRecommend(BaseActivity activity, String studyPlanId, int type, DataStartAndEnd range, int from) {
        startList(activity, studyPlanId, type, range, false);
    }

    public static void startCourse(BaseActivity activity, String studyPlanId, int type, DataStartAndEnd range, int from) {
        startList(activity, studyPlanId, type, range, false);
    }

    public static void startUnit(BaseActivity activity, String studyPlanId, int type, DataStartAndEnd range, int from) {
        startList(activity, studyPlanId, type, range, false);
    }

    public static void startReviewSort(BaseActivity activity, String studyPlanId, int type, DataStartAndEnd range, int from) {
        startList(activity, studyPlanId, type, range, false);
    }

    public static void startSortPractice(BaseActivity activity, String studyPlanId, int type, DataStartAndEnd range, int from) {
        startList(activity, studyPlanId, type, range, false);
    }

    /**
     * The only list launcher that makes a spelling round.
     */
    public static void startDictationPractice(BaseActivity activity, String studyPlanId, int type, DataStartAndEnd range) {
        startList(activity, studyPlanId, type, range, true);
    }

    private final Random random = new Random();
    private ReplyUtil replyUtil;
    private final WordAudioPlayer wordPlayer = new WordAudioPlayer();
    private boolean spell;
    private String studyPlanId;
    /**
     * The round's deep copies, with answerError cleared; answers are marked on these entries.
     */
    private List<Word> words;
    private int index;
    /**
     * Set by answer and cleared by showWord; pick and checkSpelling ignore input while it is set.
     */
    private boolean answered;
    private long startedAt;
    /**
     * Whole seconds from begin to the review; it stays 0 until showReview runs.
     */
    private int seconds;

    private TextView progressText, wordText, summaryText;
    private EditText spellInput;
    private View checkButton, nextButton, quizLayout, reviewLayout;
    private WordsOptionAdapter optionAdapter;
    private SpellWordsAdapter spellAdapter;
    private WordsReviewAdapter reviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_words);
        replyUtil = new ReplyUtil(this);
        spell = getIntent().getBooleanExtra(SPELL, false);
        studyPlanId = getIntent().getStringExtra(PLAN);
        progressText = findView(R.id.tv_learn_progress);
        wordText = findView(R.id.tv_learn_word);
        summaryText = findView(R.id.tv_learn_summary);
        spellInput = findView(R.id.et_learn_spell);
        checkButton = findView(R.id.btn_learn_check);
        nextButton = findView(R.id.btn_learn_next);
        quizLayout = findView(R.id.layout_learn_quiz);
        reviewLayout = findView(R.id.layout_learn_review);
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        findView(R.id.btn_learn_finish).setOnClickListener(v -> {
            // a gate's round ends on the book's study result
            if (getIntent().getStringExtra(LESSON) != null) {
                BookWordsSettlementActivity.Launcher.start(this, seconds, words.size(), 0);
            }
            finish();
        });
        nextButton.setOnClickListener(v -> next());
        checkButton.setOnClickListener(v -> checkSpelling());

        RecyclerView answers = findView(R.id.rv_learn_answers);
        // Spelling rounds show the word's letters in a flex layout after checking; meaning rounds
        // list tappable options.
        if (spell) {
            spellAdapter = new SpellWordsAdapter(new ArrayList<>());
            answers.setLayoutManager(new FlexboxLayoutManager(this));
            answers.setAdapter(spellAdapter);
        } else {
            optionAdapter = new WordsOptionAdapter(!AppConfig.isPhone(), this, replyUtil);
            optionAdapter.setOnItemClickListener((adapter, view, position) -> pick(position));
            answers.setLayoutManager(new LinearLayoutManager(this));
            answers.setAdapter(optionAdapter);
        }
        spellInput.setVisibility(spell ? View.VISIBLE : View.GONE);
        checkButton.setVisibility(spell ? View.VISIBLE : View.GONE);
        // Tapping a review row plays that word's audio.
        reviewAdapter = new WordsReviewAdapter((word, view) -> wordPlayer.play(word.audio));
        RecyclerView review = findView(R.id.rv_learn_review);
        review.setLayoutManager(new LinearLayoutManager(this));
        review.setAdapter(reviewAdapter);
        load();
    }

    private void load() {
        Intent intent = getIntent();
        // An intent without a source counts as a gate round and reads
        // AppConfig.appData.studyWords.
        switch (intent.getIntExtra(SOURCE, FROM_GATE)) {
            case FROM_PLAN:
                showLoading();
                CommonServices.reciteWordService.getStudyWords(studyPlanId, (eReciteWordStudyType) intent.getSerializableExtra(STUDY_TYPE),
                        intent.getIntExtra(COUNT, 0), this::onWordsLoaded);
                break;
            case FROM_LIST:
                showLoading();
                CommonServices.reciteWordService.getWordListWords((eWordListType) intent.getSerializableExtra(LIST_TYPE), studyPlanId,
                        null, null, null, intent.getIntExtra(START, 0), intent.getIntExtra(COUNT, 0), this::onWordsLoaded);
                break;
            case FROM_BOOK:
                begin(SpecialTrainingActivity.Companion.getSharedWords());
                break;
            default:
                begin(AppConfig.appData.studyWords);
        }
    }

    /**
     * A failed fetch closes the screen rather than showing an empty round.
     */
    private void onWordsLoaded(MemorizeWordsResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker.check(this, response, e)) {
            begin(response.words);
        } else {
            finish();
        }
    }

    private void begin(List<Word> list) {
        // A null or empty word list shows a toast and closes the screen before any index is used.
        if (list == null || list.isEmpty()) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.message_word_list_empty));
            finish();
            return;
        }
        words = new ArrayList<>();
        for (Word word : list) {
            // Marks from an earlier round are cleared so the review reflects this round only.
            Word copy = word.deepCopy();
            copy.answerError = false;
            words.add(copy);
        }
        index = 0;
        // elapsedRealtime is not affected by changes to the wall clock, so the timing holds if the
        // user changes the time.
        startedAt = SystemClock.elapsedRealtime();
        showWord();
    }

    private void showWord() {
        Word word = words.get(index);
        answered = false;
        progressText.setText((index + 1) + "/" + words.size());
        nextButton.setVisibility(View.GONE);
        if (spell) {
            wordText.setText(word.oneLineChinese);
            spellInput.setText("");
            spellInput.setEnabled(true);
            checkButton.setEnabled(true);
            spellAdapter.setColorType(0);
            spellAdapter.setNewData(new ArrayList<>());
        } else {
            wordText.setText(word.word);
            // Distractors are the round's other words whose meaning text differs from the
            // answer's, so no wrong option reads the same as the right one.
            List<Word> options = new ArrayList<>();
            for (Word other : words) {
                if (other != word && !other.oneLineChinese.equals(word.oneLineChinese)) options.add(other);
            }
            Collections.shuffle(options, random);
            // At most three distractors: a round of two words with distinct meanings shows two
            // options, and a round of one word shows only the answer, at position 0.
            options = new ArrayList<>(options.subList(0, Math.min(OPTIONS - 1, options.size())));
            // The answer goes at a random index from 0 to the distractor count inclusive; pick
            // compares the tapped position with it.
            int answer = random.nextInt(options.size() + 1);
            options.add(answer, word);
            optionAdapter.setAnswerPosition(answer);
            optionAdapter.setCheckedPosition(-1);
            optionAdapter.setRevealed(false);
            optionAdapter.setNewData(options);
        }
    }

    private void pick(int position) {
        if (answered) return;
        optionAdapter.selectPosition(position);
        answer(position == optionAdapter.getAnswerPosition());
    }

    private void checkSpelling() {
        if (answered) return;
        Word word = words.get(index);
        // The typed text is trimmed and compared without regard to case, so " Apple" matches
        // "apple".
        boolean right = spellInput.getText().toString().trim().equalsIgnoreCase(word.word);
        ArrayList<WordSpelling> letters = new ArrayList<>();
        for (char c : word.word.toCharArray()) {
            // Letters are tagged 0 and other characters, such as a hyphen or space, are tagged 1.
            letters.add(new WordSpelling(String.valueOf(c), Character.isLetter(c) ? 0 : 1));
        }
        // Color type 1 for right and 2 for wrong; showWord resets it to 0.
        spellAdapter.setColorType(right ? 1 : 2);
        spellAdapter.setNewData(letters);
        spellInput.setEnabled(false);
        checkButton.setEnabled(false);
        // answer plays the wrong sound itself, so only the right sound is played here.
        if (right) replyUtil.playRight();
        answer(right);
    }

    private void answer(boolean right) {
        answered = true;
        words.get(index).answerError = !right;
        if (!right) replyUtil.playWrong();
        nextButton.setVisibility(View.VISIBLE);
    }

    private void next() {
        // Index is advanced before the test, so after the last word it equals the size and the
        // review opens.
        if (++index < words.size()) {
            showWord();
        } else {
            showReview();
        }
    }

    /**
     * The round's words with their answers; a round of the plan's own words is reported, a gate's
     * words are marked studied (event 79 tells the gate list).
     */
    private void showReview() {
        List<String> right = new ArrayList<>(), wrong = new ArrayList<>();
        // Splits word ids by their mark, keeping the round's order in each list.
        for (Word word : words) (word.answerError ? wrong : right).add(word.id);
        quizLayout.setVisibility(View.GONE);
        reviewLayout.setVisibility(View.VISIBLE);
        summaryText.setText(ResourceUtils.formatString(R.string.description_learn_words_result, right.size(), words.size()));
        reviewAdapter.setNewData(words);
        // Truncated to whole seconds: 95 400 ms gives 95.
        seconds = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
        // Only plan rounds are reported to the server. A round carrying a lesson id marks that
        // lesson read and posts event 79. Other sources record nothing.
        if (getIntent().getIntExtra(SOURCE, FROM_GATE) == FROM_PLAN) {
            // The callback only surfaces errors; the review stays on screen either way.
            CommonServices.reciteWordService.submitStudy(studyPlanId, right, wrong, seconds,
                    (response, e) -> ResponseChecker.check(this, response, e));
        } else if (getIntent().getStringExtra(LESSON) != null) {
            AppConfig.lessonExtras.setReadWorded(getIntent().getStringExtra(LESSON));
            AppConfig.services.eventBus.post(79, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The audio player is released before the activity is torn down.
        wordPlayer.release();
        super.onDestroy();
    }
}

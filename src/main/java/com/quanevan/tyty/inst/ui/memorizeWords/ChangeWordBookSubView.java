/*
 * Fetches the user's study plans first and the word books only inside that callback, so that when
 * rows are bound every book can be matched to its plan and to the current plan id. The adapter
 * reads straight from the books list, which is filled only after both calls pass the response
 * check; a failed call leaves the list empty. Tapping a row leads one of two ways. With no plan,
 * it opens plan creation with the book's word count. With a plan, it asks the server to select
 * that plan, stores the returned plan in AppConfig.state and opens the learning screen.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.GateType;
import com.quanevan.service.media.model.WordBook;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.user.model.ReciteWordStudyPlan;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;
import viewstack.ContentItem;

/**
 * The change-book tab: the word books, each with how far the user's plan of it is learned; the
 * book being studied is marked. A book with a plan becomes the current plan; one without opens
 * the plan creation.
 */
public class ChangeWordBookSubView extends ContentItem {
    private final BaseActivity activity;
    /**
     * Rows of the list, in the order the server returns the papers; the adapter's positions index
     * into this list.
     */
    private final List<WordBook> books = new ArrayList<>();
    /**
     * The user's plans, matched to books by book id in planOf; a book with no matching plan shows
     * as not started.
     */
    private final List<ReciteWordStudyPlan> plans = new ArrayList<>();
    /**
     * The server's current plan id; a row is marked current when its plan's id equals it.
     */
    private String currentPlanId;
    private RecyclerView list;

    public ChangeWordBookSubView(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View createView(ViewGroup container) {
        list = new RecyclerView(activity);
        list.setId(R.id.rv_change_word_books);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<ChangeWordListCell>() {
            @NonNull
            @Override
            public ChangeWordListCell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ChangeWordListCell(parent, viewType);
            }

            @Override
            public void onBindViewHolder(@NonNull ChangeWordListCell cell, int position) {
                bind(cell, books.get(position));
            }

            @Override
            public int getItemCount() {
                return books.size();
            }
        });
        return list;
    }

    @Override
    protected void onInit() {
        // Plans come first so that bind can use plans and currentPlanId as soon as the books
        // arrive; notifyDataSetChanged then draws all rows at once.
        CommonServices.reciteWordService.getStudyPlans((planResponse, e) -> {
            if (!ResponseChecker.check(activity, planResponse, e)) return;
            plans.addAll(planResponse.plans);
            currentPlanId = planResponse.currentPlanId;
            CommonServices.wordService.getWordBooks(0, 0, (bookResponse, error) -> {
                if (!ResponseChecker.check(activity, bookResponse, error)) return;
                // Each returned paper carries one word book, and that book becomes one row.
                for (Paper paper : bookResponse.papers) books.add(paper.wordBook);
                list.getAdapter().notifyDataSetChanged();
            });
        });
    }

    /**
     * Linear search that returns the first plan whose book id equals the given book's, or null
     * when none does.
     */
    private ReciteWordStudyPlan planOf(WordBook book) {
        for (ReciteWordStudyPlan plan : plans) {
            if (plan.wordBook.id == book.id) return plan;
        }
        return null;
    }

    private void bind(ChangeWordListCell cell, WordBook book) {
        ReciteWordStudyPlan plan = planOf(book);
        // A book without a plan counts as 0 learned, so its bar starts empty and its done mark
        // stays hidden.
        int learned = plan == null ? 0 : plan.learnedWordNum;
        cell.titleText.setText(book.title);
        cell.contentText.setText(plan == null ? ResourceUtils.getString(R.string.description_plan_none)
                : ResourceUtils.formatString(R.string.description_plan_daily, plan.wordNum));
        cell.countNumText.setText(String.valueOf(learned));
        cell.countAllText.setText("/" + book.wordsCount);
        // The bar's max is at least 1, so a book of 0 words still gets a positive max: wordsCount
        // 0 gives max 1 and progress 0.
        cell.progressBar.setMax(Math.max(1, book.wordsCount));
        cell.progressBar.setProgress(learned);
        AppConfig.imageLoader.display(book.snapshotUrl, cell.image, R.drawable.ls_wordbook_book_cover);
        // Any gate type other than normal gets the game icon and stenography label; normal gets
        // the spelling ones.
        boolean isGame = book.gateType != GateType.normal;
        ResourceUtils.setImage(cell.tagImage, isGame ? R.drawable.ic_learn_word_type_game : R.drawable.ic_learn_word_type_spell);
        cell.tagText.setText(isGame ? R.string.description_stenography : R.string.description_spell);
        // TextUtils.equals handles nulls, so a null currentPlanId marks only a plan whose own id
        // is also null.
        boolean current = plan != null && TextUtils.equals(plan.studyPlanId, currentPlanId);
        cell.infoText.setVisibility(current ? View.VISIBLE : View.GONE);
        // The wordsCount > 0 test keeps an empty book (0 learned of 0) from showing as done; 120
        // learned of 120 shows the mark.
        cell.doneImage.setVisibility(book.wordsCount > 0 && learned >= book.wordsCount ? View.VISIBLE : View.GONE);
        cell.deleteText.setVisibility(View.GONE);
        // The plan looked up at bind time is the one open() receives.
        cell.workLayout.setOnClickListener(v -> open(book, plan));
    }

    private void open(WordBook book, ReciteWordStudyPlan plan) {
        if (plan == null) {
            CreatePlanToWordsActivity.launch(activity, String.valueOf(book.wordsCount), book);
            return;
        }
        // Event 169, the stored current plan and the launch all wait for the server to confirm the
        // selection.
        CommonServices.reciteWordService.selectStudyPlan(plan.studyPlanId, (response, e) -> {
            if (!ResponseChecker.check(activity, response, e)) return;
            AppConfig.services.eventBus.post(169, null);
            AppConfig.state.currentStudyPlan = response.reciteWordStudyPlan;
            LearnToWordsActivity.start(activity, response.reciteWordStudyPlan);
        });
    }
}

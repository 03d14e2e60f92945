package com.quanevan.service.user;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.MemorizeWordsResponse;
import com.quanevan.service.social.model.eWordListType;
import com.quanevan.service.user.model.ReciteWordStudyPlanResultResponse;
import com.quanevan.service.user.model.ReciteWordStudyPlansResponse;
import com.quanevan.service.user.model.SearchWordResponse;
import com.quanevan.service.user.model.WordListWordsCountResultResponse;
import com.quanevan.service.user.model.eReciteWordStudyType;

import java.util.List;

/** Reciting words: the user's study plans, word lists, study statistics and the word search. */
public class ReciteWordService extends BaseService {
    public ReciteWordService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "reciteWord";
    }

    /** Words whose spelling holds the keyword, count of them from start. */
    public void search(int start, int count, String keyword, ResponseCallback<SearchWordResponse> callback) {
        send("search", SearchWordResponse.class, callback, "start", start, "count", count, "keyword", keyword);
    }

    /** A plan of learning the word book, wordNum words a day (not yet the user's current plan). */
    public void createStudyPlan(int wordBookId, int wordNum, ResponseCallback<ReciteWordStudyPlanResultResponse> callback) {
        send("createStudyPlan", ReciteWordStudyPlanResultResponse.class, callback, "wordBookId", wordBookId, "wordNum", wordNum);
    }

    /** Makes the plan the user's current one. */
    public void selectStudyPlan(String studyPlanId, ResponseCallback<ReciteWordStudyPlanResultResponse> callback) {
        send("selectStudyPlan", ReciteWordStudyPlanResultResponse.class, callback, "studyPlanId", studyPlanId);
    }

    /** Changes the words a day of the plan. */
    public void updateStudyPlan(String studyPlanId, int wordNum, ResponseCallback<ReciteWordStudyPlanResultResponse> callback) {
        send("updateStudyPlan", ReciteWordStudyPlanResultResponse.class, callback, "studyPlanId", studyPlanId, "wordNum", wordNum);
    }

    /** All of the user's plans. */
    public void getStudyPlans(ResponseCallback<ReciteWordStudyPlansResponse> callback) {
        send("getStudyPlans", ReciteWordStudyPlansResponse.class, callback);
    }

    /** The user's current plan. */
    public void fetchPlan(ResponseCallback<ReciteWordStudyPlanResultResponse> callback) {
        send("fetchPlan", ReciteWordStudyPlanResultResponse.class, callback);
    }

    /** How many words one of the user's own lists (collected, wrong) holds. */
    public void getWordListCount(eWordListType type, ResponseCallback<WordListWordsCountResultResponse> callback) {
        send("getWordListCount", WordListWordsCountResultResponse.class, callback, "type", type);
    }

    /** How many words one of the plan's lists holds. */
    public void getStudyPlanWordListCount(eWordListType type, String studyPlanId, ResponseCallback<WordListWordsCountResultResponse> callback) {
        send("getWordListCount", WordListWordsCountResultResponse.class, callback, "type", type, "studyPlanId", studyPlanId);
    }

    /**
     * The words of a list, count of them from start: sorted by the time added or by letter, in time
     * order or reversed, of all days or only the recent ones (a null argument: the list's own).
     */
    public void getWordListWords(eWordListType type, String studyPlanId, String sort, String order, String timeRange, int start, int count, ResponseCallback<MemorizeWordsResponse> callback) {
        send("getWordListWords", MemorizeWordsResponse.class, callback, "type", type, "studyPlanId", studyPlanId,
                "sort", sort, "order", order, "timeRange", timeRange, "start", start, "count", count);
    }

    /** The next words of the plan to study: those due for review, or new ones. */
    public void getStudyWords(String studyPlanId, eReciteWordStudyType type, int count, ResponseCallback<MemorizeWordsResponse> callback) {
        send("getStudyWords", MemorizeWordsResponse.class, callback, "studyPlanId", studyPlanId, "type", type, "count", count);
    }

    /** Reports a study round of the plan: the words answered rightly and wrongly, and the seconds it took. */
    public void submitStudy(String studyPlanId, List<String> rightWordIds, List<String> wrongWordIds, int seconds, ResponseCallback<ApiResult> callback) {
        send("submitStudy", ApiResult.class, callback, "studyPlanId", studyPlanId, "right", rightWordIds, "wrong", wrongWordIds, "seconds", seconds);
    }
}

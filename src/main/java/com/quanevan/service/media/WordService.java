package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.media.model.LearningWordResponse;
import com.quanevan.service.media.model.WordBookTypesResponse;
import java.util.List;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.WordBooksResponse;
import com.quanevan.service.media.model.WordListResponse;
import com.quanevan.service.media.model.WordsUnitsGatesResponse;
import com.quanevan.service.social.model.GateWordsResponse;
import com.quanevan.service.social.model.MemorizeWordsResponse;

/** Word books: their units, gates and words, and the gates a user has gone through. */
public class WordService extends BaseService {
    public WordService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "word";
    }

    /** Hands the word book's gates to the signed-in user (the id of a word book, as the callers give it). */
    public void submitGate(int wordBookId, ResponseCallback<ApiResult> callback) {
        send("submitGate", ApiResult.class, callback, "wordBookId", wordBookId);
    }

    /** The word books, count of them from start, each as the paper that holds it. */
    public void getWordBooks(int start, int count, ResponseCallback<WordBooksResponse> callback) {
        send("getWordBooks", WordBooksResponse.class, callback, "start", start, "count", count);
    }

    public void getWordsUnitsGates(int wordBookId, ResponseCallback<WordsUnitsGatesResponse> callback) {
        send("getWordsUnitsGates", WordsUnitsGatesResponse.class, callback, "wordBookId", wordBookId);
    }

    /** The gates of one unit, each with its words. */
    public void getWordList(int wordBookId, int unitId, ResponseCallback<WordListResponse> callback) {
        send("getWordList", WordListResponse.class, callback, "wordBookId", wordBookId, "unitId", unitId);
    }

    /** All the words of the word book. */
    public void getWords(String wordBookId, ResponseCallback<MemorizeWordsResponse> callback) {
        send("getWords", MemorizeWordsResponse.class, callback, "wordBookId", wordBookId);
    }

    /** The gates of the lessons, each with its words. */
    public void getGateWords(List<String> lessonIds, ResponseCallback<GateWordsResponse> callback) {
        send("getGateWords", GateWordsResponse.class, callback, "lessonIds", lessonIds);
    }

    /** The word book the signed-in user learns. */
    public void getLearningWord(ResponseCallback<LearningWordResponse> callback) {
        send("getLearningWord", LearningWordResponse.class, callback);
    }

    /** Sets the word books the signed-in user learns. */
    public void setLearningWordBooks(List<Integer> wordBookIds, ResponseCallback<ApiResult> callback) {
        send("setLearningWordBooks", ApiResult.class, callback, "wordBookIds", wordBookIds);
    }

    public void getWordBookTypes(ResponseCallback<WordBookTypesResponse> callback) {
        send("getWordBookTypes", WordBookTypesResponse.class, callback);
    }

    /** A page of the word books of a type whose title holds the keyword. */
    public void getWordBooksByType(String type, String keyword, int start, int count, ResponseCallback<WordBooksResponse> callback) {
        send("getWordBooksByType", WordBooksResponse.class, callback, "wordBookType", type, "keyword", keyword, "start", start, "count", count);
    }

    /** The kinds of word books to choose from. */
    public void getWordBookMainMenu(ResponseCallback<com.quanevan.service.media.model.WordBooksMainMenuResponse> callback) {
        send("getWordBookMainMenu", com.quanevan.service.media.model.WordBooksMainMenuResponse.class, callback);
    }
}

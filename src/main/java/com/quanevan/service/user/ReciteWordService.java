package com.quanevan.service.user;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.user.model.SearchWordResponse;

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
}

package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eSearchType;

/** The papers (books, courseware, creations) of the institution: searched, by category. */
public class PaperService extends BaseService {
    public PaperService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "paper";
    }

    /** A page of the papers of a kind (books or lessons) in a category (all when empty) whose title holds the keyword. */
    public void searchPapers(eSearchType type, String categoryId, String keyword, int start, int count, ResponseCallback<PapersResponse> callback) {
        send("searchPapers", PapersResponse.class, callback, "searchType", type, "categoryId", categoryId, "keyword", keyword,
                "start", start, "count", count);
    }

    /** A page of the papers the signed-in user used lately, the latest first (a paid one locked unless bought). */
    public void getRecentPapers(int start, int count, ResponseCallback<PapersResponse> callback) {
        send("getRecentPapers", PapersResponse.class, callback, "start", start, "count", count);
    }

    /** A page of the papers of one category whose title holds the keyword. */
    public void getCategoryPapers(String categoryId, int start, int count, String keyword, ResponseCallback<PapersResponse> callback) {
        send("searchPapers", PapersResponse.class, callback, "categoryId", categoryId, "keyword", keyword, "start", start, "count", count);
    }

    /** A page of the books of the paid-book type, each locked unless the signed-in user has bought the type. */
    public void getPaidPapers(String paidBookType, int start, int count, ResponseCallback<PapersResponse> callback) {
        getPaidPapers(paidBookType, null, start, count, callback);
    }

    /** The same, of the books whose title holds the keyword (none: all). */
    public void getPaidPapers(String paidBookType, String keyword, int start, int count, ResponseCallback<PapersResponse> callback) {
        send("getPaidPapers", PapersResponse.class, callback, "paidBookType", paidBookType, "keyword", keyword, "start", start, "count", count);
    }

    /** A page of the papers of the categories (ids joined with commas) whose title holds the keyword. */
    public void getPapersByCategories(String categoryIds, int start, int count, String keyword, ResponseCallback<PapersResponse> callback) {
        send("getPapersByCategories", PapersResponse.class, callback, "categoryIds", categoryIds, "start", start, "count", count, "keyword", keyword);
    }

    /** A page of the institution's papers (its own creations) of the kind (none: all) whose title holds the keyword. */
    public void getPapers(int start, int count, String keyword, com.quanevan.service.social.model.eCategoryType type, ResponseCallback<PapersResponse> callback) {
        com.quanevan.service.common.CommonServices.social.queryPapers(start, count, keyword, type, callback);
    }

    /** The papers a home item's action shows (recommended reading ...). */
    public void getPapersByAction(String action, ResponseCallback<PapersResponse> callback) {
        send("getPapersByAction", PapersResponse.class, callback, "action", action);
    }
}

package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import app.garvatia.PaperListPage;
import selection.CourseProvider;
import selection.LessonProvider;

/**
 * A category's page of a picker: the books (or lessons) of the category, searched by title, as a
 * grid; a tap picks the book through the picker's provider, unless the page is read-only.
 */
public class SelectMediaSubview extends PaperListPage {
    private final Query query;

    public SelectMediaSubview(BaseActivity activity, String categoryId, CourseProvider callback, boolean isReadOnly,
                              String fromSource, LessonProvider sourceListener, boolean isDialogStyle) {
        this(activity, new Query(activity, categoryId), isReadOnly ? null : callback);
    }

    private SelectMediaSubview(BaseActivity activity, Query query, CourseProvider callback) {
        super(activity, "", query, null, callback, null, null, false);
        this.query = query;
        initPage();
    }

    /** The next load looks for the keyword (none: all) in the kind of papers. */
    public void search(String keyword, eSearchType type) {
        query.keyword = keyword;
        query.type = type;
    }

    /** The papers of the category that hold the keyword, a page at a time. */
    private static final class Query implements CourseListCallback<Paper> {
        private final BaseActivity activity;
        private final String categoryId;
        private String keyword;
        private eSearchType type = eSearchType.book;

        Query(BaseActivity activity, String categoryId) {
            this.activity = activity;
            this.categoryId = categoryId;
        }

        @Override
        public void loadData(int start, int count, DataCallback<Paper> callback) {
            CommonServices.paperService.searchPapers(type, categoryId, keyword, start, count, (response, e) -> {
                if (ResponseChecker.check(activity, response, e, activity.getString(R.string.message_tst_hqsj))) {
                    callback.onResult(response.papers, null);
                } else {
                    callback.onResult(null, new ErrorResult(response, e));
                }
            });
        }
    }
}

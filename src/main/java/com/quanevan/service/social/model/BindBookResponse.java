package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.model.eContentType;

/** The book bound for a kind of learning (no contentId when none is bound). */
public class BindBookResponse extends ApiResult {
    public String contentId;
    public eContentType contentType;
    public String title;
    public String snapshotUrl;

    public BindBookResponse() {
    }

    public BindBookResponse(String contentId, eContentType contentType, String title, String snapshotUrl) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.title = title;
        this.snapshotUrl = snapshotUrl;
    }
}

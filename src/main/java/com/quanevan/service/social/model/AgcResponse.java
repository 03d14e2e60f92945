package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** A work (agc) the user made. */
public class AgcResponse extends ApiResult {
    public Content content;

    public static class Content {
        public String contentId;
        public String title;
        /** Deleted works are kept as records but no longer open. */
        public boolean deleted;
    }
}

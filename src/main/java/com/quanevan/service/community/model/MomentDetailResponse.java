package com.quanevan.service.community.model;

import com.quanevan.service.common.ApiResult;

/** A moment of the class circle with its whole text. */
public class MomentDetailResponse extends ApiResult {
    public Detail moment;

    public static class Detail {
        public long id;
        public String content;
    }
}

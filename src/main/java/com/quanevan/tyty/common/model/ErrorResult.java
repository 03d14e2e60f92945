package com.quanevan.tyty.common.model;

import com.quanevan.service.common.ApiResult;

/** A failed page load as a list's callback gets it: the server's answer (if any) and the cause. */
public class ErrorResult extends Exception {
    public final ApiResult response;

    public ErrorResult(Exception cause) {
        this(null, cause);
    }

    public ErrorResult(ApiResult response) {
        this(response, null);
    }

    public ErrorResult(ApiResult response, Exception cause) {
        super(response != null && response.message != null ? response.message : cause != null ? cause.getMessage() : null, cause);
        this.response = response;
    }
}

package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** A work (agc) the user made. */
public class AgcResponse extends ApiResult {
    public SAgcContent content;
}

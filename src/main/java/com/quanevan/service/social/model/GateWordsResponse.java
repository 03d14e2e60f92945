package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The gates of the lessons asked for, with their words. */
public class GateWordsResponse extends ApiResult {
    public List<GateWordsBean> gateWords;
}

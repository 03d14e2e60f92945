package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** One share: the one made, or the one asked for. */
public class ShareResponse extends ApiResult {
    public SShare share;
    /** The days of the share's homework (a serial one). */
    public int days;
}

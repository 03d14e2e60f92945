package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.user.model.SLocation;

/** A location look-up's answer: the location found. */
public class LocationResponse extends ApiResult {
    public SLocation location;
}

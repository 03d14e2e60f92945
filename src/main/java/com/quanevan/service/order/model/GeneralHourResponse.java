package com.quanevan.service.order.model;

import com.quanevan.service.common.ApiResult;

/** A student's general hours (hours not bound to a course): what is left, and their money. */
public class GeneralHourResponse extends ApiResult {
    public SOrderInfo generalHour;
}

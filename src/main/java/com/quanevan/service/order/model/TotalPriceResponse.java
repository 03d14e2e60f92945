package com.quanevan.service.order.model;

import com.quanevan.service.common.ApiResult;

/** What a student has spent on the institution's courses ("0.00" for nothing). */
public class TotalPriceResponse extends ApiResult {
    public String totalPrice;
}

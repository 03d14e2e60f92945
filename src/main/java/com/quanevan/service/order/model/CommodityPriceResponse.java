package com.quanevan.service.order.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.course.SCommodityPrice;

import java.util.List;

/** The price packages of one course (or course card). */
public class CommodityPriceResponse extends ApiResult {
    public List<SCommodityPrice> prices;
}

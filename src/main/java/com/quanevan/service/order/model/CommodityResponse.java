package com.quanevan.service.order.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.course.SCourseArgu;

import java.util.List;

/** The courses and course cards the institution sells by class hours. */
public class CommodityResponse extends ApiResult {
    public List<SCourseArgu> commodities;
}

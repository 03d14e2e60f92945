package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.eGoodsSourceType;

import java.util.List;

/** Which of a student's order lines to fetch: of these courses (all without any), of this kind. */
public class SCourseOrderArgu {
    public String userId;
    public eAvailableOrder availableOrder;
    public List<String> courseIds;
    public eGoodsSourceType goodsType;

    public SCourseOrderArgu(String userId, eAvailableOrder availableOrder, List<String> courseIds, eGoodsSourceType goodsType) {
        this.userId = userId;
        this.availableOrder = availableOrder;
        this.courseIds = courseIds;
        this.goodsType = goodsType;
    }
}

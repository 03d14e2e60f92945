package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.SOrderInfo;
import com.quanevan.service.order.model.eGoodsSourceType;

import java.util.List;

/** A student's order lines of one course (or course card). */
public class SCourseOrder {
    public String commodityId;
    public String title;
    public eGoodsSourceType courseGoodsType;
    public List<SOrderInfo> classOrderPeriods;

    public String getCommodityMapId() {
        return courseGoodsType + ":" + commodityId;
    }
}

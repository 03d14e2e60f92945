package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.ePeriodType;

/** A package a course (or course card) is sold in: so many hours (months, days) for a price. */
public interface IClassHourCommodityPrice {
    String getPriceId();

    String getCommodityPriceTitle();

    ePeriodType getPeriodType();

    /** The hours (months, days) bought, and those given with them. */
    double getCommodityPeriodNum();

    double getGiftPeriod();

    double getCommodityTotalPrice();
}

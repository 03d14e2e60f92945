/*
 * Maps plain public fields onto IClassHourCommodityPrice, so code written against that interface
 * can read a price package without knowing this class; each getter returns one field unchanged.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.ePeriodType;

/** A price package of the institution's price list ("coursePrices"). */
public class SCommodityPrice implements IClassHourCommodityPrice {
    public String id;
    public String title;
    /**
     * Defaults to ordinary, so a package whose type is never set still reports ordinary.
     */
    public ePeriodType periodType = ePeriodType.ordinary;
    /**
     * Exposed as getCommodityPeriodNum; giftPeriod is kept in its own field and is not added to
     * it.
     */
    public double period;
    public double giftPeriod;
    public double price;

    @Override
    public String getPriceId() {
        return id;
    }

    @Override
    public String getCommodityPriceTitle() {
        return title;
    }

    @Override
    public ePeriodType getPeriodType() {
        return periodType;
    }

    @Override
    public double getCommodityPeriodNum() {
        return period;
    }

    @Override
    public double getGiftPeriod() {
        return giftPeriod;
    }

    @Override
    public double getCommodityTotalPrice() {
        return price;
    }
}

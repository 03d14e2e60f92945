package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.eGoodsSourceType;

/** Something an institution sells by class hours: a course or a course card. */
public interface IClassHourCommodity {
    String getCommodityId();

    String getCommodityTitle();

    eGoodsSourceType getCommoditySourceType();

    /** The key of the commodity in the institution's price list (a course card and a course may share an id). */
    default String getCommodityMapId() {
        return getCommoditySourceType() + ":" + getCommodityId();
    }
}

package com.quanevan.service.order.model;

import com.quanevan.service.R;

import resource.ResourceUtils;

/**
 * What an order buys: a course, a course card, or either (all).
 */
public enum eGoodsSourceType {
    all,
    course,
    courseCard;

    /** The type's shown name. */
    public String getStrName() {
        switch (this) {
            case course:
                return ResourceUtils.getString(R.string.goods_type_course);
            case courseCard:
                return ResourceUtils.getString(R.string.goods_type_course_card);
            default:
                return ResourceUtils.getString(R.string.description_q_bu);
        }
    }

    /** The type whose shown name this is; null for none. */
    public static eGoodsSourceType parseTypeByName(String name) {
        for (eGoodsSourceType type : values()) {
            if (type.getStrName().equals(name)) return type;
        }
        return null;
    }
}

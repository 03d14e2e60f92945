/*
 * Enum of reservation status filters, each mapped to a localized display name held in the app's
 * string resources.
 */
package com.quanevan.service.social.model.bookclass;

import com.quanevan.service.R;

import resource.ResourceUtils;

public enum eReservationStatus {
    /**
     * 全部
     */
    all,

    /**
     * 已预约
     */
    reserved,

    /**
     * 已取消预约
     */
    cancelReserved;

    /**
     * Looks each constant up in the string resources; the final empty return is needed by the
     * compiler and is reached only by a constant that has no case here.
     */
    public String getTypeName() {
        switch (this) {
            case all:
                return ResourceUtils.getString(R.string.description_q_bu);
            case reserved:
                return ResourceUtils.getString(R.string.description_bc_booked);
            case cancelReserved:
                return ResourceUtils.getString(R.string.description_bc_book_cancel);
        }
        return "";
    }
}

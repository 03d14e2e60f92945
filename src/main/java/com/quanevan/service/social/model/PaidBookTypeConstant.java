package com.quanevan.service.social.model;

import com.quanevan.service.apppages.model.eMainItemActionType;

/** The paid-book type of a home item's series. */
public final class PaidBookTypeConstant {
    private PaidBookTypeConstant() {
    }

    /** A series is paid for under the name of its action (e.g. "oxfordInterestingReadingCourse"). */
    public static String getPaidBookType(eMainItemActionType actionType) {
        return actionType.toString();
    }
}

package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.model.eValidityType;

/** The validity a grant is sent with, worked out from the chosen validity type and its value. */
public class ValidityPolicy {
    public eTimeType timeType;
    public String endDate;
    public String activeStart;
    public String activeEnd;

    /** No limit: valid up to no end date. */
    public ValidityPolicy(eValidityType type, String value, boolean renew) {
        timeType = eTimeType.end;
        endDate = null;
    }
}

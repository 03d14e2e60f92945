package com.quanevan.service.social.model;

import com.quanevan.service.order.model.ePeriodType;

/** Hours (or days) a student has used beyond what the student bought. */
public class PeriodInfo {
    public ePeriodType periodType;
    public double periodNumber;
}

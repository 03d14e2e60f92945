package com.quanevan.service.social.model.course;

/** What deducting a student's over-used hours would take: the hours, their price, the hours left. */
public class SCourseDeductionArgu {
    public String exceedPeriod;
    public String consumePeriodPrice;
    public String availablePeriod;

    public String getExceedPeriod() {
        return exceedPeriod;
    }

    public String getConsumePeriodPrice() {
        return consumePeriodPrice;
    }

    public String getAvailablePeriod() {
        return availablePeriod;
    }
}

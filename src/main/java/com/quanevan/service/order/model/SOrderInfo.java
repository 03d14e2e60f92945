package com.quanevan.service.order.model;

/**
 * One line of a student's course order: what is left of it (hours or days bought and given, and
 * their money), and, in a deal, how much of it the deal takes.
 */
public class SOrderInfo {
    public String id;
    /** The course (or course card) the line is for. */
    public String courseId;
    /** A line bought in a deal: what the course id names (a course or a course card). */
    public eGoodsSourceType goodsType;
    public String sourceOrderNo;
    public eOrderSourceType sourceType;
    public ePeriodType periodType;
    /** The price of one hour (month, day) of the line. */
    public double goodPrice;
    /** Bought hours still to use, given hours still to use, and the money of what is left. */
    public double rollinAvailable;
    public double giftAvailable;
    public double periodBalance;
    /** In a deal: the hours taken, the given hours taken, the money paid back (or paid), the money kept. */
    public String period;
    public double giftPeriod;
    public ePeriodType giftPeriodType;
    public double payPrice;
    public double profitPrice;
    public double totalPrice;
    public String startDate;
    /** In a deal: the line is left out. */
    public boolean switchOff;

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setGiftPeriod(double giftPeriod) {
        this.giftPeriod = giftPeriod;
    }
}

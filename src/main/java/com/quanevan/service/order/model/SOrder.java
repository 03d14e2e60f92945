package com.quanevan.service.order.model;

import java.util.List;

/** A deal the institution recorded for a student: a purchase, refund or switch of courses. */
public class SOrder {
    public String id;
    public String userId;
    /** 1 buy, 2 refund, 3 switch. */
    public int orderType;
    public eOrderStatus orderStatus;
    public String failMessage;
    public String description;
    public String operateDate;
    /** What the student pays (a refund: what the student gets back). */
    public double payPrice;
    public List<SOrderInfo> orderInfos;
}

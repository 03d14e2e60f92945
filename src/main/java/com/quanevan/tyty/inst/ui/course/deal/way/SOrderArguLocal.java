package com.quanevan.tyty.inst.ui.course.deal.way;

import com.quanevan.service.order.model.SOrderInfo;
import com.quanevan.service.social.model.course.SCourseArgu;

/** One course of a buy order as the form keeps it: the course bought and the order line it fills in. */
public class SOrderArguLocal {
    private final SCourseArgu courseArgu;
    private final SOrderInfo orderInfo = new SOrderInfo();
    /** The form's line, once made (kept when the row is bound again). */
    public MyOrderInfo myOrderInfo;

    public SOrderArguLocal(SCourseArgu courseArgu) {
        this.courseArgu = courseArgu;
    }

    public SCourseArgu getCourseArgu() {
        return courseArgu;
    }

    public SOrderInfo getOrderInfo() {
        return orderInfo;
    }
}

package com.quanevan.service.social.model.bookclass;

/** The signed-in teacher's own bookable class, as its detail query returns it. */
public class ReservationDetailBean extends ReservationBeanBase {
}

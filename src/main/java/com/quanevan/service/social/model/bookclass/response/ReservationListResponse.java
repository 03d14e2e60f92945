package com.quanevan.service.social.model.bookclass.response;

/** Classes to come. */
public class ReservationListResponse extends ReservationListBaseResponse {
}

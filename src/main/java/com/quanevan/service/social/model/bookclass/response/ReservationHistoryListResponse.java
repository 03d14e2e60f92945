package com.quanevan.service.social.model.bookclass.response;

/** Classes already past. */
public class ReservationHistoryListResponse extends ReservationListBaseResponse {
}

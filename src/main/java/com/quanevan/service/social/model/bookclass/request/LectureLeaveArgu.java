package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_LectureLeaveArgu wraps; it has no fields.
 */
public class LectureLeaveArgu {
}

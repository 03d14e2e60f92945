package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_LectureLeaveArgu wraps; no code sets its fields yet.
 */
public class LectureLeaveArgu {
}

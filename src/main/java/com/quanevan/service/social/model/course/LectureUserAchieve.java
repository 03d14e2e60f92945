package com.quanevan.service.social.model.course;

/**
 * Achievement values returned with a lecture remark; it has no fields.
 */
public class LectureUserAchieve {
}

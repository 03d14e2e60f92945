package com.quanevan.service.social.model.course;

/**
 * Achievement values returned with a lecture remark; no code reads its fields yet.
 */
public class LectureUserAchieve {
}

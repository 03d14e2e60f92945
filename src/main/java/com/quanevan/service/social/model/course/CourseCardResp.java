/*
 * Keeps its CourseTimeCard list private, so it is read only through the getter; it has no setter.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of course cards. */
public class CourseCardResp extends ApiResult {
    private List<CourseTimeCard> courseCards;

    public List<CourseTimeCard> getCourseCards() {
        return courseCards;
    }
}

/*
 * Adds the SClassroom list to ApiResult; the field stays null unless set.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The institution's classrooms. */
public class ClassroomsResponse extends ApiResult {
    public List<SClassroom> classrooms;
}

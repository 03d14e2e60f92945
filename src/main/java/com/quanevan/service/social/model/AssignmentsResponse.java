package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.media.model.SElement;

import java.util.List;

/** A homework task's parts and its students' assignments. */
public class AssignmentsResponse extends ApiResult {
    public List<SElement> elements;
    public List<SAssignment> assignments;
}

package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The remark templates a teacher can use. */
public class RemarkTemplateListResponse extends ApiResult {
    public List<SRemarkTemplate> templates;
}

package com.quanevan.service.social.model.evaluatecenter;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of evaluation reports. */
public class ReportListResponse extends ApiResult {
    /** An evaluation report about a user. */
    public static class Report {
        public String id;
        public String title;
        public String date;
    }

    public List<Report> reportLists;
}

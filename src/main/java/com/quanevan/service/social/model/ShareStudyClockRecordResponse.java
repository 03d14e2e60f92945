package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;

/** A shared study record: its id, and what the share shows of it. */
public class ShareStudyClockRecordResponse extends ApiResult {
    public String id;
    public DataInfo dataInfo;

    public static class DataInfo {
        public String id;
        public String title;
        public String description;
        public String snapshotUrl;
    }
}

package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.user.model.SUser;

import java.util.List;

/** A clock-in homework as it was given: who gave it, to whom, and from when to when. */
public class AssignedWorkcellDetailResponse extends ApiResult {
    public WorkcellDetail workcellDetail;

    public static class WorkcellDetail {
        public String workcellId;
        public String title;
        public String snapshoturl;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String startDateTime, endDateTime;
        public SUser publishUser;
        /** The names of those it was given to (persons or classes). */
        public List<String> publishTo;
        public eWorkcellType workcellType;
        public eAssignType assignType;

        /** The start (true) or end date as "yyyy.MM.dd". */
        public String getDateTimeFormat(boolean start) {
            String date = start ? startDateTime : endDateTime;
            return date == null || date.length() < 10 ? "" : date.substring(0, 10).replace('-', '.');
        }
    }
}

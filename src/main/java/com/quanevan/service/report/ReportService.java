package com.quanevan.service.report;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.eUserType;
import com.quanevan.service.social.model.evaluatecenter.ReportListResponse;

/** Evaluation reports. */
public class ReportService extends BaseService {
    public ReportService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "report";
    }

    /**
     * The signed-in user's reports whose title holds the keyword, of the class groupId (empty: any),
     * dated from startDate to endDate (yyyy-MM-dd, empty: open), from index start to end (both
     * included).
     */
    public void getReportList(String keyword, eUserType userType, String groupId, int start, int end,
            String startDate, String endDate, ResponseCallback<ReportListResponse> callback) {
        send("getReportList", ReportListResponse.class, callback, "keyword", keyword, "userType", userType,
                "groupId", groupId, "start", start, "end", end, "startDate", startDate, "endDate", endDate);
    }
}

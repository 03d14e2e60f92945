package com.quanevan.service.live.model;

import com.quanevan.service.common.ApiResult;

/** The timing of a live lesson: when it starts ("yyyy-MM-dd HH:mm:ss") and ends ("HH:mm"), and where it stands. */
public class LiveTimerResponse extends ApiResult {
    public String startDateTime;
    public String endTime;
    public String lectureStatus;
}

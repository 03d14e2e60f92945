package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.media.model.eTaskType;

/** What a share of a student's work (a product of a clock-in homework) shows. */
public class ProductShareResponse extends ApiResult {
    public ProductShare productShare;

    public static class ProductShare {
        public String nickName;
        /** The share's title; "${taskType}" stands for the task's kind. */
        public String shareTitle, shareDesc;
        public String taskTitle, shareTaskTitle;
        public eTaskType taskType;
        public eWorkcellType workcellType;
        public int completedDays, totalDays, star;
        /** A line of encouragement. */
        public String chickenSoupForTheSoul;
    }
}

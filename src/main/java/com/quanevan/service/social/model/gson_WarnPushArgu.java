package com.quanevan.service.social.model;

import com.quanevan.service.order.model.eGoodsSourceType;

import java.util.List;

/** A renewal reminder sent to students: the message and who gets it. */
public class gson_WarnPushArgu {
    public String content;
    public List<SWarnPushUser> users;

    /** One student to remind, with the course and what is left on it. */
    public static class SWarnPushUser {
        public String userId;
        public String userName;
        public String available;
        public String remainDays;
        public String courseId;
        public String courseTitle;
        public String buyCourseType;
        public eGoodsSourceType courseGoodsType;
        public boolean hasRemindedToday;
    }
}

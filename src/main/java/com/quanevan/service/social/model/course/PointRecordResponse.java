package com.quanevan.service.social.model.course;

/** A page of the account's point records. */
public class PointRecordResponse {
    /** One point record: the points, how they came, when, a remark and its {@link ePointType}. */
    public static class PointRecordList {
        public String money;
        public String way;
        public String time;
        public String mark;
        public String type;

        public PointRecordList(String money, String way, String time, String mark, String type) {
            this.money = money;
            this.way = way;
            this.time = time;
            this.mark = mark;
            this.type = type;
        }

        @Override
        public String toString() {
            return way + " " + money;
        }
    }
}

package com.quanevan.service.social.model.bookclass;

/** A period in which a teacher takes no bookings ("yyyy-MM-dd HH:mm" to "yyyy-MM-dd HH:mm"). */
public class ReserveCourseTime implements java.io.Serializable {
    public String restStartTime;
    public String restEndTime;

    public String getRestStartTime() {
        return restStartTime;
    }

    public String getRestEndTime() {
        return restEndTime;
    }
}

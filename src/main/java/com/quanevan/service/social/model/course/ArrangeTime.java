package com.quanevan.service.social.model.course;

/** One arranged lecture time: its date ("yyyy-MM-dd") and its start and end ("HH:mm"). */
public class ArrangeTime {
    public String lectureDate;
    public String startTime;
    public String endTime;
}

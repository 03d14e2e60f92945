/*
 * Plain mutable holder for three strings, a date and a first and last start time, each read and
 * written through its own getter and setter with no parsing or checks.
 */
package com.quanevan.service.social.model.bookclass;

public class BCRedDot {

    private String date;
    private String firstStartTime;
    private String lastStartTime;

    public String getDate() {
        return date;
    }

    public String getFirstStartTime() {
        return firstStartTime;
    }

    public String getLastStartTime() {
        return lastStartTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFirstStartTime(String firstStartTime) {
        this.firstStartTime = firstStartTime;
    }

    public void setLastStartTime(String lastStartTime) {
        this.lastStartTime = lastStartTime;
    }
}

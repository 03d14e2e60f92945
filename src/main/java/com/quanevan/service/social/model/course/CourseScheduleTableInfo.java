/*
 * Describes one block of a course timetable: a time-of-day bucket code, a count, start and end
 * strings, and the class sessions inside the block. The bucket is stored as one of four int codes
 * but can only be read back as a localized label, so callers set it with the constants and display
 * it through getTimeInterval.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.R;

import java.util.List;

import resource.ResourceUtils;

public class CourseScheduleTableInfo {

    /**
     * Codes 0 to 3 accepted by the constructor and setTimeInterval; any other value gives an empty
     * label.
     */
    public static final int EARLY_MORNING = 0;
    public static final int MORNING = 1;
    public static final int AFTERNOON = 2;
    public static final int NIGHT = 3;

    private int timeInterval;
    private int num;
    private String start;
    private String end;
    private List<ClassSessionsDetail> sessions;


    public CourseScheduleTableInfo(int timeInterval, int num, String start, String end, List<ClassSessionsDetail> sessions) {
        this.timeInterval = timeInterval;
        this.num = num;
        this.start = start;
        this.end = end;
        this.sessions = sessions;
    }

    /**
     * Maps the stored code to its resource string; for example 2 (AFTERNOON) returns the
     * description_x_wu text. The setter takes an int while this getter returns a String, so the
     * code itself cannot be read back.
     */
    public String getTimeInterval() {
        switch (timeInterval) {
            case EARLY_MORNING:
                return ResourceUtils.getString(R.string.description_lingchen);
            case MORNING:
                return ResourceUtils.getString(R.string.description_s_wu);
            case AFTERNOON:
                return ResourceUtils.getString(R.string.description_x_wu);
            case NIGHT:
                return ResourceUtils.getString(R.string.description_w_shang);
        }
        return "";
    }

    public String getEnd() {
        return end;
    }

    public int getNum() {
        return num;
    }

    public List<ClassSessionsDetail> getSessions() {
        return sessions;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSessions(List<ClassSessionsDetail> sessions) {
        this.sessions = sessions;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}

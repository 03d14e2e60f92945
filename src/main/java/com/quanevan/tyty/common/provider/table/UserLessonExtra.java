package com.quanevan.tyty.common.provider.table;

/** What the device keeps of the user's work on a lesson: whether it was practised, and the work (agc) made. */
public class UserLessonExtra {
    public String lessonId;
    public boolean isPractised;
    /** Whether the words of the lesson (a word book's gate) were studied on this device. */
    public boolean isReadWorded;
    private String agcId;

    public UserLessonExtra(String lessonId, boolean isPractised, String agcId) {
        this.lessonId = lessonId;
        this.isPractised = isPractised;
        this.agcId = agcId;
    }

    public String getAgcId() {
        return agcId;
    }
}

package com.quanevan.tyty.inst.ui.manage;

/** How the lesson-record screen opens. */
public class LessonRecordParams {
    public boolean oldPage;

    public void setOldPage(boolean oldPage) {
        this.oldPage = oldPage;
    }
}

package com.quanevan.tyty.inst.ui.group.homework;

import com.quanevan.service.social.model.eWorkcellType;

/** A shared work of a clock-in homework as its detail shows it. */
public class DataItem {
    public final String shareId, title, date, endDate, assignTo, userName, userId;
    public final eWorkcellType workcellType;
    public String startDate, coverUrl, desc;
    /** The homework's days (a serial one); 0: none. */
    public int duration;
    /** Whether the detail leaves out to whom the homework was given. */
    public boolean assignInfoHidden;

    public DataItem(String shareId, String title, eWorkcellType workcellType, String date, String endDate, String assignTo, String userName, String userId) {
        this.shareId = shareId;
        this.title = title;
        this.workcellType = workcellType;
        this.date = date;
        this.endDate = endDate;
        this.assignTo = assignTo;
        this.userName = userName;
        this.userId = userId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public DataItem withCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public DataItem withDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public DataItem hideAssignInfo(boolean hidden) {
        this.assignInfoHidden = hidden;
        return this;
    }

    public DataItem withDuration(int days) {
        this.duration = days;
        return this;
    }
}

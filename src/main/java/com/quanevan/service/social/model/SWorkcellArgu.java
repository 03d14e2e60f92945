package com.quanevan.service.social.model;

/** What a new workcell is made with. */
public class SWorkcellArgu {
    public String title;
    public String desc;
    public eWorkcellType workcellType;
    /** For a change: the workcell changed. */
    public String workcellId;
    public String snapshotUrl;
    /** Its note, a serial card's days, and how its content is made (see SWorkcell.workcellModel). */
    public String remark;
    public int days;
    public String workcellModel;
}

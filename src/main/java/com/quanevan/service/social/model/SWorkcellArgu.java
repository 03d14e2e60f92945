package com.quanevan.service.social.model;

/** What a new workcell is made with. */
public class SWorkcellArgu {
    public String title;
    public String desc;
    public eWorkcellType workcellType;
}

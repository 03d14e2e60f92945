package com.quanevan.service.social.model;

/** An entry of the homework (workcell) list: a workcell to assign, or a collection of them. */
public class SWorkcell {
    public String workcellId;
    public String title;
    public String snapshotUrl;
    public eWorkcellType workcellType;
    public ePubWorkcellTypeEnum pubWorkcellType;
    /** Whether it was made from a template (the title then leaves room for the template mark). */
    public boolean hasTemplate;
    /** For a collection: how many workcells it holds. */
    public int workcellCount;
}

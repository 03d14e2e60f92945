package com.quanevan.service.social.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.media.model.eTaskType;

import java.util.List;

/** An entry of the homework (workcell) list: a workcell to assign, or a collection of them. */
public class SWorkcell implements MultiItemEntity {
    public String workcellId;
    public String title;
    public String snapshotUrl;
    public eWorkcellType workcellType;
    public ePubWorkcellTypeEnum pubWorkcellType;
    /** Whether it was made from a template (the title then leaves room for the template mark). */
    public boolean hasTemplate;
    /** For a collection: how many workcells it holds; its note (a collection's or a serial card's). */
    public int workcellCount;
    public String remark;
    /** The clock-in set (collector) it is in, or the set itself; "0" for none. */
    public String workcellCollectorId;
    /** For a clock-in set: how many workcells it holds. */
    public int inCollectorWorkcellCount;
    /** Whether it is already in a published collection (it cannot be moved then). */
    public boolean hasPublishCollection;
    public ePubTempStatus pubTempStatus;
    public String grade;
    /** The teacher who made it. */
    public String userId;
    /** The age step of a calligraphy workcell (shown instead of the grade). */
    public String ageStep;
    /** Its place in a ranking, from 0. */
    public int index;
    public String desc;
    /** A serial workcell's days, and how many of them still have their lessons (the others' were taken away). */
    public int days;
    public int validDays;
    /** Its tasks (the detail requests send them; lists send only their count). */
    public List<STaskSetting> taskSettings;
    public int taskSettingsCount;
    /** The kind of its first task. */
    public eTaskType taskType;
    /** Whether a serial workcell was made by the institution (not one of the system's serial courses). */
    public boolean isCustom;

    /** How a serial card's content is made: "normal" (fast, from the library's content) or "custom" (by hand). */
    public String workcellModel;

    public boolean checkIsNormal() {
        return "normal".equalsIgnoreCase(workcellModel);
    }

    public boolean checkIsCustom() {
        return isCustom;
    }

    /** Picked in a list (not sent by the server). */
    public transient boolean checked;

    /** The row type: 0 a workcell, 1 a collection, 2 the move-out-of-sets row, 3 a clock-in set. */
    @Override
    public int getItemType() {
        if (pubWorkcellType == null) return 0;
        switch (pubWorkcellType) {
            case workcellCollection:
                return 1;
            case workcellGroupMove:
                return 2;
            case workcellCollector:
                return 3;
            default:
                return 0;
        }
    }
}

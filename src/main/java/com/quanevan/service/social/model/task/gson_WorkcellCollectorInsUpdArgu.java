package com.quanevan.service.social.model.task;

/** The arguments of creating or updating a clock-in set (a workcell collector). */
public class gson_WorkcellCollectorInsUpdArgu {
    public static class WorkcellCollectorInsUpdArgu {
        /** Empty when creating. */
        public String workcellCollectorId;
        public String title;
        public String snapshotUrl;
        public String description;
    }
}

/*
 * Groups the fields sent to create a homework collection: title, cover, remark, whose homework it
 * gathers, and the kind of workcell.
 */
package com.quanevan.service.social.model.task;

import com.quanevan.service.social.model.eWorkcellSource;
import com.quanevan.service.social.model.eWorkcellType;

/** The arguments of creating a homework collection. */
public class gson_WorkcellCollectionAddArgu {
    public static class WorkcellCollectionAddArgu {
        public String title;
        public String snapshotUrl;
        public String remark;
        public eWorkcellSource eWorkcellSource;
        public eWorkcellType eWorkcellType;
    }
}

package com.quanevan.service.social.model.task;

/** The arguments of changing a homework collection's title, cover and remark. */
public class gson_WorkcellCollectionUpdateArgu {
    public static class WorkcellCollectionUpdateArgu {
        public String collectionId;
        public String title;
        public String snapshotUrl;
        public String remark;
    }
}

package com.quanevan.service.social.model.task;

import com.quanevan.service.social.model.ePubTempTypeEnum;
import com.quanevan.service.social.model.ePubWorkcellTypeEnum;
import com.quanevan.service.social.model.eQueryProjectType;

/** The arguments of a search of the published homework list. */
public class gson_PubWorkCellSearchArgu {
    public static class PubWorkCellSearchArgu {
        /** The entries from startPos up to (not with) endPos. */
        public int startPos;
        public int endPos;
        public eQueryProjectType projectType;
        public ePubTempTypeEnum tempType;
        /** Words of the title; empty for all. */
        public String title;
        public ePubWorkcellTypeEnum pubWorkcellType;
    }
}

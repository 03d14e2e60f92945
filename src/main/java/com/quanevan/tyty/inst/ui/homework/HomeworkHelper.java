package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.ePubTempStatus;

/** Rules about homework entries that the homework lists share. */
public class HomeworkHelper {
    /** Whether the workcell stands published as it is (not saved only, changed since, or failed). */
    public boolean isPublished(SWorkcell workcell) {
        return workcell.pubTempStatus == ePubTempStatus.publish;
    }
}

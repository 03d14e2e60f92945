package com.quanevan.tyty.inst.ui.course.remark;

import com.quanevan.service.social.model.bookclass.eArrangeCourseSourseType;
import com.quanevan.service.social.model.course.eLectureType;

/** Told what the course filter does: opened or closed, reset, or a filter applied. */
public interface FilterListener {
    void onMenuToggled(boolean opened);

    void onReset();

    void onFilterApplied(String grade, eLectureType lectureType, String subject, String groupId, String selectGroupId,
            String filterTerm, String lessonNumber, String lessonName, String selectClassId, String top1Content,
            String filterStartDate, String filterEndDate, eArrangeCourseSourseType sourseType);
}

package com.quanevan.tyty.common.app;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.media.model.LessonRecordsResponse;
import com.quanevan.tyty.common.provider.table.UserLessonExtra;

import callback.FinishCallback;

/** Brings the user's work on a course's lessons from the server into {@link LessonExtras}. */
public class CourseSync {
    /** The callback hears whether the records came. */
    public void sync(String courseId, FinishCallback callback) {
        CommonServices.lessonService.getLessonRecords(courseId, (response, e) -> {
            boolean success = e == null && response != null && response.isSucess();
            if (success && response.records != null) {
                for (LessonRecordsResponse.Record record : response.records) {
                    AppConfig.lessonExtras.put(new UserLessonExtra(record.lessonId, record.agcId != null, record.agcId));
                }
            }
            callback.onFinish(success);
        });
    }
}

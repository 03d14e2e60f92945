package bookfilter;

import com.quanevan.service.social.model.bookclass.eReservationStatus;
import com.quanevan.service.social.model.course.eLectureType;

/** Told by a {@link BookClassPresenter} of the filter the user chose, of its waits, and when to load again. */
public interface BookClassFilterCallback {
    void updateFilter(String schoolId, eReservationStatus status, eLectureType lectureType, String courseId, String unitId,
                      String startDate, String endDate, String classId, String keyword, String classroomId, String showChild);

    /** True while the presenter waits for the server, false when it is done. */
    void onToggle(boolean isOn);

    /** The filter changed: load from the first page again. */
    void onRetry();
}

/*
 * Receives a student's attendance status changes, with period count and comment, and note edits
 * from roll-call list cells.
 */
package app.course.cell;

import com.quanevan.service.social.model.course.eLectureStatus;

public interface AttendanceCallback {
    void updateStatus(String userID,eLectureStatus originalStatus, eLectureStatus lectureStatus, String classPeriod, String comment);
    void updateNote(String userID,eLectureStatus originalStatus, String comment, String dateString);
}

package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.bookclass.response.ReservationDetailResponse;
import com.quanevan.service.social.model.bookclass.response.ReservationHistoryListResponse;
import com.quanevan.service.social.model.bookclass.response.ReservationListResponse;
import com.quanevan.service.social.model.course.eLectureType;

/** Booked classes: the teachers' bookable classes of a time span, past or to come, and a teacher's own booking. */
public class ReservationService extends BaseService {
    public ReservationService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "reservation";
    }

    /** Classes to come between the two times ("yyyy-MM-dd HH:mm:ss"), records start to end (both included). */
    public void queryReservationList(String startTime, String endTime, int start, int end, String courseId, String classId,
                                     String teacherId, ResponseCallback<ReservationListResponse> callback) {
        send("queryReservationList", ReservationListResponse.class, callback, "startTime", startTime, "endTime", endTime,
                "start", start, "end", end, "courseId", courseId, "classId", classId, "teacherId", teacherId);
    }

    /** Booked classes of students to come, as queryReservationList. */
    public void queryStudentReservationList(String startTime, String endTime, int start, int end, String courseId, String classId,
                                            eLectureType lectureType, ResponseCallback<ReservationListResponse> callback) {
        send("queryStudentReservationList", ReservationListResponse.class, callback, "startTime", startTime, "endTime", endTime,
                "start", start, "end", end, "courseId", courseId, "classId", classId, "lectureType", lectureType);
    }

    /** Classes already past between the two times. */
    public void queryReservationHistoryList(String startTime, String endTime, int start, int end, String courseId, String classId,
                                            eLectureType lectureType, String teacherId, ResponseCallback<ReservationHistoryListResponse> callback) {
        send("queryReservationHistoryList", ReservationHistoryListResponse.class, callback, "startTime", startTime, "endTime", endTime,
                "start", start, "end", end, "courseId", courseId, "classId", classId, "lectureType", lectureType, "teacherId", teacherId);
    }

    /** The teacher's first bookable class from the time on. */
    public void queryReservationDetail(String teacherId, String startTime, ResponseCallback<ReservationDetailResponse> callback) {
        send("queryReservationDetail", ReservationDetailResponse.class, callback, "teacherId", teacherId, "startTime", startTime);
    }
}

package com.quanevan.service.course;

import com.quanevan.service.social.model.course.SCourseDeductionResponse;
import com.quanevan.service.social.model.course.CourseArgResponse;
import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.bookclass.TimePackagesResponse;
import com.quanevan.service.social.model.course.CourseCardResp;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.CourseDetailV3;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.service.social.model.offlineCourse.eCourseSourceType;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.RemarkListResponse;
import com.quanevan.service.social.model.course.eBindStatus;
import com.quanevan.service.social.model.course.eLectureType;

import java.util.List;

/** The institution's courses and course cards. */
public class CourseService extends BaseService {
    public CourseService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "course";
    }

    /**
     * The course cards whose title holds the keyword, of the card type and status (0: any), from
     * index start to end (both included).
     */
    public void queryCourseCards(String keyword, int cardType, int status, int start, int end,
            ResponseCallback<CourseCardResp> callback) {
        send("queryCourseCards", CourseCardResp.class, callback, "keyword", keyword, "cardType", cardType,
                "status", status, "start", start, "end", end);
    }

    /** The classrooms of the signed-in user's institution. */
    public void getClassrooms(ResponseCallback<com.quanevan.service.social.model.course.ClassroomsResponse> callback) {
        send("getClassrooms", com.quanevan.service.social.model.course.ClassroomsResponse.class, callback);
    }

    /** The class-time packages the student holds. */
    public void getTimePackages(String userId, ResponseCallback<TimePackagesResponse> callback) {
        send("getTimePackages", TimePackagesResponse.class, callback, "userId", userId);
    }

    /**
     * The courses of the lecture type whose title holds the keyword, of the class groupId (empty:
     * any), with minPeriod to maxPeriod lessons (0: no bound), from index start to end (both
     * included).
     */
    public void queryCourses(eLectureType lectureType, int start, int end, String keyword, String groupId,
            eBindStatus bindStatus, int minPeriod, int maxPeriod, ResponseCallback<CourseListResponse> callback) {
        send("queryCourses", CourseListResponse.class, callback, "lectureType", lectureType, "start", start,
                "end", end, "keyword", keyword, "groupId", groupId, "bindStatus", bindStatus,
                "minPeriod", minPeriod, "maxPeriod", maxPeriod);
    }

    /** The course as arranged for its class: its students with their attendance (count of them from start). */
    public void getArrangedCourse(String courseId, int start, int count, ResponseCallback<ArrangedCourseResponse> callback) {
        send("getArrangedCourse", ArrangedCourseResponse.class, callback, "courseId", courseId, "start", start, "count", count);
    }

    /** A lecture with its course. */
    public void getCourseDetailV3(String lectureId, ResponseCallback<CourseDetailV3> callback) {
        send("getCourseDetailV3", CourseDetailV3.class, callback, "lectureId", lectureId);
    }

    public void deleteLecture(String lectureId, ResponseCallback<ApiResult> callback) {
        send("deleteLecture", ApiResult.class, callback, "lectureId", lectureId);
    }

    public void deleteLectures(List<String> lectureIds, ResponseCallback<ApiResult> callback) {
        send("deleteLectures", ApiResult.class, callback, "lectureIds", lectureIds);
    }

    /** Takes the lecture off its class and teacher; the lecture stays. */
    public void unassignLecture(String lectureId, ResponseCallback<ApiResult> callback) {
        send("unassignLecture", ApiResult.class, callback, "lectureId", lectureId);
    }

    /** The course's units with their lessons (start and count page the units; 0 and 0: all). */
    public void getCourseBookList(String courseId, int start, int count, ResponseCallback<CourseBookListResponse> callback) {
        send("getCourseBookList", CourseBookListResponse.class, callback, "courseId", courseId, "start", start, "count", count);
    }

    /** The course series of that source, from index start, count of them. */
    public void getSeries(int start, int count, eCourseSourceType sourceType, ResponseCallback<SeriesResponse> callback) {
        send("getSeries", SeriesResponse.class, callback, "start", start, "count", count, "sourceType", sourceType);
    }

    /** The books of the lecture (its teaching books), from index start, count of them. */
    public void getLectureBooks(String lectureId, int start, int count, ResponseCallback<com.quanevan.service.social.model.PapersResponse> callback) {
        send("getLectureBooks", com.quanevan.service.social.model.PapersResponse.class, callback, "lectureId", lectureId, "start", start, "count", count);
    }

    /** The online courses of a series, from index start, count of them. */
    public void getSeriesCourses(String seriesId, int start, int count, ResponseCallback<CourseResponse> callback) {
        send("getSeriesCourses", CourseResponse.class, callback, "seriesId", seriesId, "start", start, "count", count);
    }

    /** The online (recorded) courses, from index start, count of them. */
    public void getOfflineCourses(int start, int count, ResponseCallback<CourseResponse> callback) {
        send("getOfflineCourses", CourseResponse.class, callback, "start", start, "count", count);
    }

    /** Lectures of the type (empty: any) and term, from startDate to endDate ("yyyy-MM-dd"), latest first, page by page. */
    public void getLectures(String lectureType, String subjectId, String term, String lessonNumber, String startDate,
            String endDate, int page, int pageSize, ResponseCallback<RemarkListResponse> callback) {
        send("getLectures", RemarkListResponse.class, callback, "lectureType", lectureType, "subjectId", subjectId,
                "term", term, "lessonNumber", lessonNumber, "startDate", startDate, "endDate", endDate, "page", page,
                "pageSize", pageSize);
    }

    /** A course's detail. */
    public void getCourseDetail(String courseId, ResponseCallback<CourseArgResponse> callback) {
        send("getCourseDetail", CourseArgResponse.class, callback, "courseId", courseId);
    }

    /** What deducting the student's over-used hours on the course would take (code -2033: not enough left). */
    public void getCourseDeduction(String courseId, String userId, double exceedPeriod, ResponseCallback<SCourseDeductionResponse> callback) {
        send("getCourseDeduction", SCourseDeductionResponse.class, callback, "courseId", courseId, "userId", userId, "exceedPeriod", exceedPeriod);
    }
}

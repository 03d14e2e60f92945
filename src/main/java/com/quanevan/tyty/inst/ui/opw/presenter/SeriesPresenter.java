package com.quanevan.tyty.inst.ui.opw.presenter;

import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.service.social.model.offlineCourse.eCourseSourceType;
import com.quanevan.tyty.common.model.DataCallback;

import java.util.ArrayList;
import java.util.List;

import callback.Callback;

/** Loads the course series of a source, and the courses of a series, from the course service. */
public class SeriesPresenter extends BasePresenter<IBaseView> {
    /** The series of that source, count of them from start; an empty list when the request fails. */
    public void loadSeries(int start, int count, eCourseSourceType sourceType, Callback<List<SeriesResponse.Series>> callback) {
        CommonServices.courseService.getSeries(start, count, sourceType, (response, e) -> callback.onResult(
                ResponseChecker.check(response, e, "") && response.series != null ? response.series : new ArrayList<>()));
    }

    public void loadCourses(String seriesId, int start, int count, DataCallback<CourseResponse.Course> callback) {
        CommonServices.courseService.getSeriesCourses(seriesId, start, count, (response, e) -> {
            if (ResponseChecker.check(response, e, "")) {
                callback.onResult(response.courses, null);
            } else {
                callback.onResult(null, e != null ? e : new Exception(response == null ? "" : response.message));
            }
        });
    }
}

package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A page of course series. */
public class SeriesResponse extends ApiResult {
    public List<Series> series;

    /** A series of courses: its id, title and cover. */
    public static class Series {
        public String seriesId;
        public String title;
        public String snapshotUrl;
    }
}

package com.quanevan.service.media.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** The signed-in user's records of a course's lessons: the work (agc) made on each practised one. */
public class LessonRecordsResponse extends ApiResult {
    public List<Record> records;

    public static class Record {
        public String lessonId;
        public String agcId;
    }
}

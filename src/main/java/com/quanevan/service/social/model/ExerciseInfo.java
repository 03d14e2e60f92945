package com.quanevan.service.social.model;

import com.quanevan.service.media.model.SSimpleLesson;

/** An exam paper (exercise) of a teaching material: its id, name, cover and the address of its exam. */
public class ExerciseInfo {
    public String id;
    public String name;
    public String snapshotUrl;
    public String examUrl;

    /** The paper as a lesson, to be picked as lessons are. */
    public SSimpleLesson toSimpleLesson() {
        SSimpleLesson lesson = new SSimpleLesson();
        lesson.lessonId = id;
        lesson.title = name;
        lesson.snapshotUrl = snapshotUrl;
        lesson.hasExam = true;
        return lesson;
    }
}

package listener;

import android.content.Intent;

import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;

import callback.FinishCallback;

/**
 * Takes the lessons picked from a course's units: a tap is first offered to onLessonClick; in
 * multi-select a passed tap toggles the lesson, otherwise it selects that one lesson.
 */
public interface LessonSelectListener {
    boolean canPreviewLesson();

    boolean canSelectLesson();

    boolean isMultiLessonSelect();

    void selectLesson(CourseBookListResponse.Units.CourseLesson lesson, int pos, FinishCallback finishCallback);

    void toggleLesson(CourseBookListResponse.Units.CourseLesson lesson, int pos);

    void onLessonClick(CourseBookListResponse.Units.CourseLesson lesson, int pos, FinishCallback finishCallback);

    void fillResult(Intent intent);
}

package listener;

import android.content.Intent;

import com.quanevan.service.social.model.offlineCourse.CourseResponse;

import callback.FinishCallback;

/** Takes the course picked in a course picker, and writes the picker's result. */
public interface CourseSelectListener {
    void selectCourse(CourseResponse.Course course, FinishCallback finishCallback);

    void fillResult(Intent intent);
}

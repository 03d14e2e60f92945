package listener;

import android.content.Intent;

import com.quanevan.service.social.model.SCoursewares;

import callback.FinishCallback;

/** Takes the coursewares picked in a courseware group, and writes the picker's result. */
public interface CoursewareSelectListener {
    /** Whether picks add up until confirmed (the picker shows a confirm button). */
    boolean getMode();

    boolean isMultiSelect();

    /** Whether the courseware may be picked; the answer reaches the callback. */
    void checkCourseware(SCoursewares courseware, FinishCallback callback);

    /** A single pick; the picker closes once the callback hears it was taken. */
    void addCourseware(SCoursewares courseware, FinishCallback callback);

    /** Marks or unmarks the courseware. */
    void toggleCourseware(SCoursewares courseware);

    void fillResult(Intent result);
}

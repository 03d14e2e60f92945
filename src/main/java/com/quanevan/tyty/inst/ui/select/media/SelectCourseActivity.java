/*
 * A course picker with a single tab that lists courses. The chosen course goes to a
 * CourseSelectListener made from the same intent creator that the base picker reads. Each pick's
 * callback is told the listener's outcome, and fillResult lets that listener fill the intent
 * returned to the caller.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.ActionTypeNames;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import listener.CourseSelectListener;

import callback.FinishCallback;

import app.garvatia.CourseListSubview;

public class SelectCourseActivity extends SelectContentActivity_H implements CourseSelectListener {

    private CourseSelectListener courseListener;

    /**
     * Starts the picker for a result. The creator extra is added only when a creator is given;
     * without one, no course listener is set up.
     */
    public static void start(BaseActivity activity, iActivityListenerCreator courseCreator, ActivityResults.ActivityResultListener resultListener) {
        Intent intent = new Intent(activity, SelectCourseActivity.class);
        if (courseCreator != null){
            intent.putExtra("kActivityLisstenerCreator",courseCreator);
        }
        activity.startActivityForResult(intent, resultListener);
    }

    @Override
    public void addContentSubviews() {
        // The tab button comes from the scroll sheet, and the single course list page is titled
        // with the name ActionTypeNames gives for
        // eMainItemActionType.oxfordInterestingReadingCourse.
        ColorFiltButton interestCourseBtn = scrollView.createItem(this);

        CourseListSubview interestCourse = new CourseListSubview(getActivity(), this);
        String title = ActionTypeNames.getName(eMainItemActionType.oxfordInterestingReadingCourse);
        addSubview(interestCourseBtn, title, interestCourse);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the base onCreate has run, the creator is asked again for a course listener, and
        // the result is kept only if it implements CourseSelectListener.
        iActivityListenerCreator courseCreator =
                (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (courseCreator != null) {
            Object courseProvider     =  courseCreator.create(this);
            if (courseProvider instanceof CourseSelectListener){
                courseListener = (CourseSelectListener) courseProvider;
            }
        }
    }

    @Override
    public void selectCourse(CourseResponse.Course course, FinishCallback finishCallback) {
        // With no course listener, a pick is ignored and the callback is never called.
        if (courseListener != null){
            courseListener.selectCourse(course,(b)->SelectCourseActivity.finishCourseCallback(finishCallback,b));
        }
    }

    /**
     * Static and null-safe, so the listener can report back even when no callback was given.
     */
    private static void finishCourseCallback(FinishCallback finishCallback, boolean b) {
        if (finishCallback!=null){
            finishCallback.onFinish(b);
        }
    }



    @Override
    public void fillResult(Intent intent) {
        courseListener.fillResult(intent);
    }
}

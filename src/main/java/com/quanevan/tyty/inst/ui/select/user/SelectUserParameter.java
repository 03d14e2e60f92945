/*
 * Carries the course arrangement that a student pick is for, and builds the selector that each
 * picker screen uses.
 */
package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

/** What students are picked for: the course being arranged (none: any use). */
public class SelectUserParameter implements iActivityListenerCreator<UserListSelector> {
    private final SCourseArgu courseParam;

    public SelectUserParameter(SCourseArgu courseParam) {
        this.courseParam = courseParam;
    }

    public SCourseArgu getCourseParam() {
        return courseParam;
    }

    /**
     * Each call gives a fresh selector for the host with nothing picked; courseParam plays no part
     * in it.
     */
    @Override
    public UserListSelector create(ActivityHost host) {
        return new UserListSelector(host);
    }
}

/*
 * Wraps a LectureLeaveArgu in a same-named private field that no method here reads back.
 */
package com.quanevan.service.social.model.bookclass.request;

public class gson_LectureLeaveArgu {
    private LectureLeaveArgu LectureLeaveArgu;

    public gson_LectureLeaveArgu(LectureLeaveArgu argu) {
        LectureLeaveArgu = argu;
    }
}

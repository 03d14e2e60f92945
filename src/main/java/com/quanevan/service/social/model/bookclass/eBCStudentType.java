/*
 * Two-value enum telling reservation students apart from students listed in class content.
 */
package com.quanevan.service.social.model.bookclass;

public enum eBCStudentType {
    /**
     * 预约学生
     */
    reservationStudent,
    /**
     * 课程内容里的学生
     */
    classStudent
}

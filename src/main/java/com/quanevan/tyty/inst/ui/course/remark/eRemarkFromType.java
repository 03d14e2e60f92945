package com.quanevan.tyty.inst.ui.course.remark;

/** Where a list of remarks is opened from: a class, or a student. */
public enum eRemarkFromType {
    fromClass,
    fromStudent
}

package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

/** What a lecture's book list is shown with: which books start checked. */
public interface iParameter {
    boolean isChecked(String bookId);
}

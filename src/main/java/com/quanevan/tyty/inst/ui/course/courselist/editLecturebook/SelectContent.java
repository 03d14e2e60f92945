package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

/**
 * The listener that a lecture book's content picker makes: the picker sees from it that it picks
 * for a course (its recent page then lists course content).
 */
public class SelectContent {
}

package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

/** What a book list is for: its tag, and whether it hands on a copy of the books (useCache) or the books as given. */
public class ActionParam {
    public String tag;
    public boolean useCache = true;
}

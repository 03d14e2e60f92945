package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.app.Activity;

import com.quanevan.tyty.common.tools.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/** The books of a lecture's list that start checked; handed to a screen in its intent. */
public class ShowBooksParameter implements iParameter {
    public List<String> checkedBookIds = new ArrayList<>();

    /** The parameter the screen was started with (none checked when it has none). */
    public static ShowBooksParameter getFromIntent(Activity activity) {
        ShowBooksParameter parameter = IntentUtils.resultFromIntent(activity.getIntent(), ShowBooksParameter.class);
        return parameter == null ? new ShowBooksParameter() : parameter;
    }

    @Override
    public boolean isChecked(String bookId) {
        return checkedBookIds != null && checkedBookIds.contains(bookId);
    }
}

package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import callback.Callback;
import ui.dialog.EnumChildDialog;

/** The school grades a student may be in; loaded once into AppConfig.app.gradeList. */
public class GradeManager {
    private static final GradeManager INSTANCE = new GradeManager();

    /** A school grade, by its name. */
    public static class Grade implements EnumChildDialog.Child {
        private final String title;

        Grade(String title) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }

    public static GradeManager getInstance() {
        return INSTANCE;
    }

    /** Loads the grades, then hands them to the callback (on the main thread, after the caller returns). */
    public void loadGrades(Callback<List<Grade>> callback) {
        List<Grade> grades = new ArrayList<>();
        for (String title : AppConfig.appContext.getResources().getStringArray(R.array.school_grades)) grades.add(new Grade(title));
        AppConfig.app.gradeList = grades;
        AppConfig.app.mainHandler.post(() -> callback.onResult(grades));
    }
}

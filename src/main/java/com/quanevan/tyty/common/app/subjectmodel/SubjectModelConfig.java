package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.tyty.common.app.AppConfig;

/** What the institution's subject brings: its kind decides which parts of the app apply. */
public class SubjectModelConfig {
    /** A special subject has no paid contents of its own. */
    public static boolean isSpecialSubject() {
        return AppConfig.features.on("specialSubject");
    }

    /** Quality-discipline subjects (arts, sports ...) keep evaluation reports as growth records. */
    public boolean isQualityDiscipline() {
        return AppConfig.features.on("qualityDiscipline");
    }

    /** Calligraphy subjects grade works by age step rather than by school grade. */
    public boolean isCalligraphySubject() {
        return AppConfig.features.on("calligraphySubject");
    }
}

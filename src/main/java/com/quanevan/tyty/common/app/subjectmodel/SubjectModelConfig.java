package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.tyty.common.app.AppConfig;

/** What the institution's subject brings: its kind decides which parts of the app apply. */
public class SubjectModelConfig {
    /** The institution's media switches, read from its features when the session loads. */
    public boolean hasAudioMode, hasWritingMode, hasSelectLocalMusic, hasSreenRecInCustomWork;
    /** The institution's own material library; null where it has none. */
    public MaterialLibrary myMaterialLibrary;
    /** Practice (intensive courses), and material that follows the school's synced books. */
    public boolean hasPractice, isSyncMaterial;

    /** An institution's own material library, switched on or off. */
    public static class MaterialLibrary {
        private final boolean enabled;

        public MaterialLibrary(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /** A library of courses alone, without music. */
        public boolean isCourseOnly() {
            return AppConfig.features.on("courseOnlyLibrary");
        }
    }

    /** Reads the switches from the signed-in institution's features. */
    public void load(java.util.Map<String, Boolean> features) {
        hasAudioMode = AppConfig.features.on("audioMode");
        hasWritingMode = AppConfig.features.on("writingMode");
        hasSelectLocalMusic = AppConfig.features.on("selectLocalMusic");
        hasSreenRecInCustomWork = AppConfig.features.on("screenRecInCustomWork");
        hasPractice = AppConfig.features.on("practice");
        isSyncMaterial = AppConfig.features.on("syncMaterial");
        Boolean library = features == null ? null : features.get("myMaterialLibrary");
        myMaterialLibrary = library == null ? null : new MaterialLibrary(library);
    }

    /** Whether custom homework is done on picture frames (the student's photo in a frame). */
    public boolean hasPictureFrame() {
        return AppConfig.features.on("pictureFrame");
    }

    /** Whether the subject writes in the plain writing mode (the institution has no special one). */
    public boolean NoHasSpecialWritingMode(com.quanevan.service.user.model.eSubjectType subjectType) {
        return !AppConfig.features.on("specialWritingMode");
    }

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

    public boolean hasExaminationPaper() {
        return AppConfig.features.on("examinationPaper");
    }

    /** Whether the subject's students speak their works (AGC speech). */
    public boolean isMeHasAgcSpeech() {
        return AppConfig.features.on("agcSpeech");
    }

    public boolean hasSubjectCourseWare() {
        return AppConfig.features.on("subjectCourseware");
    }

    public boolean hasGeneralCourseWare() {
        return AppConfig.features.on("generalCourseware");
    }

    public boolean canUserPaidBook(String paidBookType) {
        return AppConfig.features.canUserPaidBook(paidBookType);
    }

    /** Art subjects pick homework with no grade or level options. */
    public boolean isArtSubject() {
        return AppConfig.features.on("artSubject");
    }

    /** Chinese subjects pick homework by grade and level only. */
    public boolean isChineseSubject() {
        return AppConfig.features.on("chineseSubject");
    }

    /** Simple homework (the institution's feature): a new homework is a custom task at once. */
    public boolean isSimpleHomework() {
        return AppConfig.features.isSimpleHomework();
    }

    /** Whether the institution reaches the public content library. */
    public boolean hasPublicContent() {
        return AppConfig.features.hasPublicContent();
    }
}

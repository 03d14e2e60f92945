package com.quanevan.service.social.model;

import com.quanevan.service.apppages.model.eMainItemActionType;

/** The paid-book type of a home item's series. */
public final class PaidBookTypeConstant {
    private PaidBookTypeConstant() {
    }

    /** The name that users see of the paid-book type (the type itself where it has none). */
    public static String getPaidBookTypeName(String paidBookType) {
        Integer name = NAMES.get(paidBookType);
        return name == null ? paidBookType : com.quanevan.tyty.common.app.AppConfig.appContext.getString(name);
    }

    private static final java.util.Map<String, Integer> NAMES = new java.util.HashMap<>();

    static {
        NAMES.put("NationalGeographic", com.quanevan.tyty.inst.R.string.paid_book_national_geographic);
        NAMES.put("LoveWordSyncClassexercises2C", com.quanevan.tyty.inst.R.string.paid_book_love_word_sync);
        NAMES.put("ArtKnowledge", com.quanevan.tyty.inst.R.string.paid_book_art_knowledge);
        NAMES.put("CalligraphyAppreciation", com.quanevan.tyty.inst.R.string.paid_book_calligraphy_appreciation);
        NAMES.put("CompanionTraining", com.quanevan.tyty.inst.R.string.paid_book_companion_training);
        NAMES.put("SynchronousWord", com.quanevan.tyty.inst.R.string.paid_book_synchronous_word);
        NAMES.put("HardPenCalligraphy", com.quanevan.tyty.inst.R.string.paid_book_hard_pen);
        NAMES.put("SoftPenCalligraphy", com.quanevan.tyty.inst.R.string.paid_book_soft_pen);
        NAMES.put("ChineseAndEnglishScripts", com.quanevan.tyty.inst.R.string.paid_book_scripts);
        NAMES.put("DramaAppreciation", com.quanevan.tyty.inst.R.string.paid_book_drama_appreciation);
        NAMES.put("DramaGradingTextbooks", com.quanevan.tyty.inst.R.string.paid_book_drama_grading);
        NAMES.put("AestheticEduClassroom", com.quanevan.tyty.inst.R.string.paid_book_aesthetic_classroom);
    }

    /** The paid-book types whose books are attainment (literacy) books: they open in their own book screen. */
    public static java.util.List<String> attainmentBookType = new java.util.ArrayList<>(java.util.Arrays.asList("ArtKnowledge", "CalligraphyAppreciation",
            "HardPenCalligraphy", "SoftPenCalligraphy", "ChineseAndEnglishScripts", "DramaAppreciation", "DramaGradingTextbooks", "AestheticEduClassroom"));

    /** Whether the type's books open as plain books that are bound when read (the champion and Hulala books). */
    public static boolean isNormalBookShow(String paidBookType) {
        return "Champion_Book".equals(paidBookType) || "Hulala_Book".equals(paidBookType);
    }

    /** Whether the paid-book type is an attainment (literacy) book's. */
    public static boolean isAttainmentType(String paidBookType) {
        return attainmentBookType.contains(paidBookType);
    }

    /** A series is paid for under the name of its action (e.g. "oxfordInterestingReadingCourse"). */
    public static String getPaidBookType(eMainItemActionType actionType) {
        return actionType.toString();
    }
}

package com.quanevan.service.apppages.model;

/** What an item of the app's main pages opens: a kind of content or course. */
public enum eMainItemActionType {
    AestheticEduClassroom, ArtKnowledge, CalligraphyAppreciation, Cambridge_KET, Cambridge_PET, ChineseAndEnglishScripts,
    CompanionTraining, DramaAppreciation, DramaGradingTextbooks, HaiMaKnight, HardPenCalligraphy, LoveWordSyncClassexercises, LoveWordSyncClassexercises2C,
    Mathematical, NGBook, SoftPenCalligraphy, SynchronousWord, aiReadTogether, amuseLearn, attainment, bigCat, haiMaCourse,
    loveWithWord, oxfordInterestingReadingCourse, recommendRead, seriesCourses
}

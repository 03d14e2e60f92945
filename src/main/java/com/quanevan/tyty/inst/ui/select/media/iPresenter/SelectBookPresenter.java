package com.quanevan.tyty.inst.ui.select.media.iPresenter;

import android.content.Intent;

import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity_H;

import java.io.Serializable;

import contracts.SelectBookView;
import resource.ResourceUtils;
import selection.CourseProvider;

/**
 * The book picker's presenter: which tabs the picker offers, from the caller's parameter (extra
 * "showKey") and the institution's settings.
 */
public class SelectBookPresenter extends BasePresenter<selectbook.SelectBookView> implements SelectContentActivity_H.TabsPresenter<SelectBookView> {
    /** The tabs a caller asks the picker for. */
    public static class Parameter implements Serializable {
        public boolean hasSelfmade;
        public boolean hasClassLesson;
        public boolean hasSelfDubbing;
        public boolean removeSchoolBookItem;
        public boolean hasNGbook;
        public boolean hasAmuseLearnBook;
        public boolean hasLoveWithWord;
        public boolean hasBigCat;
        public boolean HaiMaKnight;
        public boolean hasAttainment;
        public boolean hasDubbing;
        public boolean hasExaminationPaper;
        public boolean hasSeriesCourses;
        /** Opened from the teaching flow of an offline class. */
        public boolean fromTeachFlow;
        /** The lecture whose books get a tab of their own (none without one). */
        public String lectureId;
        /** Where the picker was opened from, handed to the module pages. */
        public String eFrom;
        /** Whether the institution's public content is offered. */
        public boolean hasPublicContent;
        /** Module pages of the larger program (no tab of this picker shows them). */
        public boolean hasAiReadTogether, hasArtKnowledge, hasCalligraphyAppreciation, hasCompanionTraining, hasSynchronousWord,
                isShowChimpionWithTaskType, isShowHashulalaWithTaskType, hasHardPenCalligraphy, hasSoftPenCalligraphy,
                hasChineseAndEnglishScripts, hasDramaAppreciation, hasDramaGradingTextbooks, hasAestheticEduClassroom;
        /** The picker's homework-book and guide tabs (of the larger program's modules). */
        public boolean hasHMBook, hasNGbookExplain, hasNGbookInterestingGuide;

        public Parameter() {
        }

        public Parameter(boolean hasSelfmade, boolean hasClassLesson, boolean hasSelfDubbing, boolean removeSchoolBookItem, boolean hasNGbook,
                         boolean hasAmuseLearnBook, boolean hasDubbing, boolean hasPublicContent, boolean hasAttainment, boolean hasExaminationPaper) {
            this.hasSelfmade = hasSelfmade;
            this.hasClassLesson = hasClassLesson;
            this.hasSelfDubbing = hasSelfDubbing;
            this.removeSchoolBookItem = removeSchoolBookItem;
            this.hasNGbook = hasNGbook;
            this.hasAmuseLearnBook = hasAmuseLearnBook;
            this.hasDubbing = hasDubbing;
            this.hasPublicContent = hasPublicContent;
            this.hasAttainment = hasAttainment;
            this.hasExaminationPaper = hasExaminationPaper;
        }

        /** The same, with the word-book tab's switch last. */
        public Parameter(boolean hasSelfmade, boolean hasClassLesson, boolean hasSelfDubbing, boolean removeSchoolBookItem, boolean hasNGbook,
                         boolean hasAmuseLearnBook, boolean hasDubbing, boolean hasPublicContent, boolean hasAttainment, boolean hasExaminationPaper,
                         boolean hasLoveWithWord) {
            this(hasSelfmade, hasClassLesson, hasSelfDubbing, removeSchoolBookItem, hasNGbook, hasAmuseLearnBook, hasDubbing, hasPublicContent,
                    hasAttainment, hasExaminationPaper);
            this.hasLoveWithWord = hasLoveWithWord;
        }
    }

    public Parameter parameter = new Parameter();

    /** The tabs of a picker of the library's books. */
    public static Parameter createDefault() {
        return new Parameter();
    }

    /** The same, with the user's own (self-made) books. */
    public static Parameter createWithExtras() {
        Parameter parameter = createDefault();
        parameter.hasSelfmade = true;
        return parameter;
    }
    /**
     * The content pages pick (read only): plain title search, paid books shown locked rather than
     * opened for purchase.
     */
    public boolean sourceInfo = true;
    /** The gate of the class share lists. */
    public CourseProvider extraInfo;

    /** Reads the caller's parameter from the picker's intent. */
    public void restoreParameter(Intent intent) {
        Parameter p = (Parameter) intent.getSerializableExtra("showKey");
        if (p != null) {
            parameter = p;
        }
    }

    /** The portrait picker's start: reads the caller's parameter and adds the tabs to the attached picker. */
    public void initFromIntent(Intent intent) {
        restoreParameter(intent);
        if (getView() != null) {
            addTabs(getView());
        }
    }

    @Override
    public void addTabs(SelectBookView view) {
        extraInfo = view;
        view.addSelectTab();
        if (!parameter.removeSchoolBookItem) {
            view.addAllBooksTab();
        }
        if (parameter.lectureId != null) {
            view.addLectureBookTab();
        }
        if (parameter.hasClassLesson) {
            view.addClassContentTab(true);
        }
        if (parameter.hasSelfmade && AppConfig.account.canSelfmade()) {
            view.addUgcTab(0);
            view.addNamedUgcTab(ResourceUtils.getString(R.string.title_jczzxtlynr));
        }
        if ((parameter.hasDubbing || parameter.hasSelfDubbing) && AppConfig.features.hasDubbing()) {
            view.addDubbingTab();
        }
        if (parameter.hasAmuseLearnBook) {
            view.addMainItemTab(eMainItemActionType.amuseLearn);
        }
        if (parameter.hasLoveWithWord) {
            view.addMainItemTab(eMainItemActionType.loveWithWord);
        }
        if (parameter.hasAttainment) {
            view.addMainItemTab(eMainItemActionType.attainment);
        }
        if (parameter.hasBigCat) {
            view.addBigCatTab2();
        }
        if (parameter.HaiMaKnight) {
            view.addHomeworkSheetTab();
        }
        if (parameter.hasNGbook) {
            view.addPaidBookTab("NationalGeographic");
        }
        if (parameter.hasExaminationPaper) {
            view.addExamPaperLibraryTab();
        }
        if (parameter.hasSeriesCourses) {
            view.addSeriesCoursesTab();
        }
        view.addReadAreaTab();
        view.addExpandMaterialTabs(false);
        view.addCoursewareTab();
    }
}

/*
 * Keeps one shared set of visibility flags and refreshes some of them from remote services.
 * Student mode simply means a user is logged in; every is* getter returns its stored flag only
 * then and true otherwise. refreshHideModeState creates one CourseCardLoader task per asynchronous
 * check, each check writes into a shared HideModeState and into cached fields, and the result
 * callback runs once the loader reports all tasks finished. loadGrowthDiaryState separately
 * refreshes hasGrowthDiaryGroups, and queryHideModeOptions answers at once without any request.
 */
package com.quanevan.tyty.common.tools;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.AuthorizedPaidContentResponse;
import com.quanevan.service.social.model.HaveGrowthDiaryResponse;
import com.quanevan.service.social.model.course.GrowthDiaryResponse;
import com.quanevan.service.social.model.eUserType;
import com.quanevan.service.social.model.evaluatecenter.ReportListResponse;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModelConfig;

import callback.FinishCallback;
import callback.ResultCallback;
import resource.ResourceUtils;
import util.CourseCardLoader;

public class HideModeManager {
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static HideModeManager instance = null;


    /**
     * Inner non-static class, so each instance needs an enclosing HideModeManager; the four flags
     * default to false.
     */
    public class HideModeOptions {

        public boolean showGrowthDiary;
        public boolean showReport;
        public boolean showPaidBook;
        public boolean showOther;
    }

    /**
     * Only the accessors below read or write this; the is* getters depend on login state alone and
     * do not consult it.
     */
    private boolean hideModeEnabled = true;

    //具体状态位
    private boolean showMainEntry = true;
    private boolean showBook = true;
    private boolean showDiaryGroups = true;
    private boolean showGrowthOption = true;

    /**
     * Written by both checkHaveGrowthDiary and checkHaveReports; each update ORs with the old
     * value, so once true it stays true for the life of the singleton.
     */
    private boolean hasGrowthRecord = false;
    private boolean showLesson = true;      //是否显示课程表
    private boolean showAssessment = true;  //是否显示测评
    private boolean showPaidItem = true;    //是否显示已购项目
    private boolean showTask = true;

    private boolean showHomework = true;
    private boolean showCourse = true;
    private boolean showRecord = true;
    private boolean showLevel = true;
    private boolean showGrowthLog = true;
    private boolean showAchievement = true;

    /**
     * Starts true and is overwritten only when loadGrowthDiaryState gets a response accepted by
     * ResponseChecker; a failed request keeps the previous value.
     */
    private boolean hasGrowthDiaryGroups = true;


    /**
     * Double-checked locking: the unsynchronized test skips the lock after creation, and the
     * second test inside the lock stops two racing threads from each building an instance.
     */
    public static HideModeManager getInstance() {
        if (instance == null) {
            synchronized (HideModeManager.class) {
                if (instance == null) {
                    instance = new HideModeManager();
                }
            }
        }
        return instance;//返回唯一实例
    }

    private HideModeManager() {
    }

    public boolean isHideModeEnabled() {
        return hideModeEnabled;
    }

    public void setHideModeEnabled(boolean enabled) {
        hideModeEnabled = enabled;
    }

    private boolean hasLogin() {
        return AppConfig.userManager.isLogin();
    }

    /**
     * Student mode is equated with being logged in; the getters and the refresh paths all branch
     * on this.
     */
    public boolean isStudentMode() {
        return hasLogin();
    }

    /**
     * Outside student mode it reports finished at once without a request; otherwise it reports
     * finished with true after the response arrives, whether or not the request succeeded, so
     * callers cannot tell a failure from success.
     */
    public void loadGrowthDiaryState(final FinishCallback finishCallback) {
        if (!isStudentMode()) {
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
            return;
        }

        CommonServices.growthDiaryService.getGrowthDiaries(0, 5, new ResponseCallback<GrowthDiaryResponse>() {
            @Override
            public void onResponse(GrowthDiaryResponse data, Exception e) {
                if (ResponseChecker.check(data, e, ResourceUtils.getString(R.string.message_tst_get) + ResourceUtils.getString(R.string.description_czrj))) {
                    // A null result list counts the same as an empty one, so either sets the flag
                    // to false.
                    hasGrowthDiaryGroups = data.result != null && data.result.size() > 0;
                }

                if (finishCallback != null) {
                    finishCallback.onFinish(true);
                }
            }
        });
    }

    /**
     * Nothing is fetched; the callback receives success with a new HideModeOptions whose flags all
     * hold their default false.
     */
    public void queryHideModeOptions(String childId, final ResultCallback<HideModeOptions> resultCallback) {

        HideModeOptions extra = new HideModeOptions();

        if (resultCallback != null) {
            resultCallback.onResult(true, extra);
        }
    }

    /**
     * Change flags filled in by the asynchronous checks; callers outside the package read them
     * only through hasAnyChange.
     */
    public static class HideModeState {
        protected boolean growthDiaryChanged;
        protected boolean reportChanged;
        protected boolean paidBookChanged;
        protected boolean reportListChanged;
        protected boolean diaryChanged;
        protected boolean lessonChanged;
        protected boolean paidChanged;
        protected boolean assessmentChanged;
        protected boolean homeworkChanged;

        public boolean hasAnyChange() {
            return growthDiaryChanged || reportChanged || paidBookChanged || reportListChanged || diaryChanged || lessonChanged || paidChanged || assessmentChanged || homeworkChanged;
        }
    }

    /**
     * The same state object is passed to every task and later to the callback, so the callback
     * sees whatever the checks wrote before the loader reported all tasks finished; success comes
     * from the loader, not from the individual responses.
     */
    public void refreshHideModeState(final ResultCallback<HideModeState> callback) {
        final HideModeState state = new HideModeState();

        if (isStudentMode()) {
            CourseCardLoader loader = new CourseCardLoader("checkStudentHideModeType");
            // The diary and report checks both write state.diaryChanged and hasGrowthRecord, so
            // when both run the final diaryChanged reflects whichever response arrives last.
            checkHaveGrowthDiary(loader.createTask("checkIfThereAreAnyGrowthDiary"), state);
            if (AppConfig.subjectConfig.isQualityDiscipline()) {
                checkHaveReports(loader.createTask("checkIfThereAreAnyReport"), state);
            }
            loadPaidBooks(loader.createTask("refreshPaidBookList"), state);
            loader.setOnAllFinished(new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (callback != null) {
                        callback.onResult(success, state);
                    }
                }
            });
        } else {
            // Logged-out users get only the paid-content check, since the other two need a user.
            CourseCardLoader loader = new CourseCardLoader("checkPaidBookHideModeType");
            loadPaidBooks(loader.createTask("refreshPaidBookList"), state);
            loader.setOnAllFinished(new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (callback != null) {
                        callback.onResult(success, state);
                    }
                }
            });
        }
    }

    /**
     * Reads AppConfig.userManager.user.userId, so it assumes a logged-in user;
     * refreshHideModeState only calls it in student mode.
     */
    public void checkHaveGrowthDiary(final FinishCallback finishCallback, final HideModeState state) {
        CommonServices.growthDiaryService.hasGrowthDiary(AppConfig.userManager.user.userId, new ResponseCallback<HaveGrowthDiaryResponse>() {
            @Override
            public void onResponse(HaveGrowthDiaryResponse data, Exception e) {
                if (ResponseChecker.check(data, e, "", false, false)) {
                    if (state != null) {
                        // Compared against the cached flag before that flag is updated; e.g.
                        // cached false and haveGrowthDiary true gives diaryChanged true and then
                        // hasGrowthRecord true.
                        state.diaryChanged = hasGrowthRecord != data.haveGrowthDiary;
                    }
                    hasGrowthRecord = data.haveGrowthDiary || hasGrowthRecord;
                }
                // Called with true on success and failure alike, and unlike loadGrowthDiaryState
                // it does not check finishCallback for null.
                finishCallback.onFinish(true);
            }
        });
    }

    /**
     * Treats any non-empty report list as a growth record, sharing the cached flag and the
     * diaryChanged field with the diary check.
     */
    public void checkHaveReports(final FinishCallback finishCallback, final HideModeState state) {
        CommonServices.reportService.getReportList("",
                eUserType.TYPE_BOTH, "", 0, 19,
                "", "",
                new ResponseCallback<ReportListResponse>() {
                    @Override
                    public void onResponse(ReportListResponse data, Exception e) {
                        if (ResponseChecker.check(data, e, "", false, false)) {
                            if (state != null) {
                                // Same before-and-after comparison as the diary check: cached
                                // false and a non-empty list gives diaryChanged true.
                                state.diaryChanged = hasGrowthRecord != (data.reportLists != null && data.reportLists.size() > 0);
                            }
                            hasGrowthRecord = (data.reportLists != null && data.reportLists.size() > 0) || hasGrowthRecord;
                        }
                        finishCallback.onFinish(true);
                    }
                });
    }

    public void loadPaidBooks(final FinishCallback finishCallback, final HideModeState state) {
        // For a special subject no request is made and homeworkChanged stays false.
        if (SubjectModelConfig.isSpecialSubject()) {
            finishCallback.onFinish(true);
            return;
        }

        CommonServices.paidContentService.getAuthorizedPaidContent(new ResponseCallback<AuthorizedPaidContentResponse>() {
            @Override
            public void onResponse(AuthorizedPaidContentResponse data, Exception e) {
                if (ResponseChecker.check(data, e, "", false, false)) {
                    // Only a mismatch with what userManager already holds marks a change; an
                    // identical answer or a failed request leaves homeworkChanged false.
                    if (!AppConfig.userManager.isSamePaidContent(data)) {
                        if (state != null) {
                            state.homeworkChanged = true;
                        }
                    }
                }
                finishCallback.onFinish(true);
            }
        });

    }


    /**
     * Like every getter below, the stored flag matters only in student mode; a logged-out user
     * always gets true.
     */
    public boolean isShowDiaryGroups() {
        if (isStudentMode()) {
            return showDiaryGroups;
        } else {
            return true;
        }
    }

    public boolean isShowBook() {
        if (isStudentMode()) {
            return showBook;
        } else {
            return true;
        }
    }

    public boolean isShowLesson() {
        if (isStudentMode()) {
            return showLesson;
        } else {
            return true;
        }
    }

    public boolean isShowCourse() {
        if (isStudentMode()) {
            return showCourse;
        } else {
            return true;
        }
    }

    public boolean isShowLevel() {
        if (isStudentMode()) {
            return showLevel;
        } else {
            return true;
        }
    }

    public boolean isShowRecord() {
        if (isStudentMode()) {
            return showRecord;
        } else {
            return true;
        }
    }

    public boolean isShowPaidItem() {
        if (isStudentMode()) {
            return showPaidItem;
        } else {
            return true;
        }
    }

    public boolean isShowTask() {
        if (isStudentMode()) {
            return showTask;
        } else {
            return true;
        }
    }

    /**
     * Logged-out users get true here as well, even though no record was ever checked for them.
     */
    public boolean isHasGrowthRecord() {
        if (isStudentMode()) {
            return hasGrowthRecord;
        } else {
            return true;
        }
    }

    public boolean isShowAssessment() {
        if (isStudentMode()) {
            return showAssessment;
        } else {
            return true;
        }
    }

    /**
     * In student mode this reflects the last successful loadGrowthDiaryState, or true if it has
     * not yet succeeded.
     */
    public boolean isHasGrowthDiaryGroups() {
        if (isStudentMode()) {
            return hasGrowthDiaryGroups;
        } else {
            return true;
        }
    }

    public boolean isShowGrowthLog() {
        if (isStudentMode()) {
            return showGrowthLog;
        } else {
            return true;
        }
    }

    public boolean isShowAchievement() {
        if (isStudentMode()) {
            return showAchievement;
        } else {
            return true;
        }
    }

    public boolean isShowMainEntry() {
        if (isStudentMode()) {
            return showMainEntry;
        } else {
            return true;
        }
    }
}

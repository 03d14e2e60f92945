/*
 * Builds a list of menu tiles and sends each tap on to the matching screen or server request.
 * Callers use the add…Entry methods, and each one appends a ContentManagerItem to the public
 * entries list. The item holds a title, a code, an icon and a click listener. Every listener first
 * records the click through ClickTracker and then calls an open… method. Many open… methods fetch
 * data through CommonServices and pick a destination by how many papers, records or categories
 * come back. State is shared through the host BaseActivity, the LoadingDialog built in the
 * constructor, and the AppConfig session, user data and subject settings.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityResults.ActivityResultListener;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.AppStyles;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.media.model.LearningWordResponse;
import com.quanevan.service.media.model.WordBookTypesResponse;
import com.quanevan.service.media.model.WordBooksResponse;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.BindBookResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.LevelTestGradeListResponse;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.ProductionWithTaskResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.UrlEnterH5Reponse;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eWorkcellEnterType;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.Remind;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.UserSession;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ContourActivity;
import com.quanevan.tyty.inst.activity.CreationActivity;
import com.quanevan.tyty.inst.activity.LevelTestWebActivity;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.ui.LearnWord.LWordMainActivity;
import com.quanevan.tyty.inst.ui.Oxford.OxfordCoureseListActivity;
import com.quanevan.tyty.inst.ui.aisparring.AiActivity;
import com.quanevan.tyty.inst.ui.attainment.AttainmentModuleActivity;
import com.quanevan.tyty.inst.ui.attainment.MoreBookActivity;
import com.quanevan.tyty.inst.ui.books.dub.VideoDubbingSelectActivity;
import com.quanevan.tyty.inst.ui.course.CourseManagerActivity;
import com.quanevan.tyty.inst.ui.evaluatecenter.MeasureListActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcWorksActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreationModeSelector;
import com.quanevan.tyty.inst.ui.intention.ClueManageActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceManageActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceTodayActivity;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;
import com.quanevan.tyty.inst.ui.manage.EmployeeManageActivity;
import com.quanevan.tyty.inst.ui.manage.NewStuManageActivity;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;
import com.quanevan.tyty.inst.ui.opw.ui.activity.CourseSeriesActivity;
import com.quanevan.tyty.inst.ui.realdialogue.RealDialoguectivity;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupToMetrial;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.inst.ui.warn.WarningListActivity;
import com.quanevan.tyty.inst.ui.word.GateSubmitHelper;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;
import com.quanevan.tyty.qpinst.ui.books.CustomContentActivityPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaActivity_H;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaActivity_V;

import java.util.ArrayList;
import java.util.List;

import access.AccessChecker;

import bookview.ShareBookHelper;

import callback.FinishCallback;

import category.CategoryDialog;

import courseware.CoursewareQuery;

import icons.DefaultIcons;

import callback.ResultCallback;

import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;

import reader.BookOpener;

import resource.ResourceUtils;

import tracking.ClickTracker;

import util.UrlCache;
import toast.ToastUtils;

public class BooksEntryManager {

    /**
     * Inside this class, only the add…Entry methods fill this list, in call order. Nothing here
     * clears it or removes duplicates, so calling the same add method twice gives two tiles.
     */
    public List<ContentManagerItem> entries = new ArrayList<>();

    /**
     * The context for every Intent, dialog, toast and progress call. The asynchronous callbacks
     * below still call into it after their request returns.
     */
    private BaseActivity activity;

    /**
     * Built once in the constructor. The bind flows (openChineseDictation and bindPublicBook) use
     * this dialog instead of the activity's showProgress and dismissProgress.
     */
    private LoadingDialog loadingDialog;

    /**
     * The activity has to be usable when this object is built, because the loading dialog is
     * created from it at once with the app's loading dialog style.
     */
    public BooksEntryManager(BaseActivity activity) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(getActivity(), AppStyles.dialog.loading);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Fetches papers whose type is the action type's string form, with 0 and 0 as the other
     * arguments. The result goes to handlePaperResponse, which keeps bookType for the screen that
     * lists several papers.
     */
    public void loadBookCategory(String bookType, eMainItemActionType moduleType) {
        CommonServices.socialService.getPapersByType(moduleType.toString(), 0, 0, (response, exception) -> {
            handlePaperResponse(bookType, response, exception);
        });
    }

    private void handlePaperResponse(String bookType, PapersResponse response, Exception exception) {
        getActivity().dismissProgress();
        // The check gets the get-book message as its failure text. The papers list is read only
        // when the check passes.
        if (ResponseChecker.check(getActivity(), response, exception, ResourceUtils.getString(R.string.message_tst_get_book))) {
            // One paper opens directly, and more than one opens PaidBookNoActivity under bookType.
            // An empty list matches neither branch, so nothing opens and no message appears.
            if (response.papers.size() == 1) {
                Paper paper = response.papers.get(0);
                // A null entry in the list is reported as one toast that joins the get-book and
                // fail messages, and no book opens.
                if (paper == null) {
                    String error = ResourceUtils.getString(R.string.message_tst_get_book) + ResourceUtils.getString(R.string.message_tst_fail);
                    ToastUtils.show(getActivity(), error);
                    return;
                }

                // Converts the paper to a share so that handleShare applies the same opening rules
                // used by openChildMath, openPaidCourse and the amuse-learn flow.
                handleShare(paper.toShare());
            } else if (response.papers.size() > 1) {
                PaidBookNoActivity.start(getActivity(), response, bookType);
            }
        }

    }

    /**
     * Decides how one shared book opens. A share with more than one lesson always goes through
     * openShare with false. A one-lesson share goes through openShare with true when no extra
     * feature applies, or opens in Play mode when at least one does.
     */
    private void handleShare(SShare shareItem) {
        BookActionHelper bookActionHelper = new BookActionHelper(getActivity());

        // The story-book form of the share gives the download state and the content checks that
        // the flags below read.
        BVStoryBook bookObject = ShareBookHelper.toStoryBook(shareItem);
        // Play-record support comes from the share itself, given whether this subject has AGC
        // speech and the user is a student.
        boolean showPlayRecord = shareItem.showPlayRecord(AppConfig.subjectConfig.isMeHasAgcSpeech() && AppConfig.session.isStudent());
        // For a downloaded book, play-record also needs pictures and record also needs
        // canUserRecord. A book not yet downloaded keeps both flags whenever showPlayRecord holds.
        // Example: showPlayRecord true, downloaded, no pictures, canUserRecord true gives
        // isShowPlayRecord false and showRecord true.
        boolean isShowPlayRecord = showPlayRecord && (!bookObject.isDownloaded() || bookObject.hasPictures());
        boolean showRecord = showPlayRecord && (!bookObject.isDownloaded() || bookObject.canUserRecord());
        // The exam flag and both accompaniment flags come straight from the share and the helper,
        // whatever showPlayRecord is.
        boolean showExam = shareItem.showExam();
        boolean showAccompaniment = ShareBookHelper.canShowAccompaniment(shareItem, bookObject);
        boolean showAccompanimentH5 = ShareBookHelper.canShowAccompanimentH5(shareItem, bookObject);
        // Intensive courses count only when the subject has practice and the user is not a
        // teacher.
        boolean showIntensiveCourses = AppConfig.subjectConfig.hasPractice && !AppConfig.session.isTeacher();

        // Example: lessonCount 3 takes this branch whatever the six flags are. lessonCount 1 with
        // all six flags false goes to openShare with true.
        if (shareItem.lessonCount > 1) {
            bookActionHelper.openShare(shareItem, false);
        } else if (!BookOpener.hasExtraFeatures(isShowPlayRecord, showRecord, showAccompaniment, showExam, showAccompanimentH5, showIntensiveCourses)) {
            bookActionHelper.openShare(shareItem, true);//无额外功能
        } else {
            bookActionHelper.openShareInMode(shareItem, eBVShowType.Play, null);//有额外功能
        }
    }

    /**
     * Chooses between the screen of existing creations and starting a new one by checking whether
     * the user already has content. It checks courseware papers when the subject has its own
     * courseware, or has general courseware and the user is a teacher. Otherwise it checks the
     * user's product opuses.
     */
    public void openCreation() {
        if (AppConfig.subjectConfig.hasSubjectCourseWare() || (AppConfig.subjectConfig.hasGeneralCourseWare() && AppConfig.session.isTeacher())) {
            // Progress is shown before either request and dismissed first thing in its callback,
            // so every outcome closes it.
            getActivity().showProgress();
            // Uses the arguments 0 and 19, an empty keyword and the current courseware query
            // parameters. Only whether at least one paper comes back matters.
            CommonServices.coursewareService.queryPapers(0, 19, "", CoursewareQuery.currentParam(), new ResponseCallback<PapersResponse>() {
                @Override
                public void onResponse(PapersResponse papersResponse, Exception exception) {
                    getActivity().dismissProgress();
                    // A null response, a null list, an empty list or a failed request all start
                    // the new-creation flow. No error message is shown here.
                    if (papersResponse != null && papersResponse.papers != null && papersResponse.papers.size() > 0) {
                        startPage(new Intent(getActivity(), CreationActivity.class));
                    } else {
                        startCreationFlow();
                    }
                }
            });
        } else {
            getActivity().showProgress();
            // Queries the current user's product opuses with the all filter and the arguments 0
            // and 20. Any non-empty result opens CreationActivity.
            CommonServices.socialService.queryOpuses(eQueryMeidaType.product, AppConfig.session.user.userId, eQueryOpusParam.all, 0, 20, new ResponseCallback<OpusesResponse>() {
                @Override
                public void onResponse(OpusesResponse response, Exception exception) {
                    getActivity().dismissProgress();
                    if (response != null && response.opuses != null && response.opuses.size() > 0) {
                        startPage(new Intent(getActivity(), CreationActivity.class));
                    } else {
                        startCreationFlow();
                    }
                }
            });
        }
    }
    /**
     * Builds default parameters for a new item whose name depends on role: the courseware title
     * for teachers, the other string for everyone else. It then asks the user to pick a mode when
     * the subject supports picture frames, or starts the works screen at once.
     */
    private void startCreationFlow() {
        String name = ResourceUtils.getString(AppConfig.session.isTeacher() ? R.string.title_creation_courseware : R.string.description_czzp);
        CreateAgcActivity.CreateNewAgcParmeter parmeter = new CreateAgcActivity.CreateNewAgcParmeter(false, null, name, false, null);
        if (AppConfig.subjectConfig.hasPictureFrame()) {
            //弹出选择界面
            String title = ResourceUtils.getString(AppConfig.session.isTeacher() ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode);
            new CreationModeSelector().showSelectMode(getActivity(), parmeter, title);
        } else {//没有画框时无需弹窗，直接创建
            CreateAgcWorksActivity.start(getActivity(), null, parmeter, null);
        }
    }

    /**
     * Opens the class list with sorting shown. The boolean after the config is true for every role
     * except teacher.
     */
    public void openGroupList() {
        SelectClassConfig config = new SelectClassConfig(true, false, true);
        config.setShowSort(true);
        GroupListActivityNew.start(getActivity(), config, !AppConfig.session.isTeacher(), (requestCode, data) -> {
            //ignore
        });
    }

    /**
     * Branches on how many classes the user has joined. Zero shows a toast, exactly one opens that
     * class's materials directly, and any other count lets the user pick a class first.
     */
    public void openTeachingMaterial(boolean allow2Share) {
        // The count is read from AppConfig.userData without a request, so it reflects whatever was
        // last loaded there.
        if (AppConfig.userData.myGroupCount == 0) {
            ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.message_tst_you_have_not_yet_joined_the_class), Toast.LENGTH_SHORT).show();
        } else if (AppConfig.userData.myGroupCount == 1) {
            // With a material library configured, MusicCourseActivity opens with tab titles.
            // Without one, the class material screen opens for the single class.
            if (AppConfig.subjectConfig.myMaterialLibrary != null) {
                String[] mainItems = null;

                // Course-only libraries drop the music tab. The exam-paper tab is added only when
                // the subject has exam papers and musicEnabled is set. Example: not course-only
                // with both conditions true gives music, course and exam paper.
                if (AppConfig.subjectConfig.hasExaminationPaper() && musicEnabled) {
                    if (AppConfig.subjectConfig.myMaterialLibrary.isCourseOnly()) {
                        mainItems = new String[]{ResourceUtils.getString(R.string.description_course), ResourceUtils.getString(R.string.title_exampaper)};
                    } else {
                        mainItems = new String[]{ResourceUtils.getString(R.string.description_music), ResourceUtils.getString(R.string.description_course), ResourceUtils.getString(R.string.title_exampaper)};
                    }
                } else {
                    if (AppConfig.subjectConfig.myMaterialLibrary.isCourseOnly()) {
                        mainItems = new String[]{ResourceUtils.getString(R.string.description_course)};
                    } else {
                        mainItems = new String[]{ResourceUtils.getString(R.string.description_music), ResourceUtils.getString(R.string.description_course)};
                    }
                }

                // The third argument is false for course-only libraries and true otherwise. Both
                // this and the tab list above are keyed on isCourseOnly, so they always agree.
                if (AppConfig.subjectConfig.myMaterialLibrary.isCourseOnly()) {
                    MusicCourseActivity.startForGroup(getActivity(), mainItems, false, AppConfig.userData.myGroup, true, false, false, allow2Share);
                } else {
                    MusicCourseActivity.startForGroup(getActivity(), mainItems, true, AppConfig.userData.myGroup, true, false, false, allow2Share);
                }
            } else {
                ClassMetrialActivity.start(getActivity(), AppConfig.userData.myGroup);
            }
        } else {
            // Two or more classes end here, and so would a negative count, since only 0 and 1 are
            // handled separately.
            SelectGroupToMetrial.Paramter paramter = SelectGroupToMetrial.creator(getActivity().getActivityContext());
            SelectMyClassActivity.start(getActivity().getActivityContext(), paramter, ResourceUtils.getString(R.string.title_xzbj));
        }
    }

    /**
     * Opens MusicCourseActivity with a single tab titled name.
     */
    public void openMusicCourseByName(String name, boolean allow2Share) {
        MusicCourseActivity.start(getActivity(), new String[]{name}, true, allow2Share);
    }

    /**
     * 先加载用户记录，再跳转NG
     *
     * @param itemAction
     * @param mediaId
     * @param title
     */
    private void loadUserRecordThenOpen(eMainItemActionType itemAction, String mediaId, String title) {
        // Progress is shown here and dismissed in openPaidBookWithRecord, so callers get the
        // spinner without handling it themselves.
        getActivity().showProgress();
        CommonServices.recordService.getUserRecords(mediaId, (response, exception) -> {
            openPaidBookWithRecord(mediaId, itemAction, title, response, exception);
        });
    }

    /**
     * Resumes at the user's first returned record when one exists, passing that record's media id
     * and lesson id. Otherwise it starts NGMainActivity_V2 with empty ids.
     */
    private void openPaidBookWithRecord(String mediaId, eMainItemActionType itemAction, String title, UserRecordResponse response, Exception exception) {
        getActivity().dismissProgress();

        if (ResponseChecker.check(getActivity(), response, exception)) {
            // Only records.get(0) is used, and later records are ignored. The return skips the
            // fallback start below, so the screen opens exactly once.
            if (response.records != null && response.records.size() > 0) {
                NGMainActivity_V2.start(getActivity(), response.records.get(0).mediaId, response.records.get(0).lessonId, eActiveOrigin.paidBook, null, mediaId, itemAction, title);
                return;
            }
        }

        // Reached after a failed check, a null list or an empty list. The requested mediaId is
        // still passed in its later argument slot along with the action and title.
        NGMainActivity_V2.start(getActivity(), "", "", eActiveOrigin.paidBook, null, mediaId, itemAction, title);
    }

    /**
     * 加载NG
     */
    public void openNationalGeographic(String title) {
        // Nothing happens when AccessChecker denies access. The fixed media id NationalGeographic
        // selects the series.
        if (AccessChecker.canAccess()) {
            loadUserRecordThenOpen(eMainItemActionType.NGBook, "NationalGeographic", title);
        }
    }

    public void openAiReading(String category) {
        if (AccessChecker.canAccess()) {
            // ClownReadingHouse is the fixed media id here. The category string is passed on as
            // the title.
            loadUserRecordThenOpen(eMainItemActionType.aiReadTogether, "ClownReadingHouse", category);
        }
    }

    /**
     * Picks which Big Cat series to open. When several series are available, it reuses the id
     * saved under big_cat_category with the username. If none is saved, it opens the series screen
     * with null media id. Otherwise the only available series is opened and its id is saved.
     */
    public void openBigCat(String category) {
        if (AccessChecker.canAccess()) {
            if (NGMainActivity_V2.hasMultipleBigCatSeries()) {
                String CDID = com.quanevan.common.config.UserPreferences.getString(getActivity(), "big_cat_category", AppConfig.session.user.username);
                // An empty saved value means no series has been stored yet, so no record lookup is
                // made.
                if ("".equals(CDID)) {
                    NGMainActivity_V2.start(getActivity(), "", "", eActiveOrigin.paidBook, null, null, eMainItemActionType.bigCat, category);
                } else {
                    loadUserRecordThenOpen(eMainItemActionType.bigCat, CDID, category);
                }
            } else if (NGMainActivity_V2.hasBigCatGrading()) {
                loadUserRecordThenOpen(eMainItemActionType.bigCat, "Big_Cat_Grading", category);
                // Saves the chosen id so that a later call, once several series are available,
                // opens the same series.
                com.quanevan.common.config.UserPreferences.putString(getActivity(), "big_cat_category", AppConfig.session.user.username, "Big_Cat_Grading");
            } else if (NGMainActivity_V2.hasBigCatSpelling()) {
                loadUserRecordThenOpen(eMainItemActionType.bigCat, "Big_Cat_Spelling", category);
                com.quanevan.common.config.UserPreferences.putString(getActivity(), "big_cat_category", AppConfig.session.user.username, "Big_Cat_Spelling");
            }
        }
    }

    /**
     * 跳转到公共素材
     */
    public void openPublicMaterial() {
        // Students in a subject with synced material bind the public book, which may open it
        // directly. Everyone else goes to the public material list with false and no title.
        if (AppConfig.subjectConfig.isSyncMaterial && AppConfig.session.isStudent()) {
            bindPublicBook(null, eBindType.Public_Book);
        } else {
            PublicMetrialActivity.start(getActivity(), false, null, eBindType.Public_Book);
        }
    }

    /**
     * Loads the category list for actionType. If hasmore is set, the category screen opens.
     * Otherwise the ids of the usable categories are joined and their papers fetched: one paper
     * opens directly, and several open in a list titled with category.
     */
    public void loadAmuseLearnCategories(String category, eMainItemActionType actionType) {
        getActivity().showProgress();
        CommonServices.socialService.getAmuseLearnCategories(actionType, new ResponseCallback<AmuseLearnCategoriesResponse>() {
            @Override
            public void onResponse(AmuseLearnCategoriesResponse categoriesResponse, Exception exception) {
                getActivity().dismissProgress();
                if (ResponseChecker.check(getActivity(), categoriesResponse, exception,ResourceUtils.getString(R.string.message_tst_hqfl))) {
                    if (categoriesResponse.hasmore) {
                        AmuseLearnActivity.startWithCategories(getActivity(), categoriesResponse);
                    } else {
                        // Example: categories with ids 4, 7 and 9 where only 4 and 9 pass
                        // canUserPaidBook give "4,9". A comma is added only before the second and
                        // later ids.
                        StringBuilder categoryIds = new StringBuilder();
                        for (int i = 0; i < categoriesResponse.categories.size(); i++) {
                            LSCategory category = categoriesResponse.categories.get(i);
                            // Each category is filtered by its paidBookTypeKey, so categories the
                            // subject cannot use never add papers.
                            if (AppConfig.subjectConfig.canUserPaidBook(category.paidBookTypeKey)) {
                                if (categoryIds.length() > 0) {
                                    categoryIds.append(",");
                                }
                                categoryIds.append(category.id);
                            }
                        }
                        // If no category passes, an empty id string is still sent. No progress is
                        // shown for this second request.
                        CommonServices.paperService.getPapersByCategories(categoryIds.toString(), 0, 0, "", new ResponseCallback<PapersResponse>() {
                            @Override
                            public void onResponse(PapersResponse response, Exception exception) {
                                // This check uses a different failure message (message_tst_hqkwxx)
                                // from the outer one.
                                if (ResponseChecker.check(getActivity(), response, exception,ResourceUtils.getString(R.string.message_tst_hqkwxx))) {
                                    // Zero papers match neither branch, so nothing opens, the same
                                    // as in handlePaperResponse.
                                    if (response.papers.size() == 1) {
                                        Paper paper = response.papers.get(0);
                                        if (paper == null) {
                                            String error = ResourceUtils.getString(R.string.message_tst_get_book) + ResourceUtils.getString(R.string.message_tst_fail);
                                            ToastUtils.show(getActivity(), error);
                                            return;
                                        }

                                        handleShare(paper.toShare());
                                    } else if (response.papers.size() > 1) {
                                        // Here category is the outer method's parameter. The loop
                                        // variable with the same name is no longer in scope.
                                        AmuseLearnActivity.startWithPapers(getActivity(), response, category);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 打开海马
     */
    public void openHaiMa() {
        // Same resume-or-start pattern as openPaidBookWithRecord, but with the fixed Hmketang_Book
        // media id and HaiMaActivity.
        if (AccessChecker.canAccess()) {
            getActivity().showProgress();
            CommonServices.recordService.getUserRecords("Hmketang_Book", new ResponseCallback<UserRecordResponse>() {
                @Override
                public void onResponse(UserRecordResponse response, Exception exception) {
                    getActivity().dismissProgress();
                    if (ResponseChecker.check(getActivity(), response, exception)) {
                        // Only the first record's media id and lesson id are used. The return
                        // prevents the empty-id start below.
                        if (response.records != null && response.records.size() > 0) {
                            HaiMaActivity.start(getActivity(), response.records.get(0).mediaId, response.records.get(0).lessonId);
                            return;
                        }
                    }

                    // Reached after a failed check or when there are no records. The screen opens
                    // with empty ids.
                    HaiMaActivity.start(getActivity(), "", "");
                }
            });
        }
    }

    /**
     * 打开海马骑士
     */
    public void openHaiMaKnight(String category) {
        // Same shape as openBigCat, but with its own preference key hai_ma_knight_category. When
        // several series are not available, the ids HaiMaKnight and HaiMaKnight_G1 are tried in
        // that order.
        if (AccessChecker.canAccess()) {
            if (NGMainActivity_V2.hasMultipleHaiMaKnightSeries()) {
                String CDID = com.quanevan.common.config.UserPreferences.getString(getActivity(), "hai_ma_knight_category", AppConfig.session.user.username);
                if ("".equals(CDID)) {
                    NGMainActivity_V2.start(getActivity(), "", "", eActiveOrigin.paidBook, null, null, eMainItemActionType.HaiMaKnight, category);
                } else {
                    loadUserRecordThenOpen(eMainItemActionType.bigCat, CDID, category);
                }
            } else if (NGMainActivity_V2.hasHaiMaKnight()) {
                loadUserRecordThenOpen(eMainItemActionType.bigCat, "HaiMaKnight", category);
                com.quanevan.common.config.UserPreferences.putString(getActivity(), "hai_ma_knight_category", AppConfig.session.user.username, "HaiMaKnight");
            } else if (NGMainActivity_V2.hasHaiMaKnightG1()) {
                loadUserRecordThenOpen(eMainItemActionType.bigCat, "HaiMaKnight_G1", category);
                com.quanevan.common.config.UserPreferences.putString(getActivity(), "hai_ma_knight_category", AppConfig.session.user.username, "HaiMaKnight_G1");
            }
        }
    }

    /**
     * Fetches the Child_Mathematical papers without a progress indicator. A failed check, a null
     * or empty list, or a null single entry all show the same get-book-failed toast. Several
     * papers open the section list, and one opens through handleShare.
     */
    public void openChildMath(String category) {
        if (AccessChecker.canAccess()) {
            CommonServices.socialService.getPapersByType("Child_Mathematical", 0, 0, new ResponseCallback<PapersResponse>() {
                @Override
                public void onResponse(PapersResponse response, Exception exception) {
                    // Built before the check so that every failure path below reuses one message.
                    final String error = ResourceUtils.getString(R.string.message_tst_get_book) + ResourceUtils.getString(R.string.message_tst_fail);
                    // The check gets two extra flags. A failed check still shows the combined
                    // toast here and stops.
                    if (!ResponseChecker.check(getActivity(), response, exception, ResourceUtils.getString(R.string.message_tst_get_book), false, true)) {
                        ToastUtils.show(getActivity(), error);
                        return;
                    }

                    // Unlike handlePaperResponse, an empty result is reported to the user here.
                    if (response.papers == null || response.papers.size() == 0) {
                        ToastUtils.show(getActivity(), error);
                        return;
                    }

                    if (response.papers.size() > 1) {
                        // Copies the papers into a new ArrayList that is handed to the section
                        // screen.
                        ArrayList<Paper> list = new ArrayList<>();
                        for (Paper paper : response.papers) {
                            list.add(paper);
                        }

                        ChildrenSectionsActivity.start(getActivity(), eMainItemActionType.Mathematical, category, list);
                    } else {
                        Paper paper = response.papers.get(0);
                        if (paper == null) {
                            ToastUtils.show(getActivity(), error);
                            return;
                        }

                        handleShare(paper.toShare());
                    }

                }
            });
        }
    }

    public void openOxford(String category, eMainItemActionType itemAction) {
        OxfordCoureseListActivity.start(getActivity(), itemAction);
    }

    /**
     * 打开系统课程
     */
    public void openPaidCourse(String bookName, eMainItemActionType actionType, String CDID, boolean allow2Share) {
        // Portrait layouts always use the portrait custom content screen and make no request. In
        // landscape, papers are first fetched for the paid-book type mapped from actionType.
        if (AppConfig.isPortrait()) {
            CustomContentActivityPort.start(getActivity(), bookName, actionType, CDID, allow2Share);
        } else {
            CommonServices.socialService.getPapersByType(PaidBookTypeConstant.getPaidBookType(actionType), 0, 0, new ResponseCallback<PapersResponse>() {
                @Override
                public void onResponse(PapersResponse response, Exception exception) {
                    // Example: two papers or zero papers both hit size() != 1 and open
                    // SystemInsetContentActivity. Only the response is examined here, not the
                    // exception.
                    if (response == null || response.papers == null || response.papers.size() != 1) {
                        SystemInsetContentActivity.start(getActivity(), bookName, actionType, CDID);
                        return;
                    }

                    Paper paper = response.papers.get(0);
                    if (paper == null) {
                        String error = ResourceUtils.getString(R.string.message_tst_get_book) + ResourceUtils.getString(R.string.message_tst_fail);
                        ToastUtils.show(getActivity(), error);
                        return;
                    }

                    handleShare(paper.toShare());
                }
            });
        }
    }

    /**
     * The code argument is stored on the item. A tap records the click and opens the Oxford course
     * list for itemAction.
     */
    public void addCourseEntry(String title, String code, eMainItemActionType itemAction) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_course_seriescourses, view -> onOxfordClick(title, itemAction, view)));
    }

    /**
     * 系列课程，图标随当前学科变化
     */
    public void addCourseSeriesEntry(String title, String code) {
        // Only the icon depends on the subject. Science courses get the science icon, and every
        // other case, including no current subject, gets the default one. The tap action is the
        // same in all three branches.
        SSubject subject = AppConfig.session.user.getCurrentSubject();

        if (subject != null && eSubjectType.english.toString().equals(subject.courseType)) {
            entries.add(new ContentManagerItem(title, code, R.drawable.ls_course_seriescourses, view -> onCourseSeriesClick(title, view)));
        } else if (subject != null && eSubjectType.science.toString().equals(subject.courseType)) {
            entries.add(new ContentManagerItem(title, code, R.drawable.science_ls_course_seriescourses, view -> onCourseSeriesClick(title, view)));
        } else {
            entries.add(new ContentManagerItem(title, code, R.drawable.ls_course_seriescourses, view -> onCourseSeriesClick(title, view)));
        }
    }


    private void onOxfordClick(String title, eMainItemActionType itemAction, View v) {
        // Every tile handler in this class records the click before acting. Tracking therefore
        // happens even when the action then shows nothing, such as denied access or an empty
        // result.
        ClickTracker.onClick(v);
        openOxford(title, itemAction);
    }


    /**
     * 课程系列
     *
     * @param title header的名称
     */
    private void onCourseSeriesClick(String title, View button) {
        ClickTracker.onClick(button);
        openCourseSeries(title);
    }

    public void openCourseSeries(String title) {
        CourseSeriesActivity.Companion.start(getActivity(), title);
    }

    public void addOrganizationEntry(String title, String code) {
        // Uses the default load-fail drawable as its icon.
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_default_teaching_load_fail, view -> {
            onOrganizationClick(view);
        }));
    }

    /**
     * 组织结构点击
     *
     * @param v
     */
    private void onOrganizationClick(View v) {
        ClickTracker.onClick(v);
        openOrganizationSchema();
    }

    public void openOrganizationSchema() {
        // Portrait and landscape use separate organization screens.
        if (AppConfig.isPortrait()) {
            OrganizationSchemaActivity_V.start(getActivity());
        } else {
            OrganizationSchemaActivity_H.start(getActivity());
        }
    }

    /**
     * The tile title becomes the category argument of openBigCat.
     */
    public void addBigCatEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_big_cat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openBigCat(title);
            }
        }));
    }

    /**
     * Uses the same icon as addReadEntry and, like addBooksEntry, ends in openBooks. Only the icon
     * differs from addBooksEntry.
     */
    public void addReadCourseEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_read_btn_c, view -> {
            onBooksShortcutClick(view);
        }));
    }

    public void addReadEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_read_btn_c, view -> {
            onBooksClick(view);
        }));
    }

    public void addBooksEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_default_teaching_load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openBooks();
            }
        }));
    }

    private void onBooksClick(View v) {
        ClickTracker.onClick(v);
        openBooks();
    }

    private void onBooksShortcutClick(View v) {
        ClickTracker.onClick(v);
        openBooks();
    }

    /**
     * The title is passed as the category argument of openAiReading.
     */
    private void onAiReadClick(String title,View button) {
        ClickTracker.onClick(button);
        openAiReading(title);
    }
    /**
     * Opens BooksActivity with no extras.
     */
    public void openBooks() {
        startPage(new Intent(getActivity(), BooksActivity.class));
    }



    /**
     * 添加预警管理
     */
    public void addRenewWarningEntry(String title, String code) {
        // The extra boolean given to ContentManagerItem is true only for admins.
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_renew_warning, AppConfig.session.isAdmin(), view -> {
            onWarningClick(view);
        }));
    }

    private void onWarningClick(View v) {
        ClickTracker.onClick(v);
        WarningListActivity.start(getActivity());
    }

    /**
     * Opens the same class list as the tile from addTeacherEntry. Only the icon differs.
     */
    public void addClassManageEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_class_manage, view -> {
            onGroupClassClick(view);
        }));
    }

    private void onGroupClassClick(View v) {
        ClickTracker.onClick(v);
        openGroupList();
    }


    public void addCreationEntry(String title, String code) {
        // Here the extra boolean is the negation of isTeacher, so it is true for every role except
        // teacher.
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_create_btn_c, !AppConfig.session.isTeacher(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openCreation();
            }
        }));
    }

    /**
     * Read by openTeachingMaterial when deciding whether the exam-paper tab may be added. It
     * starts false.
     */
    private boolean musicEnabled = false;

    public void addCreateEntry(boolean showMusic, String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_create_btn_c, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openMusicCourse(showMusic);
            }
        }));
    }

    public void addMaterialEntry(boolean allow2share, String title, String code) {
        // allow2share chooses between the mine and school icons and is passed on to
        // openMusicCourseByName on each tap.
        entries.add(new ContentManagerItem(title, code, allow2share ? R.drawable.ls_material_mine : R.drawable.ls_material_school, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openMusicCourseByName(title, allow2share);
            }
        }));
    }

    public void addMaterialsEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_teaching_material_btn, view -> {
            onAllMaterialsClick(title, view);
        }));
    }

    private void onAllMaterialsClick(String title, View button) {
        ClickTracker.onClick(button);
        openMaterialLibrary(title);
    }

    public void openMaterialLibrary(String title) {
        AllMetrialsActivity.startWithTitle(getActivity(), title);
    }

    public void openMusicCourse(boolean showMusic) {
        // showMusic chooses the tab title and is also passed as the last start argument. The third
        // argument is fixed at false.
        String title = ResourceUtils.getString(showMusic ? R.string.button_course : R.string.title_school_common_course);
        MusicCourseActivity.start(getActivity(), new String[]{title}, false, showMusic);
    }


    /**
     * 添加共享集
     */
    public void addShareEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_content_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openSharesPage();
            }
        }));
    }

    /**
     * A configured material library selects OtherSharesAgcActivity; without one,
     * OthersSharesActivity opens.
     */
    public void openSharesPage() {
        if (AppConfig.subjectConfig.myMaterialLibrary != null) {
            startPage(new Intent(getActivity(), OtherSharesAgcActivity.class));
        } else {
            startPage(new Intent(getActivity(), OthersSharesActivity.class));
        }
    }

    /**
     * Plain Intents in this class start through here, always from the host activity.
     */
    public void startPage(Intent intent) {
        getActivity().startActivity(intent);
    }

    /**
     * The clue, follow-up record and follow-up today tiles each open one management screen without
     * making a request.
     */
    public void addClueManageEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_clues_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openClueManage();
            }
        }));
    }

    public void addFollowUpRecordEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_follow_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openFollowManage();
            }
        }));
    }

    public void addFollowUpTodayEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_follow_today, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openFollowToday();
            }
        }));
    }

    public void addStudentManageEntry(String title, String code) {
        // Calls a private helper that records the click and opens student management.
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_student_manage, v -> {
            openStudentManage(v);
        }));
    }

    private void openStudentManage(View v){
        ClickTracker.onClick(v);
        NewStuManageActivity.start(getActivity());
    }
    /**
     * Opens the exam-paper web page only when the check passes and the all-exercises URL is not
     * empty. A failed check or an empty URL opens nothing.
     */
    private void handleEntranceUrl(UrlEnterH5Reponse reponse, Exception exception) {
        // The check gets the literal text entrance as its message and one extra flag.
        if (ResponseChecker.check(getActivity(), reponse, exception, "entrance",false)) {
            String enterUrl = reponse.urlMap.webAllExercisesEnter;
            if (!TextUtils.isEmpty(enterUrl)) {
                // All five returned entry URLs are saved through UrlCache before the page opens,
                // although only the all-exercises URL is used here.
                UrlCache.save(getActivity(), reponse.urlMap.webClassroomPracticeEnter, reponse.urlMap.webPunchPracticeEnter, reponse.urlMap.webAllExercisesEnter, reponse.urlMap.webAmendPracticeEnter,reponse.urlMap.webAddExerciseEnter);
                openExamPapersWeb(enterUrl);
            }
        }
    }

    private void openExamPapersWeb(String enterUrl) {
        // The URL goes in the enterUrl extra and the all-exercises entrance type in the entrance
        // extra.
        startPage(new Intent(getActivity(), ExamPapersSelectH5Activity.class).putExtra("enterUrl", enterUrl)
                .putExtra("entrance", eWorkcellEnterType.webAllExercisesEnter));
    }

    public void addExamPaperEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_exam_paper, view -> {
            onH5Click(view);
        }));
    }

    /**
     * Requests the entry URLs again on every tap, with no progress shown, and leaves the result to
     * handleEntranceUrl.
     */
    public void fetchH5Urls() {
        CommonServices.social.queryEnterUrls((reponse, exception) -> {
            handleEntranceUrl(reponse, exception);
        });
    }

    public void addTeacherEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_default_teaching_load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openGroupList();
            }
        }));
    }

    public void emptyAction() {

    }

    private void onAiClick(View v) {
        ClickTracker.onClick(v);
        openAi();
    }

    private void onH5Click(View v) {
        ClickTracker.onClick(v);
        fetchH5Urls();
    }

    public void addAiEntry(String title, String code) {
        // Uses the shared default icon rather than its own drawable.
        entries.add(new ContentManagerItem(title, code, DefaultIcons.defaultIcon, v -> {
            onAiClick(v);
        }));
    }

    public void addEmployeeEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_employee_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                EmployeeManageActivity.start(getActivity());
            }
        }));
    }

    /**
     * The tile title is passed on as the category for openAiReading.
     */
    public void addAigongduEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_btn_aigongdu, v -> {
            onAiReadClick(title,v);
        }));
    }

    public void addMetronomeEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_content_metronome, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                MetronomeActivty.start(getActivity());
            }
        }));
    }

    public void addLevelTestEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_level_test, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The remind object is taken at tap time, so the callback uses this reference and
                // not a later one.
                Remind reminds = AppConfig.session.noticeInfo.remind;
                final UserSession session = AppConfig.session;
                // Calls getGradeList for the current user with 0 and 100. A non-null result list
                // opens the native level test screen. A null list opens the web test at the
                // remind's levelTestUrl.
                CommonServices.levelTestService.getGradeList(session.user.userId, 0, 100, new ResponseCallback<LevelTestGradeListResponse>() {
                    @Override
                    public void onResponse(LevelTestGradeListResponse responseResult, Exception exception) {
                        // A null response returns without any message.
                        if (responseResult == null) {
                            return;
                        }
                        if (responseResult.levelTestResultList != null) {
                            LevelTestActivity.start(getActivity());
                        } else {
                            // The web fallback is opened with true as its third argument.
                            LevelTestWebActivity.start(getActivity(), reminds.levelTestUrl, true);
                        }
                    }
                });

            }
        }));
    }

    public void addEvaluationEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_evaluation_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openMeasureList();
            }
        }));
    }

    /**
     * @param title
     * @param code
     */
    public void addLoveWordEntry(String title, String code, eMainItemActionType itemAction) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_love_with_word, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The title is passed as bookType, so it titles the paper list when more than one
                // paper comes back.
                loadBookCategory(title, itemAction);
            }
        }));
    }

    /**
     * @param code
     */
    public void addAmuseLearnEntry(String title, String code, eMainItemActionType itemAction) {
        // Only the amuseLearn action gets its own icon. Any other action uses the love-with-word
        // icon.
        entries.add(new ContentManagerItem(title, code, itemAction == eMainItemActionType.amuseLearn ? R.drawable.ls_amuse_learn : R.drawable.ls_love_with_word, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                loadAmuseLearnCategories(title, itemAction);
            }
        }));
    }

    /**
     * 打开NG
     *
     * @param code
     */
    public void addNationalGeoEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_national_geographic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openNationalGeographic(title);
            }
        }));
    }

    /**
     * 精彩绘本
     *
     * @param code
     */
    public void addGreatPictureEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_great_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openGreatPicture();
            }
        }));
    }

    public void addRecommendReadEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_recommend_read, new View.OnClickListener() {
            // Defined on the listener so the request lambda below can call it. Progress started in
            // onClick is dismissed here on every outcome.
            private void onPapersLoaded(PapersResponse response, Exception exception) {
                getActivity().dismissProgress();
                if (ResponseChecker.check(getActivity(), response, exception, ResourceUtils.getString(R.string.message_tst_get_book))) {
                    // On success the list opens under the recommend-read title string, not under
                    // the tile's title.
                    MoreBookActivity.start(getActivity(), ResourceUtils.getString(R.string.description_tjyd), response);
                }
            }

            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                getActivity().showProgress();
                // Papers are requested by the recommendRead action's string form.
                CommonServices.paperService.getPapersByAction(eMainItemActionType.recommendRead.toString(), (response, exception) -> {
                    onPapersLoaded(response, exception);
                });
            }
        }));
    }

    public void addChampionEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_qpxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Binds with the fixed title Champion_Book and the Champion_Book type.
                // bindPublicBook then opens the book or the material list.
                bindPublicBook("Champion_Book", eBindType.Champion_Book);
            }
        }));
    }

    public void addAttainmentEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_attainment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openAttainment();
            }
        }));
    }

    public void addHaiMaEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_haima_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openHaiMa();
            }
        }));
    }

    public void addHaiMaKnightEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_haima_knight_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openHaiMaKnight(title);
            }
        }));
    }

    public void addHulalaEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, DefaultIcons.defaultIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Binds Hulala_Book in the same way as the Champion tile, with the default icon.
                bindPublicBook("Hulala_Book", eBindType.Hulala_Book);
            }
        }));
    }

    //获取公共素材
    public void addMaterialButtonEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_material_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Goes through openPublicMaterial, which binds for students in synced subjects and
                // lists materials for everyone else.
                openPublicMaterial();
            }
        }));
    }

    public void addTeachingMaterialEntry(boolean allow2Share, String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_teaching_material_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // allow2Share is taken when the tile is added and passed on to
                // openTeachingMaterial on each tap.
                openTeachingMaterial(allow2Share);
            }
        }));
    }

    /**
     * @param title
     * @param code
     */
    public void addReciteEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_recite_words, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // openRememberWords decides whether to resume, bind automatically or open the book
                // picker.
                openRememberWords();
            }
        }));
    }

    public void addTeachingManageLinkEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_teaching_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Unlike addTeachingManageEntry, this opens the content manager under the fixed
                // teachmaterialmanagement key without first fetching sub-modules.
                ContentManagerActivity.start(getActivity(),  "teachmaterialmanagement", title);
            }
        }));
    }

    public void addTeachingManageEntry(String moduleCode, String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_teaching_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Role and template type are read from the session at tap time and sent with
                // moduleCode to fetch the sub-modules.
                String userRole = AppConfig.session.user.role.toString();
                String templateType = AppConfig.userData.homeConfig.template.templateType;
                CommonServices.managerModuleService.getSubData(moduleCode, userRole, templateType, (response, exception) -> {
                    onSubassemblysLoaded(title, response, exception);
                });
            }

            private void onSubassemblysLoaded(String title, ManagerModuleSubDataResponse response, Exception exception) {
                if (ResponseChecker.check(getActivity(), response, exception, ResourceUtils.getString(R.string.message_tst_get_data), false, true)) {
                    // The content manager opens only when at least one sub-module comes back. A
                    // failed check or an empty list leaves the user where they are.
                    if (response.subassemblys != null && response.subassemblys.size() > 0) {
                        ContentManagerActivity.startWithModules(getActivity(), response, "teachmaterialmanagement", title);
                    }
                }
            }
        }));
    }

    public void addCourseManageLinkEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_default_teaching_load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                emptyAction();
            }
        }));
    }

    public void addCourseManageEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_course_manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                emptyAction();
            }
        }));
    }

    public void addEnglishEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_child_english_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                AccessChecker.canAccess();
            }
        }));
    }

    public void addMathEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_child_mathematical_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openChildMath(title);
            }
        }));
    }

    public void addChineseEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_child_chinese_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openChineseCategories();
            }
        }));
    }

    public void addContourEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_content_shaper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                Intent intent = new Intent(getActivity(), ContourActivity.class);
                startPage(intent);
            }
        }));
    }

    public void addCoursewareEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_teaching_courseware_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openCoursewareCollection();
            }
        }));
    }

    public void addMentalArithmeticEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_child_mentalarithmetic_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                AccessChecker.canAccess();
            }
        }));
    }

    public void addRazEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_to_raz, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                showUnsupported();
            }
        }));
    }


    public void addDictationEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_chinese_dictation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openChineseDictation();
            }
        }));
    }

    public void addBackstageEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, R.drawable.ls_backstage_book, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openSelfMade();
            }
        }));
    }

    /**
     * 实景对话
     *
     * @param title
     * @param code
     */
    public void addRealDialogueEntry(String title, String code) {
        entries.add(new ContentManagerItem(title, code, DefaultIcons.defaultIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                openRealDialogue();
            }
        }));
    }
    /**
     * 配音
     * @param title
     * @param code
     */
    public void addDubbingEntry(String title, String code){
        entries.add(new ContentManagerItem(title, code, DefaultIcons.defaultIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
               openVideoDubbing();
            }
        }));
    }

    public void openMeasureList() {
        MeasureListActivity.start(getActivity());
    }

    public void openAttainment() {
        AttainmentModuleActivity.start(getActivity());
    }

    public void openGreatPicture() {
        GreatPictureActivity.start(getActivity());
    }



    public void openChineseCategories() {
        // The arguments 0 and 0 come before the Child_Chinese key. No progress is shown.
        CommonServices.socialService.getCategoriesByKey(0, 0, "Child_Chinese", new ResponseCallback<CategoriesResponse>() {
            @Override
            public void onResponse(CategoriesResponse categoriesResponse, Exception exception) {
                if (ResponseChecker.check(getActivity(), categoriesResponse, exception, ResourceUtils.getString(R.string.message_tst_hqfl))) {
                    // The dialog is shown only for a non-empty list, so a null or empty result
                    // shows nothing.
                    if (categoriesResponse.categories != null && categoriesResponse.categories.size() > 0) {
                        new CategoryDialog(getActivity(), categoriesResponse.categories).show();
                    }
                }
            }
        });
    }

    public void openClueManage() {
        ClueManageActivity.start(getActivity());
    }

    public void openFollowManage() {
        TraceManageActivity.start(getActivity());
    }

    public void openFollowToday() {
        TraceTodayActivity.start(getActivity());
    }

    public void openSelfMade() {
        startPage(new Intent(getActivity(), SelfMadeActivity.class));
    }



    /**
     * Passes the activity field directly; getActivity() returns the same object.
     */
    public void openCoursewareCollection() {
        AllCoursewareCollectionActivity.start(activity);
    }

    public void openRememberWords() {
        // Picks where word study starts. A successful learning-word response resumes its paper.
        // Otherwise, if the response marks a single option, the one word book is looked up and
        // bound automatically. A failure there, or a response with several options, opens the book
        // picker.
        CommonServices.wordService.getLearningWord(new ResponseCallback<LearningWordResponse>() {
            @Override
            public void onResponse(LearningWordResponse learningWordResponse, Exception exception) {
                // An exception or a null response ends the flow without any message.
                if (exception == null && learningWordResponse != null) {
                    if (learningWordResponse.isSucess()) {
                        // contentId is parsed with Integer.valueOf, so a non-numeric id throws
                        // NumberFormatException.
                        RememberWordsActivity.start(getActivity(), Integer.valueOf(learningWordResponse.papers.contentId), learningWordResponse.isOnlyOne());
                    } else {
                        if (learningWordResponse.isOnlyOne()) {  //自动生成单词书
                            queryWordBookPaper(new ResultCallback<Paper>() {
                                @Override
                                public void onResult(boolean success, Paper paper) {
                                    if (success) {
                                        // The book found automatically starts with true, the same
                                        // value the resume path takes from isOnlyOne.
                                        RememberWordsActivity.start(getActivity(), Integer.valueOf(paper.contentId), true);
                                    } else {
                                        openChangeWordBook();
                                    }
                                }
                            });
                        } else {
                            openChangeWordBook();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the learning word books on the server. When that succeeds, the first id is submitted
     * through GateSubmitHelper. The list must not be empty, because list.get(0) is read.
     */
    public void bindWordBooks(List<Integer> list) {

        CommonServices.wordService.setLearningWordBooks(list, new ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(ApiResult result, Exception exception) {
                if (ResponseChecker.check(getActivity(), result, exception, ResourceUtils.getString(R.string.tst_q_qiu), false, true)) {

                    new GateSubmitHelper(getActivity()).submitWordbook(list.get(0), new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Finds a single word book automatically. It succeeds only when there is exactly one book
     * type, that type is not a category, and that type holds exactly one book. Every other outcome
     * reports false with a null paper, so the callback is called exactly once on each path.
     */
    public void queryWordBookPaper(final ResultCallback<Paper> callback) {

        CommonServices.wordService.getWordBookTypes(new ResponseCallback<WordBookTypesResponse>() {
            @Override
            public void onResponse(WordBookTypesResponse response, Exception exception) {
                if (ResponseChecker.check(getActivity(), response, exception, ResourceUtils.getString(R.string.tst_q_qiu), false, false)) {

                    // Example: one type with wordBookCategory false continues. Two types, or one
                    // type that is a category, report false at once.
                    if (response.wordBookTypes != null && response.wordBookTypes.size() == 1 && !response.wordBookTypes.get(0).wordBookCategory) {


                        // Books of that one type are requested with an empty keyword and the
                        // arguments 0 and 19.
                        CommonServices.wordService.getWordBooksByType(response.wordBookTypes.get(0).wordBookType, "", 0, 19, new ResponseCallback<WordBooksResponse>() {
                            @Override
                            public void onResponse(WordBooksResponse wordBooksResponse, Exception wordBooksException) {

                                if (ResponseChecker.check(getActivity(), wordBooksResponse, wordBooksException)) {
                                    // Decided by count, not by papers.size(). A count of 1 still
                                    // reads papers.get(0).
                                    if (wordBooksResponse.count == 1) {

                                        // The callback is called before the bind request starts,
                                        // and the bind result does not change what the callback
                                        // was told.
                                        callback.onResult(true, wordBooksResponse.papers.get(0));
                                        List<Integer> list = new ArrayList<>();
                                        // The id sent to the server comes from the paper's
                                        // wordBook, while callers start study with the paper's
                                        // contentId.
                                        list.add(wordBooksResponse.papers.get(0).wordBook.id);
                                        bindWordBooks(list);

                                    } else {
                                        callback.onResult(false, null);
                                    }
                                } else {
                                    callback.onResult(false, null);
                                }
                            }
                        });

                    } else {
                        callback.onResult(false, null);
                    }
                } else {
                    callback.onResult(false, null);
                }
            }
        });

    }

    public void openChangeWordBook() {

        CommonServices.wordService.getWordBooks(0, 20, new ResponseCallback<WordBooksResponse>() {
            @Override
            public void onResponse(WordBooksResponse response, Exception exception) {
                // This form of the check takes no activity. The fetched books are not passed on; a
                // passing check just opens the picker.
                if (ResponseChecker.check(response, exception, ResourceUtils.getString(R.string.tst_q_qiu))) {
                    ChangeWordBookActivity.start(getActivity(), "vHomePage", true, new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, Intent data) {
                            if (data != null) {
                                // -1 is the default when no id extra is present, so it means no
                                // book was chosen. A result with no data or no id leaves the user
                                // on the current screen.
                                int bookid = data.getIntExtra(RememberWordsActivity.KEY_WORD_BOOK_ID, -1);
                                if (bookid != -1) {
                                    RememberWordsActivity.startWithBook(getActivity(), bookid);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void openRealDialogue() {
        RealDialoguectivity.start(getActivity());
    }

    public void openVideoDubbing() {
        startPage(new Intent(getActivity(), VideoDubbingSelectActivity.class));
    }

    public void openChineseDictation() {
        // Binds Chinese_WordsBook with a null title, using the loading dialog rather than the
        // activity progress. On success the word screen opens for the returned contentId.
        if (loadingDialog != null) {
            loadingDialog.showLoading(true);
        }

        CommonServices.bookService.bindBook(null, eBindType.Chinese_WordsBook, new ResponseCallback<BindBookResponse>() {
            @Override
            public void onResponse(BindBookResponse response, Exception exception) {
                if (loadingDialog != null) {
                    // Hidden before the check so the dialog closes after both success and failure.
                    loadingDialog.hideLoading();
                }
                if (ResponseChecker.check(getActivity(), response, exception, "", false, true)) {
                    LWordMainActivity.start(getActivity(), response.contentId);
                }
            }
        });
    }

    public void openAi() {
        AiActivity.start(getActivity());
    }

    public void openCourseManager() {
        CourseManagerActivity.start(getActivity());
    }

    /**
     * Binds the book of the given type. An empty or null contentId opens the public material list
     * with true and bookTitle. Otherwise the content opens directly.
     */
    public void bindPublicBook(String bookTitle, eBindType type) {
        if (loadingDialog != null) {
            loadingDialog.showLoading(true);
        }

        CommonServices.bookService.bindBook(null, type, new ResponseCallback<BindBookResponse>() {
            @Override
            public void onResponse(BindBookResponse response, Exception exception) {
                if (loadingDialog != null) {
                    // As in openChineseDictation, the dialog is hidden before the result is
                    // checked.
                    loadingDialog.hideLoading();
                }
                if (ResponseChecker.check(getActivity(), response, exception, "", false, true)) {
                    // TextUtils.isEmpty covers both null and an empty string, so either one takes
                    // the list route.
                    if (TextUtils.isEmpty(response.contentId)) {
                        PublicMetrialActivity.start(getActivity(), true, bookTitle, type);
                    } else {
                        // Opens from position 0 with the noRecord load type and passes bookTitle
                        // and type on to the opener.
                        BookOpener.openContent(getActivity(), response.contentId, 0, eLoadStoryType.noRecord, null, null, true, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {

                            }
                        }, bookTitle, type);
                    }
                }
            }
        });
    }


    public void addModuleEntry(CustomConfigResponse.ModulesBean module) {
        // Tiles from server configuration use the module's logo URL as the code argument and the
        // default icon.
        entries.add(new ContentManagerItem(module.moduleName, module.moduleLogUrl, R.drawable.ls_default_teaching_load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // All values used on tap come from the module captured when the tile was added.
                openModuleByApplyType(module.moduleName, module.moduleApplyType, module.moduleId, module.moduleLinkUrl, module.hasReadModule);
            }
        }));
    }

    public void openModuleByApplyType(String title, eApplyType applyType, String applyId, String applyUrl, boolean hasReadModule) {
        // Routes a configured module by its apply type. Teaching and singleCategory look up
        // categories by applyId, book opens the first production paper, and any other type opens
        // CustomContentActivity directly.
        switch (applyType) {
            case teaching:
                // Progress is shown for the three request-based types and dismissed first in each
                // callback. The default type opens without it.
                getActivity().showProgress();
                CommonServices.socialService.getCategoriesById(0, 0, applyId, new ResponseCallback<CategoriesResponse>() {
                    @Override
                    public void onResponse(CategoriesResponse response, Exception exception) {
                        getActivity().dismissProgress();
                        if (ResponseChecker.check(getActivity(), response, exception, ResourceUtils.getString(R.string.message_tst_hqfl))) {
                            if (response.categories == null || response.categories.size() == 0) {
                                CustomContentActivity.start(getActivity(), title, applyType, applyId, applyUrl, hasReadModule);
                            } else {
                                // A single category opens its materials directly only for users
                                // who are neither admin nor manager. Several categories or those
                                // roles fall back to CustomContentActivity. Example: one category
                                // and a student user opens AllMetrialsActivity with that
                                // category's id and title.
                                if (response.categories.size() == 1 && !AppConfig.session.isAdmin() && !AppConfig.session.isManager()) {
                                    LSCategory category = response.categories.get(0);
                                    AllMetrialsActivity.start(getActivity(), true, category.id, category.title);
                                } else {
                                    CustomContentActivity.start(getActivity(), title, applyType, applyId, applyUrl, hasReadModule);
                                }
                            }
                        } else {
                            // A failed check also falls back to CustomContentActivity, so the
                            // teaching path opens a screen on every outcome.
                            CustomContentActivity.start(getActivity(), title, applyType, applyId, applyUrl, hasReadModule);
                        }
                    }
                });
                break;
            case book:
                getActivity().showProgress();
                CommonServices.socialService.getProductionWithTask(applyId, 0, 0, new ResponseCallback<ProductionWithTaskResponse>() {
                    @Override
                    public void onResponse(ProductionWithTaskResponse response, Exception exception) {
                        getActivity().dismissProgress();
                        if (ResponseChecker.check(getActivity(), response, exception, ResourceUtils.getString(R.string.title_jzkb))) {
                            if (response.papers != null && response.papers.size() > 0) {
                                // Only the first paper opens.
                                SShare shareObject = response.papers.get(0).toShare();
                                // The opener gets the noRecord type and false. Its callback only
                                // shows a toast when the download fails; success does nothing
                                // more.
                                BookOpener.openShare(getActivity(), shareObject, eLoadStoryType.noRecord, null, null, false,
                                        success -> notifyDownloadResult(success));
                            }
                        }
                    }

                    private void notifyDownloadResult(boolean downloadSuccess) {
                        if (!downloadSuccess) {
                            ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.message_tst_download_book_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case singleCategory:
                getActivity().showProgress();
                CommonServices.socialService.getCategoriesById(0, 0, applyId, new ResponseCallback<CategoriesResponse>() {
                    @Override
                    public void onResponse(CategoriesResponse response, Exception exception) {
                        getActivity().dismissProgress();
                        // Book and singleCategory both use the title_jzkb message for the check.
                        if (ResponseChecker.check(getActivity(), response, exception, ResourceUtils.getString(R.string.title_jzkb))) {
                            // Only the first category opens. Unlike teaching, there is no fallback
                            // when the check fails or the list is empty.
                            if (response.categories != null && response.categories.size() > 0) {
                                LSCategory category = response.categories.get(0);
                                AllMetrialsActivity.start(getActivity(), true, category.id, category.title);
                            }
                        }
                    }
                });
                break;

            default:
                // Any apply type without its own case opens the generic content screen directly.
                CustomContentActivity.start(getActivity(), title, applyType, applyId, applyUrl, hasReadModule);
                break;
        }
    }

    public void showUnsupported() {
        // Called by the tile from addRazEntry to show the unsupported-function toast.
        ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.message_tst_unsupport_func));
    }

}

/*
 * Launcher entries that each open a picker screen from a host activity and write what the picker
 * returned into a report TextView. Most entries go through ProfileJobs.host, which adds the report
 * view and starts the job once the host runs. The result listeners read the returned Intent
 * through IntentUtils.getObject or through string and serializable extras. Some entries first
 * query the server for books with chapters, plan workcells, courses or paper groups, and open a
 * picker only when a usable item turns up; otherwise nothing opens. ReturnUser and TakeLiveContent
 * are handed to pickers so that the picker screen itself puts the chosen name or title into its
 * result Intent.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SChapter;
import com.quanevan.service.media.model.PagePointReadItemArgus;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.opw.ui.SelectBookToOPW;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcCourseware;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcGroupsActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcToBgm;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcToSchoolCommon;
import com.quanevan.tyty.inst.ui.select.media.SelectCourseActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectCourseCreateHomework;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonPageDataRequesterForExam;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonPagesActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonsActivity;
import com.quanevan.service.social.model.TeachingMaterialInfo;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectMyAgcActivity;
import com.quanevan.tyty.inst.ui.select.media.dialog.SelectBookDialogActivity;
import com.quanevan.tyty.inst.ui.select.media.dialog.SelectLessonsDialogActivity;
import com.quanevan.tyty.inst.ui.select.media.dialog.SelectLiveContentDialogActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;
import com.quanevan.tyty.inst.ui.select.media.SelectOpwCourseActivity_H;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentTabView;
import com.quanevan.tyty.inst.ui.select.user.SelectClassmateActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUser4BuyCourseActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUserActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.inst.ui.select.user.iSelectUserListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import callback.BiCallback;
import callback.FinishCallback;
import listeners.ResultProvider;
import selection.CourseProvider;
import util.NameUtils;

/** Launcher entries of the pickers (users, courses, lessons, courseware): each reports what came back. */
public final class PickerJobs {
    private PickerJobs() {
    }

    public static void add() {
        // The picker gets a ReturnUser under "kActivityLisstenerCreator", so the picker screen
        // puts the picked name under "name". result then reads that same key back out of the
        // returned Intent.
        Jobs.add("Choose a friend or teacher", from -> ProfileJobs.host(from, (host, report) -> host.startActivityForResult(
                new Intent(host, SelectUserActivity.class).putExtra("kActivityLisstenerCreator", new ReturnUser()), result(report, "name"))));
        // Here false is passed and the listener reports the student read from the "user" extra.
        // The next entry passes true instead. A null Intent is reported as nothing chosen.
        Jobs.add("Choose a student to buy a course for", from -> ProfileJobs.host(from, (host, report) ->
                SelectUser4BuyCourseActivity.startCourseSelection(host, false, (code, data) ->
                        report.setText(data == null ? "Nothing chosen" : "Chosen: " + NameUtils.getDisplayName((SUser) data.getSerializableExtra("user"))))));
        Jobs.add("Buy a lesson card for a student", from -> ProfileJobs.host(from, (host, report) ->
                // the picked student goes on to the card picker and the deal screen, which show what they are handed
                SelectUser4BuyCourseActivity.startCourseSelection(host, true, (code, data) -> { })));
        Jobs.add("Choose students for a course", from -> ProfileJobs.host(from, (host, report) ->
                SelectClassmateActivity.startForResult(host, null, new SelectUserParameter(null), true, (code, data) -> {
                    // A null UserList is reported as nothing chosen. The names list is filled only
                    // when a list came back, so an empty UserList reports "Chosen: " with no
                    // names.
                    UserList picked = IntentUtils.getObject(data, UserList.class);
                    List<String> names = new ArrayList<>();
                    if (picked != null) for (SUser user : picked.users) names.add(NameUtils.getDisplayName(user));
                    report.setText(picked == null ? "Nothing chosen" : "Chosen: " + TextUtils.join(", ", names));
                })));
        // The request is a plan workcell with a lecture task over an empty STaskSetting. The
        // picker hands back a parameter of the same class, whose taskSetting holds the picked
        // course's mediaTitle and the lesson's contentId.
        Jobs.add("Homework from a course lesson", from -> ProfileJobs.host(from, (host, report) -> SelectCourseActivity.start(host,
                SelectCourseCreateHomework.createParameter(eWorkcellType.plan, new STaskSetting(), eTaskType.lecture), (code, data) -> {
                    SelectCourseCreateHomework.Parameter picked = IntentUtils.getObject(data, SelectCourseCreateHomework.Parameter.class);
                    report.setText(picked == null ? "Nothing chosen" : "Chosen: " + picked.taskSetting.mediaTitle + ", lesson " + picked.taskSetting.contentId);
                })));
        // Reading homework from readingHomework, with the book tabs from withSeriesCourses.
        // homeworkResult lists the task titles of what comes back.
        Jobs.add("Homework from book lessons", from -> ProfileJobs.host(from, (host, report) -> SelectBookActivity_H.startMultiSelect(host,
                readingHomework(), withSeriesCourses(), true, false, homeworkResult(report))));
        Jobs.add("Live class content", from -> HostActivity.open(from, (host, container) -> {
            // Unlike the other entries, this one builds its own page. The same PickReport is
            // handed to the tab view and gives, inside container, the page that the view attaches
            // to.
            SelectJobs.PickReport picks = new SelectJobs.PickReport(host);
            new LiveContentTabView(host, picks).attach(picks.page(container));
        }));
        // The folder id "0" is passed with the Mine content type. TakeLiveContent makes the picker
        // put the picked share's title under "title", which result(report, "title") then reads.
        Jobs.add("Live class content of a folder", from -> ProfileJobs.host(from, (host, report) -> SelectLiveContentDialogActivity.launch(host, "0",
                host.getString(R.string.title_living_wdkj), LiveContentSubview.eLiveContentType.Mine, new TakeLiveContent(), false, result(report, "title"))));
        // the server's first online course
        Jobs.add("Choose a lesson of an online course", from -> ProfileJobs.host(from, (host, report) -> CommonServices.courseService.getOfflineCourses(0, 1, (courses, e) -> {
            // A rejected response or an empty list of courses ends the job without opening
            // anything, so the report keeps the text that ProfileJobs.host set.
            if (!ResponseChecker.check(host, courses, e) || courses.courses.isEmpty()) return;
            // Only the first course returned is used. Its id opens the lesson picker with a fresh
            // SelectBookToOPW.Parameter, and that same class is read back from the result.
            SelectOpwCourseActivity_H.start(host, courses.courses.get(0).getCourseId(), new SelectBookToOPW.Parameter(), (code, data) -> {
                SelectBookToOPW.Parameter picked = IntentUtils.getObject(data, SelectBookToOPW.Parameter.class);
                // A returned parameter is not enough: its courseLesson must also be set before a
                // lesson title is reported.
                report.setText(picked == null || picked.courseLesson == null ? "Nothing chosen" : "Chosen: " + picked.courseLesson.getTitle());
            });
        })));
        // The presenter is set to music scores. From the returned parameter only the first share
        // of sharesList is reported, and an empty list counts as nothing chosen.
        Jobs.add("Choose music course content", from -> ProfileJobs.host(from, (host, report) ->
                SelectMusicCourseActivity_H.start(host, false, new SelectAgcMusicCourse.Parameter(),
                        new SelectMusicCoursePresenter.Parameter(eAgcType.music_score, null, "eFromCustomSelect"), (code, data) -> {
                            SelectAgcMusicCourse.Parameter picked = IntentUtils.getObject(data, SelectAgcMusicCourse.Parameter.class);
                            report.setText(picked == null || picked.sharesList.isEmpty() ? "Nothing chosen" : "Chosen: " + picked.sharesList.get(0).title);
                        })));
        // lessonTask must find a task first, so the page picker opens only after the workcell
        // query succeeds and some task has a lessonId.
        Jobs.add("Choose pages of a lesson task", from -> ProfileJobs.host(from, (host, report) -> lessonTask(host, task ->
            SelectLessonPagesActivity.startWithTaskSettingForResult(host, task, true, (code, data) -> {
                // The pages come back as an STaskSetting under "updatePages" rather than through
                // IntentUtils. A task with no contentIndexs is reported as nothing chosen.
                STaskSetting picked = data == null ? null : (STaskSetting) data.getSerializableExtra("updatePages");
                if (picked == null || picked.contentIndexs == null) {
                    report.setText("Nothing chosen");
                    return;
                }
                // Example: contentIndexs {2, 5} with one read item of three sentences on page 5
                // gives "Chosen: pages [2, 5]; 3 sentence(s) of page 5".
                StringBuilder text = new StringBuilder("Chosen: pages " + Arrays.toString(picked.contentIndexs));
                for (PagePointReadItemArgus page : picked.workReadItems) {
                    text.append("; ").append(page.items.size()).append(" sentence(s) of page ").append(page.contentIndex);
                }
                report.setText(text);
            }))));
        // the institution's first group of scores, as the courseware groups' picker opens it
        Jobs.add("Choose a courseware of a group", from -> ProfileJobs.host(from, (host, report) ->
                CommonServices.social.queryPapers(0, 0, "", eCategoryType.music_inst_all, (papers, e) -> {
                    // A rejected response ends the job silently. Only the papers of this one
                    // response are searched for a group.
                    if (!ResponseChecker.check(host, papers, e)) return;
                    for (Paper group : papers.papers) {
                        // Papers that are not courseware groups are skipped. The first group opens
                        // the courseware picker for music scores under its own contentId and
                        // title.
                        if (!group.isCoursewareGroup()) continue;
                        SelectMyAgcActivity.startWithType(host, group.contentId, eAgcType.music_score, group.title, SelectAgcCourseware.createParameter(false), (code, data) -> {
                            SelectAgcCourseware.Parameter picked = IntentUtils.getObject(data, SelectAgcCourseware.Parameter.class);
                            // The result code must be 1001 and a parameter must come back. The
                            // first entry of mCoursewaresList is the one reported.
                            report.setText(code != 1001 || picked == null ? "Nothing chosen" : "Chosen: " + picked.mCoursewaresList.get(0).title);
                        });
                        // Returning here opens a single picker even when several groups match.
                        // With no group at all, nothing opens.
                        return;
                    }
                })));
        // The tutorial type and the two false flags appear twice, once in the parameter and once
        // as launch arguments, and here both sets are given the same values.
        Jobs.add("Choose school courseware", from -> ProfileJobs.host(from, (host, report) -> SelectAgcGroupsActivity.launchWithFolder(host,
                SelectAgcToSchoolCommon.createParameter(eAgcType.tutorial, false, false), (code, data) -> {
                    SelectAgcToSchoolCommon.Parameter picked = IntentUtils.getObject(data, SelectAgcToSchoolCommon.Parameter.class);
                    // titles joins the picked papers' titles with commas, so an empty mPaperList
                    // reports "Chosen: " alone.
                    report.setText(picked == null ? "Nothing chosen" : "Chosen: " + titles(picked.mPaperList));
                }, eAgcType.tutorial, false, false)));
        // Same shape as the school courseware entry, for music scores, with one flag given to
        // launchForType.
        Jobs.add("Choose a score as background music", from -> ProfileJobs.host(from, (host, report) -> SelectAgcGroupsActivity.launchForType(host,
                SelectAgcToBgm.createParameter(eAgcType.music_score), (code, data) -> {
                    SelectAgcToBgm.Parameter picked = IntentUtils.getObject(data, SelectAgcToBgm.Parameter.class);
                    report.setText(picked == null ? "Nothing chosen" : "Chosen: " + titles(picked.mPaperList));
                }, eAgcType.music_score, false)));
        // The parameter is made with a null type and launch gets no type argument, unlike the two
        // entries above.
        Jobs.add("Choose one of my works", from -> ProfileJobs.host(from, (host, report) -> SelectAgcGroupsActivity.launch(host,
                SelectAgcToBgm.createParameter(null), (code, data) -> {
                    // This listener checks for a null Intent before calling IntentUtils.getObject,
                    // as homeworkResult does.
                    SelectAgcToBgm.Parameter picked = data == null ? null : IntentUtils.getObject(data, SelectAgcToBgm.Parameter.class);
                    report.setText(picked == null ? "Nothing chosen" : "Chosen: " + titles(picked.mPaperList));
                })));
        // Only books whose hasExam is set are tried, and firstBook passes over those without
        // chapters.
        Jobs.add("Exam homework from a book's exam papers", from -> ProfileJobs.host(from, (host, report) -> firstBook(host, book -> book.hasExam, (book, chapters) -> {
            // Each chapter becomes a TeachingMaterialInfo carrying the chapter's id and title. The
            // exam page requester receives these together with the book's contentId.
            List<TeachingMaterialInfo> materials = new ArrayList<>();
            for (SChapter chapter : chapters) {
                TeachingMaterialInfo material = new TeachingMaterialInfo();
                material.id = chapter.chapterId;
                material.name = chapter.title;
                materials.add(material);
            }
            SelectBookCreateHomework.Parameter homework = readingHomework();
            // The chained assignment sets the exam type on both the parameter and its task
            // setting, replacing the read type that readingHomework gave the parameter.
            homework.taskType = homework.taskSetting.taskType = eTaskType.exam;
            // The lessons screen is started directly with two extras: the homework as the listener
            // creator, and a page requester for the book's exam papers.
            host.startActivityForResult(new Intent(host, SelectLessonsActivity.class).putExtra("kActivityLisstenerCreator", homework)
                    .putExtra("kPageDataRequesterCreator", SelectLessonPageDataRequesterForExam.newCreator(book.contentId, materials, null)),
                    homeworkResult(report));
        })));
        // The same homework as the book-lessons entry, in dialog form, with default book tabs and
        // eActiveOrigin.other.
        Jobs.add("Homework from book lessons, in a dialog", from -> ProfileJobs.host(from, (host, report) -> SelectBookDialogActivity.start(host,
                readingHomework(), new SelectBookPresenter.Parameter(), eActiveOrigin.other, homeworkResult(report))));
        // The check accepts every book, so the first book with chapters is opened. Only its
        // contentId is passed, under "mediaId"; the chapters themselves go unused.
        Jobs.add("Homework from a book's lessons, in a dialog", from -> ProfileJobs.host(from, (host, report) -> firstBook(host, book -> true, (book, chapters) ->
                host.startActivityForResult(new Intent(host, SelectLessonsDialogActivity.class).putExtra("mediaId", book.contentId)
                        .putExtra("kActivityLisstenerCreator", readingHomework()), homeworkResult(report)))));
    }

    /** The book picker's tabs, with the series courses. */
    private static SelectBookPresenter.Parameter withSeriesCourses() {
        // Only hasSeriesCourses is changed; every other field keeps the value a new Parameter has.
        SelectBookPresenter.Parameter tabs = new SelectBookPresenter.Parameter();
        tabs.hasSeriesCourses = true;
        return tabs;
    }

    /** The first of the server's books that passes the check and has chapters (where its lessons and papers are filed), with them. */
    private static void firstBook(HostActivity host, Predicate<Paper> check, BiCallback<Paper, List<SChapter>> open) {
        // A rejected search ends the job silently, and open is never called.
        CommonServices.paperService.searchPapers(eSearchType.book, null, "", 0, 0, (books, e) -> {
            // The filtered stream becomes an iterator so that withChapters can fetch chapters one
            // book at a time and stop at the first book that has any.
            if (ResponseChecker.check(host, books, e)) withChapters(host, books.papers.stream().filter(check).iterator(), open);
        });
    }

    /**
     * Walks the books one server call at a time, recursing from each callback. It ends without
     * calling open when the books run out or a chapter query is rejected. Example: with book A (no
     * chapters) and book B (two chapters), A's empty list triggers a second call for B, and open
     * receives B with its two chapters.
     */
    private static void withChapters(HostActivity host, Iterator<Paper> books, BiCallback<Paper, List<SChapter>> open) {
        if (!books.hasNext()) return;
        Paper book = books.next();
        CommonServices.mediaService.getChapters(book.contentId, 0, 100, (chapters, e) -> {
            if (!ResponseChecker.check(host, chapters, e)) return;
            if (chapters.chapters.isEmpty()) withChapters(host, books, open);
            else open.onResult(book, chapters.chapters);
        });
    }

    /** The first task of the homework plans that reads a lesson (the server's record), as a plan's editor hands it on. */
    private static void lessonTask(HostActivity host, Consumer<STaskSetting> open) {
        // Walks the workcells in response order and skips those without task settings. The first
        // task with a lessonId goes to open and ends the search. If no task qualifies, open is
        // never called.
        CommonServices.social.getWorkcells(eWorkcellType.plan, null, 0, 0, (response, e) -> {
            if (!ResponseChecker.check(host, response, e)) return;
            for (SWorkcell workcell : response.workcells) {
                if (workcell.taskSettings == null) continue;
                for (STaskSetting task : workcell.taskSettings) {
                    if (task.lessonId == null) continue;
                    open.accept(task);
                    return;
                }
            }
        });
    }

    /** Reading homework of a plan, its tasks made of the lessons picked. */
    private static SelectBookCreateHomework.Parameter readingHomework() {
        // Each call builds a fresh parameter with its own STaskSetting, so no two entries share
        // one.
        SelectBookCreateHomework.Parameter homework = new SelectBookCreateHomework.Parameter();
        homework.workCellType = eWorkcellType.plan;
        homework.taskType = eTaskType.read;
        homework.taskSetting = new STaskSetting();
        return homework;
    }

    /** Reports the tasks of the homework that came back. */
    private static ActivityResults.ActivityResultListener homeworkResult(TextView report) {
        // Only task titles are shown. A null Intent, a null parameter or a parameter with no tasks
        // all read "Nothing chosen".
        return (code, data) -> {
            SelectBookCreateHomework.Parameter picked = data == null ? null : IntentUtils.getObject(data, SelectBookCreateHomework.Parameter.class);
            List<String> titles = new ArrayList<>();
            if (picked != null) for (STaskSetting task : picked.taskSettings) titles.add(task.taskTitle);
            report.setText(titles.isEmpty() ? "Nothing chosen" : "Chosen: " + TextUtils.join(", ", titles));
        };
    }

    /**
     * Joins the titles in list order with ", "; an empty list gives an empty string.
     */
    private static String titles(List<Paper> papers) {
        List<String> titles = new ArrayList<>();
        for (Paper paper : papers) titles.add(paper.title);
        return TextUtils.join(", ", titles);
    }

    /** The caller's part of a user pick: the picked user's name is the picker's result. */
    static final class ReturnUser implements iActivityListenerCreator<iSelectUserListener> {
        /**
         * The returned listener runs inside the picker. It sets RESULT_OK with the user's display
         * name under "name", reports the pick finished through the callback, and returns true.
         */
        @Override
        public iSelectUserListener create(ActivityHost host) {
            return (user, callback) -> {
                host.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("name", NameUtils.getDisplayName(user)));
                callback.onFinish(true);
                return true;
            };
        }
    }

    /** The live class's part of a content pick: the picked content's title is the picker's result. */
    static final class TakeLiveContent implements iActivityListenerCreator<Object> {
        @Override
        public Object create(ActivityHost host) {
            // Each creation gets a new taker, so a stored share belongs to one picker screen only.
            return new LiveContentTaker();
        }
    }

    /**
     * Holds the last share handed over and, as a ResultProvider, writes its title into the result
     * Intent. Both selection calls end in handleShare, so the share is stored whichever path the
     * picker takes.
     */
    static final class LiveContentTaker implements ResultProvider, CourseProvider {
        private SShare picked;

        @Override
        public void handleShare(SShare share, FinishCallback callback) {
            // The share is stored before onFinish, so it is already set by the time the finish
            // callback runs.
            picked = share;
            callback.onFinish(true);
        }

        @Override
        public boolean selectShareMedia(SShare share, FinishCallback callback) {
            handleShare(share, callback);
            return true;
        }

        @Override
        public boolean selectShare(SShare share, FinishCallback callback) {
            return selectShareMedia(share, callback);
        }

        @Override
        public boolean isMultiSelect() {
            // Single selection only; each new pick overwrites the stored share.
            return false;
        }

        @Override
        public eShowSelectType getShowSelectType() {
            return null;
        }

        @Override
        public void applyResult(Intent intent) {
            // With no share picked, nothing is added to the Intent.
            if (picked != null) intent.putExtra("title", picked.title);
        }
    }

    private static ActivityResults.ActivityResultListener result(TextView report, String key) {
        // The shared listener for pickers that return a plain string extra. A null Intent reads
        // "Nothing chosen"; otherwise the string stored under key is shown.
        return (code, data) -> report.setText(data == null ? "Nothing chosen" : "Chosen: " + data.getStringExtra(key));
    }
}

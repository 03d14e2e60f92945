package com.quanevan.service.common;

import com.quanevan.service.ai.AiService;
import com.quanevan.service.live.LiveService;
import com.quanevan.service.course.PeriodService;
import com.quanevan.service.order.OrderService;
import com.quanevan.service.apppages.ManagerModuleService;
import com.quanevan.service.social.LevelTestService;
import com.quanevan.service.social.RecordService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.service.community.CommunityService;
import com.quanevan.service.course.CourseService;
import com.quanevan.service.growth.GrowthDiaryService;
import com.quanevan.service.media.AttainmentService;
import com.quanevan.service.media.LessonService;
import com.quanevan.service.media.MediaService;
import com.quanevan.service.media.PaidContentService;
import com.quanevan.service.media.StudyService;
import com.quanevan.service.media.WordService;
import com.quanevan.service.report.ReportService;
import com.quanevan.service.social.BookService;
import com.quanevan.service.social.CategoryService;
import com.quanevan.service.social.ShareService;
import com.quanevan.service.social.ClockInService;
import com.quanevan.service.social.CollectionService;
import com.quanevan.service.social.GroupService;
import com.quanevan.service.social.PaperService;
import com.quanevan.service.social.ReservationService;
import com.quanevan.service.social.ReviewService;
import com.quanevan.service.social.SocialService;
import com.quanevan.service.user.ReciteWordService;
import com.quanevan.service.user.UserService;

import upload.ImageUploader;

/** One object per service; their answers reach the callbacks on the main thread. */
public final class CommonServices {
    static Context context;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final AiService aiService = new AiService(MAIN);
    public static final AttainmentService attainmentService = new AttainmentService(MAIN);
    public static final BookService bookService = new BookService(MAIN);
    public static final CategoryService categoryService = new CategoryService(MAIN);
    public static final ClockInService clockInService = new ClockInService(MAIN);
    public static final CollectionService collectionService = new CollectionService(MAIN);
    public static final CommunityService community = new CommunityService(MAIN);
    public static final CourseService courseService = new CourseService(MAIN);
    /** The same object as courseService (its offline courses). */
    public static final CourseService offlineCourseService = courseService;
    public static final GroupService groupService = new GroupService(MAIN);
    public static final GrowthDiaryService growthDiaryService = new GrowthDiaryService(MAIN);
    public static final ImageUploader imageUploader = new ImageUploader();
    public static final LiveService liveService = new LiveService(MAIN);
    public static final LogService logger = new LogService(MAIN);
    public static final LessonService lessonService = new LessonService(MAIN);
    public static final MediaService mediaService = new MediaService(MAIN);
    public static final PaidContentService paidContentService = new PaidContentService(MAIN);
    public static final OrderService orderService = new OrderService(MAIN);
    public static final PeriodService periodService = new PeriodService(MAIN);
    public static final PaperService paperService = new PaperService(MAIN);
    public static final LevelTestService levelTestService = new LevelTestService(MAIN);
    public static final ManagerModuleService managerModuleService = new ManagerModuleService(MAIN);
    public static final RecordService recordService = new RecordService(MAIN);
    /** The same object as recordService. */
    public static final RecordService records = recordService;
    public static final ReportService reportService = new ReportService(MAIN);
    public static final ReservationService reservationService = new ReservationService(MAIN);
    public static final ReviewService reviewService = new ReviewService(MAIN);
    public static final ShareService shareService = new ShareService(MAIN);
    public static final SocialService social = new SocialService(MAIN);
    public static final com.quanevan.service.media.ShowService showService = new com.quanevan.service.media.ShowService(MAIN);
    /** Users' own contents (custom tasks), and the app's page categories, are the social service's. */
    public static final SocialService agcService = social, pageService = social, appPagesService = social;
    public static final ReciteWordService reciteWordService = new ReciteWordService(MAIN);
    /** The same object as reciteWordService. */
    public static final ReciteWordService wordSearch = reciteWordService;
    /** The same object as reciteWordService (its plans and word lists). */
    public static final ReciteWordService planService = reciteWordService, wordListService = reciteWordService;
    /** The same object as social. */
    public static final SocialService socialService = social;
    /** The same service: how users stand to the signed-in user. */
    public static final SocialService relationService = social;
    /** The same object as social (its papers include the courseware). */
    public static final SocialService coursewareService = social;
    public static final StudyService study = new StudyService(MAIN);
    /** The same object as social (the activity reports are social's). */
    public static final SocialService assignmentService = social;
    /** The same object as social (clock-in homework, the works made in it, their study records). */
    public static final SocialService workcellService = social, productService = social, studyClockService = social;
    public static final UserService userService = new UserService(MAIN);
    public static final WordService wordService = new WordService(MAIN);
    /** The same object as wordService. */
    public static final WordService wordBookService = wordService;

    private CommonServices() {
    }

    /** Called by the application at start: the context that messages about answers are shown with. */
    public static void init(Context app) {
        context = app.getApplicationContext();
    }
}

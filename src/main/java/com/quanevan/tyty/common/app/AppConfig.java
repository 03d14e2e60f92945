package com.quanevan.tyty.common.app;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.service.user.model.eSubjectType;

import tracking.ActionTracker;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModelConfig;

import com.quanevan.tyty.common.model.UserSession;

import java.util.concurrent.Executors;

/**
 * App-wide state: one static field per distinct thing, built by {@link #init} from
 * InstApp.onCreate. The code reaches several things under other names. An alias is a second
 * static field holding the same object, or the caller's token is pointed at the field here; add
 * members to the class of the thing, not a new class per alias. The distinct things, and the
 * names callers use for them:
 * <ul>
 * <li>{@link #appContext}: the Application (appContext).</li>
 * <li>{@link #session}: the signed-in account ({@link UserSession}: user, institution, profile,
 * role checks), filled by the session from the server; {@link #account}, user, userManager and current are
 * the same object.</li>
 * <li>{@link #settings}: this device's settings (language ...).</li>
 * <li>{@link #display}: screen metrics and the design-unit scaler (also screen, ui.scale, ui.dp,
 * uiConfig.screenHelper, app/global/instance.screen...). Scale calls such as scale(n), px(n),
 * scaleSize(n), getScaler().scale(n) are pointed at scaler.widthScale()/baseScale().toPx(n);
 * height and font scales go beside them in {@link Screen.Scaler}.</li>
 * <li>{@link #services}: the running services ({@link AppServices}: error reporter, event bus,
 * main handler, executor, loading indicator, clock, helper cache); global, managers, platform and
 * runtime are the same object.</li>
 * <li>{@link #imageLoader}: shows images from their addresses (display, loadAvatar).</li>
 * <li>{@link #soundPlayer}: the click sound.</li>
 * <li>{@link #player}: the app-wide playback that screens stop.</li>
 * <li>{@link #features}: the institution's feature switches (reads the session's institution and
 * answers no for a feature it does not name; session.permission is the same object);
 * {@link #subjectConfig}: what its subject brings.</li>
 * <li>The caches of downloaded files, one per kind (audioCache, bookCache ...).</li>
 * </ul>
 */
public final class AppConfig {
    public static Context appContext;
    public static UserSession session;
    /** The same object as session. */
    public static UserSession account, user, userManager, current, functionSwitch;
    public static CacheDir audioCache;
    public static CacheDir bookCache;
    public static CacheDir bookRecords;
    public static Features features;
    /** Shows images from their addresses (imageLoader). */
    public static AppImageLoader imageLoader;
    public static CacheDir fileCache;
    /** The user's work on lessons as the device knows it, and what brings it from the server. */
    public static LessonExtras lessonExtras;
    public static CourseSync courseSync;
    /** Aliases of services. */
    public static AppServices app, global, globals, managers, platform, runtime;
    public static CacheDir lessonMediaCache;
    public static CacheDir mediaCache;
    public static CacheDir playbackCache;
    public static SubjectModelConfig subjectConfig;
    public static final UserData userData = new UserData();
    /** The same object as subjectConfig. */
    public static SubjectModelConfig subjectInfo, courseWare, userInfo, institution;
    /** The screen the user is on, as last recorded. */
    public static android.app.Activity currentActivity;
    public static AppPaths paths;
    public static final RecordSettings recordSettings = new RecordSettings();
    /** The institution's kind of course; nothing sets it, so it is null. */
    public static eSubjectType subjectType;
    /** The accounts signed in on this device. */
    public static UserStore userStore;
    public static CacheDir videoCache;
    public static CacheDir voiceCache;
    public static Settings settings;
    public static Screen display;
    public static AppServices services, env;
    /** Loads lessons and shows to open them (lessonService and lessonDownloader are other names of lessonLoader). */
    public static loader.LessonLoader lessonLoader, lessonService, lessonDownloader;
    public static loader.ShowLoader showLoader, showService;
    public static Network network;
    public static AppPlayer player;
    /** Fetches files into the app's downloads. */
    public static com.quanevan.common.downloader.Downloader downloader;
    /** The lessons whose audio the device holds. */
    public static LessonCache lessonCache;
    public static final SoundPlayer soundPlayer = new SoundPlayer();
    /** What the app holds between screens; appData is the same object. */
    public static final AppState state = new AppState();
    public static final AppState appData = state;
    /** Counts the user's actions (the analytics stand-in). */
    public static final ActionTracker actionTracker = new ActionTracker();

    private AppConfig() {
    }

    public static void init(Context app) {
        appContext = app.getApplicationContext();
        if (appContext instanceof android.app.Application) {
            ((android.app.Application) appContext).registerActivityLifecycleCallbacks(tracking.ActivityTracker.instance);
        }
        features = new Features();
        imageLoader = new AppImageLoader();
        session = account = user = userManager = current = functionSwitch = new UserSession();
        settings = new Settings(app);
        display = new Screen(app);
        services = new AppServices();
        services.auxCache = new CacheDir(app, "aux");
        services.clock = new Clock();
        services.errorReporter = new ErrorReporter();
        services.crashReporter = services.errorReporter;
        services.eventBus = new EventBus();
        services.events = services.eventBus;
        services.executor = Executors.newCachedThreadPool();
        services.loading = new LoadingIndicator();
        ((Application) appContext).registerActivityLifecycleCallbacks(services.loading);
        services.activityStack = new ActivityStack();
        ((Application) appContext).registerActivityLifecycleCallbacks(services.activityStack);
        services.mainHandler = services.uiHandler = new Handler(Looper.getMainLooper());
        AppConfig.app = global = globals = managers = platform = runtime = services;
        audioCache = new CacheDir(app, "audio");
        bookCache = new CacheDir(app, "books");
        bookRecords = new CacheDir(app, "bookRecords");
        fileCache = new CacheDir(app, "files");
        lessonMediaCache = new CacheDir(app, "lessonMedia");
        mediaCache = new CacheDir(app, "media");
        playbackCache = new CacheDir(app, "playback");
        videoCache = new CacheDir(app, "video");
        voiceCache = new CacheDir(app, "voice");
        courseWare = subjectInfo = userInfo = institution = subjectConfig = new SubjectModelConfig();
        env = services;
        lessonLoader = lessonService = lessonDownloader = new loader.LessonLoader();
        showLoader = showService = new loader.ShowLoader();
        network = new Network(app);
        paths = new AppPaths(app);
        userStore = new UserStore(app);
        player = new AppPlayer();
        lessonExtras = new LessonExtras();
        courseSync = new CourseSync();
        downloader = new com.quanevan.common.downloader.Downloader(new java.io.File(app.getCacheDir(), "downloads"));
        lessonCache = new LessonCache(new java.io.File(app.getCacheDir(), "lessonAudio"));
    }

    /** Whether the institution hides the account-type column of its user tables. */
    public static boolean hideAccountType() {
        return features.on("accountTypeHidden");
    }

    /** Whether pages show their own title header (the institution's "pageHeader" feature). */
    public static boolean isHeaderEnabled() {
        return features.on("pageHeader");
    }

    /** Whether the device plays animations (its animator duration scale is not off). */
    public static boolean isAnimationEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    /** Whether the institution turns off showing (sharing) one's study record from a ranking. */
    public static boolean isDisplayDisabled() {
        return features.on("displayDisabled");
    }

    /** Whether the institution runs the app's simple version (shorter forms: no account type ...). */
    public static boolean isSimpleVersion() {
        return features.on("simpleVersion");
    }

    /** Whether the institution uses the app's simple style (plainer screens, fewer decorations). */
    public static boolean isSimpleStyle() {
        return features.on("simpleStyle");
    }

    /**
     * Whether leaving the course series screen asks to sign out: the institution makes its course
     * library the whole app for its accounts.
     */
    public static boolean shouldConfirmLogout() {
        return features.on("courseLibraryOnly");
    }

    /** Whether the app runs on a tablet (smallest side 600 dp or more), not a phone. */
    public static boolean isTablet() {
        return !isPhone();
    }

    public static void setCurrentActivity(android.app.Activity activity) {
        currentActivity = activity;
    }

    public static final boolean DEFAULT_STATE = true;
    /**
     * An app-wide flag that the book picker dialog clears while it is up and puts back to
     * DEFAULT_STATE as it leaves; nothing else in this build sets or reads it.
     */
    public static boolean stateFlag = DEFAULT_STATE;

    public static void setState(boolean value) {
        stateFlag = value;
    }

    public static boolean isPhone() {
        return display.isPhone();
    }

    /**
     * Whether grants of courses of this type leave out the account type (standard or home-school):
     * only the institution's own course types have one; the attainment and watermelon products,
     * and an unknown type, have none.
     */
    public static boolean shouldHideAccountType(eSubjectType type) {
        return type == null || type == eSubjectType.attainment || type == eSubjectType.watermelon;
    }

    /** Makes the book cache's folder ready before cached books are handed on. */
    public static void prepareCache() {
        bookCache.prepare();
    }

    /** The tablet's layouts (rows with a delete icon, not a delete button). */
    public static boolean isPadLayout() {
        return !isPhone();
    }

    /** Whether the account is a restricted one (it may look, not manage), as the institution marks it. */
    public static boolean isRestrictedAccount() {
        return features.on("restrictedAccount");
    }

    /** Whether the app lays out compactly (a phone's small screen): lists go without their spacing. */
    public static boolean isCompact() {
        return isPhone();
    }

    /** Whether the app shows its portrait layouts: the screen is taller than wide. */
    public static boolean isPortrait() {
        return display.metrics().heightPixels > display.metrics().widthPixels;
    }
}

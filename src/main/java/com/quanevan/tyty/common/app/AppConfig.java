package com.quanevan.tyty.common.app;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.tyty.common.app.subjectmodel.SubjectModelConfig;

import java.util.concurrent.Executors;

/**
 * App-wide state: one static field per distinct thing, built by {@link #init} from
 * InstApp.onCreate. The code reaches several of these under other names; such an alias is a second
 * field holding the same object (see each field), or the caller's token is pointed here.
 * <ul>
 * <li>{@link #appContext}: the Application.</li>
 * <li>{@link #settings}: this device's settings (language ...).</li>
 * <li>{@link #display}: screen metrics and the design-unit scaler (aliases to come: screen,
 * services.screen; scaler calls scale/px/get()... are pointed at widthScale()/baseScale().toPx).</li>
 * <li>{@link #services}: running services (error reporter ...); aliases to come: app, global,
 * instance, runtime, env, platform.</li>
 * <li>{@link #player}: the app-wide playback.</li>
 * <li>{@link #account}: the signed-in account; {@link #features}: its institution's features.</li>
 * <li>The caches of downloaded files, one per kind (audioCache, bookCache ...).</li>
 * </ul>
 */
public final class AppConfig {
    public static Account account;
    public static Context appContext;
    public static CacheDir audioCache;
    public static CacheDir bookCache;
    public static CacheDir bookRecords;
    public static Features features;
    public static CacheDir fileCache;
    /** Aliases of services. */
    public static AppServices global, platform, runtime;
    public static CacheDir lessonMediaCache;
    public static CacheDir mediaCache;
    public static CacheDir playbackCache;
    public static SubjectModelConfig subjectConfig;
    /** The same object as account. */
    public static Account userManager;
    public static CacheDir videoCache;
    public static CacheDir voiceCache;
    public static Settings settings;
    public static Screen display;
    public static AppServices services;
    public static AppPlayer player;
    public static final SoundPlayer soundPlayer = new SoundPlayer();

    private AppConfig() {
    }

    public static void init(Context app) {
        appContext = app.getApplicationContext();
        settings = new Settings(app);
        display = new Screen(app);
        services = new AppServices();
        services.auxCache = new CacheDir(app, "aux");
        services.clock = new Clock();
        services.errorReporter = new ErrorReporter();
        services.crashReporter = services.errorReporter;
        services.eventBus = new EventBus();
        services.executor = Executors.newCachedThreadPool();
        services.loading = new LoadingIndicator();
        ((Application) appContext).registerActivityLifecycleCallbacks(services.loading);
        services.mainHandler = new Handler(Looper.getMainLooper());
        global = platform = runtime = services;
        audioCache = new CacheDir(app, "audio");
        bookCache = new CacheDir(app, "books");
        bookRecords = new CacheDir(app, "bookRecords");
        fileCache = new CacheDir(app, "files");
        lessonMediaCache = new CacheDir(app, "lessonMedia");
        mediaCache = new CacheDir(app, "media");
        playbackCache = new CacheDir(app, "playback");
        videoCache = new CacheDir(app, "video");
        voiceCache = new CacheDir(app, "voice");
        features = new Features();
        subjectConfig = new SubjectModelConfig();
        account = userManager = new Account(app);
        account.load(null);
        player = new AppPlayer();
    }

    /** Whether the device plays animations (its animator duration scale is not off). */
    public static boolean isAnimationEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    /** Whether the app runs on a phone (smallest side under 600 dp), not a tablet. */
    public static boolean isPhone() {
        return display.isPhone();
    }

    /** Whether the app shows its portrait layouts: the screen is taller than wide. */
    public static boolean isPortrait() {
        return display.metrics().heightPixels > display.metrics().widthPixels;
    }
}

package com.quanevan.tyty.common.app;

import android.content.Context;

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
 * </ul>
 */
public final class AppConfig {
    public static Context appContext;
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
        services.errorReporter = new ErrorReporter();
        player = new AppPlayer();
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

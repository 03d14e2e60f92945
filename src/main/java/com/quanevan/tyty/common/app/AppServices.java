package com.quanevan.tyty.common.app;

/**
 * The app's running services, reached through AppConfig.services (and its aliases app, global,
 * instance, runtime, env, platform once callers come in). Each field is the same object that the
 * matching AppConfig field holds.
 */
public class AppServices {
    public ErrorReporter errorReporter;
}

package com.quanevan.service.common.global;

/** Where the app's servers are. */
public final class GlobalConfig {
    public static final ServerConfig serverConfig = new ServerConfig();

    private GlobalConfig() {
    }
}

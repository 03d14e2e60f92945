package com.quanevan.service.common.global;

/** Where the app's servers are. */
public final class GlobalConfig {
    public static final ServerConfig serverConfig = new ServerConfig();
    /** Users' works (shows); showApi is another name for it. */
    public static final com.quanevan.service.media.ShowService showService = com.quanevan.service.common.CommonServices.showService, showApi = showService;

    private GlobalConfig() {
    }
}

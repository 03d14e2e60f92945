package com.quanevan.service.common.global;

/** The addresses of the app's servers: here the in-process stand-in server answers them by name. */
public class ServerConfig {
    private String toolBaseUrl = "tools";

    /** The base of the tool server's addresses (the live timer ...). */
    public String getToolBaseUrl() {
        return toolBaseUrl;
    }
}

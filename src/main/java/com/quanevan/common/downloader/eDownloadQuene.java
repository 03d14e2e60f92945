package com.quanevan.common.downloader;

/** The queue a download waits in: priority ones go before the normal ones. */
public enum eDownloadQuene {
    priority,
    normal
}

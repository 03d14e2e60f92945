// Part of the stand-in for the chat SDK (not served): a voice message's recording and its length.
package com.hyphenate.chat;

/** A recording: its local file (on the sending side), its address once sent, its length in seconds. */
public class EMVoiceMessageBody extends EMMessageBody {
    private final String localUrl;
    private String remoteUrl;
    private final int length;

    public EMVoiceMessageBody(String localUrl, String remoteUrl, int length) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public int getLength() {
        return length;
    }
}

package com.quanevan.tyty.inst.ui.realdialogue.model.match.entity;

/** Asks the dialogue server to take this device back into its session, after a connect. */
public class RetryRequest {
    private final String sessionId;

    public RetryRequest(String sessionId) {
        this.sessionId = sessionId;
    }

    public String createRequest() {
        return eSocketType.Retry.frame(sessionId, null);
    }
}

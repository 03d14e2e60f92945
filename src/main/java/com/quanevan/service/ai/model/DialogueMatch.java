package com.quanevan.service.ai.model;

import com.quanevan.service.common.ApiResult;

/** The dialogue the signed-in user is matched into: its session, the partner, the user's role, the scenario. */
public class DialogueMatch extends ApiResult {
    public String sessionId;
    public String peerId;
    public String peerAvatar;
    public String role;
    public SScenario scenario;
}

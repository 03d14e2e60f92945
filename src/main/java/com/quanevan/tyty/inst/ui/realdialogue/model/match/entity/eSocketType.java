package com.quanevan.tyty.inst.ui.realdialogue.model.match.entity;

import com.google.gson.JsonObject;

/**
 * The frames between the app and the dialogue server: Retry takes a device back into its session,
 * Report says it is still there, Spoke tells that the user's line was sent, Stop leaves (or, from the
 * server, ends) the session, Turn (from the server) names whose line comes.
 */
public enum eSocketType {
    Retry, Report, Spoke, Stop, Turn;

    /** This type's frame for the session, with the members of body (none when null). */
    public String frame(String sessionId, JsonObject body) {
        JsonObject frame = body == null ? new JsonObject() : body.deepCopy();
        frame.addProperty("type", name());
        frame.addProperty("sessionId", sessionId);
        return frame.toString();
    }
}

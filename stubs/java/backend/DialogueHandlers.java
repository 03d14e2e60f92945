// Part of the stand-in for the product's server (see Server): the dialogue server, reached over the
// socket stand-in (com.quanevan.socket.NettyClient). Its sessions are the "dialogueSessions" records
// ({id, scenarioId, users: [{userId, role}], line, state}), over the "scenarios" records. The partner,
// a user on another device, cannot be had: the server speaks the partner's lines, sending each line's
// recording as a voice message through the chat stand-in a moment after the line's turn comes.
package backend;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

public final class DialogueHandlers {
    /** A device's connection: the frames the server pushes to it, and its closing by the server. */
    public interface Connection {
        void push(String frame);

        void closed();
    }

    static final long PARTNER_DELAY = 2000;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static Connection connection;
    private static boolean online = true;

    private DialogueHandlers() {
    }

    /** A device connects; false while the server is down. */
    public static synchronized boolean open(Connection device) {
        if (online) connection = device;
        return online;
    }

    public static synchronized void close(Connection device) {
        if (connection == device) connection = null;
    }

    /** The server goes down (the device connected is dropped, and none connects) or up again. */
    public static synchronized void setOnline(boolean up) {
        online = up;
        Connection dropped = up ? null : connection;
        if (dropped != null) {
            connection = null;
            dropped.closed();
        }
    }

    /** The partner leaves the session: the signed-in user's device is told that it is over. */
    public static void partnerLeaves(String sessionId) {
        synchronized (Server.class) {
            JsonObject session = Server.table("dialogueSessions").require(sessionId);
            session.addProperty("state", "left");
            session.addProperty("leftBy", partner(session));
            ended(session);
        }
    }

    static void register() {
        // ai/getDialogue: the open session the signed-in user is in, with the partner, role and scenario
        Server.handle("ai/getDialogue", request -> {
            String me = me();
            for (JsonObject session : Server.table("dialogueSessions").rows().where("state", "open").list) {
                String role = roleOf(session, me);
                if (role == null) continue;
                JsonObject peer = Server.table("users").get(partner(session));
                return Server.ok("sessionId", session.get("id"), "peerId", partner(session), "role", role,
                        "peerAvatar", peer == null ? null : peer.get("avatar"), "scenario", scenario(session));
            }
            throw new Server.Failure(-404, "No dialogue is waiting for you");
        });
        // dialogue/Retry: a device is back in its session: told that it ended, or whose line comes
        Server.handle("dialogue/Retry", request -> {
            JsonObject session = session(request);
            if (!ended(session)) advance(session);
            return Server.ok();
        });
        // dialogue/Report: the device is still in its session (told if it ended)
        Server.handle("dialogue/Report", request -> {
            JsonObject session = session(request);
            session.addProperty("reportedAt", System.currentTimeMillis());
            ended(session);
            return Server.ok();
        });
        // dialogue/Spoke: the signed-in user's line was sent; the next one comes
        Server.handle("dialogue/Spoke", request -> {
            JsonObject session = session(request);
            if (!"open".equals(Table.text(session.get("state")))) throw new Server.Failure(-12004, "The dialogue is over");
            int line = session.get("line").getAsInt();
            if (request.num("index", -1) != line || !me().equals(speaker(session, line))) {
                throw new Server.Failure(-12003, "It is not your line");
            }
            session.addProperty("line", line + 1);
            advance(session);
            return Server.ok();
        });
        // dialogue/Stop: the signed-in user leaves the session
        Server.handle("dialogue/Stop", request -> {
            JsonObject session = session(request);
            session.addProperty("state", "left");
            session.addProperty("leftBy", me());
            return Server.ok();
        });
    }

    private static JsonObject session(Request request) {
        JsonObject session = Server.table("dialogueSessions").require(request.str("sessionId"));
        if (roleOf(session, me()) == null) throw new Server.Failure(-403, "You are not in this dialogue");
        return session;
    }

    /** Tells the device that the session ended (complete, or left), if it did. */
    private static boolean ended(JsonObject session) {
        String state = Table.text(session.get("state"));
        if ("finished".equals(state)) {
            push(stop(-12006, "The dialogue is complete"));
        } else if ("left".equals(state)) {
            push(stop(-12005, me().equals(Table.text(session.get("leftBy")))
                    ? "You left this dialogue" : "Your partner left the dialogue"));
        }
        return !"open".equals(state);
    }

    /**
     * From the session's line on: the changes of scene pass, then the device is told whose line
     * comes (the partner speaks it a moment later), or that the dialogue is complete.
     */
    private static void advance(JsonObject session) {
        JsonArray contents = scenario(session).getAsJsonArray("contents");
        int line = session.get("line").getAsInt();
        while (line < contents.size() && speaker(session, line) == null) {
            push(turn(line++, null));
        }
        session.addProperty("line", line);
        if (line >= contents.size()) {
            session.addProperty("state", "finished");
            ended(session);
            return;
        }
        String speaker = speaker(session, line);
        push(turn(line, speaker));
        if (!speaker.equals(me())) {
            int spoken = line;
            main.postDelayed(() -> partnerSpeaks(session, spoken), PARTNER_DELAY);
        }
    }

    /** The partner sends the recording of the line, unless the session moved on or ended. */
    private static void partnerSpeaks(JsonObject session, int line) {
        synchronized (Server.class) {
            if (!"open".equals(Table.text(session.get("state"))) || session.get("line").getAsInt() != line) return;
            JsonObject audio = null;
            JsonElement files = scenario(session).getAsJsonArray("contents").get(line).getAsJsonObject()
                    .get("scenarioContentResourcesList");
            if (files != null) {
                for (JsonElement file : files.getAsJsonArray()) {
                    if ("audio".equals(Table.text(file.getAsJsonObject().get("scenarioFileType")))) audio = file.getAsJsonObject();
                }
            }
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
            message.setFrom(partner(session));
            message.setTo(me());
            message.setBody(new EMVoiceMessageBody(null, audio == null ? null : Table.text(audio.get("url")),
                    audio == null || !audio.has("duration") ? 0 : audio.get("duration").getAsInt()));
            EMClient.getInstance().chatManager().deliver(message);
            session.addProperty("line", line + 1);
            advance(session);
        }
    }

    private static synchronized void push(JsonObject frame) {
        if (connection != null) connection.push(frame.toString());
    }

    private static JsonObject stop(int code, String msg) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "Stop");
        frame.addProperty("code", code);
        frame.addProperty("msg", msg);
        return frame;
    }

    private static JsonObject turn(int index, String userId) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "Turn");
        frame.addProperty("code", 0);
        frame.addProperty("index", index);
        frame.addProperty("userId", userId);
        return frame;
    }

    private static String me() {
        return Table.text(Server.account().get("userId"));
    }

    private static JsonObject scenario(JsonObject session) {
        return Server.table("scenarios").require(Table.text(session.get("scenarioId")));
    }

    /** The user who speaks the line: the one of the line's role, none for a change of scene. */
    private static String speaker(JsonObject session, int line) {
        JsonElement role = scenario(session).getAsJsonArray("contents").get(line).getAsJsonObject().get("role");
        if (role == null || role.isJsonNull()) return null;
        for (JsonElement user : session.getAsJsonArray("users")) {
            if (role.getAsString().equals(Table.text(user.getAsJsonObject().get("role")))) {
                return Table.text(user.getAsJsonObject().get("userId"));
            }
        }
        return null;
    }

    private static String roleOf(JsonObject session, String userId) {
        for (JsonElement user : session.getAsJsonArray("users")) {
            if (userId.equals(Table.text(user.getAsJsonObject().get("userId")))) return Table.text(user.getAsJsonObject().get("role"));
        }
        return null;
    }

    private static String partner(JsonObject session) {
        for (JsonElement user : session.getAsJsonArray("users")) {
            String userId = Table.text(user.getAsJsonObject().get("userId"));
            if (!userId.equals(me())) return userId;
        }
        return null;
    }
}

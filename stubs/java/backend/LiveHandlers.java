// Part of the stand-in for the product's server (see Server): the tool server's live timer of a lesson,
// and who is online in a live room (the "liveOnlineUsers" records, one a user in a room).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LiveHandlers {
    private LiveHandlers() {
    }

    static void register() {
        // tools/index.php/live/lecture/<lesson id>: the lecture's start, end and status
        Server.handle("tools/index.php/live/lecture/*", request -> {
            JsonObject lecture = Server.table("lectures").require(request.str("pathId"));
            return Server.ok("startDateTime", lecture.get("startDateTime"), "endTime", lecture.get("endTime"),
                    "lectureStatus", lecture.get("lectureStatus"));
        });

        // live/getOnlineUsers: the room's online users, with their names, count from start
        Server.handle("live/getOnlineUsers", request -> {
            JsonArray users = new JsonArray();
            for (JsonObject online : Server.table("liveOnlineUsers").rows().where("roomId", request.str("roomId")).page(request).list) {
                JsonObject user = online.deepCopy();
                JsonObject record = Server.table("users").get(Table.text(online.get("userId")));
                if (record != null) user.add("nickname", record.get("nickname"));
                users.add(user);
            }
            return Server.ok("users", users);
        });
    }
}

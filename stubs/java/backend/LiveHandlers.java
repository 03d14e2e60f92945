// Part of the stand-in for the product's server (see Server): the tool server's live timer of a lesson.
package backend;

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
    }
}

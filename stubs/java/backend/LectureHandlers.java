// Part of the stand-in for the product's server (see Server): the requests about lectures and
// the attendance of their students.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LectureHandlers {
    private LectureHandlers() {
    }

    static void register() {
        // The course with the students of its class, each with the attendance stored for them.
        Server.handle("course/getArrangedCourse", request -> {
            JsonObject course = Server.table("courses").require(request.str("courseId"));
            String groupId = Table.text(course.get("groupId"));
            JsonArray userLectures = new JsonArray();
            JsonObject group = groupId == null ? null : Server.table("groups").get(groupId);
            if (group != null && group.has("memberIds")) {
                for (JsonElement memberId : group.getAsJsonArray("memberIds")) {
                    JsonObject userLecture = new JsonObject();
                    Table.Rows attendance = Server.table("attendance").rows()
                            .where("courseId", Table.text(course.get("id"))).where("userId", memberId.getAsString());
                    if (attendance.size() > 0) {
                        for (String field : attendance.list.get(0).keySet()) userLecture.add(field, attendance.list.get(0).get(field));
                    } else {
                        userLecture.addProperty("lectureStatus", "not_start");
                    }
                    userLecture.add("user", Server.table("users").require(memberId.getAsString()));
                    userLectures.add(userLecture);
                }
            }
            JsonObject arranged = course.deepCopy();
            arranged.add("userLectures", userLectures);
            return Server.ok("course", arranged);
        });
    }
}

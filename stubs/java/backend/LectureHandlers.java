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
        // The class (group) of that id.
        Server.handle("social/getGroup", request -> {
            JsonObject group = MemberHandlers.shown(Server.table("groups").require(request.str("groupId")));
            return Server.ok("group", group, "groups", java.util.Collections.singletonList(group));
        });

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
    
        // A lecture (with its teacher and class names) and its course; lectureIds: it and the course's later lectures.
        Server.handle("course/getCourseDetailV3", request -> {
            JsonObject lecture = lecture(Server.table("lectures").require(request.str("lectureId")));
            String courseId = Table.text(lecture.get("courseId"));
            String start = Table.text(lecture.get("startDateTime"));
            JsonArray lectureIds = new JsonArray();
            for (JsonObject other : Server.table("lectures").rows().where("courseId", courseId).list) {
                String otherStart = Table.text(other.get("startDateTime"));
                if (start == null || otherStart != null && otherStart.compareTo(start) >= 0) lectureIds.add(other.get("id"));
            }
            return Server.ok("lectureDetail", lecture, "courseDetail", Server.table("courses").get(courseId), "lectureIds", lectureIds,
                    "lectureBooks", lecture.get("books"));
        });

        // Lectures by type, subject, term and lesson number, on the days from startDate to endDate, latest
        // first, page by page; their times as lists show them ("yyyy/MM/dd HH:mm").
        Server.handle("course/getLectures", request -> {
            String from = request.str("startDate"), to = request.str("endDate");
            java.util.List<JsonObject> kept = new java.util.ArrayList<>();
            for (JsonObject record : Server.table("lectures").rows().where("lectureType", request.str("lectureType"))
                    .where("subjectId", request.str("subjectId")).where("term", request.str("term"))
                    .where("lessonNumber", request.str("lessonNumber")).list) {
                String start = Table.text(record.get("startDateTime"));
                String day = start == null || start.length() < 10 ? "" : start.substring(0, 10);
                if ((from == null || from.isEmpty() || day.compareTo(from) >= 0) && (to == null || to.isEmpty() || day.compareTo(to) <= 0)) {
                    JsonObject lecture = lecture(record);
                    String listDay = day.replace('-', '/') + " ";
                    lecture.addProperty("startTime", listDay + Table.text(record.get("startTime")));
                    lecture.addProperty("endTime", listDay + Table.text(record.get("endTime")));
                    kept.add(lecture);
                }
            }
            kept.sort((a, b) -> String.valueOf(Table.text(b.get("startDateTime"))).compareTo(String.valueOf(Table.text(a.get("startDateTime")))));
            return Server.ok("lectures", new Table.Rows(kept).page(request));
        });

        Server.handle("course/deleteLecture", request -> {
            Server.table("lectures").delete(request.str("lectureId"));
            return Server.ok();
        });

        Server.handle("course/deleteLectures", request -> {
            JsonArray ids = request.args.getAsJsonArray("lectureIds");
            for (JsonElement id : ids) Server.table("lectures").require(id.getAsString());
            for (JsonElement id : ids) Server.table("lectures").delete(id.getAsString());
            return Server.ok();
        });

        // The lecture stays, with no class and no teacher.
        Server.handle("course/unassignLecture", request -> {
            JsonObject changes = new JsonObject();
            changes.add("groupIds", new JsonArray());
            changes.add("teacherId", com.google.gson.JsonNull.INSTANCE);
            Server.table("lectures").update(request.str("lectureId"), changes);
            return Server.ok();
        });
    }

    /** A copy of the lecture record with its teacher's record and its classes' titles. */
    static JsonObject lecture(JsonObject record) {
        JsonObject lecture = record.deepCopy();
        String teacherId = Table.text(record.get("teacherId"));
        if (teacherId != null) lecture.add("teacher", Server.table("users").get(teacherId));
        String assistantId = Table.text(record.get("assistantId"));
        if (assistantId != null) lecture.add("assistant", Server.table("users").get(assistantId));
        StringBuilder names = new StringBuilder();
        if (record.has("groupIds")) {
            for (JsonElement groupId : record.getAsJsonArray("groupIds")) {
                JsonObject group = Server.table("groups").get(groupId.getAsString());
                if (group != null) names.append(names.length() > 0 ? ", " : "").append(Table.text(group.get("title")));
            }
        }
        lecture.addProperty("groupName", names.toString());
        return lecture;
    }
}

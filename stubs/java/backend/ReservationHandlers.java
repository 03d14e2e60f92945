// Part of the stand-in for the product's server (see Server): the requests of reservationService,
// over the "reservations" records (a teacher's bookable class, its time and the ids of the students
// who booked it); teachers and students are filled in from "users".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ReservationHandlers {
    private ReservationHandlers() {
    }

    static void register() {
        Server.key("reservations", "reservationId");
        Server.handle("reservation/queryReservationList", request -> list(request, false));
        Server.handle("reservation/queryReservationHistoryList", request -> list(request, false));
        Server.handle("reservation/queryStudentReservationList", request -> list(request, true));
        Server.handle("reservation/queryReservationDetail", request -> {
            String from = request.str("startTime");
            for (JsonObject record : sorted(Server.table("reservations").rows().where("teacherId", request.str("teacherId")).list)) {
                if (from == null || Table.text(record.get("startTime")).compareTo(from) >= 0) {
                    return Server.ok("reservationCourse", filled(record));
                }
            }
            return Server.ok();
        });
    }

    /** The classes starting within the span, filtered, in time order, records start to end (both included). */
    private static JsonObject list(Request request, boolean bookedOnly) {
        String type = request.str("lectureType");
        Table.Rows rows = Server.table("reservations").rows()
                .where("courseId", request.str("courseId"))
                .where("classId", request.str("classId"))
                .where("teacherId", request.str("teacherId"))
                .where("lectureType", "all".equals(type) ? null : type);
        String from = request.str("startTime");
        String to = request.str("endTime");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : sorted(rows.list)) {
            String start = Table.text(record.get("startTime"));
            boolean booked = record.has("studentIds") && record.getAsJsonArray("studentIds").size() > 0;
            if ((from == null || start.compareTo(from) >= 0) && (to == null || start.compareTo(to) <= 0) && (booked || !bookedOnly)) {
                kept.add(filled(record));
            }
        }
        int start = request.num("start", 0);
        return Server.ok("reservationCourseList", new Table.Rows(kept).page(start, request.num("end", start) - start + 1));
    }

    private static List<JsonObject> sorted(List<JsonObject> records) {
        List<JsonObject> copy = new ArrayList<>(records);
        copy.sort(Comparator.comparing(r -> Table.text(r.get("startTime"))));
        return copy;
    }

    /** A copy of the record with its teacher and students. */
    private static JsonObject filled(JsonObject record) {
        JsonObject copy = record.deepCopy();
        Table users = Server.table("users");
        copy.add("teacher", users.get(Table.text(record.get("teacherId"))));
        JsonArray students = new JsonArray();
        if (record.has("studentIds")) {
            for (JsonElement id : record.getAsJsonArray("studentIds")) {
                JsonObject student = users.get(id.getAsString());
                if (student != null) students.add(student);
            }
        }
        copy.add("students", students);
        return copy;
    }
}

// Part of the stand-in for the product's server (see Server): the requests of courseService.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CourseHandlers {
    private CourseHandlers() {
    }

    static void register() {
        Server.key("courseCards", "courseCardId");

        Server.handle("course/getClassrooms", request -> Server.ok("classrooms",
                Server.table("classrooms").rows().where("institutionId", AccountHandlers.institutionId()).list));

        Server.handle("course/getTimePackages", request -> Server.ok("packages",
                Server.table("timePackages").rows().where("userId", request.str("userId")).list));

        Server.handle("course/queryCourses", request -> {
            String type = request.str("lectureType");
            Table.Rows rows = Server.table("courses").rows()
                    .where("lectureType", "all".equals(type) ? null : type)
                    .where("groupId", request.str("groupId"))
                    .search(request.str("keyword"), "title");
            int min = request.num("minPeriod", 0);
            int max = request.num("maxPeriod", 0);
            // bound: only the courses of a class; unbound: only those of none; all (or none told): both
            String bind = request.str("bindStatus");
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject course : rows.list) {
                int period = course.has("totalPeriod") ? course.get("totalPeriod").getAsInt() : 0;
                String groupId = Table.text(course.get("groupId"));
                boolean bound = groupId != null && !groupId.isEmpty();
                if ((min == 0 || period >= min) && (max == 0 || period <= max)
                        && !("bound".equals(bind) && !bound) && !("unbound".equals(bind) && bound)) kept.add(course);
            }
            return Server.ok("courses", range(new Table.Rows(kept), request));
        });

        Server.handle("course/getCourseDetail", request -> Server.ok("courseDetail", Server.table("courses").require(request.str("courseId"))));

        Server.handle("course/queryCourseCards", request -> {
            int cardType = request.num("cardType", 0);
            int status = request.num("status", 0);
            Table.Rows rows = Server.table("courseCards").rows()
                    .where("cardType", cardType == 0 ? null : cardType)
                    .where("status", status == 0 ? null : status)
                    .search(request.str("keyword"), "title");
            return Server.ok("courseCards", range(rows, request));
        });
    }

    /** The records from index start to end, both included. */
    private static Table.Rows range(Table.Rows rows, Request request) {
        int start = request.num("start", 0);
        return rows.page(start, request.num("end", start) - start + 1);
    }
}

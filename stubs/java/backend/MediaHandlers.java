// Part of the stand-in for the product's server (see Server): the requests of the media and lesson
// services (the institution's books and their lessons), and the paid series' books of the paper service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class MediaHandlers {
    private MediaHandlers() {
    }

    static void register() {
        Server.key("media", "mediaId");
        Server.key("lessons", "lessonId");

        Server.handle("media/getMedia", request -> Server.ok("media", Server.table("media").require(request.str("mediaId"))));

        // The book's lessons in their order (index), those whose title holds the keyword.
        Server.handle("lesson/getLessonsByMedia", request -> {
            Server.table("media").require(request.str("mediaId"));
            List<JsonObject> lessons = Server.table("lessons").rows().where("mediaId", request.str("mediaId"))
                    .search(request.str("keyword"), "title").list;
            lessons.sort(Comparator.comparingInt(lesson -> lesson.has("index") ? lesson.get("index").getAsInt() : 0));
            return Server.ok("simpleLessons", new Table.Rows(lessons).page(request));
        });

        // The books of a paid-book type; each locked unless the signed-in user holds that paid content.
        Server.handle("paper/getPaidPapers", request -> {
            String type = request.str("paidBookType");
            JsonObject bought = Server.table("paidContents").get(type);
            boolean unlocked = bought != null && bought.has("userIds") && bought.getAsJsonArray("userIds").contains(Server.account().get("userId"));
            JsonArray papers = new JsonArray();
            for (JsonObject paper : Server.table("papers").rows().where("paidBookType", type).search(request.str("keyword"), "title").page(request).list) {
                JsonObject copy = paper.deepCopy();
                copy.addProperty("isLock", !unlocked);
                papers.add(copy);
            }
            return Server.ok("papers", papers);
        });

        // The lesson's exercise page; a lesson without one answers an empty page (its exercise was deleted).
        Server.handle("lesson/getLessonQuestion", request -> {
            JsonObject lesson = Server.table("lessons").require(request.str("lessonId"));
            return Server.ok("examUrl", lesson.has("examUrl") ? lesson.get("examUrl").getAsString() : "");
        });

        Server.handle("lesson/getLesson", request -> {
            JsonArray lessons = new JsonArray();
            lessons.add(Server.table("lessons").require(request.str("lessonId")));
            return Server.ok("lessons", lessons);
        });
    }
}

// Part of the stand-in for the product's server (see Server): the requests that the pickers
// (users, courses, lessons, courseware) send.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SelectHandlers {
    private SelectHandlers() {
    }

    static void register() {
        Server.key("offlineCourses", "courseId");
        Server.key("coursewares", "contentId");

        // The users the signed-in user's record names as friends.
        Server.handle("social/getFriends", request -> {
            JsonObject me = Server.table("users").require(Table.text(Server.account().get("userId")));
            JsonArray ids = me.has("friendIds") ? me.getAsJsonArray("friendIds") : new JsonArray();
            List<JsonObject> friends = new ArrayList<>();
            for (JsonElement id : ids) friends.add(Server.table("users").require(id.getAsString()));
            return Server.ok("users", new Table.Rows(friends).page(request));
        });

        // A class's members (its memberIds) or teacher, or an institution's students or staff.
        Server.handle("social/queryGroupUsers", request -> {
            String groupId = request.str("groupId");
            boolean members = "groupMember".equals(request.str("queryType"));
            JsonObject group = Server.table("groups").get(groupId);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : Server.table("users").rows().where("role", request.str("role"))
                    .search(request.str("keyword"), "nickname", "username").list) {
                boolean student = "groupMember".equals(Table.text(user.get("role")));
                String userId = Table.text(user.get("userId"));
                boolean inGroup = group == null ? groupId != null && groupId.equals(Table.text(user.get("institutionId")))
                        : members ? group.getAsJsonArray("memberIds").contains(user.get("userId"))
                        : userId.equals(Table.text(group.get("teacherId")));
                if (inGroup && student == members) users.add(user);
            }
            return Server.ok("users", new Table.Rows(users).page(request));
        });

        // The institution's papers of a kind (courseware, scores and their groups), or those the
        // signed-in user made, whose title holds the keyword, each with its uploader's record.
        for (String method : new String[]{"queryPapers", "queryCreatedPapers"}) {
            Server.handle("social/" + method, request -> {
                JsonObject me = Server.table("users").require(Table.text(Server.account().get("userId")));
                Table.Rows rows = Server.table("papers").rows().where("categoryType", request.str("categoryType"))
                        .where("institutionId", Table.text(me.get("institutionId")));
                if (method.equals("queryCreatedPapers")) rows = rows.where("userId", Table.text(me.get("userId")));
                List<JsonObject> papers = new ArrayList<>();
                for (JsonObject paper : rows.search(request.str("keyword"), "title").page(request).list) {
                    JsonObject copy = paper.deepCopy();
                    copy.add("user", Server.table("users").get(Table.text(paper.get("userId"))));
                    papers.add(copy);
                }
                return Server.ok("papers", papers);
            });
        }

        // The categories of the quality-discipline subjects (those marked "quality"), of the module when one is named.
        Server.handle("social/getQualityCategories", request -> Server.ok("categories", Server.table("categories").rows()
                .where("quality", "true").where("moduleId", request.str("moduleId")).page(request)));

        // The coursewares of a courseware group, each with its author's record.
        Server.handle("social/getCoursewareList", request -> {
            List<JsonObject> coursewares = new ArrayList<>();
            for (JsonObject courseware : Server.table("coursewares").rows().where("groupId", request.str("groupId"))
                    .search(request.str("keyword"), "title").page(request).list) {
                JsonObject copy = courseware.deepCopy();
                copy.add("user", Server.table("users").get(Table.text(courseware.get("userId"))));
                coursewares.add(copy);
            }
            return Server.ok("coursewares", coursewares);
        });

        // A live class's contents: the signed-in teacher's own (Mine), its institution's (School) or
        // the library's, in one folder, searched, by date (newest first) or by title.
        Server.handle("share/getLiveContents", request -> {
            String source = request.str("source");
            JsonObject me = Server.table("users").require(Table.text(Server.account().get("userId")));
            Table.Rows rows = Server.table("liveContents").rows().where("source", source).where("folderId", request.str("folderId"))
                    .where("userId", "Mine".equals(source) ? Table.text(me.get("userId")) : null)
                    .where("institutionId", "School".equals(source) ? Table.text(me.get("institutionId")) : null)
                    .search(request.str("keyword"), "title");
            List<JsonObject> contents = new ArrayList<>(rows.list);
            contents.sort(request.num("sortType", 0) == 1 ? Comparator.comparing((JsonObject c) -> Table.text(c.get("title")))
                    : Comparator.comparing((JsonObject c) -> Table.text(c.get("date"))).reversed());
            return Server.ok("shares", new Table.Rows(contents).page(request));
        });

        // A lesson's pages in their order, with the address of the lesson's whole audio.
        Server.handle("media/getLessonPages", request -> {
            List<JsonObject> pages = new ArrayList<>(Server.table("lessonPages").rows().where("lessonId", request.str("lessonId")).list);
            pages.sort(Comparator.comparingInt((JsonObject page) -> page.get("contentIndex").getAsInt()));
            JsonObject lesson = Server.table("lessons").get(request.str("lessonId"));
            return Server.ok("lessonAssets", new Table.Rows(pages).page(request), "wholeResourceUrl", lesson == null ? null : Table.text(lesson.get("audioUrl")));
        });

        Server.handle("course/getOfflineCourses", request -> Server.ok("courses", Server.table("offlineCourses").rows().page(request)));

        // A course with its units (paged by start and count) and their lessons.
        Server.handle("course/getCourseBookList", request -> {
            JsonObject course = Server.table("offlineCourses").require(request.str("courseId"));
            List<JsonObject> units = new ArrayList<>();
            if (course.has("units")) for (JsonElement unit : course.getAsJsonArray("units")) units.add(unit.getAsJsonObject());
            return Server.ok("courseId", request.str("courseId"), "courseTitle", Table.text(course.get("courseTitle")),
                    "snapshotUrl", Table.text(course.get("snapshotUrl")), "units", new Table.Rows(units).page(request));
        });
    }
}

// Part of the stand-in for the product's server (see Server): the requests of groupService, over
// the "groups" records (a class: title, teacherId, headTeacherId, memberIds; its institution is its
// teacher's): classes listed, a student's classes, a student taken out of a class.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class GroupHandlers {
    private GroupHandlers() {
    }

    static void register() {
        Server.handle("group/getAllClasses", request -> classes(request, null));
        Server.handle("group/getHeadTeacherClasses", request -> classes(request, "headTeacherId"));
        Server.handle("group/getTeacherClasses", request -> classes(request, "teacherId"));
        Server.handle("group/getStudentClasses", request -> {
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject group : Server.table("groups").rows().where("memberIds", request.str("sid")).list) {
                JsonObject shown = group.deepCopy();
                JsonObject teacher = Server.table("users").get(Table.text(group.get("teacherId")));
                if (teacher != null) shown.add("manager", teacher);
                shown.addProperty("studentCount", group.has("memberIds") ? group.getAsJsonArray("memberIds").size() : 0);
                kept.add(shown);
            }
            return Server.ok("groups", kept);
        });
        // Groups that users made ("userGroups": title, description, creatorId), of the signed-in
        // user's institution, each with its maker; the institution's classes for inst_class.
        Server.handle("group/getGroups", request -> {
            if ("inst_class".equals(request.str("groupType"))) return classes(request, null);
            JsonObject account = Server.table("users").require(Table.text(Server.account().get("userId")));
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject group : Server.table("userGroups").rows().list) {
                JsonObject creator = Server.table("users").get(Table.text(group.get("creatorId")));
                if (creator == null || !java.util.Objects.equals(account.get("institutionId"), creator.get("institutionId"))) continue;
                JsonObject shown = group.deepCopy();
                shown.add("creator", creator);
                kept.add(shown);
            }
            return Server.ok("groups", new Table.Rows(kept).page(request).json());
        });
        Server.handle("group/createGroup", request -> {
            String title = request.str("title");
            if (title == null || title.trim().isEmpty()) throw new Server.Failure(-1, "No group name");
            JsonObject group = new JsonObject();
            group.addProperty("title", title.trim());
            group.addProperty("description", request.str("description"));
            group.add("creatorId", Server.account().get("userId"));
            return Server.ok("group", Server.table("userGroups").create(group));
        });
        Server.handle("group/removeMember", request -> {
            JsonObject group = Server.table("groups").require(request.str("groupId"));
            com.google.gson.JsonArray members = group.has("memberIds") ? group.getAsJsonArray("memberIds") : new com.google.gson.JsonArray();
            if (!members.remove(new com.google.gson.JsonPrimitive(request.str("userId")))) {
                throw new Server.Failure(-404, "Not in the class");
            }
            return Server.ok();
        });
    }

    /** The institution's classes (where the signed-in user is in that field, if one is named), with their number of students. */
    private static JsonObject classes(Request request, String accountField) {
        JsonObject account = Server.table("users").require(Table.text(Server.account().get("userId")));
        Table.Rows rows = Server.table("groups").rows()
                .where(accountField == null ? "" : accountField, accountField == null ? null : account.get("userId"))
                .where("memberIds", request.str("sid"));
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject group : rows.list) {
            JsonObject teacher = Server.table("users").get(Table.text(group.get("teacherId")));
            if (teacher == null || !java.util.Objects.equals(account.get("institutionId"), teacher.get("institutionId"))) continue;
            JsonObject shown = group.deepCopy();
            shown.addProperty("memberCount", group.has("memberIds") ? group.getAsJsonArray("memberIds").size() : 0);
            kept.add(shown);
        }
        return Server.ok("groups", new Table.Rows(kept).page(request).json());
    }
}

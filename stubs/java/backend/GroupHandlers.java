// Part of the stand-in for the product's server (see Server): the requests of groupService, over
// the "groups" records (a class: title, teacherId, headTeacherId, memberIds; its institution is its
// teacher's).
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

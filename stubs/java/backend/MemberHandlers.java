// Part of the stand-in for the product's server (see Server): the users of one class, over the
// "groups" records (teacherId, headTeacherId, teacherIds, memberIds, studentMaxCount) and
// the "users" records (isvalidate, userType, sample, adminType, endDate, achieve) and the hours
// left of the class's courses ("courses" groupId, "courseOrders"): members and
// teachers listed and filtered, names, end dates and points set, users removed from a class,
// moved to another or deleted from the institution.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

final class MemberHandlers {
    private MemberHandlers() {
    }

    static void register() {
        Server.handle("social/getGroupMembers", request -> {
            JsonObject group = Server.table("groups").require(request.str("groupId"));
            List<JsonObject> all = new ArrayList<>();
            for (String id : ids(group, "memberIds")) {
                JsonObject user = Server.table("users").get(id);
                if (user != null) all.add(user);
            }
            int activated = 0, auditioned = 0, unactivated = 0;
            for (JsonObject user : all) {
                if (!flag(user, "isvalidate")) unactivated++;
                else if ("audition".equals(Table.text(user.get("userType")))) auditioned++;
                else activated++;
            }
            List<JsonObject> shown = filter(all, request, group);
            return Server.ok("userClassPeriods", shown, "total", shown.size(),
                    "activated", activated, "auditioned", auditioned, "unactivated", unactivated);
        });

        // The institution's admins, then the class's teachers.
        Server.handle("social/getGroupUsers", request -> {
            JsonObject group = Server.table("groups").require(request.str("groupId"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject user : Server.table("users").rows().where("role", "groupAdmin")
                    .where("institutionId", AccountHandlers.institutionId()).list) all.add(user);
            for (String id : teachers(group)) {
                JsonObject user = Server.table("users").get(id);
                if (user != null && !all.contains(user)) all.add(user);
            }
            return Server.ok("users", filter(all, request, group));
        });

        // A student of a class that the signed-in user teaches or heads.
        Server.handle("social/getRelation", request -> {
            String account = AccountHandlers.accountId();
            boolean mine = false;
            for (JsonObject group : Server.table("groups").rows().where("memberIds", request.str("userId")).list) {
                mine |= account.equals(Table.text(group.get("headTeacherId"))) || teachers(group).contains(account);
            }
            return Server.ok("isMyStudent", mine);
        });

        Server.handle("user/updateUser", request -> {
            if (!request.str("userId").equals(AccountHandlers.accountId())) AccountHandlers.manager();
            JsonObject changes = new JsonObject();
            for (String field : new String[]{"username", "nicknameNote", "photoUrl"}) {
                if (request.str(field) != null) changes.addProperty(field.equals("photoUrl") ? "photourl" : field, request.str(field).trim());
            }
            return Server.ok("user", Server.table("users").update(request.str("userId"), changes));
        });

        // Neither the signed-in user nor the super admin nor a sample account can be deleted.
        Server.handle("user/deleteStudents", request -> {
            AccountHandlers.manager();
            JsonArray failed = new JsonArray();
            for (String id : list(request, "userIds")) {
                JsonObject user = Server.table("users").require(id);
                String why = id.equals(AccountHandlers.accountId()) ? "You cannot delete yourself"
                        : "super".equals(Table.text(user.get("adminType"))) ? "The super admin cannot be deleted"
                        : flag(user, "sample") ? "A sample account cannot be deleted" : null;
                if (why != null) {
                    failed.add(fail(user, why));
                    continue;
                }
                for (JsonObject group : Server.table("groups").rows().list) {
                    for (String field : new String[]{"memberIds", "teacherIds"}) {
                        if (group.has(field)) group.getAsJsonArray(field).remove(new JsonPrimitive(id));
                    }
                    if (id.equals(Table.text(group.get("teacherId")))) group.remove("teacherId");
                }
                Server.table("users").delete(id);
            }
            return Server.ok("studentMessageList", failed);
        });

        // A student who still has hours of the class's course stays in it.
        Server.handle("group/removeMembers", request -> {
            AccountHandlers.manager();
            JsonObject group = Server.table("groups").require(request.str("groupId"));
            JsonArray failed = new JsonArray(), courses = new JsonArray();
            for (String id : list(request, "userIds")) {
                JsonObject user = Server.table("users").require(id);
                String course = surplusCourse(id, request.str("groupId"));
                if (course != null) {
                    failed.add(fail(user, course + ": hours left"));
                    if (!courses.contains(new JsonPrimitive(course))) courses.add(course);
                } else if (!remove(group, id)) {
                    failed.add(fail(user, "Not in the class"));
                }
            }
            return Server.ok("studentMessageList", failed, "surplusCourses", courses);
        });

        Server.handle("group/exchangeGroup", request -> {
            AccountHandlers.manager();
            JsonObject from = Server.table("groups").require(request.str("fromGroupId"));
            JsonObject to = Server.table("groups").require(request.str("toGroupId"));
            if (from == to) throw new Server.Failure(-400, "The users are in that class already");
            for (String id : list(request, "userIds")) {
                boolean member = ids(from, "memberIds").contains(id);
                if (!remove(from, id)) throw new Server.Failure(-404, "Not in the class: " + id);
                String field = member ? "memberIds" : "teacherIds";
                if (!to.has(field)) to.add(field, new JsonArray());
                if (!ids(to, field).contains(id)) to.getAsJsonArray(field).add(id);
            }
            return Server.ok();
        });

        Server.handle("user/setEndDate", request -> {
            AccountHandlers.manager();
            String date = request.str("endDate");
            if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Server.Failure(-400, "No end date");
            for (String id : list(request, "userIds")) Server.table("users").require(id).addProperty("endDate", date);
            return Server.ok();
        });

        // Points go to activated students only, and, but for an admin, only to the signed-in user's own students.
        Server.handle("user/sendPoints", request -> {
            int points = request.num("points", 0);
            if (points <= 0) throw new Server.Failure(-400, "No points");
            boolean admin = "groupAdmin".equals(Table.text(Server.table("users").require(AccountHandlers.accountId()).get("role")));
            for (String id : list(request, "userIds")) {
                JsonObject user = Server.table("users").require(id);
                if (!flag(user, "isvalidate")) throw new Server.Failure(-403, "Not activated: " + id);
                if (!admin && !mine(id)) throw new Server.Failure(-403, "Not your student: " + id);
            }
            for (String id : list(request, "userIds")) {
                JsonObject user = Server.table("users").require(id);
                if (!user.has("achieve")) user.add("achieve", new JsonObject());
                JsonObject achieve = user.getAsJsonObject("achieve");
                achieve.addProperty("star", (achieve.has("star") ? achieve.get("star").getAsInt() : 0) + points);
            }
            return Server.ok();
        });
    }

    /** The group as a class screen shows it: its main teacher, and how many students it has and may have. */
    static JsonObject shown(JsonObject group) {
        JsonObject shown = group.deepCopy();
        JsonObject teacher = Server.table("users").get(Table.text(group.get("teacherId")));
        if (teacher != null) shown.add("manager", teacher);
        shown.add("managerId", group.get("teacherId"));
        shown.addProperty("studentCount", String.valueOf(ids(group, "memberIds").size()));
        if (group.has("studentMaxCount")) shown.addProperty("studentMaxCount", Table.text(group.get("studentMaxCount")));
        return shown;
    }

    /** The users as the request filters them: account state, kind, role and a name or mobile. */
    private static List<JsonObject> filter(List<JsonObject> users, Request request, JsonObject group) {
        String active = request.str("activeType"), kind = request.str("searchType"), role = request.str("role");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject user : users) {
            boolean valid = flag(user, "isvalidate"), trial = "audition".equals(Table.text(user.get("userType")));
            if ("activated".equals(active) && (!valid || trial) || "auditioned".equals(active) && !(valid && trial)
                    || "unactivated".equals(active) && valid) continue;
            if ("member".equals(kind) && !"member".equals(Table.text(user.get("userType"))) || "audition".equals(kind) && !trial) continue;
            if (role != null && !role.equals(Table.text(user.get("role")))) continue;
            JsonObject row = user.deepCopy();
            row.addProperty("charger", Objects.equals(user.get("userId"), group.get("teacherId")));
            kept.add(row);
        }
        return new Table.Rows(kept).search(request.str("keyword"), "nickname", "nicknameNote", "username", "mobile").list;
    }

    private static List<String> teachers(JsonObject group) {
        List<String> ids = ids(group, "teacherIds");
        String teacher = Table.text(group.get("teacherId"));
        if (teacher != null) ids.add(0, teacher);
        return ids;
    }

    private static boolean mine(String userId) {
        String account = AccountHandlers.accountId();
        for (JsonObject group : Server.table("groups").rows().where("memberIds", userId).list) {
            if (account.equals(Table.text(group.get("headTeacherId"))) || teachers(group).contains(account)) return true;
        }
        return false;
    }

    /** Takes the user out of the class as a student or a teacher; false when it is neither. */
    private static boolean remove(JsonObject group, String id) {
        boolean removed = false;
        for (String field : new String[]{"memberIds", "teacherIds"}) {
            if (group.has(field)) removed |= group.getAsJsonArray(field).remove(new JsonPrimitive(id));
        }
        if (id.equals(Table.text(group.get("teacherId")))) {
            group.remove("teacherId");
            removed = true;
        }
        return removed;
    }

    /** The title of a course of the class that the user still has hours of; null when none. */
    private static String surplusCourse(String userId, String groupId) {
        for (JsonObject course : Server.table("courses").rows().where("groupId", groupId).list) {
            for (JsonObject line : Server.table("courseOrders").rows().where("userId", userId).where("courseId", Table.text(course.get("id"))).list) {
                double left = 0;
                for (String field : new String[]{"rollinAvailable", "giftAvailable", "periodBalance"}) {
                    if (line.has(field)) left += line.get(field).getAsDouble();
                }
                if (left > 0) return Table.text(course.get("title"));
            }
        }
        return null;
    }

    private static JsonObject fail(JsonObject user, String why) {
        JsonObject fail = new JsonObject();
        fail.add("userId", user.get("userId"));
        fail.add("nickname", user.get("nickname"));
        fail.addProperty("failMessage", why);
        return fail;
    }

    private static boolean flag(JsonObject user, String field) {
        return user.has(field) && user.get(field).getAsBoolean();
    }

    private static List<String> ids(JsonObject record, String field) {
        List<String> ids = new ArrayList<>();
        if (record.has(field)) for (JsonElement id : record.getAsJsonArray(field)) ids.add(id.getAsString());
        return ids;
    }

    private static List<String> list(Request request, String field) {
        List<String> ids = new ArrayList<>();
        JsonElement value = request.args.get(field);
        if (value != null && value.isJsonArray()) for (JsonElement id : value.getAsJsonArray()) ids.add(id.getAsString());
        return ids;
    }
}

// Part of the stand-in for the product's server (see Server): a manager adding and editing the
// institution's students and staff (userService.checkAccount/addStudent/updateStudent/recordAccount,
// addStaff/updateUserRole).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ManageHandlers {
    /** The profile fields a manager sets on a student. */
    private static final String[] FIELDS = {"nickname", "nicknameNote", "remark", "birthday", "school", "grade",
            "homeAddress", "ishomeschoolAccount", "endDate"};

    private ManageHandlers() {
    }

    static void register() {
        // An account that is all digits must be a mobile number; one that is a student of the
        // institution already cannot be added again; an existing account is named.
        Server.handle("user/checkAccount", request -> {
            String account = request.str("account");
            JsonObject user = find(account);
            if (user != null && AccountHandlers.institutionId().equals(Table.text(user.get("institutionId")))
                    && "groupMember".equals(Table.text(user.get("role")))) {
                throw new Server.Failure(-2, "The account " + account + " is already a student of the institution");
            }
            if (user == null && account.matches("\\d+") && !account.matches("1[3-9]\\d{9}")) {
                throw new Server.Failure(-1, "The mobile number " + account + " is not valid");
            }
            return Server.ok("user", user);
        });

        Server.handle("user/addStudent", request -> {
            AccountHandlers.manager();
            JsonObject user = join(request.obj("option"), FIELDS, "groupMember");
            String groupId = request.str("groupId");
            if (groupId != null && !groupId.isEmpty()) {
                JsonObject group = Server.table("groups").require(groupId);
                JsonArray members = group.has("memberIds") ? group.getAsJsonArray("memberIds").deepCopy() : new JsonArray();
                members.add(user.get("userId"));
                JsonObject changes = new JsonObject();
                changes.add("memberIds", members);
                Server.table("groups").update(groupId, changes);
            }
            return Server.ok("user", user);
        });

        Server.handle("user/updateStudent", request -> {
            AccountHandlers.manager();
            JsonObject profile = request.obj("info") == null ? null : request.obj("info").getAsJsonObject("UserProfile");
            if (profile == null) throw new Server.Failure(-1, "No profile");
            String userId = Table.text(profile.get("userId"));
            JsonObject user = Server.table("users").require(userId);
            if (!AccountHandlers.institutionId().equals(Table.text(user.get("institutionId")))) {
                throw new Server.Failure(-403, "The user is not of the institution");
            }
            if (Table.text(profile.get("nickname")) == null || Table.text(profile.get("nickname")).trim().isEmpty()) {
                throw new Server.Failure(-1, "No nickname");
            }
            JsonObject changes = new JsonObject();
            for (String field : FIELDS) if (profile.has(field)) changes.add(field, profile.get(field));
            changes.addProperty("gender", String.valueOf(profile.has("gender") ? profile.get("gender").getAsInt() : 0));
            return Server.ok("user", Server.table("users").update(userId, changes));
        });

        // A staff member: a new account or an existing one from outside the institution, with the role
        // asked for, made teacher (head teacher for that role) of the classes named.
        Server.handle("user/addStaff", request -> {
            AccountHandlers.manager();
            JsonObject option = request.obj("option");
            String role = option == null ? null : Table.text(option.get("role"));
            if (role == null || "groupMember".equals(role)) throw new Server.Failure(-1, "No staff role");
            JsonObject user = join(option, new String[]{"nickname", "birthday", "endDate"}, role);
            JsonArray groupIds = request.args.has("groupIds") && request.args.get("groupIds").isJsonArray()
                    ? request.args.getAsJsonArray("groupIds") : new JsonArray();
            for (com.google.gson.JsonElement groupId : groupIds) {
                Server.table("groups").require(groupId.getAsString());
                JsonObject changes = new JsonObject();
                changes.add("groupHeadTeacher".equals(role) ? "headTeacherId" : "teacherId", user.get("userId"));
                Server.table("groups").update(groupId.getAsString(), changes);
            }
            return Server.ok("user", user);
        });

        Server.handle("user/updateUserRole", request -> {
            AccountHandlers.manager();
            JsonObject user = Server.table("users").require(request.str("userId"));
            if (!AccountHandlers.institutionId().equals(Table.text(user.get("institutionId")))) {
                throw new Server.Failure(-403, "The user is not of the institution");
            }
            String role = request.str("role");
            if (role == null || "groupMember".equals(role)) throw new Server.Failure(-1, "No staff role");
            JsonObject changes = new JsonObject();
            changes.addProperty("role", role);
            return Server.ok("user", Server.table("users").update(request.str("userId"), changes));
        });

        // The manager's recent accounts, newest first, each once.
        Server.handle("user/recordAccount", request -> {
            JsonObject me = Server.table("users").require(AccountHandlers.accountId());
            JsonArray recent = new JsonArray();
            recent.add(request.str("account"));
            if (me.has("recentAccounts")) {
                for (com.google.gson.JsonElement a : me.getAsJsonArray("recentAccounts")) {
                    if (!a.equals(new JsonPrimitive(request.str("account")))) recent.add(a);
                }
            }
            JsonObject changes = new JsonObject();
            changes.add("recentAccounts", recent);
            Server.table("users").update(AccountHandlers.accountId(), changes);
            return Server.ok();
        });
    }

    /** A new account, or the existing one of the option's username from outside the institution, joins it with the role and the option's fields. */
    private static JsonObject join(JsonObject option, String[] fields, String role) {
        String account = option == null ? null : Table.text(option.get("username"));
        if (account == null || account.trim().isEmpty()) throw new Server.Failure(-1, "No account");
        if (Table.text(option.get("nickname")) == null || Table.text(option.get("nickname")).trim().isEmpty()) {
            throw new Server.Failure(-1, "No nickname");
        }
        JsonObject user = find(account);
        String institutionId = AccountHandlers.institutionId();
        if (user != null && institutionId.equals(Table.text(user.get("institutionId")))) {
            throw new Server.Failure(-2, "The account " + account + " is already in the institution");
        }
        JsonObject record = new JsonObject();
        for (String field : fields) if (option.has(field)) record.add(field, option.get(field));
        record.addProperty("gender", String.valueOf(option.has("gender") ? option.get("gender").getAsInt() : 0));
        record.addProperty("institutionId", institutionId);
        record.addProperty("role", role);
        if (user == null) {
            record.addProperty("username", account);
            if (account.matches("1[3-9]\\d{9}")) record.addProperty("mobile", account);
            record.addProperty("password", Table.text(option.get("password")));
            return Server.table("users").create(record);
        }
        return Server.table("users").update(Table.text(user.get("userId")), record);
    }

    /** The user whose username or mobile is the account, or null. */
    private static JsonObject find(String account) {
        if (account == null || account.isEmpty()) return null;
        Table.Rows byName = Server.table("users").rows().where("username", account);
        if (byName.size() > 0) return byName.list.get(0);
        Table.Rows byMobile = Server.table("users").rows().where("mobile", account);
        return byMobile.size() > 0 ? byMobile.list.get(0) : null;
    }
}

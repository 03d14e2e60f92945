// Part of the stand-in for the product's server (see Server): the requests of userService that
// change a user's account: profile fields, photo, the mobile binding (with its verification codes)
// and the courses granted.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class AccountHandlers {
    /** The profile fields that updateUserInfo may change. */
    private static final String[] PROFILE_FIELDS = {"nickname", "gender", "birthday", "grade", "school", "province",
            "city", "district", "homeAddress", "receiveAddress"};
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The roles that manage the institution's users: the admin, the head teacher and the educator. */
    private static final String[] MANAGERS = {"groupAdmin", "groupHeadTeacher", "groupEducator"};

    private AccountHandlers() {
    }

    static void register() {
        Server.key("smsCodes", "mobile");
        Server.key("subjects", "instId");

        // Makes a code for the mobile and keeps it; the message itself goes to the log, standing in
        // for the SMS gateway.
        Server.handle("user/sendSmsCode", request -> {
            String mobile = request.str("mobile");
            if (mobile == null || !mobile.matches("\\d{6,15}")) throw new Server.Failure(-1, "Invalid mobile");
            JsonObject owner = Server.table("users").rows().where("mobile", mobile).list.stream().findFirst().orElse(null);
            if (owner != null && !owner.get("userId").getAsString().equals(accountId())) {
                throw new Server.Failure(-2, "The mobile is bound to another account");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Table codes = Server.table("smsCodes");
            if (codes.get(mobile) != null) codes.delete(mobile);
            JsonObject record = new JsonObject();
            record.addProperty("mobile", mobile);
            record.addProperty("code", code);
            record.addProperty("type", request.str("type"));
            codes.create(record);
            System.out.println("[SMS to " + mobile + "] verification code: " + code);
            return Server.ok();
        });

        Server.handle("user/checkSmsCode", request -> {
            checkCode(request.str("mobile"), request.str("code"), request.bool("keep"));
            return Server.ok();
        });

        Server.handle("user/bindMobile", request -> {
            String mobile = request.str("mobile");
            checkCode(mobile, request.str("code"), false);
            JsonObject changes = new JsonObject();
            changes.addProperty("mobile", mobile);
            return Server.ok("user", Server.table("users").update(accountId(), changes));
        });

        Server.handle("user/updateUserImage", request -> {
            String url = request.str("url");
            if (url == null || url.isEmpty()) throw new Server.Failure(-1, "No image");
            String userId = request.str("userId");
            if (userId == null || userId.isEmpty()) userId = accountId();
            if (!userId.equals(accountId())) manager();
            JsonObject changes = new JsonObject();
            changes.addProperty("photourl", url);
            Server.table("users").update(userId, changes);
            return Server.ok();
        });

        Server.handle("user/updateUserInfo", request -> {
            JsonObject user = request.obj("user");
            JsonObject changes = new JsonObject();
            for (String field : PROFILE_FIELDS) {
                if (user != null && user.has(field)) changes.add(field, user.get(field));
            }
            if (changes.has("nickname") && Table.text(changes.get("nickname")).trim().isEmpty()) {
                throw new Server.Failure(-1, "The nickname is empty");
            }
            return Server.ok("user", Server.table("users").update(accountId(), changes));
        });

        // The users of the signed-in account's institution, of the role asked for.
        Server.handle("user/getUsers", request -> Server.ok("users", SocialHandlers.withClassNames(Server.table("users").rows()
                .where("institutionId", institutionId()).where("role", request.str("role")).list)));

        // Each course of the institution, and whether the user has been granted it.
        Server.handle("user/getStudentSubjects", request -> {
            JsonObject user = Server.table("users").require(request.str("userId"));
            JsonArray vos = new JsonArray();
            for (JsonObject subject : Server.table("subjects").rows().where("institutionId", institutionId()).list) {
                JsonObject vo = new JsonObject();
                vo.add("instId", subject.get("instId"));
                vo.add("courseName", subject.get("courseName"));
                vo.add("subject", subject.get("courseType"));
                vo.addProperty("hasSubject", grant(user, Table.text(subject.get("instId"))) != null);
                vos.add(vo);
            }
            return Server.ok("userVos", vos);
        });

        Server.handle("user/addUserSubjects", request -> {
            JsonObject vos = request.obj("argu").getAsJsonObject("userSubjectVos");
            grant(Table.text(vos.get("userId")), vos.getAsJsonArray("subjects"), vos);
            return Server.ok();
        });

        Server.handle("user/createSubjectUsers", request -> {
            JsonObject inner = request.obj("argu").getAsJsonObject("createSubjectUser");
            JsonArray userIds = inner.getAsJsonArray("userIds");
            if (userIds == null || userIds.size() == 0) throw new Server.Failure(-1, "No user chosen");
            for (JsonElement userId : userIds) {
                grant(userId.getAsString(), inner.getAsJsonArray("subjects"), inner);
            }
            return Server.ok();
        });
    }

    static String accountId() {
        return Table.text(Server.account().get("userId"));
    }

    static String institutionId() {
        return Table.text(Server.table("users").require(accountId()).get("institutionId"));
    }

    /** Only a role that manages users may go on. */
    static void manager() {
        String role = Table.text(Server.table("users").require(accountId()).get("role"));
        if (!java.util.Arrays.asList(MANAGERS).contains(role)) throw new Server.Failure(-403, "Only the institution's managers may do that");
    }

    /** Checks the code kept for the mobile; unless keep, it is used up. */
    private static void checkCode(String mobile, String code, boolean keep) {
        Table codes = Server.table("smsCodes");
        JsonObject sent = mobile == null ? null : codes.get(mobile);
        if (sent == null || code == null || !code.equals(Table.text(sent.get("code")))) {
            throw new Server.Failure(-3, "Wrong verification code");
        }
        if (!keep) codes.delete(mobile);
    }

    /** The user's grant of that course, or null. */
    private static JsonObject grant(JsonObject user, String instId) {
        JsonArray grants = user.getAsJsonArray("subjects");
        for (int i = 0; grants != null && i < grants.size(); i++) {
            JsonObject grant = grants.get(i).getAsJsonObject();
            if (instId.equals(Table.text(grant.get("instId")))) return grant;
        }
        return null;
    }

    /** Grants the courses (of the institution, not yet granted) to the user, with the validity and account type given. */
    private static void grant(String userId, JsonArray subjects, JsonObject terms) {
        if (subjects == null || subjects.size() == 0) throw new Server.Failure(-1, "No course chosen");
        manager();
        JsonObject user = Server.table("users").require(userId);
        for (JsonElement subject : subjects) {
            String instId = Table.text(subject.getAsJsonObject().get("instId"));
            if (!institutionId().equals(Table.text(Server.table("subjects").require(instId).get("institutionId")))) {
                throw new Server.Failure(-403, "The course " + instId + " is not the institution's");
            }
        }
        if (!user.has("subjects")) user.add("subjects", new JsonArray());
        for (JsonElement subject : subjects) {
            String instId = Table.text(subject.getAsJsonObject().get("instId"));
            if (grant(user, instId) != null) continue;
            JsonObject grant = new JsonObject();
            grant.addProperty("instId", instId);
            for (String field : new String[]{"timeType", "endDate", "activeStart", "activeEnd", "ishomeschoolAccount"}) {
                if (terms.has(field)) grant.add(field, terms.get(field));
            }
            user.getAsJsonArray("subjects").add(grant);
        }
    }
}

// Part of the stand-in for the product's server (see Server): the requests of userService.
package backend;

import com.google.gson.JsonObject;

final class UserHandlers {
    private UserHandlers() {
    }

    static void register() {
        Server.key("users", "userId");

        // The user's record and the institution it names; no userId means the signed-in account.
        Server.handle("user/getUserInfo", request -> {
            String userId = request.str("userId");
            if (userId == null || userId.isEmpty()) userId = Table.text(Server.account().get("userId"));
            JsonObject user = Server.table("users").require(userId);
            java.util.List<JsonObject> groups = new java.util.ArrayList<>(Server.table("groups").rows().where("memberIds", userId).list);
            groups.addAll(Server.table("groups").rows().where("teacherId", userId).list);
            return Server.ok("user", user,
                    "institution", Server.table("institutions").get(Table.text(user.get("institutionId"))), "dots", user.get("dots"),
                    "groups", groups, "remind", user.get("remind"));
        });

        // The signed-in user's location (its coordinates and area).
        Server.handle("user/updateLocation", request -> {
            JsonObject location = request.obj("location");
            if (location == null) throw new Server.Failure(-1, "No location");
            JsonObject changes = new JsonObject();
            changes.add("location", location);
            Server.table("users").update(Table.text(Server.account().get("userId")), changes);
            return Server.ok();
        });

        // A new account: one a mobile number; its institution is the one whose invite code is given,
        // as its registration settings allow.
        Server.handle("user/register", request -> {
            String mobile = request.str("mobile");
            if (mobile == null || mobile.isEmpty()) throw new Server.Failure(-1, "No mobile number");
            if (!java.util.Objects.equals(request.str("password"), request.str("confirmPassword"))) {
                throw new Server.Failure(-1, "The passwords differ");
            }
            if (Server.table("users").rows().where("mobile", mobile).size() > 0) {
                throw new Server.Failure(-2, "The number " + mobile + " already has an account; sign in with it");
            }
            JsonObject user = new JsonObject();
            String inviteCode = request.str("inviteCode");
            if (inviteCode != null && !inviteCode.isEmpty()) {
                Table.Rows invited = Server.table("institutions").rows().where("inviteCode", inviteCode);
                if (invited.size() == 0) throw new Server.Failure(-1, "Unknown invite code " + inviteCode);
                JsonObject institution = invited.list.get(0);
                JsonObject settings = institution.has("instExtendConfig") ? institution.getAsJsonObject("instExtendConfig") : new JsonObject();
                if (!settings.has("hasOpenCodeRegistration") || !settings.get("hasOpenCodeRegistration").getAsBoolean()) {
                    throw new Server.Failure(-1, "The institution takes no registration by invite code");
                }
                user.add("institutionId", institution.get("id"));
                // the institution reviews such a registration before the account is its member
                if (settings.has("enableCodeRegistrationReview") && settings.get("enableCodeRegistrationReview").getAsBoolean()) {
                    user.addProperty("reviewStatus", "waiting");
                }
            }
            String nickName = request.str("nickName");
            String username = request.str("username");
            user.addProperty("mobile", mobile);
            user.addProperty("username", username == null || username.isEmpty() ? mobile : username);
            user.addProperty("nickname", nickName == null || nickName.isEmpty() ? mobile : nickName);
            user.addProperty("role", "groupMember");
            user.addProperty("email", request.str("email"));
            user.addProperty("photourl", request.str("photoUrl"));
            int gender = request.num("gender", 0);
            if (gender > 0) user.addProperty("gender", String.valueOf(gender - 1));
            return Server.ok("user", Server.table("users").create(user));
        });
    }
}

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
            return Server.ok("user", user,
                    "institution", Server.table("institutions").get(Table.text(user.get("institutionId"))));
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
    }
}

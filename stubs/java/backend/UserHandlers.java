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
    }
}

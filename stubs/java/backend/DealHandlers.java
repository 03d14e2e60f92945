// Part of the stand-in for the product's server (see Server): the requests of the course deals
// (picking a deal's owner; buying, refunding and switching courses, and their orders).
package backend;

import com.google.gson.JsonObject;

final class DealHandlers {
    private DealHandlers() {
    }

    static void register() {
        // The signed-in institution's users, found by name, username or mobile.
        Server.handle("social/searchUsers", request -> {
            String institutionId = Table.text(Server.table("users").require(Table.text(Server.account().get("userId"))).get("institutionId"));
            Table.Rows users = Server.table("users").rows().where("institutionId", institutionId)
                    .search(request.str("keyword"), "nickname", "username", "mobile");
            return Server.ok("users", users.page(request).list);
        });
    }
}

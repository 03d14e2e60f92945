// Part of the stand-in for the product's server (see Server): the requests of custom tasks (the
// user-made contents, "agcs", that a task carries) and of shows (users' works on lessons).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CustomTaskHandlers {
    private CustomTaskHandlers() {
    }

    static void register() {
        Server.key("agcs", "contentId");
        Server.key("shows", "id");

        // The custom task that a homework's task (its setting's id) carries.
        Server.handle("social/getAssignedAgc", request -> {
            String taskId = request.str("taskId");
            for (JsonObject workcell : Server.table("workcells").rows().list) {
                if (!workcell.has("taskSettings")) continue;
                for (JsonElement setting : workcell.getAsJsonArray("taskSettings")) {
                    JsonObject task = setting.getAsJsonObject();
                    if (taskId != null && taskId.equals(Table.text(task.get("id")))) {
                        return Server.ok("content", Server.table("agcs").require(Table.text(task.get("contentId"))));
                    }
                }
            }
            throw new Server.Failure(-404, "No task " + taskId);
        });

        // Stores a custom task: a new one (no id) as the signed-in user's; an existing one only by its maker.
        Server.handle("social/saveAgc", request -> {
            JsonObject content = request.obj("content");
            if (content == null) throw new Server.Failure(-1, "No content");
            String me = Table.text(Server.account().get("userId"));
            Table agcs = Server.table("agcs");
            JsonObject held = agcs.get(Table.text(content.get("contentId")));
            if (held != null) {
                if (!me.equals(Table.text(held.get("userId")))) throw new Server.Failure(-403, "Not your content");
                content.remove("contentId");
                return Server.ok("content", agcs.update(Table.text(held.get("contentId")), content));
            }
            content.remove("contentId");
            content.addProperty("userId", me);
            return Server.ok("content", agcs.create(content));
        });

        Server.handle("show/getShowDetails", request -> Server.ok("show", Server.table("shows").require(request.str("showId"))));
    }
}

// Part of the stand-in for the product's server (see Server): the requests of the clock-in and
// collection services (clock-in sets, homework collections).
package backend;

import com.google.gson.JsonObject;

final class HomeworkHandlers {
    private HomeworkHandlers() {
    }

    static void register() {
        Server.key("clockInSets", "workcellCollectorId");
        Server.key("workcellCollections", "collectionId");

        creates("clockIn/createClockInSet", "clockInSets");
        updates("clockIn/updateClockInSet", "clockInSets");
        creates("collection/addWorkcellCollection", "workcellCollections");
        updates("collection/updateWorkcellCollection", "workcellCollections");
    }

    /** The request stores its argument model as a new record of the signed-in user's; the answer names its id. */
    private static void creates(String name, String table) {
        Server.handle(name, request -> {
            JsonObject record = titled(request.obj("argu"));
            record.add("creatorId", Server.account().get("userId"));
            Table records = Server.table(table);
            return Server.ok(records.key, records.create(record).get(records.key));
        });
    }

    /** The request sets the fields of its argument model on the record that the model names. */
    private static void updates(String name, String table) {
        Server.handle(name, request -> {
            JsonObject changes = titled(request.obj("argu"));
            Table records = Server.table(table);
            records.update(Table.text(changes.get(records.key)), changes);
            return Server.ok();
        });
    }

    /** The argument model of a set or collection; one without a title is refused. */
    private static JsonObject titled(JsonObject argu) {
        String title = argu == null ? null : Table.text(argu.get("title"));
        if (title == null || title.trim().isEmpty()) throw new Server.Failure(-400, "A title is needed");
        return argu;
    }
}

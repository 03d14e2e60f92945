// Part of the stand-in for the product's server (see Server): the requests of the clock-in and
// collection services (clock-in sets, homework collections) and of the social service's published
// homework list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeworkHandlers {
    private HomeworkHandlers() {
    }

    static void register() {
        Server.key("clockInSets", "workcellCollectorId");
        Server.key("workcells", "workcellId");

        Server.handle("clockIn/createClockInSet", request -> {
            JsonObject set = titled(request.obj("argu"));
            set.add("creatorId", Server.account().get("userId"));
            return Server.ok("workcellCollectorId", Server.table("clockInSets").create(set).get("workcellCollectorId"));
        });

        Server.handle("clockIn/updateClockInSet", request -> {
            JsonObject changes = titled(request.obj("argu"));
            Server.table("clockInSets").update(Table.text(changes.get("workcellCollectorId")), changes);
            return Server.ok();
        });

        // A collection is an entry of the homework list that gathers workcells.
        Server.handle("collection/addWorkcellCollection", request -> {
            JsonObject argu = titled(request.obj("argu"));
            JsonObject collection = new JsonObject();
            collection.add("title", argu.get("title"));
            collection.add("snapshotUrl", argu.get("snapshotUrl"));
            collection.add("remark", argu.get("remark"));
            collection.add("workcellSource", argu.get("eWorkcellSource"));
            collection.add("workcellType", argu.get("eWorkcellType"));
            collection.addProperty("pubWorkcellType", "workcellCollection");
            collection.add("creatorId", Server.account().get("userId"));
            return Server.ok("collectionId", Server.table("workcells").create(collection).get("workcellId"));
        });

        Server.handle("collection/updateWorkcellCollection", request -> {
            JsonObject changes = titled(request.obj("argu"));
            String id = Table.text(changes.remove("collectionId"));
            if (!"workcellCollection".equals(Table.text(Server.table("workcells").require(id).get("pubWorkcellType")))) {
                throw new Server.Failure(-400, "Not a collection: " + id);
            }
            Server.table("workcells").update(id, changes);
            return Server.ok();
        });

        // Clock-in sets, collections or workcells (as the search names), by title words, from startPos to endPos.
        Server.handle("social/queryPubWorkCellV2", request -> {
            JsonObject argu = request.obj("argu");
            String type = Table.text(argu.get("pubWorkcellType"));
            boolean sets = "workcellCollector".equals(type);
            Table.Rows rows = (sets ? Server.table("clockInSets").rows() : Server.table("workcells").rows().where("pubWorkcellType", type))
                    .search(Table.text(argu.get("title")), "title");
            int start = argu.get("startPos").getAsInt();
            rows = rows.page(start, argu.get("endPos").getAsInt() - start);
            JsonArray answer = rows.json().deepCopy();
            for (JsonElement entry : sets ? answer : new JsonArray()) {
                String id = Table.text(entry.getAsJsonObject().get("workcellCollectorId"));
                entry.getAsJsonObject().addProperty("pubWorkcellType", type);
                entry.getAsJsonObject().addProperty("inCollectorWorkcellCount", Server.table("workcells").rows().where("workcellCollectorId", id).size());
            }
            return Server.ok("workcells", answer);
        });

        // Puts the workcells into the clock-in set ("0": into none).
        Server.handle("social/movePubWorkCell", request -> {
            String target = request.str("workcellCollectorId");
            if (!"0".equals(target)) Server.table("clockInSets").require(target);
            JsonObject changes = new JsonObject();
            changes.addProperty("workcellCollectorId", target);
            for (JsonElement id : request.args.getAsJsonArray("workcellIds")) {
                Server.table("workcells").update(id.getAsString(), changes);
            }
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

// Part of the stand-in for the product's server (see Server): the requests of the social service
// (shares, homework, rankings, punch cards, remark templates, playlists) and of the community
// service (the class circle's moments).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

final class SocialHandlers {
    private SocialHandlers() {
    }

    static void register() {
        Server.key("remarkTemplates", "templateId");
        Server.key("playlists", "musicPlaylistId");
        Server.key("playlistItems", "itemId");

        // The latest first; each share with its sharer's record.
        Server.handle("social/getUserShares", request -> {
            List<JsonObject> shares = Server.table("shares").rows().where("userId", request.str("userId"))
                    .where("mediaType", request.str("mediaType")).list;
            shares.sort(Comparator.comparing((JsonObject share) -> Table.text(share.get("date"))).reversed());
            return Server.ok("shares", withUsers(new Table.Rows(shares).page(request).list));
        });

        Server.handle("social/getWorkcells", request -> {
            JsonArray workcells = new JsonArray();
            for (JsonObject workcell : Server.table("workcells").rows().where("workcellType", request.str("workcellType"))
                    .search(request.str("keyword"), "title").page(request).list) workcells.add(HomeworkHandlers.withTaskCount(workcell));
            return Server.ok("workcells", workcells);
        });

        // A workcell's parts, and its students' assignments (each with its student's record).
        Server.handle("social/getAssignments", request -> {
            JsonObject workcell = Server.table("workcells").require(request.str("workcellId"));
            List<JsonObject> assignments = new ArrayList<>();
            for (JsonObject assignment : Server.table("assignments").rows().where("workcellId", request.str("workcellId")).list) {
                JsonObject shown = assignment.deepCopy();
                shown.add("toUser", Server.table("users").require(Table.text(assignment.get("toUserId"))));
                assignments.add(shown);
            }
            return Server.ok("elements", workcell.has("elements") ? workcell.get("elements") : new JsonArray(), "assignments", assignments);
        });

        // The users of the signed-in user's classes (or of all the institution), most of the kind first, placed from 1.
        Server.handle("social/getStudyRank", request -> {
            String kind = request.str("rankType");
            List<String> crowd = "institution".equals(request.str("crowdScope")) ? null : classmates();
            List<JsonObject> stats = new ArrayList<>();
            for (JsonObject record : Server.table("studyStats").rows().where("timeScope", request.str("timeScope")).list) {
                if (crowd == null || crowd.contains(Table.text(record.get("userId")))) stats.add(record);
            }
            stats.sort(Comparator.comparingDouble((JsonObject record) -> count(record, kind)).reversed());
            JsonArray answer = withUsers(stats);
            for (int i = 0; i < answer.size(); i++) answer.get(i).getAsJsonObject().addProperty("index", i + 1);
            return Server.ok("stats", answer);
        });

        // Keeps the user's place as a study record and answers what a share of it shows.
        Server.handle("social/shareStudyClockRecord", request -> {
            JsonObject user = Server.table("users").require(request.str("userId"));
            JsonObject record = new JsonObject();
            record.addProperty("userId", request.str("userId"));
            record.addProperty("title", Table.text(user.get("nickname")) + ": No. " + request.str("rank") + " in " + request.str("rankType")
                    + " this " + request.str("timeScope"));
            record.addProperty("description", "Flowers " + orDash(request.str("flower")) + ", tasks " + orDash(request.str("task"))
                    + ", stars " + orDash(request.str("star")));
            record.add("snapshotUrl", user.get("photourl"));
            JsonObject stored = Server.table("studyRecords").create(record);
            return Server.ok("id", Table.text(stored.get("id")), "dataInfo", stored);
        });

        Server.handle("social/getRemarkTemplates", request -> Server.ok("templates", Server.table("remarkTemplates").rows()));

        Server.handle("social/getPlaylistItems", request ->
                Server.ok("items", inOrder(Server.table("playlistItems").rows().where("playlistId", request.str("playlistId")).list)));

        Server.handle("social/getPlaylists", request ->
                Server.ok("playlists", inOrder(Server.table("playlists").rows().where("userId", Server.account().get("userId")).list)));

        // A playlist of the signed-in user's, after the others, with the lessons sent.
        Server.handle("social/createPlaylist", request -> {
            JsonObject record = new JsonObject();
            record.addProperty("musicPlaylistName", request.str("musicPlaylistName"));
            record.addProperty("description", request.str("description"));
            record.add("userId", Server.account().get("userId"));
            record.addProperty("number", lastNumber(Server.table("playlists").rows().list) + 1);
            JsonObject playlist = Server.table("playlists").create(record);
            append(Table.text(playlist.get("musicPlaylistId")), request.args.getAsJsonArray("items"));
            return Server.ok("playlist", playlist);
        });

        Server.handle("social/addPlaylistItems", request -> {
            append(request.str("playlistId"), request.args.getAsJsonArray("items"));
            return Server.ok();
        });

        Server.handle("social/deletePlaylist", request -> {
            Server.table("playlists").delete(request.str("playlistId"));
            Server.table("playlistItems").records.removeAll(Server.table("playlistItems").rows().where("playlistId", request.str("playlistId")).list);
            return Server.ok();
        });

        Server.handle("social/renamePlaylist", request -> {
            JsonObject playlist = Server.table("playlists").require(request.str("playlistId"));
            if ("true".equals(Table.text(playlist.get("hasAll"))) || "system".equals(Table.text(playlist.get("musicPlaylistType")))) {
                throw new Server.Failure(1, "This playlist cannot be renamed");
            }
            playlist.addProperty("musicPlaylistName", request.str("musicPlaylistName"));
            return Server.ok();
        });

        Server.handle("social/removePlaylistItem", request -> {
            Server.table("playlistItems").delete(request.str("itemId"));
            return Server.ok();
        });

        // Numbers the playlists and the lessons from 1 in the order of the ids sent.
        Server.handle("social/savePlaylistOrder", request -> {
            number(Server.table("playlists"), request.args.getAsJsonArray("playlistIds"));
            number(Server.table("playlistItems"), request.args.getAsJsonArray("itemIds"));
            return Server.ok();
        });

        // Each task of the card with its student's record of it (a task not yet done has none); no
        // userId means the student the card is for; no card named means the signed-in account's.
        Server.handle("social/getPunchCardDetail", request -> {
            JsonObject card = request.str("punchCardId") != null ? Server.table("punchCards").require(request.str("punchCardId")) : accountCard();
            String userId = request.str("userId") != null ? request.str("userId") : Table.text(card.get("userId"));
            JsonArray entries = new JsonArray();
            for (JsonElement element : card.getAsJsonArray("tasks")) {
                JsonObject task = element.getAsJsonObject();
                JsonObject done = Server.table("taskRecords").rows().where("taskId", task.get("taskId"))
                        .where("userId", userId).list.stream().findFirst().orElse(new JsonObject());
                JsonObject state = done.deepCopy();
                state.add("task", task);
                state.add("startDate", task.get("startDate"));
                state.add("endDate", task.get("endDate"));
                JsonObject entry = new JsonObject();
                entry.add("typeName", task.get("typeName"));
                entry.add("element", state);
                entries.add(entry);
            }
            return Server.ok("shareMode", Table.text(card.get("shareMode")), "entries", entries);
        });

        // The newest first; each with its author and whether the signed-in user likes it.
        Server.handle("community/getMoments", request -> {
            List<JsonObject> moments = Server.table("moments").rows().list;
            moments.sort(Comparator.comparing((JsonObject moment) -> Table.text(moment.get("date"))).reversed());
            JsonArray answer = withUsers(new Table.Rows(moments).page(request).list);
            for (JsonElement moment : answer) {
                moment.getAsJsonObject().addProperty("like", likedBy(moment.getAsJsonObject()).contains(Server.account().get("userId")));
            }
            return Server.ok("moments", answer);
        });

        Server.handle("community/likeMoment", request -> {
            JsonObject moment = Server.table("moments").require(request.str("momentId"));
            JsonArray likedBy = likedBy(moment);
            boolean likes = likedBy.contains(Server.account().get("userId"));
            if (request.bool("like") != likes) {
                if (likes) likedBy.remove(Server.account().get("userId"));
                else likedBy.add(Server.account().get("userId"));
                moment.add("likedBy", likedBy);
                moment.addProperty("likeCounts", moment.get("likeCounts").getAsInt() + (likes ? -1 : 1));
            }
            return Server.ok();
        });
    }

    /** Copies of the records, each with "classNames": the titles of the groups (classes) the user is in. */
    static JsonArray withClassNames(List<JsonObject> users) {
        JsonArray answer = new JsonArray();
        for (JsonObject user : users) {
            JsonArray names = new JsonArray();
            for (JsonObject group : Server.table("groups").rows().where("memberIds", user.get("userId")).list) names.add(group.get("title"));
            JsonObject copy = user.deepCopy();
            copy.add("classNames", names);
            answer.add(copy);
        }
        return answer;
    }

    /** Copies of the records, each with "user": the record of its userId. */
    static JsonArray withUsers(List<JsonObject> records) {
        JsonArray answer = new JsonArray();
        for (JsonObject record : records) {
            JsonObject copy = record.deepCopy();
            copy.add("user", Server.table("users").get(Table.text(record.get("userId"))));
            answer.add(copy);
        }
        return answer;
    }

    /** The users who share a class with the signed-in user (as its member or its teacher). */
    private static List<String> classmates() {
        String me = Table.text(Server.account().get("userId"));
        List<String> crowd = new ArrayList<>();
        for (JsonObject group : Server.table("groups").rows().list) {
            JsonArray members = group.has("memberIds") ? group.getAsJsonArray("memberIds") : new JsonArray();
            if (!me.equals(Table.text(group.get("teacherId"))) && !members.contains(Server.account().get("userId"))) continue;
            for (JsonElement member : members) crowd.add(member.getAsString());
        }
        return crowd;
    }

    /** The count of the kind in a user's stats: tasks as the share done of those given. */
    private static double count(JsonObject stats, String kind) {
        if (!"task".equals(kind)) return stats.has(kind) ? stats.get(kind).getAsDouble() : 0;
        JsonObject task = stats.getAsJsonObject("task");
        double total = task == null ? 0 : task.get("total").getAsDouble();
        return total == 0 ? 0 : task.get("done").getAsDouble() / total;
    }

    private static JsonArray likedBy(JsonObject moment) {
        return moment.has("likedBy") ? moment.getAsJsonArray("likedBy").deepCopy() : new JsonArray();
    }

    /** The signed-in account's first punch card: its own, or for a teacher one of its institution's students. */
    private static JsonObject accountCard() {
        JsonObject account = Server.table("users").require(Table.text(Server.account().get("userId")));
        boolean teaches = !"groupMember".equals(Table.text(account.get("role")));
        for (JsonObject card : Server.table("punchCards").rows().list) {
            JsonObject owner = Server.table("users").get(Table.text(card.get("userId")));
            if (owner == account || teaches && owner != null && Objects.equals(owner.get("institutionId"), account.get("institutionId"))) {
                return card;
            }
        }
        throw new Server.Failure(-1, "No punch card");
    }

    private static List<JsonObject> inOrder(List<JsonObject> records) {
        records.sort(Comparator.comparingInt((JsonObject record) -> record.get("number").getAsInt()));
        return records;
    }

    private static int lastNumber(List<JsonObject> records) {
        int last = 0;
        for (JsonObject record : records) last = Math.max(last, record.get("number").getAsInt());
        return last;
    }

    /** Adds the lessons to the (existing) playlist, numbered on from its last. */
    private static void append(String playlistId, JsonArray items) {
        Server.table("playlists").require(playlistId);
        int number = lastNumber(Server.table("playlistItems").rows().where("playlistId", playlistId).list);
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.remove("itemId");
            item.addProperty("playlistId", playlistId);
            item.addProperty("number", ++number);
            Server.table("playlistItems").create(item);
        }
    }

    private static void number(Table table, JsonArray ids) {
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JsonObject changes = new JsonObject();
            changes.addProperty("number", i + 1);
            table.update(ids.get(i).getAsString(), changes);
        }
    }

    private static String orDash(String value) {
        return value == null ? "-" : value;
    }
}

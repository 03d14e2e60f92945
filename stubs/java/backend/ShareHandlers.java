// Part of the stand-in for the product's server (see Server): the requests of the share service
// (the institution's shared works, sharing a work to a group or a friend), the categories of shares, and the
// addresses of the exercise web pages.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

final class ShareHandlers {
    private ShareHandlers() {
    }

    static void register() {
        Server.key("shares", "shareId");

        // The institution's shares of the kind, the newest first, each with its sharer.
        Server.handle("share/getShares", request -> {
            List<JsonObject> shares = Server.table("shares").rows().where("mediaType", request.str("mediaType")).list;
            shares.sort(Comparator.comparing((JsonObject share) -> String.valueOf(Table.text(share.get("date")))).reversed());
            return Server.ok("shares", SocialHandlers.withUsers(new Table.Rows(shares).page(request).list));
        });

        // The categories of the kind (exam papers, courseware, music of the institution) in their order.
        Server.handle("social/getCategories", request -> {
            List<JsonObject> categories = Server.table("categories").rows().where("categoryType", request.str("categoryType")).list;
            categories.sort(Comparator.comparingInt(category -> category.has("index") ? category.get("index").getAsInt() : 0));
            return Server.ok("categories", new Table.Rows(categories).page(request));
        });

        // The addresses of the exercise web pages: the signed-in user's institution's (its setting "enterUrls").
        Server.handle("social/queryEnterUrls", request -> {
            JsonObject user = Server.table("users").require(Table.text(Server.account().get("userId")));
            JsonObject institution = Server.table("institutions").require(Table.text(user.get("institutionId")));
            if (!institution.has("enterUrls")) throw new Server.Failure(-1, "The institution has no exercise pages");
            return Server.ok("urlMap", institution.get("enterUrls"));
        });

        // Shares to a class, in a folder (or in none), by title, of the institution's teachers.
        Server.handle("share/queryShares", request -> {
            String folder = request.str("folderId");
            List<JsonObject> shares = Server.table("shares").rows().search(request.str("keyword"), "title").list;
            List<JsonObject> kept = new java.util.ArrayList<>();
            for (JsonObject share : shares) {
                String in = Table.text(share.get("folderId"));
                if (folder == null ? in != null : !folder.equals(in)) continue;
                if (request.str("groupId") != null && !("group".equals(Table.text(share.get("shareType")))
                        && request.str("groupId").equals(Table.text(share.get("targetId"))))) continue;
                if ("true".equals(request.str("teachersOnly")) && !isTeacher(Table.text(share.get("userId")))) continue;
                kept.add(share);
            }
            kept.sort(Comparator.comparing((JsonObject share) -> String.valueOf(Table.text(share.get("date")))).reversed());
            return Server.ok("shares", SocialHandlers.withUsers(EntryHandlers.locked(new Table.Rows(kept).page(request).list)));
        });

        // A share of the content, as the signed-in user, to a group of theirs or to a user.
        Server.handle("share/share", request -> {
            String me = Table.text(Server.account().get("userId"));
            String type = request.str("shareType");
            String target = request.str("targetId");
            if ("group".equals(type)) {
                JsonObject group = Server.table("groups").require(target);
                boolean member = group.has("memberIds") && group.getAsJsonArray("memberIds").contains(Server.account().get("userId"));
                if (!me.equals(Table.text(group.get("teacherId"))) && !member) {
                    throw new Server.Failure(-403, "Not a member of the group " + target);
                }
            } else if ("friend".equals(type)) {
                Server.table("users").require(target);
            }
            List<JsonObject> sources = Server.table("shares").rows().where("mediaId", request.str("contentId")).list;
            JsonObject share = new JsonObject();
            share.addProperty("userId", me);
            share.addProperty("mediaId", request.str("contentId"));
            share.addProperty("contentType", request.str("contentType"));
            share.addProperty("shareType", type);
            share.addProperty("targetId", target);
            JsonObject paper = Server.table("papers").get(request.str("contentId"));
            share.addProperty("title", !sources.isEmpty() ? Table.text(sources.get(0).get("title"))
                    : paper != null ? Table.text(paper.get("title")) : request.str("contentId"));
            if ("ExaminationPaper".equals(request.str("contentType"))) {
                // An exam paper shared to a group is one of the group's exam papers, taken at its paper's address.
                share.addProperty("mediaType", "examinationPaper");
                if (paper != null && paper.has("examUrl")) share.add("examUrl", paper.get("examUrl"));
            }
            share.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return Server.ok("share", Server.table("shares").create(share));
        });
    }

    private static boolean isTeacher(String userId) {
        JsonObject user = userId == null ? null : Server.table("users").get(userId);
        return user != null && java.util.Arrays.asList("groupAdmin", "groupTeacher", "groupHeadTeacher", "groupEducator")
                .contains(Table.text(user.get("role")));
    }
}

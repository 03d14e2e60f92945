// Part of the stand-in for the product's server (see Server): the requests of the book screens
// (categories, papers, bound books).
package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class BooksHandlers {
    private BooksHandlers() {
    }

    static void register() {
        Server.key("papers", "contentId");

        // Papers of a kind (searchType: book or lesson) and category whose title holds the keyword.
        Server.handle("paper/searchPapers", request -> Server.ok("papers", Server.table("papers").rows()
                .where("searchType", request.str("searchType")).where("categoryId", request.str("categoryId"))
                .search(request.str("keyword"), "title").page(request)));

        // One bound book per user and kind of learning: a mediaId binds that paper, none asks for the bound one.
        Server.handle("book/bindBook", request -> {
            String userId = Table.text(Server.account().get("userId"));
            String type = request.str("bindType");
            Table bound = Server.table("boundBooks");
            List<JsonObject> now = bound.rows().where("userId", userId).where("bindType", type).list;
            String mediaId = request.str("mediaId");
            if (mediaId == null || mediaId.isEmpty()) {
                return now.isEmpty() ? Server.ok() : Server.ok("contentId", now.get(0).get("contentId"), "title", now.get(0).get("title"));
            }
            JsonObject paper = Server.table("papers").require(mediaId);
            for (JsonObject old : now) bound.delete(Table.text(old.get("id")));
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("bindType", type);
            record.addProperty("contentId", mediaId);
            record.add("title", paper.get("title"));
            bound.create(record);
            return Server.ok("contentId", mediaId, "title", paper.get("title"), "snapshotUrl", paper.get("snapshotUrl"));
        });

        Server.handle("category/getCategories", request -> Server.ok("categories",
                new Table.Rows(categories()).where("moduleId", request.str("moduleId")).page(request)));

        Server.handle("category/addCategory", request -> {
            JsonObject category = new JsonObject();
            category.addProperty("title", request.str("title"));
            category.addProperty("index", categories().size());
            Server.table("categories").create(category);
            return Server.ok("categories", categories());
        });

        Server.handle("category/renameCategory", request -> {
            JsonObject changes = new JsonObject();
            changes.addProperty("title", request.str("title"));
            Server.table("categories").update(request.str("categoryId"), changes);
            return Server.ok("categories", categories());
        });

        // The categories after the deleted one move up a place.
        Server.handle("category/deleteCategory", request -> {
            Server.table("categories").delete(request.str("categoryId"));
            List<JsonObject> left = categories();
            for (int i = 0; i < left.size(); i++) left.get(i).addProperty("index", i);
            return Server.ok("categories", left);
        });

        Server.handle("category/moveCategoryUp", request -> {
            List<JsonObject> all = categories();
            JsonObject moved = Server.table("categories").require(request.str("categoryId"));
            int at = all.indexOf(moved);
            if (at > 0) {
                all.get(at - 1).addProperty("index", at);
                moved.addProperty("index", at - 1);
            }
            return Server.ok("categories", categories());
        });
    }

    /** The categories in their order. */
    static List<JsonObject> categories() {
        List<JsonObject> all = Server.table("categories").rows().list;
        all.sort(Comparator.comparingInt((JsonObject category) -> category.has("index") ? category.get("index").getAsInt() : 0));
        return all;
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in server: the home content entries' requests (paid series and their categories, the
 * manage pages' sub-modules, reading records, level test results, the word book being learned).
 * A paid book stays locked unless the signed-in user holds its paid content (paidContents).
 */
final class EntryHandlers {
    private EntryHandlers() {
    }

    private static String me() {
        return Table.text(Server.account().get("userId"));
    }

    /** Copies of the papers, each locked unless the signed-in user holds its paid content. */
    static List<JsonObject> locked(List<JsonObject> papers) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject paper : papers) {
            JsonObject copy = paper.deepCopy();
            String type = Table.text(paper.get("paidBookType"));
            JsonObject bought = type == null || type.isEmpty() ? null : Server.table("paidContents").get(type);
            boolean open = type == null || type.isEmpty() || (bought != null && bought.has("userIds") && bought.getAsJsonArray("userIds").contains(Server.account().get("userId")));
            copy.addProperty("isLock", !open);
            shown.add(copy);
        }
        return shown;
    }

    static void register() {
        Server.key("learningWordBooks", "userId");
        Server.handle("social/getPapersByType", request -> Server.ok("papers",
                locked(Server.table("papers").rows().where("paidBookType", request.str("type")).page(request).list)));
        Server.handle("paper/getPapersByCategories", request -> {
            List<String> ids = Arrays.asList(request.str("categoryIds").split(","));
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject paper : Server.table("papers").rows().search(request.str("keyword"), "title").list) {
                if (ids.contains(Table.text(paper.get("categoryId")))) kept.add(paper);
            }
            return Server.ok("papers", locked(new Table.Rows(kept).page(request).list));
        });
        Server.handle("paper/getPapersByAction", request -> Server.ok("papers",
                locked(Server.table("papers").rows().where("action", request.str("action")).list)));
        Server.handle("social/getProductionWithTask", request -> Server.ok("papers",
                locked(Server.table("papers").rows().where("moduleId", request.str("moduleId")).page(request).list)));
        // The user's own works.
        Server.handle("social/queryOpuses", request -> Server.ok("opuses",
                Server.table("papers").rows().where("userId", request.str("userId")).page(request)));

        // A series' categories; hasmore when they fill more than one row of five on the home page.
        Server.handle("social/getAmuseLearnCategories", request -> {
            Table.Rows categories = Server.table("categories").rows().where("actionType", request.str("actionType"));
            return Server.ok("hasmore", categories.size() > 5, "categories", categories);
        });
        Server.handle("social/getCategoriesByKey", request -> Server.ok("categories",
                Server.table("categories").rows().where("paidBookTypeKey", request.str("key")).page(request)));
        Server.handle("social/getCategoriesById", request -> Server.ok("categories",
                Server.table("categories").rows().where("moduleId", request.str("moduleId")).page(request)));

        // The sub-modules of a manage module that the role may use.
        Server.handle("managerModule/getSubData", request -> Server.ok("subassemblys",
                Server.table("modules").rows().where("parentCode", request.str("moduleCode")).where("roles", request.str("role"))));

        // Where the user stopped in a series, the latest first.
        Server.handle("record/getUserRecords", request -> {
            List<JsonObject> records = new ArrayList<>(Server.table("usageRecords").rows().where("userId", me()).where("seriesId", request.str("mediaId")).list);
            records.sort((a, b) -> String.valueOf(Table.text(b.get("date"))).compareTo(String.valueOf(Table.text(a.get("date")))));
            return Server.ok("records", records);
        });

        Server.handle("record/addRecord", request -> {
            JsonObject record = new JsonObject();
            record.addProperty("userId", me());
            record.addProperty("lessonId", request.str("lessonId"));
            record.addProperty("date", java.time.LocalDateTime.now().toString());
            Server.table("usageRecords").create(record);
            return Server.ok();
        });

        // The user's level test results; none before the user took the test in the app.
        Server.handle("levelTest/getGradeList", request -> {
            Table.Rows results = Server.table("levelTestResults").rows().where("userId", request.str("userId"));
            return results.size() == 0 ? Server.ok() : Server.ok("levelTestResultList", results.page(request));
        });

        // The word book the user learns (the first set), and whether the institution has one word book only.
        Server.handle("word/getLearningWord", request -> {
            JsonObject learning = Server.table("learningWordBooks").get(me());
            JsonArray ids = learning == null ? null : learning.getAsJsonArray("wordBookIds");
            JsonObject book = ids == null || ids.size() == 0 ? null : Server.table("wordBooks").get(Table.text(ids.get(0)));
            boolean onlyOne = Server.table("wordBooks").rows().size() == 1;
            return book == null ? Server.ok("onlyOne", onlyOne) : Server.ok("papers", WordHandlers.asPaper(book), "onlyOne", onlyOne);
        });
        Server.handle("word/setLearningWordBooks", request -> {
            JsonArray ids = request.args.getAsJsonArray("wordBookIds");
            for (JsonElement id : ids) Server.table("wordBooks").require(Table.text(id));
            JsonObject record = new JsonObject();
            record.addProperty("userId", me());
            record.add("wordBookIds", ids);
            Table learning = Server.table("learningWordBooks");
            if (learning.get(me()) != null) learning.delete(me());
            learning.create(record);
            return Server.ok();
        });
        Server.handle("word/getWordBookMainMenu", request -> Server.ok("wordbookMainMenuList", Server.table("wordBookMenus").rows()));
        Server.handle("word/getWordBookTypes", request -> Server.ok("wordBookTypes", Server.table("wordBookTypes").rows()));
        Server.handle("word/getWordBooksByType", request -> {
            Table.Rows books = Server.table("wordBooks").rows().where("wordBookType", request.str("wordBookType")).search(request.str("keyword"), "title");
            JsonArray papers = new JsonArray();
            for (JsonObject book : books.page(request).list) papers.add(WordHandlers.asPaper(book));
            return Server.ok("count", books.size(), "papers", papers);
        });
    }
}

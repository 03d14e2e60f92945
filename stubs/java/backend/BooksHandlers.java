// Part of the stand-in for the product's server (see Server): the requests of the book screens
// (categories, papers, bound books), and the share details of clock-in homework works.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class BooksHandlers {
    private BooksHandlers() {
    }

    static void register() {
        Server.key("papers", "contentId");

        // The user's reading history: a record per book (the latest where the user read it more than
        // once), the latest first, each with its book's title, paid type, opening and lesson count.
        Server.handle("record/getRecords", request -> {
            List<JsonObject> records = new java.util.ArrayList<>(Server.table("usageRecords").rows().where("userId", request.str("userId")).list);
            records.sort(Comparator.comparing((JsonObject record) -> String.valueOf(Table.text(record.get("date")))).reversed());
            List<JsonObject> answer = new java.util.ArrayList<>();
            List<String> seen = new java.util.ArrayList<>();
            for (JsonObject record : records) {
                String mediaId = Table.text(record.get("mediaId"));
                if (mediaId == null || seen.contains(mediaId)) continue;
                seen.add(mediaId);
                JsonObject copy = record.deepCopy();
                JsonObject paper = Server.table("papers").get(mediaId);
                if (paper != null) {
                    copy.add("mediaTitle", paper.get("title"));
                    for (String field : new String[]{"paidBookType", "openType", "lessonCount", "contentType", "snapshotUrl"}) {
                        if (paper.has(field) && !copy.has(field)) copy.add(field, paper.get(field));
                    }
                }
                answer.add(copy);
            }
            return Server.ok("records", new Table.Rows(answer).page(request).list);
        });

        // Drops the user's records of the book.
        Server.handle("record/delete", request -> {
            for (JsonObject record : Server.table("usageRecords").rows().where("userId", request.str("userId")).where("mediaId", request.str("mediaId")).list) {
                Server.table("usageRecords").delete(Table.text(record.get("id")));
            }
            return Server.ok();
        });

        // Drops all of the user's records.
        Server.handle("record/clearAll", request -> {
            for (JsonObject record : Server.table("usageRecords").rows().where("userId", request.str("userId")).list) {
                Server.table("usageRecords").delete(Table.text(record.get("id")));
            }
            return Server.ok();
        });

        // A clock-in homework as it was given: its giver's record and the names of those it went to.
        Server.handle("social/getAssignedWorkcellDetail", request -> {
            JsonObject workcell = Server.table("workcells").require(request.str("workcellId"));
            JsonObject detail = workcell.deepCopy();
            detail.add("snapshoturl", workcell.get("snapshotUrl"));
            detail.add("publishUser", Server.table("users").get(Table.text(workcell.get("publishUserId"))));
            JsonArray to = new JsonArray();
            for (JsonObject assignment : Server.table("assignments").rows().where("workcellId", request.str("workcellId")).list) {
                JsonObject user = Server.table("users").get(Table.text(assignment.get("toUserId")));
                if (user != null) to.add(user.get("nickname"));
            }
            boolean persons = to.size() > 0;
            if (!persons) to.add(workcell.get("assignedGroup"));
            detail.add("publishTo", to);
            detail.addProperty("assignType", persons ? "person" : "group");
            return Server.ok("workcellDetail", detail);
        });

        // A work's share, with its sharer's record and its homework's kind, description, dates and days.
        Server.handle("social/getShare", request -> {
            JsonObject share = Server.table("shares").require(request.str("shareId")).deepCopy();
            share.add("user", Server.table("users").get(Table.text(share.get("userId"))));
            JsonObject workcell = Server.table("workcells").get(Table.text(share.get("workcellId")));
            int days = 0;
            if (workcell != null) {
                for (String field : new String[]{"workcellType", "desc", "startDateTime", "endDateTime"}) share.add(field, workcell.get(field));
                days = workcell.has("elements") ? workcell.getAsJsonArray("elements").size() : 0;
            }
            return Server.ok("share", share, "days", days);
        });

        // What a share of the user's work shows: the days done of the homework's (its elements, as the
        // user's assignment marks them), the user's stars; -3303 where the work is gone.
        Server.handle("social/getProductShare", request -> {
            JsonObject share = Server.table("shares").get(request.str("contentId"));
            if (share == null) throw new Server.Failure(-3303, "The work was deleted");
            JsonObject user = Server.table("users").require(request.str("userId"));
            JsonObject workcell = Server.table("workcells").get(Table.text(share.get("workcellId")));
            JsonObject product = new JsonObject();
            product.add("nickName", user.get("nickname"));
            product.addProperty("shareTitle", Table.text(share.get("title")));
            product.add("shareDesc", workcell == null ? share.get("title") : workcell.get("desc"));
            int done = 0, total = 0;
            if (workcell != null) {
                product.add("workcellType", workcell.get("workcellType"));
                product.add("taskTitle", workcell.get("title"));
                product.add("chickenSoupForTheSoul", workcell.get("desc"));
                if (workcell.has("taskSettings")) {
                    JsonObject task = workcell.getAsJsonArray("taskSettings").get(0).getAsJsonObject();
                    product.add("taskType", task.get("taskType"));
                    product.add("shareTaskTitle", task.get("taskTitle"));
                    product.addProperty("shareTitle", "${taskType}: " + Table.text(share.get("title")));
                }
                for (JsonObject assignment : Server.table("assignments").rows().where("workcellId", Table.text(workcell.get("workcellId")))
                        .where("toUserId", request.str("userId")).list) {
                    for (com.google.gson.JsonElement element : assignment.getAsJsonArray("elements")) {
                        total++;
                        if (element.getAsJsonObject().has("done") && element.getAsJsonObject().get("done").getAsBoolean()) done++;
                    }
                }
            }
            product.addProperty("completedDays", done);
            product.addProperty("totalDays", total);
            if (user.has("achieve")) product.add("star", user.getAsJsonObject("achieve").get("star"));
            return Server.ok("productShare", product);
        });

        // Keeps the shared work as a study record: what a share of the record shows.
        Server.handle("social/getShareStudyClockRecord", request -> {
            JsonObject share = Server.table("shares").require(request.str("contentId"));
            JsonObject user = Server.table("users").get(Table.text(share.get("userId")));
            JsonObject record = new JsonObject();
            record.add("userId", share.get("userId"));
            record.add("title", share.get("title"));
            record.addProperty("description", (user == null ? "" : Table.text(user.get("nickname")) + ": ") + Table.text(share.get("date")));
            record.add("snapshotUrl", share.get("snapshotUrl"));
            JsonObject stored = Server.table("studyRecords").create(record);
            return Server.ok("id", Table.text(stored.get("id")), "dataInfo", stored);
        });

        // Papers of a kind (searchType: book or lesson) and category whose title holds the keyword.
        Server.handle("paper/searchPapers", request -> Server.ok("papers", EntryHandlers.locked(Server.table("papers").rows()
                .where("searchType", request.str("searchType")).where("categoryId", request.str("categoryId"))
                .search(request.str("keyword"), "title").page(request).list)));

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

        Server.handle("attainment/getCollections", request -> Server.ok("medias", Server.table("collections").rows()
                .where("userId", Server.account().get("userId"))));
        Server.handle("attainment/getBooks", request -> Server.ok("books", Server.table("attainmentBooks").rows()
                .where("categoryId", request.str("categoryId"))));
        Server.handle("attainment/getPlayHistory", request -> {
            List<JsonObject> played = Server.table("playHistory").rows().where("userId", Server.account().get("userId")).list;
            played.sort(Comparator.comparing((JsonObject lesson) -> String.valueOf(Table.text(lesson.get("lastPlayDate")))).reversed());
            return Server.ok("simpleLessons", played);
        });
        Server.handle("attainment/getStoryBooks", request -> Server.ok("storyBooks", Server.table("storyBooks").rows()
                .where("mediaId", request.str("mediaId"))));

        // A content (a paper or a shared work) shared to a category, as the signed-in user.
        Server.handle("share/shareContent", request -> {
            Server.table("categories").require(request.str("categoryId"));
            JsonObject paper = Server.table("papers").get(request.str("contentId"));
            List<JsonObject> shared = Server.table("shares").rows().where("mediaId", request.str("contentId")).list;
            if (paper == null && shared.isEmpty()) throw new Server.Failure(-404, "No content " + request.str("contentId"));
            JsonObject share = new JsonObject();
            share.add("userId", Server.account().get("userId"));
            share.addProperty("mediaId", request.str("contentId"));
            share.addProperty("categoryId", request.str("categoryId"));
            share.addProperty("shareType", request.str("shareType"));
            share.addProperty("contentType", request.str("contentType"));
            share.add("title", (paper != null ? paper : shared.get(0)).get("title"));
            return Server.ok("share", Server.table("shares").create(share));
        });

        // The lessons of a course (of one book when mediaId is given) in their order.
        Server.handle("lesson/getLessons", request -> {
            List<JsonObject> lessons = Server.table("lessons").rows().where("courseId", request.str("courseId"))
                    .where("mediaId", request.str("mediaId")).list;
            lessons.sort(Comparator.comparingInt(lesson -> lesson.has("index") ? lesson.get("index").getAsInt() : 0));
            return Server.ok("lessons", lessons);
        });
        Server.handle("lesson/getLessonRecords", request -> Server.ok("records", Server.table("lessonRecords").rows()
                .where("userId", Server.account().get("userId")).where("courseId", request.str("courseId"))));

        // A book into the signed-in user's collection (once).
        Server.handle("media/collectMedia", request -> {
            String me = Table.text(Server.account().get("userId"));
            Table collections = Server.table("collections");
            if (collections.rows().where("userId", me).where("mediaId", request.str("mediaId")).size() == 0) {
                JsonObject paper = Server.table("papers").require(request.str("mediaId"));
                JsonObject collected = new JsonObject();
                collected.addProperty("userId", me);
                collected.addProperty("mediaId", request.str("mediaId"));
                collected.add("title", paper.get("title"));
                collected.add("snapshotUrl", paper.get("snapshotUrl"));
                collections.create(collected);
            }
            return Server.ok();
        });

        Server.handle("social/getContent", request -> Server.ok("content", Server.table("agcs").require(request.str("contentId"))));

        // The book (share) moves to the place index of the books in their order; the others close up behind it.
        Server.handle("book/setBookOrder", request -> {
            List<JsonObject> books = Server.table("shares").rows().where("bookType", "book").list;
            books.sort(Comparator.comparingInt(book -> book.has("index") ? book.get("index").getAsInt() : 0));
            JsonObject moved = Server.table("shares").require(request.str("courseId"));
            books.remove(moved);
            books.add(Math.max(0, Math.min(books.size(), Integer.parseInt(request.str("index")))), moved);
            for (int i = 0; i < books.size(); i++) books.get(i).addProperty("index", i);
            return Server.ok();
        });
        // The library's books (shares of books) and folders in the folder (none: the top level), or in any folder those
        // whose title holds the keyword: the folders first, then the books in their order, as papers (a paid one locked unless bought).
        Server.handle("book/getBooks", request -> {
            List<JsonObject> books = new java.util.ArrayList<>();
            for (JsonObject share : Server.table("shares").rows().search(request.str("keyword"), "title").list) {
                boolean folder = "folder".equals(Table.text(share.get("itemType")));
                boolean here = request.str("keyword") != null && !request.str("keyword").isEmpty()
                        || java.util.Objects.equals(request.str("folderId"), Table.text(share.get("folderId")));
                if ((folder || "book".equals(Table.text(share.get("bookType")))) && here) books.add(share);
            }
            books.sort(Comparator.comparing((JsonObject book) -> !"folder".equals(Table.text(book.get("itemType"))))
                    .thenComparingInt(book -> book.has("index") ? book.get("index").getAsInt() : Integer.MAX_VALUE));
            List<JsonObject> papers = new java.util.ArrayList<>();
            for (JsonObject share : new Table.Rows(books).page(request).list) {
                JsonObject paper = Server.table("papers").get(Table.text(share.get("mediaId")));
                paper = paper == null ? new JsonObject() : paper.deepCopy();
                for (String field : new String[]{"shareId", "title", "snapshotUrl", "date", "contentType"}) paper.add(field, share.get(field));
                paper.add("contentId", share.get("mediaId"));
                paper.addProperty("isFolder", "folder".equals(Table.text(share.get("itemType"))));
                paper.add("user", Server.table("users").get(Table.text(share.get("userId"))));
                papers.add(paper);
            }
            return Server.ok("papers", EntryHandlers.locked(papers));
        });
        // A content into the library's top level, after its books (once), shared by the signed-in user.
        Server.handle("book/addBook", request -> {
            List<JsonObject> books = Server.table("shares").rows().where("bookType", "book").list;
            for (JsonObject book : books) {
                if (request.str("mediaId").equals(Table.text(book.get("mediaId"))) && !book.has("folderId")) return Server.ok();
            }
            JsonObject book = new JsonObject();
            for (String field : new String[]{"mediaId", "contentType", "title", "snapshotUrl"}) book.addProperty(field, request.str(field));
            book.addProperty("bookType", "book");
            book.add("userId", Server.account().get("userId"));
            book.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            book.addProperty("index", books.size());
            Server.table("shares").create(book);
            return Server.ok();
        });
        Server.handle("book/removeBook", request -> {
            Server.table("shares").delete(request.str("shareId"));
            return Server.ok();
        });

        // A moment with its whole text (its description).
        Server.handle("community/getMomentDetail", request -> {
            JsonObject moment = Server.table("moments").require(request.str("momentId"));
            JsonObject detail = new JsonObject();
            detail.add("id", moment.get("id"));
            detail.add("content", moment.get("description"));
            return Server.ok("moment", detail);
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

package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in server: what the book picker's pages ask for (recent books, a lecture's books). */
final class PickerHandlers {
    private PickerHandlers() {
    }

    static void register() {
        // The papers the signed-in user used lately (the usage records), the latest first, each once.
        Server.handle("paper/getRecentPapers", request -> {
            List<JsonObject> records = new ArrayList<>(Server.table("usageRecords").rows()
                    .where("userId", Table.text(Server.account().get("userId"))).list);
            records.sort((a, b) -> String.valueOf(Table.text(b.get("date"))).compareTo(String.valueOf(Table.text(a.get("date")))));
            List<JsonObject> papers = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject record : records) {
                String id = Table.text(record.get("mediaId"));
                JsonObject paper = id == null ? null : Server.table("papers").get(id);
                if (paper != null && !seen.contains(id)) {
                    seen.add(id);
                    papers.add(paper);
                }
            }
            return Server.ok("papers", EntryHandlers.locked(new Table.Rows(papers).page(request).list));
        });

        // The signed-in user's media: works made (papers of theirs), favourites (collections), or both.
        Server.handle("media/getMyMedias", request -> {
            String me = Table.text(Server.account().get("userId"));
            String query = request.str("queryType");
            List<JsonObject> medias = new ArrayList<>();
            if (!"favorites".equals(query)) {
                for (JsonObject paper : EntryHandlers.locked(Server.table("papers").rows().where("userId", me).list)) {
                    JsonObject media = new JsonObject();
                    media.add("mediaId", paper.get("contentId"));
                    for (String field : new String[]{"title", "snapshotUrl", "bookType", "contentType", "ageDesc", "isLock", "hasExam"}) {
                        if (paper.has(field)) media.add(field, paper.get(field));
                    }
                    media.addProperty("folder", paper.has("isFolder") && paper.get("isFolder").getAsBoolean());
                    medias.add(media);
                }
            }
            if (!"ugc".equals(query)) {
                medias.addAll(Server.table("collections").rows().where("userId", me).list);
            }
            String bookType = request.str("bookType");
            Table.Rows rows = new Table.Rows(medias).where("bookType", "all".equals(bookType) ? null : bookType);
            return Server.ok("medias", rows.search(request.str("keyword"), "title").page(request));
        });

        // The signed-in user used a book: it leads the recently used books.
        Server.handle("record/addMediaRecord", request -> {
            JsonObject record = new JsonObject();
            record.add("userId", Server.account().get("userId"));
            record.addProperty("mediaId", request.str("mediaId"));
            record.addProperty("contentType", request.str("contentType"));
            record.addProperty("date", java.time.LocalDateTime.now().toString());
            return Server.ok("record", Server.table("usageRecords").create(record));
        });

        // A book's chapters in order, each with the number of its lessons.
        Server.handle("media/getChapters", request -> {
            List<JsonObject> chapters = new ArrayList<>();
            for (JsonObject chapter : Server.table("chapters").rows().where("mediaId", request.str("mediaId")).list) {
                JsonObject copy = chapter.deepCopy();
                copy.addProperty("lessonCount", Server.table("lessons").rows().where("chapterId", Table.text(chapter.get("chapterId"))).size());
                chapters.add(copy);
            }
            chapters.sort(Comparator.comparingInt(chapter -> chapter.has("index") ? chapter.get("index").getAsInt() : 0));
            return Server.ok("chapters", new Table.Rows(chapters).page(request));
        });

        // A chapter's lessons in order, by title; each locked unless the user bought its book's paid type.
        Server.handle("lesson/getSimpleLessons", request -> {
            List<JsonObject> lessons = new ArrayList<>();
            for (JsonObject lesson : Server.table("lessons").rows().where("chapterId", request.str("chapterId"))
                    .search(request.str("keyword"), "title").list) {
                JsonObject copy = lesson.deepCopy();
                JsonObject book = Server.table("papers").get(Table.text(lesson.get("mediaId")));
                if (book != null && book.has("paidBookType")) copy.add("paidBookType", book.get("paidBookType"));
                lessons.add(copy);
            }
            lessons.sort(Comparator.comparingInt(lesson -> lesson.has("index") ? lesson.get("index").getAsInt() : 0));
            return Server.ok("simpleLessons", EntryHandlers.locked(new Table.Rows(lessons).page(request).list));
        });

        // A page (from 1) of a teaching material's exam papers, of a chapter, by name.
        Server.handle("share/getExerciseList", request -> {
            Table.Rows papers = Server.table("exercises").rows().where("mediaId", request.str("mediaId"))
                    .where("chapterId", request.str("chapterId")).search(request.str("keyword"), "name");
            int size = Integer.parseInt(request.str("size"));
            int from = (Integer.parseInt(request.str("page")) - 1) * size;
            List<JsonObject> page = papers.list.subList(Math.min(from, papers.size()), Math.min(from + size, papers.size()));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            page.forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("total", papers.size());
            return Server.ok("data", data);
        });

        // The teaching books of a lecture, as papers.
        Server.handle("course/getLectureBooks", request -> {
            JsonObject lecture = Server.table("lectures").require(request.str("lectureId"));
            List<JsonObject> papers = new ArrayList<>();
            if (lecture.has("books")) {
                for (JsonElement element : lecture.getAsJsonArray("books")) {
                    JsonObject book = element.getAsJsonObject();
                    JsonObject paper = new JsonObject();
                    paper.add("contentId", book.get("bookId"));
                    paper.add("title", book.get("title"));
                    paper.add("snapshotUrl", book.get("snapshotUrl"));
                    papers.add(paper);
                }
            }
            return Server.ok("papers", new Table.Rows(papers).page(request));
        });
    }
}

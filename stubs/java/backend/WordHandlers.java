// Part of the stand-in for the product's server (see Server): the requests of wordService and
// reciteWordService, on the word books of the data (wordBooks, wordUnits, wordGates, words) and the
// users' gates.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class WordHandlers {
    private WordHandlers() {
    }

    private static String me() {
        return Table.text(Server.account().get("userId"));
    }

    /** The gate with the words of it as a list of spellings. */
    private static JsonObject gateWithWords(JsonObject gate) {
        JsonObject item = gate.deepCopy();
        JsonArray words = new JsonArray();
        for (JsonObject word : Server.table("words").rows().where("gateId", gate.get("gateId")).list) {
            words.add(word.get("word"));
        }
        item.add("words", words);
        return item;
    }

    /** A word as the dictionary search answers it. */
    private static JsonObject searchWord(JsonObject word) {
        JsonObject found = new JsonObject();
        found.add("id", word.get("id"));
        found.add("word", word.get("word"));
        found.add("phonetic", word.get("phonetic"));
        found.add("translation", word.get("chinese"));
        found.add("wordAudio", word.get("audio"));
        found.add("example", word.get("sample"));
        found.addProperty("cnTrans", word.has("sampleChinese") ? Table.text(word.get("sampleChinese")) : "");
        return found;
    }

    /** A word book as the paper that holds it. */
    static JsonObject asPaper(JsonObject book) {
        JsonObject paper = new JsonObject();
        paper.addProperty("contentId", Table.text(book.get("id")));
        paper.add("title", book.get("title"));
        paper.add("snapshotUrl", book.get("snapshotUrl"));
        JsonObject wordBook = book.deepCopy();
        wordBook.addProperty("wordsCount", Server.table("words").rows().where("wordBookId", book.get("id")).size());
        paper.add("wordBook", wordBook);
        return paper;
    }

    static void register() {
        Server.key("wordGates", "gateId");

        // the user's gates: one record per gate of the submitted word book
        Server.handle("word/submitGate", request -> {
            String bookId = request.str("wordBookId");
            Server.table("wordBooks").require(bookId);
            for (JsonObject gate : Server.table("wordGates").rows().where("wordBookId", bookId).list) {
                if (Server.table("userGates").rows().where("userId", me()).where("gateId", gate.get("gateId")).size() == 0) {
                    JsonObject mine = new JsonObject();
                    mine.addProperty("userId", me());
                    mine.add("gateId", gate.get("gateId"));
                    mine.addProperty("wordBookId", bookId);
                    Server.table("userGates").create(mine);
                }
            }
            return Server.ok();
        });

        Server.handle("word/getWordBooks", request -> {
            Table.Rows books = Server.table("wordBooks").rows();
            JsonArray papers = new JsonArray();
            for (JsonObject book : books.page(request).list) papers.add(asPaper(book));
            return Server.ok("count", books.size(), "papers", papers);
        });

        Server.handle("word/getWordsUnitsGates", request -> {
            String bookId = request.str("wordBookId");
            JsonObject book = Server.table("wordBooks").require(bookId).deepCopy();
            JsonArray units = new JsonArray();
            for (JsonObject unit : Server.table("wordUnits").rows().where("wordBookId", bookId).list) {
                JsonObject copy = unit.deepCopy();
                copy.add("gates", Server.table("wordGates").rows().where("unitId", unit.get("id")).json());
                units.add(copy);
            }
            book.add("units", units);
            return Server.ok("wordBreakBook", book);
        });

        Server.handle("word/getWordList", request -> {
            JsonArray gates = new JsonArray();
            for (JsonObject gate : Server.table("wordGates").rows().where("wordBookId", request.str("wordBookId"))
                    .where("unitId", request.str("unitId")).list) {
                gates.add(gateWithWords(gate));
            }
            return Server.ok("wordList", gates);
        });

        // the user's word study, day by day (wordStudyDays: date, words, grasped, seconds)
        Server.handle("user/getStudyWordAchieve", request -> {
            Table.Rows days = Server.table("wordStudyDays").rows().where("userId", me());
            if (!"all".equals(request.str("timeType"))) days = days.where("date", request.str("date"));
            int words = 0, grasped = 0, seconds = 0;
            for (JsonObject day : days.list) {
                words += day.get("words").getAsInt();
                grasped += day.get("grasped").getAsInt();
                seconds += day.get("seconds").getAsInt();
            }
            JsonObject achieve = new JsonObject();
            achieve.addProperty("reciteWordNum", words);
            achieve.addProperty("reciteWordGraspNum", grasped);
            achieve.addProperty("reciteWordDur", seconds);
            achieve.addProperty("reciteWordDays", days.size());
            return Server.ok("achieve", achieve);
        });

        Server.handle("reciteWord/search", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject word : Server.table("words").rows().search(request.str("keyword"), "word").page(request).list) {
                found.add(searchWord(word));
            }
            return Server.ok("words", found);
        });
    }
}

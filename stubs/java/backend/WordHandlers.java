// Part of the stand-in for the product's server (see Server): the requests of wordService, on the
// word books of the data (wordBooks, wordUnits, wordGates, words) and the gates users went through.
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
    }
}

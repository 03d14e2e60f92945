// Part of the stand-in for the product's server (see Server): the requests of reciteWordService
// on the users' study plans of word books (studyPlans), the words each plan has learned
// (planWords), the users' own word lists (lexicon: collected and wrong words) and their study days
// (wordStudyDays), and the word books' words for study (wordService.getWords/getGateWords).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ReciteHandlers {
    /** Right answers in a row that master a word under review. */
    static final int GRASP_ROUNDS = 3;

    private ReciteHandlers() {
    }

    private static String me() {
        return Table.text(Server.account().get("userId"));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    private static JsonObject myPlan(String studyPlanId) {
        JsonObject plan = Server.table("studyPlans").require(studyPlanId);
        if (!me().equals(Table.text(plan.get("userId")))) throw new Server.Failure(-403, "Not your study plan");
        return plan;
    }

    private static List<JsonObject> bookWords(String wordBookId) {
        return Server.table("words").rows().where("wordBookId", wordBookId).list;
    }

    /** The plan as the app reads it: its book with the number of its words, and how many it has learned. */
    private static JsonObject planJson(JsonObject plan) {
        JsonObject json = new JsonObject();
        json.add("studyPlanId", plan.get("studyPlanId"));
        json.addProperty("wordNum", Table.text(plan.get("wordNum")));
        json.addProperty("learnedWordNum", Server.table("planWords").rows().where("studyPlanId", plan.get("studyPlanId")).size());
        JsonObject book = Server.table("wordBooks").require(Table.text(plan.get("wordBookId"))).deepCopy();
        book.addProperty("wordsCount", bookWords(Table.text(book.get("id"))).size());
        if (!book.has("gateType")) book.addProperty("gateType", "normal");
        json.add("wordBook", book);
        return json;
    }

    /** The word with what the user's study says of it: round, date and how it was mastered, whether it was answered wrongly. */
    private static JsonObject wordJson(JsonObject word, JsonObject planWord, String date) {
        JsonObject json = word.deepCopy();
        if (planWord != null) {
            json.add("studyRound", planWord.get("round"));
            if (planWord.get("grasp").getAsBoolean()) json.addProperty("reciteWordLexiconGraspJoinType", "study");
        }
        json.addProperty("studyDate", date);
        json.addProperty("hasWrong", Server.table("lexicon").rows().where("userId", me()).where("type", "lexiconWrong")
                .where("wordId", word.get("id")).size() > 0);
        return json;
    }

    /** The words of one list, each with the date it came into it. */
    static List<JsonObject> listWords(String type, String studyPlanId) {
        List<JsonObject> found = new ArrayList<>();
        if ("lexiconCollect".equals(type) || "lexiconWrong".equals(type)) {
            for (JsonObject entry : Server.table("lexicon").rows().where("userId", me()).where("type", type).list) {
                found.add(wordJson(Server.table("words").require(Table.text(entry.get("wordId"))), null, Table.text(entry.get("date"))));
            }
            return found;
        }
        JsonObject plan = myPlan(studyPlanId);
        List<JsonObject> learned = Server.table("planWords").rows().where("studyPlanId", studyPlanId).list;
        if ("bookAllWord".equals(type) || "notLearned".equals(type)) {
            Set<String> learnedIds = new HashSet<>();
            for (JsonObject planWord : learned) learnedIds.add(Table.text(planWord.get("wordId")));
            for (JsonObject word : bookWords(Table.text(plan.get("wordBookId")))) {
                if ("bookAllWord".equals(type) || !learnedIds.contains(Table.text(word.get("id")))) found.add(wordJson(word, null, null));
            }
            return found;
        }
        String today = today();
        for (JsonObject planWord : learned) {
            boolean grasp = planWord.get("grasp").getAsBoolean();
            String learnedDate = Table.text(planWord.get("learnedDate"));
            boolean in;
            switch (type) {
                case "newlyLearned": in = today.equals(learnedDate); break;
                case "notReviewed": in = !grasp && learnedDate.compareTo(today) < 0 && !today.equals(Table.text(planWord.get("reviewedDate"))); break;
                case "reviewing": in = !grasp; break;
                case "lexiconGrasp": in = grasp; break;
                default: throw new Server.Failure(-400, "No word list " + type);
            }
            if (in) found.add(wordJson(Server.table("words").require(Table.text(planWord.get("wordId"))), planWord, learnedDate));
        }
        return found;
    }

    private static void addStudyDay(int words, int grasped, int seconds) {
        Table days = Server.table("wordStudyDays");
        List<JsonObject> mine = days.rows().where("userId", me()).where("date", today()).list;
        JsonObject day;
        if (mine.isEmpty()) {
            day = new JsonObject();
            day.addProperty("userId", me());
            day.addProperty("date", today());
            day.addProperty("words", 0);
            day.addProperty("grasped", 0);
            day.addProperty("seconds", 0);
            day = days.create(day);
        } else {
            day = mine.get(0);
        }
        day.addProperty("words", day.get("words").getAsInt() + words);
        day.addProperty("grasped", day.get("grasped").getAsInt() + grasped);
        day.addProperty("seconds", day.get("seconds").getAsInt() + seconds);
    }

    static void register() {
        Server.key("studyPlans", "studyPlanId");

        Server.handle("reciteWord/createStudyPlan", request -> {
            Server.table("wordBooks").require(request.str("wordBookId"));
            if (request.num("wordNum", 0) <= 0) throw new Server.Failure(-400, "A plan learns at least one word a day");
            // one plan a book: a plan of a book the user already has changes its words a day
            List<JsonObject> mine = Server.table("studyPlans").rows().where("userId", me()).where("wordBookId", request.str("wordBookId")).list;
            JsonObject plan = mine.isEmpty() ? new JsonObject() : mine.get(0);
            plan.addProperty("wordNum", request.num("wordNum", 0));
            if (mine.isEmpty()) {
                plan.addProperty("userId", me());
                plan.addProperty("wordBookId", request.str("wordBookId"));
                plan.addProperty("selected", false);
                plan = Server.table("studyPlans").create(plan);
            }
            return Server.ok("reciteWordStudyPlan", planJson(plan));
        });

        Server.handle("reciteWord/selectStudyPlan", request -> {
            JsonObject chosen = myPlan(request.str("studyPlanId"));
            for (JsonObject plan : Server.table("studyPlans").rows().where("userId", me()).list) {
                plan.addProperty("selected", plan == chosen);
            }
            return Server.ok("reciteWordStudyPlan", planJson(chosen));
        });

        Server.handle("reciteWord/updateStudyPlan", request -> {
            JsonObject plan = myPlan(request.str("studyPlanId"));
            if (request.num("wordNum", 0) <= 0) throw new Server.Failure(-400, "A plan learns at least one word a day");
            plan.addProperty("wordNum", request.num("wordNum", 0));
            return Server.ok("reciteWordStudyPlan", planJson(plan));
        });

        Server.handle("reciteWord/getStudyPlans", request -> {
            JsonArray plans = new JsonArray();
            String current = null;
            for (JsonObject plan : Server.table("studyPlans").rows().where("userId", me()).list) {
                plans.add(planJson(plan));
                if (plan.get("selected").getAsBoolean()) current = Table.text(plan.get("studyPlanId"));
            }
            return Server.ok("plans", plans, "currentPlanId", current);
        });

        Server.handle("reciteWord/fetchPlan", request -> {
            List<JsonObject> selected = Server.table("studyPlans").rows().where("userId", me()).where("selected", true).list;
            return selected.isEmpty() ? Server.ok() : Server.ok("reciteWordStudyPlan", planJson(selected.get(0)));
        });

        Server.handle("reciteWord/getWordListCount", request ->
                Server.ok("counts", String.valueOf(listWords(request.str("type"), request.str("studyPlanId")).size())));

        Server.handle("reciteWord/getWordListWords", request -> {
            List<JsonObject> words = listWords(request.str("type"), request.str("studyPlanId"));
            String range = request.str("timeRange");
            if ("Recently7Day".equals(range) || "Recently3Day".equals(range)) {
                String since = LocalDate.now().minusDays("Recently7Day".equals(range) ? 6 : 2).toString();
                words.removeIf(word -> Table.text(word.get("studyDate")) == null || Table.text(word.get("studyDate")).compareTo(since) < 0);
            }
            Comparator<JsonObject> byDate = Comparator.comparing(word -> String.valueOf(Table.text(word.get("studyDate"))));
            Comparator<JsonObject> order = "LetterOrder".equals(request.str("sort"))
                    ? Comparator.comparing(word -> Table.text(word.get("word")).toLowerCase())
                    : "TimeReverseOrder".equals(request.str("order")) ? byDate.reversed() : byDate;
            words.sort(order);
            int start = request.num("start", 0), count = request.num("count", 0);
            List<JsonObject> page = words.subList(Math.min(start, words.size()), count <= 0 ? words.size() : Math.min(words.size(), start + count));
            return Server.ok("words", page);
        });

        Server.handle("reciteWord/getStudyWords", request -> {
            String type = "notReviewed".equals(request.str("type")) ? "notReviewed" : "notLearned";
            List<JsonObject> words = listWords(type, request.str("studyPlanId"));
            int count = request.num("count", 0);
            return Server.ok("words", count <= 0 ? words : words.subList(0, Math.min(count, words.size())));
        });

        // a word answered rightly moves on a round (mastered after GRASP_ROUNDS); one answered
        // wrongly goes back to round 0 and into the user's wrong words
        Server.handle("reciteWord/submitStudy", request -> {
            JsonObject plan = myPlan(request.str("studyPlanId"));
            Table planWords = Server.table("planWords");
            int learnedNow = 0, graspedNow = 0;
            for (String list : new String[]{"right", "wrong"}) {
                JsonArray ids = request.args.has(list) ? request.args.getAsJsonArray(list) : new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject word = Server.table("words").require(id.getAsString());
                    if (!Table.text(word.get("wordBookId")).equals(Table.text(plan.get("wordBookId")))) {
                        throw new Server.Failure(-400, "The word " + id.getAsString() + " is not in the plan's book");
                    }
                    List<JsonObject> known = planWords.rows().where("studyPlanId", plan.get("studyPlanId")).where("wordId", id).list;
                    JsonObject planWord;
                    if (known.isEmpty()) {
                        planWord = new JsonObject();
                        planWord.add("studyPlanId", plan.get("studyPlanId"));
                        planWord.add("wordId", id);
                        planWord.addProperty("learnedDate", today());
                        planWord.addProperty("round", 0);
                        planWord.addProperty("grasp", false);
                        planWord = planWords.create(planWord);
                        learnedNow++;
                    } else {
                        planWord = known.get(0);
                        if (!today().equals(Table.text(planWord.get("learnedDate")))) planWord.addProperty("reviewedDate", today());
                    }
                    if ("right".equals(list)) {
                        int round = planWord.get("round").getAsInt() + 1;
                        planWord.addProperty("round", round);
                        if (round >= GRASP_ROUNDS && !planWord.get("grasp").getAsBoolean()) {
                            planWord.addProperty("grasp", true);
                            graspedNow++;
                        }
                    } else {
                        planWord.addProperty("round", 0);
                        if (Server.table("lexicon").rows().where("userId", me()).where("type", "lexiconWrong").where("wordId", id).size() == 0) {
                            JsonObject wrong = new JsonObject();
                            wrong.addProperty("userId", me());
                            wrong.addProperty("type", "lexiconWrong");
                            wrong.add("wordId", id);
                            wrong.addProperty("date", today());
                            Server.table("lexicon").create(wrong);
                        }
                    }
                }
            }
            addStudyDay(learnedNow, graspedNow, request.num("seconds", 0));
            return Server.ok("reciteWordStudyPlan", planJson(plan));
        });

        Server.handle("word/getWords", request -> {
            Server.table("wordBooks").require(request.str("wordBookId"));
            return Server.ok("words", bookWords(request.str("wordBookId")));
        });

        Server.handle("word/getGateWords", request -> {
            JsonArray gates = new JsonArray();
            JsonArray lessonIds = request.args.has("lessonIds") ? request.args.getAsJsonArray("lessonIds") : new JsonArray();
            for (JsonElement lessonId : lessonIds) {
                for (JsonObject gate : Server.table("wordGates").rows().where("lessonId", lessonId).list) {
                    JsonObject item = new JsonObject();
                    item.add("gateId", gate.get("gateId"));
                    item.addProperty("wordBookId", Table.text(gate.get("wordBookId")));
                    item.add("lessonId", gate.get("lessonId"));
                    item.add("words", Server.table("words").rows().where("gateId", gate.get("gateId")).json());
                    gates.add(item);
                }
            }
            return Server.ok("gateWords", gates);
        });
    }
}

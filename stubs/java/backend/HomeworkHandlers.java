// Part of the stand-in for the product's server (see Server): the requests of the clock-in and
// collection services (clock-in sets, homework collections), of the social service's published
// homework list and clock-in activities (their reports, checks, urges), and of the review service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class HomeworkHandlers {
    private HomeworkHandlers() {
    }

    static void register() {
        Server.key("clockInSets", "workcellCollectorId");
        Server.key("workcells", "workcellId");
        Server.key("assignments", "assignmentId");
        registerActivities();
        registerWorkcells();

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

    /** A workcell as its detail is sent: with its tasks and their count. */
    static JsonObject withTaskCount(JsonObject workcell) {
        JsonObject shown = workcell.deepCopy();
        JsonArray tasks = shown.has("taskSettings") ? shown.getAsJsonArray("taskSettings") : new JsonArray();
        shown.add("taskSettings", tasks);
        shown.addProperty("taskSettingsCount", tasks.size());
        if (tasks.size() > 0 && !shown.has("taskType")) shown.add("taskType", tasks.get(0).getAsJsonObject().get("taskType"));
        return shown;
    }

    /** The signed-in user's homework (workcells): their details, making, changing, deleting, sharing and assigning them. */
    static void registerWorkcells() {
        Server.handle("social/getWorkcell", request -> Server.ok("workcell", withTaskCount(Server.table("workcells").require(request.str("workcellId")))));
        Server.handle("social/createWorkcell", request -> {
            JsonObject argu = request.obj("argu");
            if (Table.text(argu.get("title")) == null || Table.text(argu.get("title")).trim().isEmpty()) throw new Server.Failure(-400, "A workcell needs a title");
            JsonObject workcell = argu.deepCopy();
            workcell.addProperty("pubWorkcellType", "workcell");
            workcell.addProperty("userId", Table.text(Server.account().get("userId")));
            workcell.addProperty("isCustom", true);
            workcell.add("taskSettings", new JsonArray());
            return Server.ok("workcell", withTaskCount(Server.table("workcells").create(workcell)));
        });
        Server.handle("social/updateWorkcell", request -> {
            JsonObject changes = new JsonObject();
            changes.addProperty("title", request.str("title"));
            changes.addProperty("desc", request.str("desc"));
            // A serial card's editor also sends its cover, note, days and model.
            for (String key : new String[]{"snapshotUrl", "remark", "days", "workcellModel"}) {
                if (request.args.has(key) && !request.args.get(key).isJsonNull()) changes.add(key, request.args.get(key));
            }
            if (request.str("title") == null || request.str("title").trim().isEmpty()) throw new Server.Failure(-400, "A workcell needs a title");
            return Server.ok("workcell", withTaskCount(Server.table("workcells").update(request.str("workcellId"), changes)));
        });
        Server.handle("social/addTaskSettings", request -> {
            JsonObject workcell = Server.table("workcells").require(request.str("workcellId"));
            JsonArray tasks = workcell.has("taskSettings") ? workcell.getAsJsonArray("taskSettings") : new JsonArray();
            tasks.addAll(request.args.getAsJsonArray("taskSettings").deepCopy());
            workcell.add("taskSettings", tasks);
            return Server.ok("workcell", withTaskCount(workcell));
        });
        Server.handle("social/deleteWorkcell", request -> {
            Server.table("workcells").delete(request.str("workcellId"));
            for (JsonObject assignment : Server.table("assignments").rows().where("workcellId", request.str("workcellId")).list) {
                Server.table("assignments").delete(Table.text(assignment.get("assignmentId")));
            }
            return Server.ok();
        });
        // A template is shared once, and only with its tasks.
        Server.handle("social/shareWorkcell", request -> {
            JsonObject workcell = withTaskCount(Server.table("workcells").require(request.str("workcellId")));
            if ("publish".equals(Table.text(workcell.get("pubTempStatus")))) throw new Server.Failure(-409, "Already shared");
            if (workcell.get("taskSettingsCount").getAsInt() == 0) throw new Server.Failure(-400, "The homework has no tasks");
            JsonObject changes = new JsonObject();
            changes.addProperty("pubTempStatus", "publish");
            Server.table("workcells").update(request.str("workcellId"), changes);
            return Server.ok();
        });
        // Each student of the class gets the workcell's tasks from the start date (a student who has it keeps it).
        Server.handle("social/assignWorkcell", request -> {
            JsonObject workcell = withTaskCount(Server.table("workcells").require(request.str("workcellId")));
            JsonObject group = Server.table("groups").require(request.str("groupId"));
            int given = 0;
            for (JsonElement member : group.has("memberIds") ? group.getAsJsonArray("memberIds") : new JsonArray()) {
                if (Server.table("assignments").rows().where("workcellId", request.str("workcellId")).where("toUserId", member.getAsString()).size() > 0) continue;
                JsonObject assignment = new JsonObject();
                assignment.addProperty("workcellId", request.str("workcellId"));
                assignment.addProperty("toUserId", member.getAsString());
                assignment.addProperty("startDate", request.str("startDate"));
                JsonArray elements = new JsonArray();
                for (JsonElement task : workcell.getAsJsonArray("taskSettings")) {
                    JsonObject element = new JsonObject();
                    element.add("title", task.getAsJsonObject().get("taskTitle"));
                    elements.add(element);
                }
                assignment.add("elements", elements);
                Server.table("assignments").create(assignment);
                given++;
            }
            return Server.ok("count", given);
        });
    }

    /** Statuses of a day's task that the student has done. */
    private static final List<String> DONE = List.of("no_check", "no_comment", "done");

    static void registerActivities() {
        // Each activity with today's counts of its students: done, doing, waiting for a comment or a check.
        Server.handle("social/getShareAssignments", request -> {
            JsonArray answer = Server.table("shareAssignments").rows().json().deepCopy();
            for (JsonElement entry : answer) {
                JsonObject share = entry.getAsJsonObject();
                List<JsonObject> today = records(share, null).where("date", LocalDate.now().toString()).list;
                share.addProperty("doneCount", count(today, "done"));
                share.addProperty("doingCount", count(today, "doing"));
                share.addProperty("noCommentCount", count(today, "no_comment"));
                share.addProperty("noCheckCount", count(today, "no_check"));
            }
            return Server.ok("shareAssignments", answer);
        });

        Server.handle("social/getAssignmentReport", request -> {
            JsonObject share = Server.table("shareAssignments").require(request.str("shareAssignmentId"));
            LocalDate from = day(request.str("startDate"), share.get("startDateTime"));
            LocalDate to = day(request.str("endDate"), share.get("endDateTime"));
            List<JsonObject> students = ranked(share, from, to);
            if ("daily".equals(request.str("type"))) return Server.ok("dailyAssignmentStatus", List.of(daily(share, students, from)));
            int start = request.num("startPos", 0);
            int end = Math.min(request.num("endPos", Integer.MAX_VALUE - 1), students.size() - 1);
            List<JsonObject> records = records(share, null).list;
            records.removeIf(record -> !within(Table.text(record.get("date")), from, to));
            return Server.ok("userAssignmentReports", start > end ? List.of() : students.subList(start, end + 1),
                    "shareTotalSubTaskCount", sum(records, "subTaskTotalCount"),
                    "shareTotalSubTaskDoneCount", sum(records, "subTaskDoneCount") + sum(records, "subTaskCheckedCount")
                            + sum(records, "subTaskNoCommentCount") + sum(records, "subTaskCommentedCount"),
                    "shareTotalSubTaskCommentedCount", sum(records, "subTaskCommentedCount"));
        });

        // Each student with the day's task: its status (not started when there is none) and its counts.
        Server.handle("social/getAssignmentUsers", request -> {
            JsonObject share = Server.table("shareAssignments").require(request.str("shareAssignmentId"));
            JsonArray users = new JsonArray();
            for (JsonElement userId : share.getAsJsonArray("userIds")) {
                JsonObject record = records(share, userId.getAsString()).where("date", request.str("date")).list.stream().findFirst().orElse(null);
                JsonObject user = Server.table("users").require(userId.getAsString());
                JsonObject entry = new JsonObject();
                entry.add("userId", userId);
                entry.add("nickname", user.get("nickname"));
                entry.add("photoUrl", user.get("photourl"));
                entry.add("mobile", user.get("mobile"));
                entry.add("userName", user.get("username"));
                entry.addProperty("assignmentStatus", record == null ? "no_start" : Table.text(record.get("assignmentStatus")));
                if (record != null) {
                    entry.add("totalTaskCount", record.get("subTaskTotalCount"));
                    entry.add("doneTaskCount", record.get("subTaskDoneCount"));
                    entry.add("checkedTaskCount", record.get("subTaskCheckedCount"));
                    entry.add("noCommentTaskCount", record.get("subTaskNoCommentCount"));
                    entry.add("commentedTaskCount", record.get("subTaskCommentedCount"));
                }
                users.add(entry);
            }
            return Server.ok("users", users);
        });

        // A share of the ranking: the activity's title, its first three students (on the date, or over all its days), its picture.
        Server.handle("share/getShareRanking", request -> {
            JsonObject share = Server.table("shareAssignments").require(request.str("shareAssignmentId"));
            LocalDate from = day(request.str("date"), share.get("startDateTime"));
            LocalDate to = day(request.str("date"), share.get("endDateTime"));
            List<String> first = new ArrayList<>();
            List<JsonObject> students = ranked(share, from, to);
            for (JsonObject student : students.subList(0, Math.min(3, students.size()))) first.add((first.size() + 1) + ". " + Table.text(student.get("nickname")));
            return Server.ok("title", Table.text(share.get("title")) + ": ranking", "subtitle", String.join("  ", first), "snapshotUrl", share.get("snapshotUrl"));
        });

        // The works waiting for a check are checked: they wait for a comment then.
        Server.handle("social/checkWorkcell", request -> {
            JsonObject share = Server.table("shareAssignments").require(request.str("shareAssignmentId"));
            List<JsonObject> waiting = records(share, request.str("userId")).where("assignmentStatus", "no_check").list;
            for (JsonObject record : waiting) {
                record.addProperty("assignmentStatus", "no_comment");
                record.addProperty("subTaskNoCommentCount", record.get("subTaskDoneCount").getAsInt());
                record.addProperty("subTaskDoneCount", 0);
            }
            return Server.ok("recordCount", String.valueOf(waiting.size()));
        });

        // An urge is kept for each student who has not done the day's task.
        Server.handle("social/urgeAssignment", request -> {
            JsonObject share = Server.table("shareAssignments").require(request.str("shareAssignmentId"));
            String date = request.str("date") == null ? LocalDate.now().toString() : request.str("date");
            for (JsonElement userId : share.getAsJsonArray("userIds")) {
                if (request.str("userId") != null && !request.str("userId").equals(userId.getAsString())) continue;
                JsonObject record = records(share, userId.getAsString()).where("date", date).list.stream().findFirst().orElse(null);
                if (record != null && DONE.contains(Table.text(record.get("assignmentStatus")))) continue;
                JsonObject urge = new JsonObject();
                urge.addProperty("shareAssignmentId", Table.text(share.get("id")));
                urge.add("userId", userId);
                urge.addProperty("date", date);
                Server.table("urges").create(urge);
            }
            return Server.ok();
        });

        // The works between the dates that wait for a comment get the teacher's words: they are done.
        Server.handle("review/submitReview", request -> {
            JsonObject share = Server.table("shareAssignments").require(request.str("shareAssignmentId"));
            LocalDate from = day(request.str("startDate"), share.get("startDateTime"));
            LocalDate to = day(request.str("endDate"), share.get("endDateTime"));
            for (JsonObject record : records(share, null).where("assignmentStatus", "no_comment").list) {
                if (!within(Table.text(record.get("date")), from, to)) continue;
                record.addProperty("assignmentStatus", "done");
                record.addProperty("subTaskCommentedCount", record.get("subTaskNoCommentCount").getAsInt());
                record.addProperty("subTaskNoCommentCount", 0);
                record.addProperty("reviewType", request.str("reviewType"));
            }
            return Server.ok();
        });
    }

    private static Table.Rows records(JsonObject share, String userId) {
        return Server.table("assignmentRecords").rows().where("shareAssignmentId", share.get("id")).where("userId", userId);
    }

    /** The students' rows, the most days done first. */
    private static List<JsonObject> ranked(JsonObject share, LocalDate from, LocalDate to) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonElement userId : share.getAsJsonArray("userIds")) students.add(student(share, userId.getAsString(), from, to));
        students.sort(Comparator.comparingInt((JsonObject student) -> student.get("userTotalTaskDoneCount").getAsInt()).reversed());
        return students;
    }

    /** A student's row: the days from the last to the first, the days done and the share of the activity done. */
    private static JsonObject student(JsonObject share, String userId, LocalDate from, LocalDate to) {
        JsonObject student = new JsonObject();
        JsonObject user = Server.table("users").get(userId);
        student.addProperty("userId", userId);
        if (user != null) student.add("nickname", user.get("nickname"));
        List<JsonObject> records = records(share, userId).list;
        JsonArray histories = new JsonArray();
        for (LocalDate date = to; !date.isBefore(from); date = date.minusDays(1)) {
            JsonObject record = new Table.Rows(records).where("date", date.toString()).list.stream().findFirst().orElse(null);
            JsonObject history = record == null ? new JsonObject() : record.deepCopy();
            history.addProperty("date", date.toString());
            if (record == null && !date.isAfter(LocalDate.now())) history.addProperty("assignmentStatus", "no_start");
            histories.add(history);
        }
        student.add("histories", histories);
        long done = records.stream().filter(record -> DONE.contains(Table.text(record.get("assignmentStatus")))).count();
        student.addProperty("userTotalTaskDoneCount", done);
        student.addProperty("progressing", String.format(Locale.ROOT, "%.2f", 100.0 * done / share.get("totalDays").getAsInt()));
        return student;
    }

    /** Who did the day's task (in the order of the report) and who did not. */
    private static JsonObject daily(JsonObject share, List<JsonObject> students, LocalDate date) {
        JsonArray in = new JsonArray(), out = new JsonArray();
        for (JsonObject student : students) {
            String status = null;
            for (JsonElement history : student.getAsJsonArray("histories")) {
                if (date.toString().equals(Table.text(history.getAsJsonObject().get("date")))) status = Table.text(history.getAsJsonObject().get("assignmentStatus"));
            }
            student.remove("histories");
            (DONE.contains(status) ? in : out).add(student);
        }
        JsonObject day = new JsonObject();
        day.add("checkInUsers", in);
        day.add("uncheckInUsers", out);
        day.addProperty("checkInUserSize", String.valueOf(in.size()));
        day.addProperty("uncheckInUserSize", String.valueOf(out.size()));
        return day;
    }

    /** The day a request names ("yyyy-MM-dd..."), else the activity's own. */
    private static LocalDate day(String asked, JsonElement own) {
        String text = asked == null || asked.isEmpty() ? Table.text(own) : asked;
        return LocalDate.parse(text.substring(0, 10));
    }

    private static boolean within(String date, LocalDate from, LocalDate to) {
        LocalDate day = LocalDate.parse(date.substring(0, 10));
        return !day.isBefore(from) && !day.isAfter(to);
    }

    private static int count(List<JsonObject> records, String status) {
        return (int) records.stream().filter(record -> status.equals(Table.text(record.get("assignmentStatus")))).count();
    }

    private static int sum(List<JsonObject> records, String field) {
        int sum = 0;
        for (JsonObject record : records) sum += record.has(field) ? record.get(field).getAsInt() : 0;
        return sum;
    }

    /** The argument model of a set or collection; one without a title is refused. */
    private static JsonObject titled(JsonObject argu) {
        String title = argu == null ? null : Table.text(argu.get("title"));
        if (title == null || title.trim().isEmpty()) throw new Server.Failure(-400, "A title is needed");
        return argu;
    }
}

// Part of the stand-in for the product's server (see Server): course warnings (students whose hours
// or days run low, or who used more hours than they had), renewal reminders, and the handling of
// over-used hours (deduct them from what is left, or not).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WarningHandlers {
    private WarningHandlers() {
    }

    static void register() {
        // One row per student and course bought by hours (the course orders): hours and days left,
        // hours over-used and not handled yet, and whether a reminder went out today.
        Server.handle("social/getCourseWarnings", request -> {
            double periodWarn = Double.parseDouble(request.str("coursePeriodWarnValue"));
            int dayWarn = request.num("courseDayWarnValue", 0);
            String type = request.str("lectureType");
            String remind = request.str("remind");
            List<JsonObject> kept = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> entry : studentCourses().entrySet()) {
                JsonObject order = entry.getValue().get(0);
                JsonObject user = Server.table("users").get(Table.text(order.get("userId")));
                JsonObject course = Server.table("courses").get(Table.text(order.get("courseId")));
                if (user == null || course == null) continue;
                double left = hoursLeft(entry.getValue());
                double exceed = exceeded(user, course).stream().mapToDouble(a -> a.get("exceedPeriodV2").getAsDouble()).sum();
                Long days = daysLeft(entry.getValue());
                boolean reminded = remindedToday(user, course);
                boolean warned = left <= periodWarn || days != null && days <= dayWarn || exceed > 0;
                if (!warned || !"all".equals(type) && type != null && !type.equals(Table.text(course.get("lectureType")))
                        || "0".equals(remind) && reminded || "1".equals(remind) && !reminded
                        || "1".equals(request.str("exceeded")) && exceed <= 0
                        || !matches(course.get("id"), request.str("courseId")) || !matches(course.get("teacherId"), request.str("teacherId"))
                        || !matches(course.get("groupId"), request.str("classId")) || !matches(user.get("tracerId"), request.str("tracerId"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String field : new String[]{"userId", "username", "nickname", "nicknameNote", "mobile"}) row.add(field, user.get(field));
                row.addProperty("userType", "audition".equals(Table.text(user.get("userType"))) ? 1 : 0);
                row.add("courseId", course.get("id"));
                row.add("courseTitle", course.get("title"));
                row.add("buyCourseType", order.get("periodType"));
                row.addProperty("availableClassPeriod", number(left));
                row.addProperty("availableClassDuration", days == null ? "" : String.valueOf(days));
                row.addProperty("exceedClassPeriod", number(exceed));
                row.addProperty("exceedClassDuration", "0");
                row.addProperty("hasRemindedToday", reminded);
                kept.add(row);
            }
            Table.Rows rows = new Table.Rows(kept).search(request.str("search"), "nickname", "nicknameNote", "username");
            int start = request.num("startPos", 0);
            return Server.ok("users", rows.page(start, request.num("endPos", start) - start + 1));
        });

        Server.handle("social/pushCourseWarning", request -> {
            JsonObject argu = request.obj("argu");
            for (JsonElement user : argu.getAsJsonArray("users")) {
                JsonObject reminder = new JsonObject();
                reminder.add("userId", user.getAsJsonObject().get("userId"));
                reminder.add("courseId", user.getAsJsonObject().get("courseId"));
                reminder.add("content", argu.get("content"));
                reminder.addProperty("date", LocalDate.now().toString());
                Server.table("warnReminds").create(reminder);
            }
            return Server.ok();
        });

        Server.handle("course/getCourseDeduction", request -> {
            List<JsonObject> orders = orders(request.str("userId"), request.str("courseId"));
            double exceed = Double.parseDouble(request.str("exceedPeriod"));
            double left = hoursLeft(orders);
            if (orders.isEmpty() || left < exceed) throw new Server.Failure(-2033, "Not enough hours left on the course");
            JsonObject deduction = new JsonObject();
            deduction.addProperty("exceedPeriod", number(exceed));
            deduction.addProperty("consumePeriodPrice", String.format(java.util.Locale.US, "%.2f", exceed * orders.get(0).get("goodPrice").getAsDouble()));
            deduction.addProperty("availablePeriod", number(left - exceed));
            return Server.ok("course", deduction);
        });

        Server.handle("period/submitDeduction", request -> handle(request.obj("argu"), true));
        Server.handle("period/submitNoDeduction", request -> handle(request.obj("argu"), false));
    }

    /** Marks the over-used hours handled; with deduct, takes them off the hours left (bought hours first, then gifts). */
    private static JsonObject handle(JsonObject argu, boolean deduct) {
        JsonObject user = Server.table("users").require(Table.text(argu.get("userId")));
        JsonObject course = Server.table("courses").require(Table.text(argu.get("courseId")));
        List<JsonObject> records = exceeded(user, course);
        double exceed = records.stream().mapToDouble(a -> a.get("exceedPeriodV2").getAsDouble()).sum();
        List<JsonObject> orders = orders(Table.text(argu.get("userId")), Table.text(argu.get("courseId")));
        if (deduct && hoursLeft(orders) < exceed) throw new Server.Failure(-2033, "Not enough hours left on the course");
        for (JsonObject order : orders) {
            for (String field : new String[]{"rollinAvailable", "giftAvailable"}) {
                double have = order.has(field) ? order.get(field).getAsDouble() : 0;
                double taken = deduct ? Math.min(have, exceed) : 0;
                order.addProperty(field, have - taken);
                exceed -= taken;
            }
        }
        for (JsonObject record : records) record.addProperty("exceedStatus", deduct ? "deducted" : "notDeducted");
        return Server.ok();
    }

    /** The course orders (by hours) grouped by student and course. */
    private static Map<String, List<JsonObject>> studentCourses() {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject order : Server.table("courseOrders").rows().where("goodsType", "course").list) {
            groups.computeIfAbsent(Table.text(order.get("userId")) + "/" + Table.text(order.get("courseId")), k -> new ArrayList<>()).add(order);
        }
        return groups;
    }

    private static List<JsonObject> orders(String userId, String courseId) {
        return Server.table("courseOrders").rows().where("goodsType", "course").where("userId", userId).where("courseId", courseId).list;
    }

    private static double hoursLeft(List<JsonObject> orders) {
        double left = 0;
        for (JsonObject order : orders) {
            for (String field : new String[]{"rollinAvailable", "giftAvailable"}) left += order.has(field) ? order.get(field).getAsDouble() : 0;
        }
        return left;
    }

    /** Days to the latest end date of the orders; null when none has one. */
    private static Long daysLeft(List<JsonObject> orders) {
        LocalDate end = null;
        for (JsonObject order : orders) {
            String date = Table.text(order.get("endDate"));
            if (date != null && (end == null || LocalDate.parse(date).isAfter(end))) end = LocalDate.parse(date);
        }
        return end == null ? null : ChronoUnit.DAYS.between(LocalDate.now(), end);
    }

    /** The student's attendance records on the course with over-used hours not handled yet. */
    private static List<JsonObject> exceeded(JsonObject user, JsonObject course) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : Server.table("attendance").rows().where("userId", user.get("userId")).where("courseId", course.get("id")).list) {
            if (!record.has("exceedStatus") && record.has("exceedPeriodV2") && record.get("exceedPeriodV2").getAsDouble() > 0) kept.add(record);
        }
        return kept;
    }

    private static boolean remindedToday(JsonObject user, JsonObject course) {
        return Server.table("warnReminds").rows().where("userId", user.get("userId")).where("courseId", course.get("id"))
                .where("date", LocalDate.now().toString()).size() > 0;
    }

    private static boolean matches(JsonElement have, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(Table.text(have));
    }

    private static String number(double value) {
        return java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}

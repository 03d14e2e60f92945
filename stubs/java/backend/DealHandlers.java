// Part of the stand-in for the product's server (see Server): the requests of the course deals
// (picking a deal's owner; a student's order lines, and the refunds the institution records on
// them). No payment is taken: an order is a record kept in "orders"; the student's order lines
// ("courseOrders": userId, courseId, goodsType, sourceType, periodType, goodPrice, rollinAvailable,
// giftAvailable, periodBalance) are what the deals change; a switch buys packages of the
// institution's price list ("coursePrices").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DealHandlers {
    private DealHandlers() {
    }

    static void register() {
        // The signed-in institution's users, found by name, username or mobile.
        Server.handle("social/searchUsers", request -> {
            String institutionId = Table.text(Server.table("users").require(Table.text(Server.account().get("userId"))).get("institutionId"));
            Table.Rows users = Server.table("users").rows().where("institutionId", institutionId)
                    .search(request.str("keyword"), "nickname", "username", "mobile");
            return Server.ok("users", users.page(request).list);
        });

        // The student's order lines, grouped by course: of the courses asked for (all without
        // any), of the kind asked for, and only those with something left when asked.
        Server.handle("social/getCourseOrders", request -> {
            JsonArray courseIds = request.args.has("courseIds") && request.args.get("courseIds").isJsonArray()
                    ? request.args.getAsJsonArray("courseIds") : new JsonArray();
            String goodsType = request.str("goodsType");
            boolean available = "availableOrder".equals(request.str("availableOrder"));
            Map<String, JsonObject> courses = new LinkedHashMap<>();
            for (JsonObject line : lines(request.str("userId"))) {
                String type = goodsType(line);
                if (goodsType != null && !"all".equals(goodsType) && !goodsType.equals(type)) continue;
                if (courseIds.size() > 0 && !courseIds.contains(line.get("courseId"))) continue;
                if (available && left(line) <= 0) continue;
                String courseId = Table.text(line.get("courseId"));
                JsonObject course = courses.computeIfAbsent(type + ":" + courseId, key -> {
                    JsonObject order = new JsonObject();
                    order.addProperty("commodityId", courseId);
                    order.addProperty("title", title(courseId, type));
                    order.addProperty("courseGoodsType", type);
                    order.add("classOrderPeriods", new JsonArray());
                    return order;
                });
                course.getAsJsonArray("classOrderPeriods").add(line);
            }
            return Server.ok("courses", new ArrayList<>(courses.values()));
        });

        // The courses and course cards the student has something left of, and the hours used
        // beyond what was bought (the user record's "overPeriods").
        Server.handle("social/getStudentPeriod", request -> {
            JsonObject user = Server.table("users").require(request.str("userId"));
            Map<String, JsonObject> courses = new LinkedHashMap<>();
            String goodsType = request.str("goodsType");
            for (JsonObject line : lines(request.str("userId"))) {
                if (left(line) <= 0) continue;
                String type = goodsType(line), courseId = Table.text(line.get("courseId"));
                if (goodsType != null && !goodsType.equals(type)) continue;
                JsonObject course = courses.computeIfAbsent(type + ":" + courseId, key -> new JsonObject());
                course.addProperty("id", courseId);
                course.addProperty("title", title(courseId, type));
                course.addProperty("goodsType", type);
                if (!course.has("residueNumberList")) course.add("residueNumberList", new JsonArray());
                course.getAsJsonArray("residueNumberList").add(left(line));
            }
            JsonObject period = new JsonObject();
            period.add("courseList", Server.GSON.toJsonTree(new ArrayList<>(courses.values())));
            period.add("vaildCourseList", Server.GSON.toJsonTree(new ArrayList<>(courses.values())));
            period.add("userPeriodInfoList", user.has("overPeriods") ? user.get("overPeriods") : new JsonArray());
            return Server.ok("studentPeriod", period);
        });

        // What the student has spent: purchases less refunds.
        Server.handle("order/getTotalPrice", request -> {
            double total = 0;
            for (JsonObject order : Server.table("orders").rows().where("userId", request.str("userId")).list) {
                if (!"complete".equals(Table.text(order.get("orderStatus")))) continue;
                int type = order.get("orderType").getAsInt();
                double pay = order.get("payPrice").getAsDouble();
                total += type == 1 ? pay : type == 2 ? -pay : 0;
            }
            return Server.ok("totalPrice", String.format(Locale.US, "%.2f", total));
        });

        // The student's general hours (the user record's "generalHours": rollinAvailable, periodBalance).
        Server.handle("order/getGeneralHours", request -> Server.ok("generalHour", generalHours(Server.table("users").require(request.str("userId")))));

        // A refund of general hours: no more hours than are left, no more money back than their balance.
        Server.handle("order/refundGeneralHours", request -> {
            AccountHandlers.manager();
            String userId = request.str("userId");
            JsonObject user = Server.table("users").require(userId);
            JsonObject hours = generalHours(user), info = request.obj("orderInfo");
            double period = info == null ? 0 : number(info, "period"), pay = info == null ? 0 : number(info, "payPrice");
            double worth = pay + (info == null ? 0 : number(info, "profitPrice"));
            if (period <= 0 || pay < 0) throw new Server.Failure(-400, "No general hours to refund");
            if (period > number(hours, "rollinAvailable")) throw new Server.Failure(-400, "More hours than are left");
            if (pay > number(hours, "periodBalance")) throw new Server.Failure(-400, "More money than is left");
            hours.addProperty("rollinAvailable", round(number(hours, "rollinAvailable") - period));
            hours.addProperty("periodBalance", round(Math.max(0, number(hours, "periodBalance") - worth)));
            JsonObject changes = new JsonObject();
            changes.add("generalHours", hours);
            Server.table("users").update(userId, changes);
            JsonArray infos = new JsonArray();
            infos.add(info);
            return Server.ok("order", record(userId, 2, pay, infos, request));
        });

        Server.handle("order/getOrder", request -> Server.ok("order", Server.table("orders").require(request.str("orderId"))));

        // A refund of order lines: each line gives back the hours and given hours it takes (no
        // more than are left) and leaves the line's balance by what they were worth; the student
        // gets back the pay price of each line (no more than the line's balance).
        Server.handle("order/refundCourse", request -> {
            AccountHandlers.manager();
            String userId = request.str("userId");
            Server.table("users").require(userId);
            JsonArray infos = request.args.has("orderInfos") ? request.args.getAsJsonArray("orderInfos") : new JsonArray();
            List<JsonObject[]> takes = takes(userId, infos);
            if (takes.isEmpty()) throw new Server.Failure(-400, "No order line to refund");
            return Server.ok("order", record(userId, 2, give(takes), infos, request));
        });

        // The courses and cards of the price list ("coursePrices": commodityId, goodsType, title,
        // periodType, period, giftPeriod, price), once each.
        Server.handle("order/getCommodities", request -> {
            Map<String, JsonObject> commodities = new LinkedHashMap<>();
            for (JsonObject price : Server.table("coursePrices").rows().list) {
                String type = goodsType(price), id = Table.text(price.get("commodityId"));
                JsonObject commodity = new JsonObject();
                commodity.addProperty("id", id);
                commodity.addProperty("title", title(id, type));
                commodity.addProperty("goodsType", type);
                commodities.putIfAbsent(type + ":" + id, commodity);
            }
            return Server.ok("commodities", new ArrayList<>(commodities.values()));
        });

        Server.handle("order/getCommodityPrices", request -> Server.ok("prices",
                prices(request.str("commodityId"), request.str("goodsType"))));

        // A switch: the outgoing lines give back what they take (order lines as a refund does, or
        // general hours), and each incoming line becomes a new order line of the student holding a
        // package of the price list and the money paid for it. The order's pay price is what the
        // student pays on top (negative: what the student gets back).
        Server.handle("order/switchCourse", request -> {
            AccountHandlers.manager();
            String userId = request.str("userId");
            JsonObject user = Server.table("users").require(userId);
            JsonArray outs = request.args.has("outInfos") ? request.args.getAsJsonArray("outInfos") : new JsonArray();
            JsonArray ins = request.args.has("inInfos") ? request.args.getAsJsonArray("inInfos") : new JsonArray();
            JsonArray lineOuts = new JsonArray();
            JsonObject general = null;
            for (JsonElement element : outs) {
                JsonObject info = element.getAsJsonObject();
                if (Table.text(info.get("id")) != null) lineOuts.add(info);
                else if (number(info, "period") > 0) general = info;
            }
            List<JsonObject[]> takes = takes(userId, lineOuts);
            JsonObject hours = generalHours(user);
            if (general != null) {
                if (number(general, "period") > number(hours, "rollinAvailable")) throw new Server.Failure(-400, "More hours than are left");
                if (number(general, "payPrice") > number(hours, "periodBalance")) throw new Server.Failure(-400, "More money than is left");
            }
            if (takes.isEmpty() && general == null) throw new Server.Failure(-400, "Nothing to switch out");
            if (ins.size() == 0) throw new Server.Failure(-400, "Nothing to switch in");
            double paid = 0;
            for (JsonElement element : ins) {
                JsonObject info = element.getAsJsonObject();
                if (number(info, "period") <= 0 || number(info, "payPrice") < 0) throw new Server.Failure(-400, "No package bought");
                if (prices(Table.text(info.get("courseId")), Table.text(info.get("goodsType"))).isEmpty())
                    throw new Server.Failure(-400, "Not a course of the price list");
                paid += number(info, "payPrice");
            }
            double back = give(takes);
            if (general != null) {
                hours.addProperty("rollinAvailable", round(number(hours, "rollinAvailable") - number(general, "period")));
                double worth = number(general, "payPrice") + number(general, "profitPrice");
                hours.addProperty("periodBalance", round(Math.max(0, number(hours, "periodBalance") - worth)));
                JsonObject changes = new JsonObject();
                changes.add("generalHours", hours);
                Server.table("users").update(userId, changes);
                back += number(general, "payPrice");
            }
            for (JsonElement element : ins) {
                JsonObject info = element.getAsJsonObject(), line = new JsonObject();
                line.addProperty("userId", userId);
                line.add("courseId", info.get("courseId"));
                line.addProperty("goodsType", goodsType(info));
                line.addProperty("sourceType", "switchIn");
                line.addProperty("sourceOrderNo", "NO-" + request.str("operateDate") + "-" + (Server.table("courseOrders").rows().list.size() + 1));
                line.add("periodType", info.get("periodType"));
                line.addProperty("goodPrice", round(number(info, "goodPrice")));
                line.addProperty("rollinAvailable", number(info, "period"));
                line.addProperty("giftAvailable", number(info, "giftPeriod"));
                line.addProperty("periodBalance", round(number(info, "payPrice")));
                Server.table("courseOrders").create(line);
            }
            JsonArray infos = new JsonArray();
            infos.addAll(outs);
            infos.addAll(ins);
            JsonObject order = record(userId, 3, paid - back, infos, request);
            order.addProperty("belongerId", request.str("belongerId"));
            return Server.ok("order", order);
        });
    }

    /**
     * The order lines a deal takes hours back from (lines switched off left out), each checked:
     * the student's, something taken, no more hours and money than are left on it.
     */
    private static List<JsonObject[]> takes(String userId, JsonArray infos) {
        List<JsonObject[]> takes = new ArrayList<>();
        for (JsonElement element : infos) {
            JsonObject info = element.getAsJsonObject();
            if (info.has("switchOff") && info.get("switchOff").getAsBoolean()) continue;
            JsonObject line = Server.table("courseOrders").require(Table.text(info.get("id")));
            if (!userId.equals(Table.text(line.get("userId")))) throw new Server.Failure(-400, "The order line is not the student's");
            double period = number(info, "period"), gift = number(info, "giftPeriod");
            double pay = number(info, "payPrice");
            if (period < 0 || gift < 0 || pay < 0 || period + gift <= 0) throw new Server.Failure(-400, "Nothing to take back on an order line");
            if (period > number(line, "rollinAvailable") || gift > number(line, "giftAvailable"))
                throw new Server.Failure(-400, "More hours than are left on the order line");
            if (pay > number(line, "periodBalance")) throw new Server.Failure(-400, "More money than is left on the order line");
            takes.add(new JsonObject[]{line, info});
        }
        return takes;
    }

    /**
     * Takes the hours and given hours off each line, and their worth off its balance; answers the
     * money the student gets back (the lines' pay prices).
     */
    private static double give(List<JsonObject[]> takes) {
        double paid = 0;
        for (JsonObject[] take : takes) {
            JsonObject line = take[0], info = take[1];
            JsonObject changes = new JsonObject();
            changes.addProperty("rollinAvailable", round(number(line, "rollinAvailable") - number(info, "period")));
            changes.addProperty("giftAvailable", round(number(line, "giftAvailable") - number(info, "giftPeriod")));
            double worth = number(info, "payPrice") + number(info, "profitPrice");
            changes.addProperty("periodBalance", round(Math.max(0, number(line, "periodBalance") - worth)));
            Server.table("courseOrders").update(Table.text(line.get("id")), changes);
            paid += number(info, "payPrice");
        }
        return paid;
    }

    /** The price packages of a course (or card) of the price list. */
    private static List<JsonObject> prices(String commodityId, String goodsType) {
        List<JsonObject> prices = new ArrayList<>();
        for (JsonObject price : Server.table("coursePrices").rows().where("commodityId", commodityId).list) {
            if (goodsType(price).equals(goodsType == null ? "course" : goodsType)) prices.add(price);
        }
        return prices;
    }

    /** Stores a completed order (1 buy, 2 refund, 3 switch) of the student. */
    private static JsonObject record(String userId, int type, double payPrice, JsonArray infos, Request request) {
        JsonObject order = new JsonObject();
        order.addProperty("userId", userId);
        order.addProperty("orderType", type);
        order.addProperty("orderStatus", "complete");
        order.addProperty("payPrice", round(payPrice));
        order.addProperty("description", request.str("description"));
        order.addProperty("operateDate", request.str("operateDate"));
        order.addProperty("operatorId", Table.text(Server.account().get("userId")));
        order.add("orderInfos", infos);
        return Server.table("orders").create(order);
    }

    private static JsonObject generalHours(JsonObject user) {
        JsonObject hours = user.has("generalHours") ? user.getAsJsonObject("generalHours").deepCopy() : new JsonObject();
        hours.addProperty("rollinAvailable", number(hours, "rollinAvailable"));
        hours.addProperty("periodBalance", number(hours, "periodBalance"));
        return hours;
    }

    private static List<JsonObject> lines(String userId) {
        return Server.table("courseOrders").rows().where("userId", userId).list;
    }

    private static String goodsType(JsonObject line) {
        String type = Table.text(line.get("goodsType"));
        return type == null ? "course" : type;
    }

    private static double left(JsonObject line) {
        return number(line, "rollinAvailable") + number(line, "giftAvailable") + number(line, "periodBalance");
    }

    private static String title(String courseId, String goodsType) {
        JsonObject course = "courseCard".equals(goodsType) ? Server.table("courseCards").get(courseId) : Server.table("courses").get(courseId);
        return course == null ? courseId : Table.text(course.get("title"));
    }

    private static double number(JsonObject record, String field) {
        JsonElement value = record.get(field);
        if (value == null || value.isJsonNull()) return 0;
        String text = value.getAsString();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}

// Part of the stand-in for the product's server (see Server): the requests of growthDiaryService,
// reportService and paidContentService, about the signed-in user.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class GrowthHandlers {
    private GrowthHandlers() {
    }

    private static String me() {
        return Table.text(Server.account().get("userId"));
    }

    static void register() {
        Server.handle("growthDiary/getGrowthDiaries", request ->
                Server.ok("result", Server.table("growthDiaries").rows().where("userId", me()).page(request)));

        Server.handle("growthDiary/hasGrowthDiary", request -> {
            String userId = request.str("userId");
            if (userId == null || userId.isEmpty()) throw new Server.Failure(-1, "No user");
            return Server.ok("haveGrowthDiary", Server.table("growthDiaries").rows().where("userId", userId).size() > 0);
        });

        Server.handle("report/getReportList", request -> {
            String from = request.str("startDate");
            String to = request.str("endDate");
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject report : Server.table("reports").rows().where("userId", me())
                    .where("groupId", request.str("groupId")).search(request.str("keyword"), "title").list) {
                String date = Table.text(report.get("date"));
                if ((from == null || from.isEmpty() || date != null && date.compareTo(from) >= 0)
                        && (to == null || to.isEmpty() || date != null && date.compareTo(to) <= 0)) {
                    kept.add(report);
                }
            }
            int start = request.num("start", 0);
            return Server.ok("reportLists", new Table.Rows(kept).page(start, request.num("end", start) - start + 1));
        });

        Server.handle("paidContent/getAuthorizedPaidContent", request -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject content : Server.table("paidContents").rows().where("userIds", me()).list) {
                ids.add(Table.text(content.get("id")));
            }
            return Server.ok("contents", ids);
        });
    }
}

// Part of the stand-in server: the server's log of reports from the app, and the users' study records.
package backend;

import com.google.gson.JsonObject;

final class LogHandlers {
    private LogHandlers() {
    }

    static void register() {
        Server.handle("log/report", request -> {
            Server.table("logs").create(request.args.deepCopy());
            return Server.ok();
        });

        Server.handle("study/record", request -> {
            JsonObject record = request.args.deepCopy();
            record.addProperty("userId", Table.text(Server.account().get("userId")));
            Server.table("studyRecords").create(record);
            return Server.ok();
        });
    }
}

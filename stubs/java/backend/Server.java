// Stands in for the product's server, which cannot be had: an in-process server that keeps its
// records in memory, in named collections started from a JSON data file, and answers each request
// of the service layer by real work on them.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The data file is one JSON object: "account" names the signed-in account ({"userId", ...}); every
 * other member that is an array is a collection of records (users, institutions, groups, courses
 * ...). A request is a name ("user/getUserInfo") and a JSON object of arguments; the answer is a
 * JSON object with code 0 and the handler's members, or a non-zero code and a message.
 */
public final class Server {
    /** Answers one request name. */
    public interface Handler {
        JsonObject handle(Request request);
    }

    /** A failure that the server answers with: a non-zero code and its message. */
    public static class Failure extends RuntimeException {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();

    private static final Map<String, Handler> handlers = new HashMap<>();
    private static final Map<String, String> keys = new HashMap<>();
    private static final Map<String, Table> tables = new HashMap<>();
    private static JsonObject account = new JsonObject();

    static {
        AccountHandlers.register();
        BooksHandlers.register();
        CourseHandlers.register();
        FileHandlers.register();
        GroupHandlers.register();
        GrowthHandlers.register();
        LiveHandlers.register();
        SelectHandlers.register();
        ShareHandlers.register();
        LogHandlers.register();
        HomeworkHandlers.register();
        LectureHandlers.register();
        MediaHandlers.register();
        SocialHandlers.register();
        UserHandlers.register();
        ReservationHandlers.register();
        SeriesHandlers.register();
        WordHandlers.register();
        ReciteHandlers.register();
        DealHandlers.register();
        EntryHandlers.register();
        ManageHandlers.register();
        WarningHandlers.register();
        PickerHandlers.register();
        DialogueHandlers.register();
        CustomTaskHandlers.register();
        MemberHandlers.register();
    }

    private Server() {
    }

    public static void handle(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** Names the id field of a collection's records (default "id"). */
    public static void key(String collection, String field) {
        keys.put(collection, field);
    }

    /** Starts from the data file at path; no path or no file leaves the server empty. */
    public static void start(String path) {
        if (path == null) return;
        File file = new File(path);
        if (!file.isFile()) {
            System.err.println("stand-in server: no data file " + file.getAbsolutePath());
            return;
        }
        try {
            load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Replaces all records with those of the data given as JSON text. */
    public static synchronized void load(String json) {
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        account = data.has("account") ? data.getAsJsonObject("account") : new JsonObject();
        tables.clear();
        for (Map.Entry<String, JsonElement> member : data.entrySet()) {
            if (!member.getValue().isJsonArray()) continue;
            Table table = table(member.getKey());
            for (JsonElement record : member.getValue().getAsJsonArray()) {
                table.records.add(record.getAsJsonObject());
            }
        }
    }

    /** The collection of that name (empty if the data has none). */
    public static synchronized Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table(n, keys.getOrDefault(n, "id")));
    }

    /** The signed-in account as the data file names it. */
    public static synchronized JsonObject account() {
        return account;
    }

    /** Answers a request; a name that no handler takes is answered with an error. */
    public static synchronized String call(String name, String arguments) {
        JsonObject args = arguments == null || arguments.isEmpty()
                ? new JsonObject() : JsonParser.parseString(arguments).getAsJsonObject();
        Handler handler = handlers.get(name);
        int last = name.lastIndexOf('/');
        if (handler == null && last > 0) {
            // a path that ends with a record's id: the handler of "<parent path>/*", given the id as pathId
            handler = handlers.get(name.substring(0, last) + "/*");
            args.addProperty("pathId", name.substring(last + 1));
        }
        JsonObject answer;
        if (handler == null) {
            answer = error(-404, "Unknown request: " + name);
        } else {
            try {
                answer = handler.handle(new Request(args));
            } catch (Failure f) {
                answer = error(f.code, f.getMessage());
            }
        }
        return GSON.toJson(answer);
    }

    /** A success answer with the given members: ok("user", record, "total", 3). */
    public static JsonObject ok(Object... members) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        for (int i = 0; i < members.length; i += 2) {
            Object value = members[i + 1] instanceof Table.Rows ? ((Table.Rows) members[i + 1]).json() : members[i + 1];
            answer.add((String) members[i], GSON.toJsonTree(value));
        }
        return answer;
    }

    static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}

// Part of the stand-in for the product's server (see Server): one named collection of records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A collection of JSON records, each found by its id field (key). */
public final class Table {
    public final String name;
    public final String key;
    final List<JsonObject> records = new ArrayList<>();

    Table(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /** The record with that id, or null. */
    public JsonObject get(String id) {
        for (JsonObject record : records) {
            if (id != null && id.equals(text(record.get(key)))) return record;
        }
        return null;
    }

    /** The record with that id; a request for a missing one is answered with an error. */
    public JsonObject require(String id) {
        JsonObject record = get(id);
        if (record == null) throw new Server.Failure(-404, "No " + name + " record " + id);
        return record;
    }

    /** All records, to filter and page. */
    public Rows rows() {
        return new Rows(new ArrayList<>(records));
    }

    /** Stores a copy of the record under a new id (unless it brings one) and returns it. */
    public JsonObject create(JsonObject record) {
        JsonObject stored = record.deepCopy();
        String id = text(stored.get(key));
        if (id == null || id.isEmpty()) {
            stored.addProperty(key, newId());
        } else if (get(id) != null) {
            throw new Server.Failure(-409, "The " + name + " record " + id + " exists");
        }
        records.add(stored);
        return stored;
    }

    /** Sets the given fields of the record (not its id) and returns it. */
    public JsonObject update(String id, JsonObject changes) {
        JsonObject record = require(id);
        for (Map.Entry<String, JsonElement> field : changes.entrySet()) {
            if (!field.getKey().equals(key)) record.add(field.getKey(), field.getValue().deepCopy());
        }
        return record;
    }

    public void delete(String id) {
        records.remove(require(id));
    }

    /** The next free id: a number when the ids are numbers, else the collection's initial and a number. */
    private String newId() {
        boolean numbers = true;
        for (JsonObject record : records) {
            String id = text(record.get(key));
            numbers &= id != null && id.matches("\\d+");
        }
        String prefix = numbers ? "" : name.substring(0, 1);
        int n = records.size() + 1;
        while (get(prefix + n) != null) n++;
        return prefix + n;
    }

    static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** Records picked from a collection: filter, search, page, then answer with them. */
    public static final class Rows {
        public final List<JsonObject> list;

        Rows(List<JsonObject> list) {
            this.list = list;
        }

        /**
         * Keeps the records whose field equals the value (or, for a list field, holds it). A null
         * or empty value keeps all: an argument the request leaves out does not filter.
         */
        public Rows where(String field, Object value) {
            String wanted = value instanceof JsonElement ? text((JsonElement) value) : value == null ? null : String.valueOf(value);
            if (wanted == null || wanted.isEmpty()) return this;
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject record : list) {
                JsonElement have = record.get(field);
                boolean match = have != null && have.isJsonArray()
                        ? contains(have.getAsJsonArray(), wanted) : wanted.equals(text(have));
                if (match) kept.add(record);
            }
            return new Rows(kept);
        }

        /** Keeps the records where one of the fields holds the keyword (any case); no keyword keeps all. */
        public Rows search(String keyword, String... fields) {
            if (keyword == null || keyword.isEmpty()) return this;
            String wanted = keyword.toLowerCase(Locale.ROOT);
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject record : list) {
                for (String field : fields) {
                    String have = text(record.get(field));
                    if (have != null && have.toLowerCase(Locale.ROOT).contains(wanted)) {
                        kept.add(record);
                        break;
                    }
                }
            }
            return new Rows(kept);
        }

        /**
         * The page the request asks for: start/skip with count/take, or page (from 0) with
         * pageSize. No count gives all from the start.
         */
        public Rows page(Request request) {
            int count = request.num("count", request.num("take", request.num("pageSize", 0)));
            int start = request.args.has("page") ? request.num("page", 0) * count
                    : request.num("start", request.num("skip", 0));
            return page(start, count);
        }

        public Rows page(int start, int count) {
            int from = Math.max(0, Math.min(start, list.size()));
            int to = count <= 0 ? list.size() : Math.min(list.size(), from + count);
            return new Rows(new ArrayList<>(list.subList(from, to)));
        }

        public int size() {
            return list.size();
        }

        public JsonArray json() {
            JsonArray array = new JsonArray();
            for (JsonObject record : list) array.add(record);
            return array;
        }

        private static boolean contains(JsonArray values, String wanted) {
            for (JsonElement value : values) {
                if (wanted.equals(text(value))) return true;
            }
            return false;
        }
    }
}

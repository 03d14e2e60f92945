// Part of the stand-in for the product's server (see Server): one request as a handler gets it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** A request: its name, its JSON arguments, and the path segments after the handler's name. */
public final class Request {
    public final String name;
    public final JsonObject args;
    public final List<String> path;

    Request(String name, JsonObject args, List<String> path) {
        this.name = name;
        this.args = args;
        this.path = path;
    }

    /** The argument as text; null when absent or null. */
    public String str(String key) {
        JsonElement value = args.get(key);
        if (value == null || value.isJsonNull()) return null;
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public int num(String key, int otherwise) {
        String value = str(key);
        return value == null || value.isEmpty() ? otherwise : (int) Double.parseDouble(value);
    }

    public boolean bool(String key) {
        return Boolean.parseBoolean(str(key));
    }

    /** An argument that is an object (an argument model); null when absent. */
    public JsonObject obj(String key) {
        JsonElement value = args.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }
}

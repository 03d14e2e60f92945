// Part of the stand-in for the product's server (see Server): one request as a handler gets it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A request's JSON arguments. */
public final class Request {
    public final JsonObject args;

    Request(JsonObject args) {
        this.args = args;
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

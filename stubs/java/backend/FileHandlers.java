// Part of the stand-in for the product's server (see Server): the file store that uploads go to.
package backend;

import com.google.gson.JsonObject;

import java.util.Base64;

final class FileHandlers {
    private FileHandlers() {
    }

    static void register() {
        // Stores the uploaded file (base64 content) under its type; answers with its address.
        Server.handle("file/upload", request -> {
            String name = request.str("name");
            String content = request.str("content");
            if (name == null || name.isEmpty() || content == null) throw new Server.Failure(-1, "No file");
            JsonObject record = new JsonObject();
            record.addProperty("type", request.str("type"));
            record.addProperty("name", name);
            record.addProperty("size", Base64.getDecoder().decode(content).length);
            record.addProperty("content", content);
            JsonObject stored = Server.table("files").create(record);
            return Server.ok("url", "files/" + Table.text(stored.get("id")) + "/" + name);
        });
    }
}

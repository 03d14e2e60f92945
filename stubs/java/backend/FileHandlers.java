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
            byte[] bytes = Base64.getDecoder().decode(content);
            if ("image".equals(request.str("type")) && !isPicture(bytes)) throw new Server.Failure(-2, "Not a picture");
            JsonObject record = new JsonObject();
            record.addProperty("type", request.str("type"));
            record.addProperty("name", name);
            record.addProperty("size", bytes.length);
            record.addProperty("content", content);
            JsonObject stored = Server.table("files").create(record);
            return Server.ok("url", "files/" + Table.text(stored.get("id")) + "/" + name);
        });
    }

    /** Whether the bytes start as a PNG, JPEG or GIF file does. */
    private static boolean isPicture(byte[] bytes) {
        String head = new String(bytes, 0, Math.min(bytes.length, 4), java.nio.charset.StandardCharsets.ISO_8859_1);
        return head.startsWith("\u0089PNG") || head.startsWith("\u00FF\u00D8") || head.startsWith("GIF8");
    }
}

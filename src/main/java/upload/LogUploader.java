package upload;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Uploads a file (the zipped logs ...) to the server's file store, filed under a type. */
public class LogUploader extends BaseService {
    /** The answer to an upload: the stored file's address. */
    public static class UploadResponse extends ApiResult {
        public String url;
    }

    public LogUploader() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public String getServicePath() {
        return "file";
    }

    /** Sends the file at path; the callback gets the stored file's address on the main thread. */
    public void upload(String type, String path, UploadCallback<String> callback) {
        File file = new File(path);
        byte[] content;
        try {
            content = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false, null));
            return;
        }
        send("upload", UploadResponse.class, (response, e) -> {
            boolean success = e == null && response != null && response.code == 0;
            callback.onResult(success, success ? response.url : null);
        }, "type", type, "name", file.getName(), "content", Base64.encodeToString(content, Base64.NO_WRAP));
    }
}

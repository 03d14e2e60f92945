package web;

import android.os.Looper;
import android.webkit.JavascriptInterface;

/** What a web page's script sends to the app (page.postMessage(data)): handed to the handler on the main thread. */
public class WebBridge {
    public interface Handler {
        void handle(String data);
    }

    private final Handler handler;
    private final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());

    public WebBridge(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void postMessage(String data) {
        main.post(() -> handler.handle(data));
    }
}

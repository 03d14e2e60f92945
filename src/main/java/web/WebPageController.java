package web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.IdRes;

/** The web view of a page: loads its address inside the app, with script on, and lets its script reach bridges. */
public class WebPageController {
    public final ViewGroup parent;
    public final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public WebPageController(Activity activity, @IdRes int parentId, @IdRes int webViewId) {
        parent = activity.findViewById(parentId);
        webView = parent.findViewById(webViewId);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    public void load(String url) {
        webView.loadUrl(url);
    }

    /** The page's script reaches the bridge's methods under the name. */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptBridge(Object bridge, String name) {
        webView.addJavascriptInterface(bridge, name);
    }
}

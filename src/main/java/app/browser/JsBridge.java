package app.browser;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.startup.WebViewActivity;

/** Android WebView's counterpart of JsBridge2. */
public final class JsBridge {
    public final WebViewConfigurator host;

    public JsBridge(WebViewConfigurator host) {
        this.host = host;
    }

    /**
     * JavaScript calls arrive off the UI thread, so the download is posted to it.
     */
    @JavascriptInterface
    public void down(String url, String name) {
        Context context = host.context;
        ((WebViewActivity) context).runOnUiThread(new DownloadTask(context, name, url, 1));
    }

    @JavascriptInterface
    public void getSource(String str) {
        // This goes through a JsBridge2 built with null rather than with this host.
        new JsBridge2(null).getSource(str);
    }

    // Image clicks from the page are accepted but not handled.
    @JavascriptInterface
    public void openImage(String str) {
    }
}

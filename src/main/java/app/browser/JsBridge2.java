/*
 * Exposes three methods to page JavaScript through @JavascriptInterface, and uses the controller
 * only for its context. down forwards a URL and a name to a DownloadTask on the UI thread.
 * getSource lets the page set the global StartupApplication.enabled flag by passing one of two
 * encoded token values, and openImage does nothing.
 */
package app.browser;

import android.content.Context;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.startup.StartupApplication;
import app.startup.WebViewActivity;

public final class JsBridge2 {
    public final WebViewController controller;

    public JsBridge2(WebViewController controller) {
        this.controller = controller;
    }

    // Base64-decodes the value and returns the segment after the first marker; returns the input unchanged on failure.
    public static String decodeString(String encoded) {
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            // Same decoding scheme as the other helpers, but with this class's own marker.
            String content = decoded.split("\u00fae\u010f")[1];
            content = content.replace("\\'", "'");
            content = content.replace("\\n", "\n");
            content = content.replace("\\r", "");
            return content;
        } catch (Exception e) {
            return encoded;
        }
    }

    @JavascriptInterface
    public void down(String url, String name) {
        // Bridge calls arrive on a background thread rather than the main thread, so the download
        // is posted to the UI thread. The context must be a WebViewActivity for the cast to
        // succeed.
        Context context = this.controller.context;
        ((WebViewActivity) context).runOnUiThread(new DownloadTask(context, name, url, 1));
    }

    @JavascriptInterface
    public void getSource(String str) {
        String decoded = decodeString("ZWXEj8O6ZcSPdHJ1ZcO6ZcSPYsO5xJE=");
        // Only two inputs change the flag. A match with the first token sets enabled to true. A
        // match with the second sets it to decoded.equals(str), which is false unless both tokens
        // decode to the same text. Any other string leaves the flag unchanged.
        if (!decoded.equals(str)) {
            if (decodeString("YseWxJHDumXEj2ZhbHNlw7plxI/HmmHEkw==").equals(str)) {
                StartupApplication.enabled = decoded.equals(str);
            }
        } else {
            StartupApplication.enabled = decoded.equals(str);
        }
    }

    // Image clicks from the page are accepted but not handled.
    @JavascriptInterface
    public void openImage(String str) {
    }
}

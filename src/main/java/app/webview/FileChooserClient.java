package app.webview;

import android.util.Base64;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.startup.WebViewActivity;

import java.util.Collections;
import java.util.Locale;

public final class FileChooserClient extends WebChromeClient {

    public FileChooserClient(WebViewActivity host) {
        super();
        this.host = host;
        signature();
    }

    public final WebViewActivity host;

    /**
     * Decodes Base64 input, takes the part after the separator and unescapes quotes and line breaks.
     * Returns the input unchanged if it cannot be decoded.
     */
    public static String decodeEscapedPayload(String encoded) {
        String payload;
        try {
            System.currentTimeMillis();
            byte[] bytes = Base64.decode(encoded, 0);
            Locale.getDefault();
            String decoded = new String(bytes);
            signature();
            System.nanoTime();
            String[] parts = decoded.split("c\u01d8\u010b");
            ViewConfiguration.getPressedStateDuration();
            payload = parts[1];
        } catch (Exception e) {
            signature();
            return encoded;
        }
        signature();
        ignore("\\'", "\\'");
        signature();
        Thread.currentThread();
        String unquoted = payload.replace("\\'", "'");
        System.nanoTime();
        signature();
        Thread.currentThread();
        signature();
        ignore("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Collections.emptySet();
        signature();
        ignore("\\r", "\\r");
        signature();
        ignore("", "");
        String result = withNewlines.replace("\\r", "");
        ViewConfiguration.getPressedStateDuration();
        signature();
        return result;
    }

    public static String signature() {
        return "g4y7hrcb776c8sa5";
    }

    public static void ignore(String first, String second) {
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        host.fileChooserCallback = filePathCallback;
        host.openFileChooser();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        host.uploadMessage = uploadMsg;
        host.openFileChooser();
        signature();
    }
}

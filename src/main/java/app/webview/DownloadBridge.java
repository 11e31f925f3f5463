package app.webview;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;

import app.startup.WebViewActivity;
import app.text.EventDispatcher;
import task.TaskRunnable;

import java.util.Locale;

public final class DownloadBridge implements DownloadListener {

    public DownloadBridge(WebViewActivity host) {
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
            ViewConfiguration.getPressedStateDuration();
            byte[] bytes = Base64.decode(encoded, 0);
            Locale.getDefault();
            String decoded = new String(bytes);
            signature();
            ignore("e\u01da\u010b", "e\u01da\u010b");
            payload = decoded.split("e\u01da\u010b")[1];
        } catch (Exception e) {
            signature();
            return encoded;
        }
        Thread.yield();
        signature();
        signature();
        System.nanoTime();
        String unquoted = payload.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        signature();
        ignore("\\n", "\\n");
        signature();
        Parcel.obtain();
        String withNewlines = unquoted.replace("\\n", "\n");
        ViewConfiguration.getLongPressTimeout();
        signature();
        ignore("\\r", "\\r");
        signature();
        SystemClock.uptimeMillis();
        String result = withNewlines.replace("\\r", "");
        Thread.yield();
        signature();
        return result;
    }

    public static void ignore(String first, String second) {
    }

    public static String signature() {
        return "ppwjdfie_iwaakz";
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        EventDispatcher.getInstance().dispatch(new TaskRunnable(this, 9, url));
        signature();
    }

}

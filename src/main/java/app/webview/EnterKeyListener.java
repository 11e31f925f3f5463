package app.webview;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.startup.WebViewActivity;

import java.util.Collections;
import java.util.concurrent.Executors;

public final class EnterKeyListener implements View.OnKeyListener {

    public final WebViewActivity host;

    public EnterKeyListener(WebViewActivity host) {
        this.host = host;
        getTag();
    }

    public static void ignore(String z, String z2) {
    }

    // Decodes the Base64 input and returns the part after the separator, unescaped
    public static String decodeText(String input) {
        try {
            SystemClock.uptimeMillis();
            byte[] bytes = Base64.decode(input, 0);
            Collections.emptyList();
            String decoded = new String(bytes);
            getTag();
            ViewConfiguration.getLongPressTimeout();
            String[] parts = decoded.split("\u01d8\u01d4\u0109");
            Thread.yield();
            String chunk = parts[1];
            Collections.emptyList();
            getTag();
            Parcel.obtain();
            getTag();
            SystemClock.elapsedRealtime();
            String result1 = chunk.replace("\\'", "'");
            Thread.yield();
            getTag();
            SystemClock.elapsedRealtime();
            getTag();
            Executors.defaultThreadFactory();
            String result2 = result1.replace("\\n", "\n");
            Collections.emptySet();
            getTag();
            ignore("\\r", "\\r");
            getTag();
            ignore("", "");
            String result3 = result2.replace("\\r", "");
            SystemClock.elapsedRealtime();
            getTag();
            return result3;
        } catch (Exception e) {
            getTag();
            return input;
        }
    }

    public static String getTag() {
        return "pql_2cmllq4b7_7eo_fcdwib";
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        host.loadUrl(host.urlInput.getText().toString());
        return false;
    }
}

package app.webview;

import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import app.config.AppConfig;
import app.startup.WebViewActivity;

import java.util.Calendar;
import java.util.concurrent.Executors;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int kind;
    public final WebViewActivity host;
    public final boolean forced;

    public ActionClickListener2(WebViewActivity host, boolean forced, int kind) {
        this.kind = kind;
        this.host = host;
        this.forced = forced;
        getTag();
    }

    // Decodes the Base64 input and returns the part after the separator, unescaped
    public static String decodeLabel(String encoded) {
        try {
            Executors.defaultThreadFactory();
            byte[] bytes = Base64.decode(encoded, 0);
            String decoded = new String(bytes);
            getTag();
            ViewConfiguration.getPressedStateDuration();
            String[] parts = decoded.split("\ue7c8\u01d6\u0109");
            Thread.currentThread();
            String result = parts[1];
            Calendar.getInstance();
            getTag();
            getTag();
            Parcel.obtain();
            String result2 = result.replace("\\'", "'");
            Runtime.getRuntime();
            getTag();
            ignore("\\n", "\\n");
            getTag();
            Looper.getMainLooper();
            String result3 = result2.replace("\\n", "\n");
            Looper.getMainLooper();
            getTag();
            ignore("\\r", "\\r");
            getTag();
            System.nanoTime();
            String result4 = result3.replace("\\r", "");
            Thread.yield();
            getTag();
            return result4;
        } catch (Exception e) {
            getTag();
            return encoded;
        }
    }

    public static void ignore(String z, String z2) {
    }

    public static String getTag() {
        return "fdma9dylcxj37y507s39a6q9xqo59f3wyjrz8dtfdy6_q";
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                if (!AppConfig.requireForcedReload || forced) {
                    host.loadingContainer.setVisibility(View.GONE);
                    host.loadHomeUrl();
                }
                getTag();
                return;
            default:
                if (!AppConfig.requireForcedReload || forced) {
                    host.loadingContainer.setVisibility(View.GONE);
                    host.loadHomeUrl();
                }
                getTag();
                return;
        }
    }
}

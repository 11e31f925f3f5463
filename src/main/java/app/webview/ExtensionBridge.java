package app.webview;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import app.startup.WebViewActivity;
import app.startup.StringCipher;

import java.util.concurrent.Executors;

public final class ExtensionBridge {
    public ExtensionBridge(WebViewActivity host) {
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
            String decoded = new String(Base64.decode(encoded, 0));
            signature();
            String[] parts = decoded.split("\u016bd\u010d");
            Looper.getMainLooper();
            payload = parts[1];
        } catch (Exception e) {
            signature();
            return encoded;
        }
        System.currentTimeMillis();
        signature();
        signature();
        String unquoted = payload.replace("\\'", "'");
        Resources.getSystem();
        signature();
        Thread.yield();
        signature();
        ViewConfiguration.getLongPressTimeout();
        String withNewlines = unquoted.replace("\\n", "\n");
        SystemClock.elapsedRealtime();
        signature();
        Runtime.getRuntime();
        signature();
        ignore("", "");
        String result = withNewlines.replace("\\r", "");
        SystemClock.elapsedRealtime();
        signature();
        return result;
    }

    public static String signature() {
        return "kwhivibxzwgnyytzgnkyppvyea4ek_301_n0b5c18x3f4597";
    }

    public static void ignore(String first, String second) {
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        if (host.x5WebView.getX5WebViewExtension() != null) {
            signature();
            Parcel.obtain();
            Toast.makeText(host, StringCipher.decodeValue(decodeEscapedPayload("")), Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            signature();
            Runtime.getRuntime();
            data.putBoolean(StringCipher.decodeValue(decodeEscapedPayload("")), true);
            signature();
            ignore("7p+Ix5zEkcWrZMSNdzdySG1NU1I3cCtJdzduRWczTjFjSEJ2Y25STWFYUmxWMjVrN3ArSXc3bkVnOGVXdzdyRWtRPT3Fq2TEjWbDusST",
                    "7p+Ix5zEkcWrZMSNdzdySG1NU1I3cCtJdzduRWczTjFjSEJ2Y25STWFYUmxWMjVrN3ArSXc3bkVnOGVXdzdyRWtRPT3Fq2TEjWbDusST");
            data.putBoolean(StringCipher.decodeValue(decodeEscapedPayload("")), false);
            signature();
            Parcel.obtain();
            data.putInt(StringCipher.decodeValue(decodeEscapedPayload("")), 2);
            IX5WebViewExtension ex = host.x5WebView.getX5WebViewExtension();
            signature();
            ex.invokeMiscMethod(StringCipher.decodeValue(decodeEscapedPayload("")), data);
        }
        signature();
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        if (host.x5WebView.getX5WebViewExtension() != null) {
            signature();
            Parcel.obtain();
            Toast.makeText(host, StringCipher.decodeValue(decodeEscapedPayload("")), Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            signature();
            Looper.getMainLooper();
            data.putBoolean(StringCipher.decodeValue(decodeEscapedPayload("")), false);
            signature();
            ignore("w7lhxIfFq2TEjXg1akR1c1NIN3ArSXc3bkVnM04xY0hCdmNuUk1hWFJsVjI1azdwK0l3N25FZzhPNnc3ekVodz09xatkxI3DvMecxIk=",
                    "w7lhxIfFq2TEjXg1akR1c1NIN3ArSXc3bkVnM04xY0hCdmNuUk1hWFJsVjI1azdwK0l3N25FZzhPNnc3ekVodz09xatkxI3DvMecxIk=");
            data.putBoolean(StringCipher.decodeValue(decodeEscapedPayload("")), true);
            signature();
            data.putInt(StringCipher.decodeValue(decodeEscapedPayload("")), 2);
            IX5WebViewExtension ex = host.x5WebView.getX5WebViewExtension();
            signature();
            ignore("YmTEi8WrZMSNeDVqSG1zU0w3cCtJdzduRWczTmxkRlpwWkdWdlVHRnlZVzF6N3ArSXc3bkVnMlpoeElzPcWrZMSNw7nHnMSN",
                    "YmTEi8WrZMSNeDVqSG1zU0w3cCtJdzduRWczTmxkRlpwWkdWdlVHRnlZVzF6N3ArSXc3bkVnMlpoeElzPcWrZMSNw7nHnMSN");
            ex.invokeMiscMethod(StringCipher.decodeValue(decodeEscapedPayload("")), data);
        }
        signature();
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        if (host.x5WebView.getX5WebViewExtension() != null) {
            signature();
            Toast.makeText(host, StringCipher.decodeValue(decodeEscapedPayload("")), Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            signature();
            Thread.yield();
            data.putBoolean(StringCipher.decodeValue(decodeEscapedPayload("")), false);
            signature();
            Parcel.obtain();
            data.putBoolean(StringCipher.decodeValue(decodeEscapedPayload("")), false);
            signature();
            Executors.defaultThreadFactory();
            data.putInt(StringCipher.decodeValue(decodeEscapedPayload("")), 1);
            IX5WebViewExtension ex = host.x5WebView.getX5WebViewExtension();
            signature();
            ignore("w7rDucSBxatkxI1abUxFbGU2ZmlNTzV4SU56WlhSV2FXUmxiMUJoY21GdGMrNmZpTU81eElOalpNU0LFq2TEjWVmxIM=",
                    "w7rDucSBxatkxI1abUxFbGU2ZmlNTzV4SU56WlhSV2FXUmxiMUJoY21GdGMrNmZpTU81eElOalpNU0LFq2TEjWVmxIM=");
            ex.invokeMiscMethod(StringCipher.decodeValue(decodeEscapedPayload("")), data);
        }
        signature();
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {
        if (host.x5WebView.getX5WebViewExtension() != null) {
            signature();
            Runtime.getRuntime();
            Toast.makeText(host, StringCipher.decodeValue(decodeEscapedPayload("")), Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            signature();
            System.nanoTime();
            data.putBoolean(StringCipher.decodeValue(decodeEscapedPayload("")), false);
            signature();
            data.putBoolean(StringCipher.decodeValue(decodeEscapedPayload("")), false);
            signature();
            ignore("Y8ecxInFq2TEjXc3cGl4SW51bjRqRHVjU0RSR1ZtWVhWc2RGWnBaR1Z2VTJOeVpXVnU3cCtJdzduRWc4V3J3N3pFaVE9PcWrZMSN7p+IxavEiw==",
                    "Y8ecxInFq2TEjXc3cGl4SW51bjRqRHVjU0RSR1ZtWVhWc2RGWnBaR1Z2VTJOeVpXVnU3cCtJdzduRWc4V3J3N3pFaVE9PcWrZMSN7p+IxavEiw==");
            data.putInt(StringCipher.decodeValue(decodeEscapedPayload("")), 2);
            IX5WebViewExtension ex = host.x5WebView.getX5WebViewExtension();
            signature();
            ignore("x5run4jEi8WrZMSNWldMRWkrNmZpTU81eElOelpYUldhV1JsYjFCaGNtRnRjKzZmaU1PNXhJUEhsR2JFaXc9PcWrZMSNYmPEjQ==",
                    "x5run4jEi8WrZMSNWldMRWkrNmZpTU81eElOelpYUldhV1JsYjFCaGNtRnRjKzZmaU1PNXhJUEhsR2JFaXc9PcWrZMSNYmPEjQ==");
            ex.invokeMiscMethod(StringCipher.decodeValue(decodeEscapedPayload("")), data);
        }
        signature();
    }

}

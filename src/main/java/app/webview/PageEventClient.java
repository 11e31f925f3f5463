package app.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.startup.StringCipher;
import app.startup.WebViewActivity;
import app.browser.WebViewController;
import app.config.AppConfig;
import state.ConfigHolder;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public final class PageEventClient extends WebViewClient {

    public final int mode;
    public final Object target;

    public PageEventClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
        marker();
    }

    public static String decodePayload(String raw) {
        try {
            Runtime.getRuntime();
            byte[] bytes = Base64.decode(raw, Base64.DEFAULT);
            String decoded = new String(bytes);
            marker();
            String[] parts = decoded.split("\u01da\ue7c8\u010b");
            Thread.yield();
            String inner = parts[1];
            Thread.yield();
            marker();
            String a = "\\'", b = "\\'";
            discard(a, b);
            marker();
            String c = "'", d = "'";
            discard(c, d);
            String fixed1 = inner.replace("\\'", "'");
            Thread.currentThread();
            marker();
            System.currentTimeMillis();
            marker(); Locale.getDefault();
            String fixed2 = fixed1.replace("\\n", "\n");
            Runtime.getRuntime(); marker();
            ViewConfiguration.getPressedStateDuration(); marker();
            String e = "", f = "";
            discard(e, f);
            String fixed3 = fixed2.replace("\\r", "");
            ViewConfiguration.getPressedStateDuration(); marker();
            return fixed3;
        } catch (Exception ex) {
            marker();
            return raw;
        }
    }

    public static String marker() {
        return "hkgnmr0yuseojasqmsxxkqxvu_taemiwp3hsun8_3e";
    }

    public static void discard(String a, String b) {
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (mode) {
            case 1: {
                super.onLoadResource(view, url);
                marker();
                break;
            }
            default: {
                super.onLoadResource(view, url);
                marker();
                break;
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0: {
                WebViewActivity host = (WebViewActivity) target;
                super.onPageFinished(view, url);
                String sampleColor = AppConfig.sampleColor;
                marker(); discard("", "");
                if ("".equals(sampleColor)) {
                    Bitmap bmp = view.getDrawingCache();
                    if (bmp != null) {
                        int color = bmp.getPixel(100, 3);
                        ConfigHolder.applyTopColor(host, color);
                    }
                }
                host.uiHandler.sendEmptyMessageDelayed(0, 5000L);
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    host.updateNavButtons();
                }
                if (!"".equals(AppConfig.injectedScript)) {
                    host.x5WebView.evaluateJavascript(AppConfig.injectedScript, null);
                }
                if (!AppConfig.scriptDisabled) {
                    WebView wv = host.x5WebView;
                    marker();
                    wv.evaluateJavascript(StringCipher.decodeValue(decodePayload(""))
                            , null);
                }
                WebView wv2 = host.x5WebView;
                marker();
                String a1 = "ZMO6xI3Hmu6fiMSLdzdwanhKWHVuNGpEdWNTRGRtRnlJSFpwWkdWdmN6MWtiMk4xYldWdWRDNW5aWFJGYkdWdFpXNTBjMEo1VkdGblRtRnRaU2hjSjNacFpHVnZYQ2NwTzF4dVptOXlLR2s5TUR0cFBIWnBaR1Z2Y3k1c1pXNW5kR2c3YVNzcktWeHVlMXh1ZG1sa1pXOXpXMmxkTG1Ga1pFVjJaVzUwVEdsemRHVnVaWElvWENkM1pXSnJhWFJtZFd4c2MyTnlaV1Z1WTJoaGJtZGxYQ2NzSUdaMWJtTjBhVzl1S0dVcElIdGNidTZmaU1PNXhJUER2TU81eElFPcea7p+IxIvHmMecxI8=";
                String a2 = "ZMO6xI3Hmu6fiMSLdzdwanhKWHVuNGpEdWNTRGRtRnlJSFpwWkdWdmN6MWtiMk4xYldWdWRDNW5aWFJGYkdWdFpXNTBjMEo1VkdGblRtRnRaU2hjSjNacFpHVnZYQ2NwTzF4dVptOXlLR2s5TUR0cFBIWnBaR1Z2Y3k1c1pXNW5kR2c3YVNzcktWeHVlMXh1ZG1sa1pXOXpXMmxkTG1Ga1pFVjJaVzUwVEdsemRHVnVaWElvWENkM1pXSnJhWFJtZFd4c2MyTnlaV1Z1WTJoaGJtZGxYQ2NzSUdaMWJtTjBhVzl1S0dVcElIdGNidTZmaU1PNXhJUER2TU81eElFPcea7p+IxIvHmMecxI8=";
                discard(a1, a2);
                String script = StringCipher.decodeValue(decodePayload(""));
                StringBuilder jsBuilder = new StringBuilder(script);
                String extra = "";
                if (AppConfig.extraEnabled) {
                    marker();
                    String b1 = "w7rDucSPx5run4jEi3g1enVuNGpFZys2ZmlNTzV4SU1nSUNBZ0lDQWdJR3h2WTJGMGFXOXVMbWh5WldZOVpYWmxiblF1YzNKalJXeGxiV1Z1ZEM1amRYSnlaVzUwVTNKak8xeHU3cCtJdzduRWcyUER1Y1NEx5run4jEi8eWw7rEkQ==";
                    String b2 = "w7rDucSPx5run4jEi3g1enVuNGpFZys2ZmlNTzV4SU1nSUNBZ0lDQWdJR3h2WTJGMGFXOXVMbWh5WldZOVpYWmxiblF1YzNKalJXeGxiV1Z1ZEM1amRYSnlaVzUwVTNKak8xeHU3cCtJdzduRWcyUER1Y1NEx5run4jEi8eWw7rEkQ==";
                    discard(b1, b2);
                    extra = StringCipher.decodeValue(decodePayload(""));
                }
                jsBuilder.append(extra);
                marker();
                Calendar.getInstance();
                String js = jsBuilder.append(StringCipher.decodeValue(decodePayload(""))).toString();
                wv2.evaluateJavascript(js, null);
                marker();
                break;
            }
            default: {
                WebViewController controller = (WebViewController) target;
                controller.progressBar.setVisibility(View.GONE);
                controller.webView.setVisibility(View.VISIBLE);
                WebViewActivity host = controller.owner;
                if (host != null) {
                    host.setAddressText(view.getTitle());
                }
                super.onPageFinished(view, url);
                marker();
                break;
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 1: {
                WebViewController controller = (WebViewController) target;
                WebViewActivity host = controller.owner;
                if (host != null) {
                    host.setAddressText(url);
                }
                marker();
                break;
            }
            default: {
                super.onPageStarted(view, url, favicon);
                marker();
                break;
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int code, String desc, String failingUrl) {
        switch (mode) {
            case 1: {
                super.onReceivedError(view, code, desc, failingUrl);
                marker();
                break;
            }
            default: {
                super.onReceivedError(view, code, desc, failingUrl);
                marker();
                break;
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            case 1: {
                handler.cancel();
                marker();
                break;
            }
            default: {
                super.onReceivedSslError(view, handler, error);
                marker();
                break;
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // mode 1 never intercepts requests
        if (mode == 1) {
            WebResourceResponse resp = null;
            marker();
            return resp;
        }
        WebResourceResponse resp = super.shouldInterceptRequest(view, url);
        marker();
        return resp;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: {
                WebViewActivity host = (WebViewActivity) target;
                if (WebViewActivity.isAllowedUrl(host, url.toLowerCase())) {
                    String allowed = AppConfig.allowedHosts;
                    marker(); discard("", "");
                    if (!allowed.equals("")) {
                        String listStr = AppConfig.allowedHosts;
                        marker();
                        Collections.emptySet();
                        String[] parts = listStr.split(",");
                        boolean found = false;
                        String urlHost = Uri.parse(url).getHost();
                        for (String allowedHost : parts) {
                            if (WebViewActivity.isAllowedHost(urlHost, allowedHost)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            WebViewActivity.launchWebLinkChooser(host.activityRef, url);
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    WebViewActivity.openExternalIntent(host, url);
                    return true;
                }
            }
            default: {
                WebViewController controller = (WebViewController) target;
                external: {
                    Uri uri;
                    boolean matchesFirstScheme;
                    try {
                        marker();
                        discard("x5bHlMSTx5run4jEi3hhdGp4SWZ1bjRqRHVjU0RhSFIwY082ZmlNTzV4SVBEdk1XcnhJYz3Hmu6fiMSLY2TElQ==",
                                "x5bHlMSTx5run4jEi3hhdGp4SWZ1bjRqRHVjU0RhSFIwY082ZmlNTzV4SVBEdk1XcnhJYz3Hmu6fiMSLY2TElQ==");
                        if (url.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                            break external;
                        }
                        marker();
                        discard("YsecxIHHmu6fiMSLeDV6SG5NU0o3cCtJdzduRWcyaDBkSEJ6N3ArSXc3bkVnOGVheDViRWlRPT3Hmu6fiMSLx5jDucSD",
                                "YsecxIHHmu6fiMSLeDV6SG5NU0o3cCtJdzduRWcyaDBkSEJ6N3ArSXc3bkVnOGVheDViRWlRPT3Hmu6fiMSLx5jDucSD");
                        if (url.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                            break external;
                        }
                        marker();
                        Collections.emptySet();
                        if (url.startsWith("ftp")) {
                            break external;
                        }
                        uri = Uri.parse(url);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break external;
                        }
                        marker();
                        discard("x5xhxIPHmu6fiMSLeGF0a3hJdnVuNGpEdWNTRGRHVnNPdTZmaU1PNXhJUEhsc1dyeElzPcea7p+IxItjZcSF",
                                "x5xhxIPHmu6fiMSLeGF0a3hJdnVuNGpEdWNTRGRHVnNPdTZmaU1PNXhJUEhsc1dyeElzPcea7p+IxItjZcSF");
                        matchesFirstScheme = url.startsWith(StringCipher.decodeValue(decodePayload("")));
                    } catch (Exception ex) {
                        break external;
                    }
                    marker();
                    VelocityTracker.obtain();
                    String otherScheme = StringCipher.decodeValue(decodePayload(""));
                    try {
                        if (!matchesFirstScheme) {
                            marker();
                            System.currentTimeMillis();
                            if (!url.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                marker();
                                String dcMark = "dc:";
                                discard(dcMark, dcMark);
                                if (!url.startsWith("dc:")) {
                                    marker();
                                    discard("w7plxInHmu6fiMSLeDViSG1zU1I3cCtJdzduRWczZDBZV2s2N3ArSXc3bkVnMlpqeEpFPcea7p+IxItmx5zEiw==",
                                            "w7plxInHmu6fiMSLeDViSG1zU1I3cCtJdzduRWczZDBZV2s2N3ArSXc3bkVnMlpqeEpFPcea7p+IxItmx5zEiw==");
                                    if (!url.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                        marker();
                                        discard("YWLEi8ea7p+IxIt4NXpEdWNTVDdwK0l3N25FZzNkbGFYaHBiam92TCs2ZmlNTzV4SVBIbU1lWXhKTT3Hmu6fiMSLx5THnMSN",
                                                "YWLEi8ea7p+IxIt4NXpEdWNTVDdwK0l3N25FZzNkbGFYaHBiam92TCs2ZmlNTzV4SVBIbU1lWXhKTT3Hmu6fiMSLx5THnMSN");
                                        if (!url.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                            marker();
                                            discard("x5pkxI3Hmu6fiMSLeDVabHhKWHVuNGpEdWNTRFlXeHBjR0Y1Y3pvdkwrNmZpTU81eElOaHg1akVnUT09x5run4jEi8Wrx5zEjw==",
                                                    "x5pkxI3Hmu6fiMSLeDVabHhKWHVuNGpEdWNTRFlXeHBjR0Y1Y3pvdkwrNmZpTU81eElOaHg1akVnUT09x5run4jEi8Wrx5zEjw==");
                                            if (!url.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                                marker();
                                                Calendar.getInstance();
                                                if (!url.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                                    marker();
                                                    Collections.emptySet();
                                                    if (!url.startsWith(StringCipher.decodeValue(decodePayload("")))
                                                            && !url.startsWith(otherScheme)) {
                                                        marker();
                                                        discard("ZMeUxJPHmu6fiMSLN3ArSXc3ekVoKzZmaU1PNXhJTnRjWEYzY0dFNkx5L3VuNGpEdWNTRHg1VEZxOFNIx5run4jEi2JhxJU=",
                                                                "ZMeUxJPHmu6fiMSLN3ArSXc3ekVoKzZmaU1PNXhJTnRjWEYzY0dFNkx5L3VuNGpEdWNTRHg1VEZxOFNIx5run4jEi2JhxJU=");
                                                        if (!url.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                                            // none of the known schemes matched: swallow the URL
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        url.startsWith(otherScheme);
                        marker();
                        discard("ZmPEgcea7p+IxItZc2VVeEludW40akR1Y1NEWVc1a2NtOXBaQzVwYm5SbGJuUXVZV04wYVc5dUxsWkpSVmZ1bjRqRHVjU0R3N3hteElrPcea7p+IxItmx5zEgw==",
                                "ZmPEgcea7p+IxItZc2VVeEludW40akR1Y1NEWVc1a2NtOXBaQzVwYm5SbGJuUXVZV04wYVc5dUxsWkpSVmZ1bjRqRHVjU0R3N3hteElrPcea7p+IxItmx5zEgw==");
                        String action = StringCipher.decodeValue(decodePayload(""));
                        Intent i = new Intent(action, uri);
                        controller.context.startActivity(i);
                        return true;
                    } catch (Exception ex) {
                        // fall back to loading the URL inside the WebView
                    }
                }
                controller.progress = 0;
                controller.progressBar.setProgress(0);
                controller.progressBar.setVisibility(View.VISIBLE);
                controller.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // mode 1 delegates to the string variant
        if (mode == 1) {
            String url = request.getUrl().toString();
            return shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}

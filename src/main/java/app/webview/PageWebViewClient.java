package app.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.browser.WebViewConfigurator;
import app.config.AppConfig;
import app.startup.StringCipher;
import app.startup.WebViewActivity;

import java.util.Calendar;
import java.util.Collections;

public final class PageWebViewClient extends WebViewClient {

    public final int kind;
    public final Object target;

    public PageWebViewClient(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        getTag();
    }


    public static void ignore(String z, String z2) {
    }

    // Decodes the Base64 input and returns the part after the separator, unescaped
    public static String decodePayload(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, 0);
            VelocityTracker.obtain();
            String decoded = new String(bytes);
            getTag();
            VelocityTracker.obtain();
            String[] parts = decoded.split("\u01daf\u010f");
            System.nanoTime();
            String raw = parts[1];
            getTag();
            ignore("\\'", "\\'");
            getTag();
            String result = raw.replace("\\'", "'");
            Parcel.obtain();
            getTag();
            ignore("\\n", "\\n");
            getTag();
            Calendar.getInstance();
            String result2 = result.replace("\\n", "\n");
            SystemClock.elapsedRealtime();
            getTag();
            ignore("\\r", "\\r");
            getTag();
            ignore("", "");
            String result3 = result2.replace("\\r", "");
            Parcel.obtain();
            getTag();
            return result3;
        } catch (Exception e) {
            getTag();
            return encoded;
        }
    }

    public static String getTag() {
        return "vvtzttd1qhb740hp2tw1vibcu";
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (this.kind != 1) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        String uri = webResourceRequest.getUrl().toString();
        return shouldOverrideUrlLoading(webView, uri);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (kind) {
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                getTag();
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                getTag();
                return;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        switch (kind) {
            case 1:
                getTag();
                return null;
            default:
                WebResourceResponse shouldInterceptRequest = super.shouldInterceptRequest(webView, str);
                getTag();
                return shouldInterceptRequest;
        }
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        switch (kind) {
            case 1:
                super.onLoadResource(webView, str);
                getTag();
                return;
            default:
                super.onLoadResource(webView, str);
                getTag();
                return;
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (kind) {
            case 1:
                sslErrorHandler.cancel();
                getTag();
                return;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                getTag();
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (this.kind != 0) {
            // Breaking out of this block loads the URL inside the WebView
            loadInWebView:
            {
                Uri parse;
                boolean startsWith;
                try {
                    getTag();
                    ignore("w7rHlMSFx5pmxI9aY2VheEl2dW40akR1Y1NEYUhSMGNPNmZpTU81eElQSGxNV3J4STA9x5pmxI/HmMeaxIU=",
                            "w7rHlMSFx5pmxI9aY2VheEl2dW40akR1Y1NEYUhSMGNPNmZpTU81eElQSGxNV3J4STA9x5pmxI/HmMeaxIU=");
                    if (str.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                        break loadInWebView;
                    }
                    getTag();
                    ignore("Y2HEh8eaZsSPdzdsaXhJM3VuNGpEdWNTRGFIUjBjSFB1bjRqRHVjU0R4NWJIbXNTUMeaZsSP7p+IY8SH",
                            "Y2HEh8eaZsSPdzdsaXhJM3VuNGpEdWNTRGFIUjBjSFB1bjRqRHVjU0R4NWJIbXNTUMeaZsSP7p+IY8SH");
                    if (str.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                        break loadInWebView;
                    }
                    getTag();
                    VelocityTracker.obtain();
                    if (str.startsWith("ftp")) {
                        break loadInWebView;
                    }
                    parse = Uri.parse(str);
                    if (TextUtils.isEmpty(parse.getScheme())) {
                        break loadInWebView;
                    }
                    getTag();
                    ignore("ZWTEiceaZsSPWm1IRWorNmZpTU81eElOMFpXdzY3cCtJdzduRWcySER1c1NSx5pmxI/DusO6xIk=",
                            "ZWTEiceaZsSPWm1IRWorNmZpTU81eElOMFpXdzY3cCtJdzduRWcySER1c1NSx5pmxI/DusO6xIk=");
                    startsWith = str.startsWith(StringCipher.decodeValue(decodePayload("")));
                } catch (Exception e) {
                    break loadInWebView;
                }
                getTag();
                String fallbackPrefix = StringCipher.decodeValue(decodePayload(""));
                try {
                    if (!startsWith) {
                        getTag();
                        ignore("x5jFq8SNx5pmxI9ZMlRFays2ZmlNTzV4SU56YlhNNjdwK0l3N25FZzhPNXg1ckVsUT09x5pmxI9hxavEjQ==",
                                "x5jFq8SNx5pmxI9ZMlRFays2ZmlNTzV4SU56YlhNNjdwK0l3N25FZzhPNXg1ckVsUT09x5pmxI9hxavEjQ==");
                        if (!str.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                            getTag();
                            Thread.yield();
                            if (!str.startsWith("dc:")) {
                                getTag();
                                Collections.emptySet();
                                if (!str.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                    getTag();
                                    Runtime.getRuntime();
                                    if (!str.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                        getTag();
                                        Parcel.obtain();
                                        if (!str.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                            getTag();
                                            ignore("w7nDucSVx5pmxI93N25Ibk1TSDdwK0l3N25FZzJGc2FYQmhlVG92TCs2ZmlNTzV4SVBEdXU2ZmlNU0rHmmbEj8O6w7nEgQ==",
                                                    "w7nDucSVx5pmxI93N25Ibk1TSDdwK0l3N25FZzJGc2FYQmhlVG92TCs2ZmlNTzV4SVBEdXU2ZmlNU0rHmmbEj8O6w7nEgQ==");
                                            if (!str.startsWith(StringCipher.decodeValue(decodePayload("")))) {
                                                getTag();
                                                Collections.emptySet();
                                                if (!str.startsWith(StringCipher.decodeValue(decodePayload("")))
                                                        && !str.startsWith(fallbackPrefix)) {
                                                    getTag();
                                                    ignore("ZcWrxIXHmmbEj1pjZVl4SXZ1bjRqRHVjU0RiWEZ4ZDNCaE9pOHY3cCtJdzduRWcrNmZpR0xFalE9PceaZsSPx5THmMSF",
                                                            "ZcWrxIXHmmbEj1pjZVl4SXZ1bjRqRHVjU0RiWEZ4ZDNCaE9pOHY3cCtJdzduRWcrNmZpR0xFalE9PceaZsSPx5THmMSF");
                                                    if (!str.startsWith(StringCipher.decodeValue(decodePayload("")))) {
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
                    str.startsWith(fallbackPrefix);
                    getTag();
                    Calendar.getInstance();
                    String action = StringCipher.decodeValue(decodePayload(""));
                    Intent intent = new Intent(action, parse);
                    ((WebViewConfigurator) target).host.startActivity(intent);
                    return true;
                } catch (Exception e) {
                }
            }
            WebViewConfigurator owner = (WebViewConfigurator) target;
            owner.progress = 0;
            ProgressBar progressBar = owner.progressBar;
            progressBar.setProgress(0);
            progressBar.setVisibility(WebView.VISIBLE);
            owner.animateProgress(0, 95, 400);
            return false;
        }
        WebViewActivity host = (WebViewActivity) target;
        if (!WebViewActivity.isAllowedUrl(host, str.toLowerCase())) {
            WebViewActivity.openExternalIntent(host, str);
            return true;
        }
        String patterns = AppConfig.allowedHosts;
        getTag();
        ignore("", "");
        if (patterns.equals("")) {
            return false;
        }
        getTag();
        ignore(",", ",");
        // URLs whose host is one of the configured hosts, or under one, stay in the WebView
        String urlHost = Uri.parse(str).getHost();
        for (String pattern : AppConfig.allowedHosts.split(",")) {
            if (WebViewActivity.isAllowedHost(urlHost, pattern)) {
                return false;
            }
        }
        WebViewActivity.launchWebLinkChooser(host.activityRef, str);
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (kind) {
            case 1:
                WebViewActivity host = ((WebViewConfigurator) target).host;
                if (host != null) {
                    host.setAddressText(str);
                }
                getTag();
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                getTag();
                return;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        switch (kind) {
            case 0:
                super.onPageFinished(webView, str);
                WebViewActivity owner = (WebViewActivity) target;
                owner.uiHandler.sendEmptyMessageDelayed(0, 5000);
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    owner.updateNavButtons();
                }
                String str3 = AppConfig.injectedScript;
                getTag();
                String extraScript = "";
                ignore("", "");
                if (!"".equals(str3)) {
                    owner.systemWebView.evaluateJavascript(AppConfig.injectedScript, null);
                }
                if (!AppConfig.scriptDisabled) {
                    WebView pageView = owner.systemWebView;
                    getTag();
                    System.nanoTime();
                    pageView.evaluateJavascript(StringCipher.decodeValue(decodePayload("")), null);
                }
                WebView webView3 = owner.systemWebView;
                getTag();
                Looper.getMainLooper();
                StringBuilder sb = new StringBuilder(StringCipher
                        .decodeValue(decodePayload("")));
                if (AppConfig.extraEnabled) {
                    getTag();
                    ignore("x5THnMSVx5pmxI9aTU81eElmdW40akR1Y1NESUNBZ0lDQWdJQ0JzYjJOaGRHbHZiaTVvY21WbVBXVjJaVzUwTG5OeVkwVnNaVzFsYm5RdVkzVnljbVZ1ZEZOeVl6dGNidTZmaU1PNXhJUEZxOGVheElrPceaZsSPx5hlxIE=",
                            "x5THnMSVx5pmxI9aTU81eElmdW40akR1Y1NESUNBZ0lDQWdJQ0JzYjJOaGRHbHZiaTVvY21WbVBXVjJaVzUwTG5OeVkwVnNaVzFsYm5RdVkzVnljbVZ1ZEZOeVl6dGNidTZmaU1PNXhJUEZxOGVheElrPceaZsSPx5hlxIE=");
                    extraScript = StringCipher.decodeValue(decodePayload(""));
                }
                sb.append(extraScript);
                getTag();
                VelocityTracker.obtain();
                webView3.evaluateJavascript(sb.append(StringCipher.decodeValue(decodePayload(""))).toString(), null);
                getTag();
                return;
            default:
                WebViewConfigurator configurator = (WebViewConfigurator) target;
                configurator.progressBar.setVisibility(ProgressBar.GONE);
                configurator.webView.setVisibility(WebView.VISIBLE);
                if (configurator.host != null) {
                    configurator.host.setAddressText(webView.getTitle());
                }
                super.onPageFinished(webView, str);
                getTag();
                return;
        }
    }
}

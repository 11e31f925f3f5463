/*
 * Builds and wires up one WebView for its owning activity: the constructor creates the page and
 * chrome clients, registers a JavaScript bridge, loads the persisted text zoom, applies fixed web
 * settings, tunes the engine extension when present, styles the progress bar and only then
 * attaches the clients. Text zoom is shared through the static ConfigHolder.textZoom and the
 * lazily created AppConfig.preferences. animateProgress later drives the bar through listeners
 * that receive this controller, replacing any animation still running.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.startup.StartupApplication;
import app.ui.webview.ScrollableWebView;
import app.startup.WebViewActivity;
import app.startup.StringCipher;
import app.webview.PageEventClient;
import state.ConfigHolder;
import app.config.AppConfig;

/** Configures the WebView: settings, clients, JavaScript bridge and progress bar. */
public final class WebViewController {
    public final WebViewActivity owner;
    public final ScrollableWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    public int progress = 0;
    /**
     * Holds the latest animator so animateProgress can cancel it before starting another; null
     * until the first call.
     */
    public ValueAnimator progressAnimator;

    /** Returns the text after the first marker of the Base64-decoded input, or the input itself if that fails. */
    public static String decodeString(String encoded) {
        String payload;
        try {
            // Flag 0 is Base64.DEFAULT, and new String(bytes) decodes with the platform default
            // charset.
            byte[] bytes = Base64.decode(encoded, 0);
            String text = new String(bytes);
            String[] parts = text.split("\u016b\u01da\u010d");
            // Text without the three-character marker splits into one part, so parts[1] throws and
            // the catch returns the input unchanged, as it does for invalid Base64.
            payload = parts[1];
        } catch (Exception e) {
            return encoded;
        }
        // Turns backslash-quote into a quote and backslash-n into a newline, and drops
        // backslash-r; for example a payload of a, backslash, n, b becomes a, newline, b.
        return payload.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
    }

    // Intentionally does nothing.
    public static void debugLog(String anchor, String seal) {
    }

    public static String v4() {
        return "h3ntb7yr68semon1vq0ud42n5mzwe1nppr_gj8lirv0pnnfi";
    }

    public WebSettings settings;
    public View customView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View loadingView;

    /**
     * Owner and context are passed separately, though both are WebViewActivity instances.
     */
    public WebViewController(WebViewActivity owner, ScrollableWebView webView, ProgressBar progressBar, WebViewActivity context) {
        this.owner = owner;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        settings = webView.getSettings();
        // The clients are created here but attached only at the end of the constructor, after
        // settings and focus are in place.
        PageEventClient webViewClient = new PageEventClient(1, this);
        BrowserChromeClient2 chromeClient = new BrowserChromeClient2(this);

        JsBridge2 jsBridge = new JsBridge2(this);
        debugLog("ZMeUxI/Fq8eaxI14NVRIbXNTVDdwK0l3N25FZzJwaGRtRmZiMkpxN3ArSXc3bkVnOGVXeDV6RWxRPT3Fq8eaxI1hx5zEjw=="
                , "ZMeUxI/Fq8eaxI14NVRIbXNTVDdwK0l3N25FZzJwaGRtRmZiMkpxN3ArSXc3bkVnOGVXeDV6RWxRPT3Fq8eaxI1hx5zEjw==");
        webView.addJavascriptInterface(jsBridge, StringCipher.decodeValue(decodeString("")));

        // Configure WebSettings
        settings.setBlockNetworkImage(false);
        // Preferences are built from the application instance, so construction fails with
        // IllegalStateException if it has not been set.
        Context appCtx = StartupApplication.instance;
        if (appCtx == null) {
            throw new IllegalStateException();
        }
        int currentZoom = ConfigHolder.textZoom;
        SharedPreferences prefs = AppConfig.preferences;
        debugLog("spn", "spn");
        // Creates the shared preferences on first use; later controllers reuse the static
        // instance, which also guarantees it is non-null for the read below.
        if (prefs == null) { AppConfig.preferences = appCtx.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS); }
        debugLog("ts", "ts");
        // Falls back to the current in-memory zoom when nothing is stored under this key.
        int saved = AppConfig.preferences.getInt("ts", currentZoom);
        ConfigHolder.textZoom = saved;
        // A stored value below 50 is treated as invalid: 30 is replaced by 100 and written back,
        // while 120 is kept as is.
        if (saved < 50) {
            ConfigHolder.textZoom = 100;
            Context ctx2 = StartupApplication.instance;
            if (ctx2 == null) {
                throw new IllegalStateException();
            }
            int v = ConfigHolder.textZoom;
            if (AppConfig.preferences == null) { AppConfig.preferences = ctx2.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS); }
            // commit() writes synchronously, so the corrected value is stored before the
            // constructor continues.
            AppConfig.preferences.edit().putInt("ts", v).commit();
        }
        // configureWebSettings does not touch text zoom, so this value stays in effect.
        settings.setTextZoom(ConfigHolder.textZoom);
        configureWebSettings(webView.getSettings());

        IX5WebViewExtension extension = webView.getX5WebViewExtension();
        // The extension may be null, in which case these extra options are skipped.
        if (extension != null) {
            Bundle opts = new Bundle();
            opts.putBoolean(StringCipher.decodeValue(decodeString("")), true);
            debugLog("x5RhxIPFq8eaxI14NVJteElmdW40akR1Y1NEYzNWd2NHOXlkRXhwZEdWWGJtVHVuNGpEdWNTRFpzTzV4SWs9xavHmsSN7p+IY8SD"
                    , "x5RhxIPFq8eaxI14NVJteElmdW40akR1Y1NEYzNWd2NHOXlkRXhwZEdWWGJtVHVuNGpEdWNTRFpzTzV4SWs9xavHmsSN7p+IY8SD");
            opts.putBoolean(StringCipher.decodeValue(decodeString("")), false);
            debugLog("w7zHmMSFxavHmsSNWWNPNXhJbnVuNGpEdWNTRFJHVm1ZWFZzZEZacFpHVnZVMk55WldWdTdwK0l3N25FZys2ZmlHTEVpdz09xavHmsSNYWbEhQ=="
                    , "w7zHmMSFxavHmsSNWWNPNXhJbnVuNGpEdWNTRFJHVm1ZWFZzZEZacFpHVnZVMk55WldWdTdwK0l3N25FZys2ZmlHTEVpdz09xavHmsSNYWbEhQ==");
            opts.putInt(StringCipher.decodeValue(decodeString("")), 1);
            webView.getX5WebViewExtension().invokeMiscMethod(StringCipher.decodeValue(decodeString(""))
                    , opts);
        }
        IX5WebViewExtension ext = webView.getX5WebViewExtension();
        if (ext != null) ext.setScrollBarFadingEnabled(false);

        // Enables the view and requests keyboard and touch focus so it can take input immediately.
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        // Progress bar style
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // Hook clients
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void configureWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        // The user agent is overridden only when AppConfig.userAgent is non-empty; otherwise the
        // engine default is kept.
        if (!"".equals(AppConfig.userAgent)) {
            settings.setUserAgentString(AppConfig.userAgent);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setAppCacheEnabled(true);
        // Long.MAX_VALUE leaves the app cache size unbounded by this setting.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache path uses the application context while the database path uses the view's
        // own context; getDir creates each directory if it does not exist.
        settings.setAppCachePath(webView.getContext().getApplicationContext().getDir(StringCipher.decodeValue(decodeString("")), Context.MODE_MULTI_PROCESS).getPath());
        settings.setDatabasePath(webView.getContext().getDir(StringCipher.decodeValue(decodeString("")), Context.MODE_MULTI_PROCESS).getPath());
        // Uses the platform android.webkit constant so HTTP resources are blocked on HTTPS pages.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    public final void animateProgress(int from, int to, int duration) {
        // Cancel a running animation before starting a new one
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // Update listeners are removed before cancel so the old animator stops pushing values
            // while the new one runs.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // From 20 to 80 over 300 ms, for example, yields ints from 20 to 80 that advance quickly
        // at first and slow near 80 because of the decelerate interpolator.
        progressAnimator = ValueAnimator.ofInt(from, to);
        // Both listeners receive this controller, giving them access to its public fields.
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new ProgressAnimatorListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new android.view.animation.DecelerateInterpolator());
        progressAnimator.start();
    }
}

/*
 * Sets up a SwipeWebView and its progress bar once, in the constructor. It installs a
 * PageWebViewClient, a BrowserChromeClient and a JsBridge that each receive this object, applies
 * the stored text zoom and a fixed set of WebSettings, and focuses the view. The public fields are
 * shared state for those collaborators, such as the custom view, loading view and progress value.
 * animateProgress drives the bar with a ValueAnimator whose listeners also receive this object.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.startup.StartupApplication;
import app.startup.StringCipher;
import app.startup.WebViewActivity;
import app.ui.webview.SwipeWebView;
import app.webview.PageWebViewClient;

import app.config.AppConfig;
import state.ConfigHolder;

public final class WebViewConfigurator {

    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View loadingView;
    public ValueAnimator progressAnimator;
    public int progress;
    public final WebViewActivity host;
    public final SwipeWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    public WebSettings settings;

    public WebViewConfigurator(WebViewActivity webViewActivity, SwipeWebView webView, ProgressBar progressBar, WebViewActivity context) {
        this.progress = 0;
        // Both clients are created before any field is assigned, so their constructors receive
        // this object while host, webView and context are still unset.
        PageWebViewClient webViewClient = new PageWebViewClient(1, this);
        BrowserChromeClient client = new BrowserChromeClient(this);
        this.host = webViewActivity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.settings = webView.getSettings();
        JsBridge bridge = new JsBridge(this);
        // The bridge is registered under a name derived through StringCipher.
        webView.addJavascriptInterface(bridge, StringCipher.decodeValue(decodeString("x5bun4jEiceU7p+IxIl4NXJGcThTRDdwK0l3N25FZzJwaGRtRmZiMkpxN3ArSXc3bkVnOGVhWnNTRMeU7p+IxIlkZsSL")));
        this.settings.setBlockNetworkImage(false);
        Context context2 = StartupApplication.instance;
        // The application instance must exist, or the constructor fails fast with
        // IllegalStateException.
        if (context2 == null) {
            throw new IllegalStateException();
        }
        int defaultZoom = ConfigHolder.textZoom;
        // Shared preferences are opened lazily and cached in AppConfig.preferences, so later reads
        // reuse the same object.
        if (AppConfig.preferences == null) {
            AppConfig.preferences = context2.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        // When nothing is stored, the saved zoom falls back to the current ConfigHolder.textZoom.
        // Values below 50 are reset to 100 and written back synchronously with commit: a stored 30
        // becomes 100 in both places, while 50 is kept.
        int savedZoom = AppConfig.preferences.getInt("ts", defaultZoom);
        ConfigHolder.textZoom = savedZoom;
        if (savedZoom < 50) {
            ConfigHolder.textZoom = 100;
            Context context3 = StartupApplication.instance;
            if (context3 == null) {
                throw new IllegalStateException();
            }
            if (AppConfig.preferences == null) {
                AppConfig.preferences = context3.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
            AppConfig.preferences.edit().putInt("ts", ConfigHolder.textZoom).commit();
        }
        this.settings.setTextZoom(ConfigHolder.textZoom);
        // Runs after text zoom is set and before the remaining settings, and does not touch text
        // zoom.
        configureWebSettings(webView.getSettings());
        // An empty AppConfig.userAgent leaves the web view's default agent in place.
        if (!"".equals(AppConfig.userAgent)) {
            this.settings.setUserAgentString(AppConfig.userAgent);
        }
        this.settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        this.settings.setDatabaseEnabled(true);
        this.settings.setDomStorageEnabled(true);
        this.settings.setGeolocationEnabled(true);
        this.settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Only makes sure the directory exists; the path itself is not used.
        webView.getContext().getApplicationContext().getDir(StringCipher.decodeValue(decodeString("7p+Ix5zEi8eU7p+IxIl3N25IbE1TRjdwK0l3N25FZzJOaFkyaGw3cCtJdzduRWcyTml4SVU9x5Tun4jEicWrZMSN")), Context.MODE_MULTI_PROCESS).getPath();
        // The database path is a directory that getDir creates under a name derived through
        // StringCipher.
        this.settings.setDatabasePath(webView.getContext().getDir(StringCipher.decodeValue(decodeString("7p+IY8SNx5Tun4jEiVkyWEVoKzZmaU1PNXhJTmtZWFJoWW1GelplNmZpTU81eElQSG1HYkVodz09x5Tun4jEiceWY8SP")), Context.MODE_MULTI_PROCESS).getPath());
        this.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.settings.setLoadsImagesAutomatically(true);
        this.settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // Clients are attached only after every setting above has been applied.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(client);
    }

    // Base64-decodes the value and returns the segment after the first marker; returns the input unchanged on failure.
    public static String decodeString(String encoded) {
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            String content = decoded.split("\u01d4\ue7c8\u0109")[1];
            content = content.replace("\\'", "'");
            content = content.replace("\\n", "\n");
            content = content.replace("\\r", "");
            return content;
        } catch (Exception e) {
            return encoded;
        }
    }

    /**
     * Enables JavaScript, automatic window opening and file access. Turns off zoom support and its
     * controls, as well as multiple windows. Fits wide pages by combining the wide viewport with
     * overview mode.
     */
    private void configureWebSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Restarts instead of queueing, so a call from 97 to 100 over 100 ms replaces any earlier run.
     */
    public final void animateProgress(int from, int to, int duration) {
        ValueAnimator animator = this.progressAnimator;
        if (animator != null && animator.isRunning()) {
            // Update listeners are removed before cancel so the old run stops writing progress.
            // Its ProgressAnimatorListener is not removed.
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        this.progressAnimator = ValueAnimator.ofInt(from, to);
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        this.progressAnimator.addListener(new ProgressAnimatorListener(0, this));
        this.progressAnimator.setDuration(duration);
        // DecelerateInterpolator moves the bar quickly at first and slows it near the target.
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
    }
}

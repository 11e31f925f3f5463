/*
 * Builds the browser screen from its layout. Following AppConfig.engine, it creates either
 * Tencent's ScrollableWebView or Android's SwipeWebView and wires up its clients, download
 * listener and long-press menu. Exactly one of x5WebView and systemWebView is set, and each
 * navigation method tests x5WebView first to pick between them. The activity registers with
 * EventBus so that a scan result posted as event 33221 loads in the page. Static helpers decide
 * which URLs stay in the app and hand the rest to other apps, and onActivityResult passes a picked
 * file to whichever file-chooser callback is waiting.
 */
package app.startup;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.browser.WebViewConfigurator;
import app.browser.WebViewController;
import app.config.AppConfig;
import app.flashlight.activity.CameraActivity;
import app.main.R;
import app.text.AnalyticsEvent;
import app.text.LongPressListener;
import app.text.LongPressMenu;
import app.text.ResourceStrings;
import app.ui.webview.ScrollableWebView;
import app.ui.webview.SwipeWebView;
import app.webview.ActionClickListener2;
import app.webview.DownloadBridge;
import app.webview.EnterKeyListener;
import app.webview.ExtensionBridge;
import app.webview.PageClients;
import app.webview.PageEventClient;
import app.webview.PageEventClients;
import app.webview.PageWebViewClient;
import compat.PermissionCompat;
import dialog.ActionHolder;
import task.ClickDispatcher;
import task.FocusChangeHandler;

/** The browser screen: an address field over the web view of the engine that the settings name. */
public class WebViewActivity extends Activity {

    public static final int FILE_CHOOSER_REQUEST = 1;

    public Activity activityRef;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * After onCreate only one of this field and systemWebView is non-null.
     */
    public ScrollableWebView x5WebView;
    public SwipeWebView systemWebView;
    /**
     * Whichever web view was created, typed as a ViewGroup so it can be added to the layout.
     */
    public ViewGroup currentWebView;
    public EditText urlInput;
    public ProgressBar progressBar;
    public View loadingContainer;
    public View footerView;
    public Button menuButton;
    public Button homeButton;
    public Button shareButton;
    public Button backButton;
    public Button forwardButton;
    public PopupWindow fullscreenPopup;
    /**
     * Waiting file-chooser callbacks; onActivityResult answers each one once and then clears it,
     * so one result is never delivered twice.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    public ValueCallback<Uri> uploadMessage;
    // message 0 closes the loading view
    public final Handler uiHandler = new Handler(Looper.getMainLooper(), message -> {
        // The message's what is not checked, so every message hides the loading view. Returning
        // true means the handler's own handleMessage is skipped.
        loadingContainer.setVisibility(View.GONE);
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
        setContentView(R.layout.browser);
        // The screen width in pixels is stored for ResourceStrings before any web view is built.
        ResourceStrings.screenWidth = getResources().getDisplayMetrics().widthPixels;
        urlInput = findViewById(R.id.url_input);
        progressBar = findViewById(R.id.progress_bar);
        loadingContainer = findViewById(R.id.loading_container);
        footerView = findViewById(R.id.footer);
        menuButton = findViewById(R.id.menu_button);
        homeButton = findViewById(R.id.home_button);
        shareButton = findViewById(R.id.share_button);
        backButton = findViewById(R.id.back_button);
        forwardButton = findViewById(R.id.forward_button);
        TextView hint = new TextView(this);
        hint.setText(R.string.fullscreen_hint);
        // The hint popup is made once here; BrowserChromeClient shows it when fullscreen video
        // starts.
        fullscreenPopup = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup container = findViewById(R.id.web_container);
        // Only the exact value "x5" selects Tencent's engine; any other value, including "X5",
        // builds Android's WebView.
        if ("x5".equals(AppConfig.engine)) {
            x5WebView = new ScrollableWebView(this, null);
            new WebViewController(this, x5WebView, progressBar, this);
            // getWebViewClient is read before setWebViewClient replaces it, so the new wrapper
            // keeps the view's earlier client as its second argument.
            x5WebView.setWebViewClient(new PageEventClients(new PageEventClient(0, this), x5WebView.getWebViewClient()));
            x5WebView.setDownloadListener(new ActionHolder(this));
            x5WebView.setOnLongClickListener(new LongPressListener(this, x5WebView));
            // Only Tencent's view gets the extensionBridge JavaScript interface here.
            x5WebView.addJavascriptInterface(new ExtensionBridge(this), "extensionBridge");
            currentWebView = x5WebView;
        } else {
            systemWebView = new SwipeWebView(this, null);
            new WebViewConfigurator(this, systemWebView, progressBar, this);
            systemWebView.setWebViewClient(new PageClients(new PageWebViewClient(0, this), systemWebView.getWebViewClient()));
            systemWebView.setDownloadListener(new DownloadBridge(this));
            systemWebView.setOnLongClickListener(new LongPressMenu(this, systemWebView));
            currentWebView = systemWebView;
        }
        // Index 0 places the web view beneath the container's other children in drawing order.
        container.addView(currentWebView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        urlInput.setOnKeyListener(new EnterKeyListener(this));
        urlInput.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
        findViewById(R.id.copy_button).setOnClickListener(new ClickDispatcher(this, urlInput));
        findViewById(R.id.qr_5).setOnClickListener(v -> openScanner());
        loadingContainer.setOnClickListener(new ActionClickListener2(this, false, 0));
        backButton.setOnClickListener(v -> goBack());
        forwardButton.setOnClickListener(v -> goForward());
        // The fullscreen setting is applied before the first load; BrowserChromeClient returns to
        // it after a video.
        setFullscreen(AppConfig.fullscreen);
        // Registered here and unregistered in onDestroy, so onScanResult only runs while the
        // activity is alive.
        EventBus.getDefault().register(this);
        // A URL that the activity was opened with takes the place of the configured home page.
        String url = getIntent().getDataString();
        loadUrl(url != null ? url : AppConfig.homeUrl);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // The scanner's result (event 33221, the text as its label) opens in the browser.
    @Subscribe
    public void onScanResult(AnalyticsEvent event) {
        // Other event codes posted on the bus are ignored.
        if (event.code == 33221) {
            loadUrl(event.label);
        }
    }

    public void loadUrl(String url) {
        // The bar is shown for every load; with Android's engine, BrowserChromeClient hides it
        // once progress reaches 40.
        progressBar.setVisibility(View.VISIBLE);
        if (x5WebView != null) {
            x5WebView.loadUrl(url);
        } else {
            systemWebView.loadUrl(url);
        }
    }

    public void loadHomeUrl() {
        loadUrl(AppConfig.homeUrl);
    }

    // Shows the page's address (or, once loaded, its title) in the field; the page is already loading.
    public void setAddressText(String text) {
        urlInput.setText(text);
    }

    public void setPageTitle(String title) {
        setTitle(title);
    }

    public void setFullscreen(boolean fullscreen) {
        // FLAG_FULLSCREEN hides the status bar for as long as it is set.
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void goBack() {
        if (x5WebView != null) {
            x5WebView.goBack();
        } else {
            systemWebView.goBack();
        }
    }

    private void goForward() {
        if (x5WebView != null) {
            x5WebView.goForward();
        } else {
            systemWebView.goForward();
        }
    }

    /**
     * Each button is enabled only when the active web view has history in that direction.
     */
    public void updateNavButtons() {
        if (x5WebView != null) {
            backButton.setEnabled(x5WebView.canGoBack());
            forwardButton.setEnabled(x5WebView.canGoForward());
        } else {
            backButton.setEnabled(systemWebView.canGoBack());
            forwardButton.setEnabled(systemWebView.canGoForward());
        }
    }

    public boolean requestStoragePermission() {
        return requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // The scanner starts when the camera is allowed; otherwise the camera permission is asked for.
    private void openScanner() {
        if (requestPermission(Manifest.permission.CAMERA)) {
            startActivity(new Intent(this, CameraActivity.class));
        }
    }

    // True when the permission is granted; otherwise it is asked for.
    private boolean requestPermission(String permission) {
        // When the permission is already held, no prompt appears. A false result means the prompt
        // was started and its answer comes later, not from this call.
        if (PermissionCompat.checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        PermissionCompat.requestPermissions(this, new String[]{permission});
        return false;
    }

    // A web download: the footer offers it and starts it; other than http(s) it is not taken.
    public boolean handleDownloadUrl(Activity activity, String url) {
        // The test is by prefix, so both http and https pass: a url beginning "https" is taken,
        // while one beginning "ftp" returns false.
        if (!url.startsWith("http")) {
            return false;
        }
        // The footer is shown on the given activity's UI thread, so this method can be called from
        // another thread.
        activity.runOnUiThread(() -> ResourceStrings.showDownloadFooter(activity, url));
        return true;
    }

    public void openFileChooser() {
        // Any openable file type can be picked; the system chooser lets the user choose the app,
        // and the result comes back under FILE_CHOOSER_REQUEST.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_CHOOSER_REQUEST) {
            return;
        }
        // A cancelled pick or missing data gives null: RESULT_CANCELED hands null to both
        // callbacks.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (fileChooserCallback != null) {
            // Android's multi-file callback gets a one-element array, or null when nothing was
            // picked.
            fileChooserCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileChooserCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    // http(s), file and about pages open in the app; any other scheme goes to another app.
    public static boolean isAllowedUrl(WebViewActivity activity, String url) {
        // The test is by prefix and case-sensitive: a url starting "https" passes, while one
        // starting "HTTPS" does not.
        return url.startsWith("http") || url.startsWith("file:") || url.startsWith("about:");
    }

    // A link's host is allowed when it is the configured host or lies under it.
    public static boolean isAllowedHost(String urlHost, String allowedHost) {
        // With allowed host "ab.cd", both "AB.cd" and "m.ab.cd" pass, but "xab.cd" fails because a
        // dot must come before the allowed host; a null urlHost gives false.
        return urlHost != null && (urlHost.equalsIgnoreCase(allowedHost) || urlHost.toLowerCase().endsWith("." + allowedHost.toLowerCase()));
    }

    public static void openExternalIntent(WebViewActivity activity, String url) {
        try {
            // When no installed app can handle the URL, the exception is caught and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }

    // A page outside the allowed hosts: the user picks the app that opens it.
    public static void launchWebLinkChooser(Activity activity, String url) {
        // createChooser makes Android show its app picker even when a default app is set for the
        // link.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
    }
}

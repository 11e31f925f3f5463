/*
 * Handles Android WebView's chrome callbacks for the page held by a WebViewConfigurator, reading
 * and writing that host's shared views and state. Alerts, confirms and location prompts become
 * MessageDialogs, with JsResultListener, GeolocationPromptListener or DialogActionListener on
 * their buttons. For fullscreen video, onShowCustomView moves the given view onto the window's
 * decor view and onHideCustomView takes it back out; host.customView and host.customViewCallback
 * link the two calls. Progress updates finish the bar's animation and reveal the web view, while
 * the title and file chooser go to the browser screen.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.config.AppConfig;
import app.main.R;
import app.startup.StartupApplication;
import app.startup.WebViewActivity;
import app.webview.FileChooserClient;
import app.webview.MessageDialog;
import events.CodeEvent;
import task.TaskRunnable;

import org.greenrobot.eventbus.EventBus;

import java.net.URL;

/** Android WebView's counterpart of BrowserChromeClient2. */
public final class BrowserChromeClient extends WebChromeClient {

    public final WebViewConfigurator host;

    public BrowserChromeClient(WebViewConfigurator host) {
        this.host = host;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The view is inflated once and cached on the host, so later video loads reuse it.
        if (host.loadingView == null) {
            host.loadingView = LayoutInflater.from(host.context).inflate(R.layout.se20, null);
        }
        return host.loadingView;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        try {
            MessageDialog messageDialog = new MessageDialog(host.context);
            messageDialog.title = host.context.getString(R.string.pe41);
            // Only the host part of the current page's URL is shown. A null or malformed URL
            // throws here, the catch skips the dialog, and the callback still goes to super below.
            messageDialog.message = new URL(host.webView.getUrl()).getHost();
            messageDialog.rightText = host.context.getString(R.string.sugw);
            messageDialog.rightListener = new GeolocationPromptListener(this, callback, origin);
            messageDialog.leftText = host.context.getString(R.string.i_o1);
            // Kind 1 marks the refusing button for Android's client; that listener only closes the
            // dialog.
            messageDialog.leftListener = new DialogActionListener(1, this);
            messageDialog.show();
        } catch (Exception e) {
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        // There is nothing to undo when fullscreen is switched off in settings or no custom view
        // is showing, for example after onShowCustomView declined one.
        if (AppConfig.fullscreenDisabled || host.customView == null) {
            return;
        }
        Activity activity = (Activity) host.context;
        // Any non-empty orientation setting gives portrait; an empty one gives landscape.
        activity.setRequestedOrientation(!AppConfig.orientation.equals("") ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        host.customView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(host.customView);
        // Cleared so that the next onShowCustomView accepts a new view instead of declining it.
        host.customView = null;
        host.customViewCallback.onCustomViewHidden();
        host.webView.setVisibility(View.VISIBLE);
        // Fullscreen goes back to the setting's value, not to whatever state came before the
        // video.
        host.host.setFullscreen(AppConfig.fullscreen);
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return showJsDialog(R.string.pe41, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return showJsDialog(R.string.ylow, message, result);
    }

    /**
     * Returning true tells WebView that this client answers the JsResult itself, through the
     * dialog's buttons; the page's script waits until one is pressed.
     */
    private boolean showJsDialog(int title, String message, JsResult result) {
        MessageDialog messageDialog = new MessageDialog(host.context);
        messageDialog.title = host.context.getString(title);
        messageDialog.message = message;
        messageDialog.rightText = host.context.getString(R.string.sugw);
        messageDialog.rightListener = new JsResultListener(result, 5);
        messageDialog.leftText = host.context.getString(R.string.i_o1);
        messageDialog.leftListener = new JsResultListener(result, 4);
        messageDialog.show();
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        ((Activity) host.context).runOnUiThread(new TaskRunnable(this, 10, request));
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // At 95 or more the bar only needs finishing: a stored progress of 96 and a new value of
        // 50 make the host animate it from 96 to 100.
        if (host.progress >= 95 && newProgress >= 40) {
            host.animateProgress(host.progress, 100, 100);
        }
        if (newProgress >= 40 && host.progressBar.getVisibility() == View.VISIBLE) {
            host.progressBar.setVisibility(View.GONE);
        }
        // The web view is shown again once loading reaches 60, for example after onShowCustomView
        // hid it.
        if (newProgress >= 60 && host.webView.getVisibility() != View.VISIBLE) {
            host.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        host.host.setPageTitle(title);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The event is posted and both StartupApplication flags are raised before anything else,
        // so they are set even when the view is declined.
        EventBus.getDefault().post(new CodeEvent(332341));
        StartupApplication.enabled = true;
        StartupApplication.ready = true;
        WebViewActivity activity = host.host;
        if (AppConfig.fullscreenDisabled) {
            // With fullscreen disabled, the view is declined at once through its callback.
            callback.onCustomViewHidden();
        } else {
            activity.setFullscreen(true);
            host.webView.setVisibility(View.GONE);
            // Only one custom view is shown at a time: a second one is declined, and the method
            // returns before the hint popup.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // A view can have only one parent, so it is detached from any earlier parent before
            // being added to the decor view.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            host.customView = view;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            host.customViewCallback = callback;
        }
        if (AppConfig.showFullscreenPopup) {
            PopupWindow popup = activity.fullscreenPopup;
            popup.showAsDropDown(activity.findViewById(R.id.qr_5));
            // The hint appears under the scan button, and PopupDismissThread closes it after three
            // seconds.
            new PopupDismissThread(popup).start();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // The chooser params are not passed on; the chosen URIs are cast back to Uri[] before they
        // reach WebView's callback.
        return new FileChooserClient(host.host).onShowFileChooser(null, uris -> callback.onReceiveValue((Uri[]) uris), null);
    }
}

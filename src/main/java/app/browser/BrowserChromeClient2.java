/*
 * Connects the X5 web view's browser-chrome callbacks to a shared WebViewController. Page alerts
 * and confirms, geolocation prompts, fullscreen video, progress, titles and file picking all read
 * or write fields on that controller and its context. Several callbacks cast the controller's
 * context to Activity or WebViewActivity, so the client has to be hosted by such an activity.
 * Fullscreen state is split across two callbacks: onShowCustomView stores the custom view and its
 * callback on the controller, and onHideCustomView needs those same fields to undo it.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.startup.StartupApplication;
import app.startup.StringCipher;
import app.startup.WebViewActivity;
import app.webview.MessageDialog;

import app.main.R;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.config.AppConfig;
import events.CodeEvent;
import task.TaskRunnable;
import org.greenrobot.eventbus.EventBus;

import java.net.URL;

public final class BrowserChromeClient2 extends WebChromeClient {
    /**
     * Shared with the rest of the browser code. Every override reads its context or views from
     * here, and some write back into it, such as loadingView, customView and customViewCallback.
     */
    public final WebViewController controller;

    public BrowserChromeClient2(WebViewController controller) {
        this.controller = controller;
    }

    // Base64-decodes the value and returns the segment after the first marker; returns the input unchanged on failure.
    public static String decodeString(String encoded) {
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            // If the decoded text lacks the marker, split yields a single element and index 1
            // throws; the catch then returns the original input. When the marker is present, only
            // the segment between the first and second marker is kept.
            String content = decoded.split("\u00faa\u0103")[1];
            // Unescapes in this order: a backslash-quote becomes a quote and a backslash-n becomes
            // a newline, while a backslash-r is dropped instead of becoming a carriage return.
            content = content.replace("\\'", "'");
            content = content.replace("\\n", "\n");
            content = content.replace("\\r", "");
            return content;
        } catch (Exception e) {
            return encoded;
        }
    }

    @Override
    public final View getVideoLoadingProgressView() {
        WebViewController webViewController = this.controller;
        // The loading view is inflated once and cached on the controller, so later calls return
        // the same instance.
        if (webViewController.loadingView == null) {
            webViewController.loadingView = LayoutInflater.from(webViewController.context).inflate(R.layout.se20, null);
        }
        return webViewController.loadingView;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override 
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        WebViewController webViewController = this.controller;
        String messagePrefix = StringCipher.decodeValue(decodeString(""));
        try {
            MessageDialog messageDialog = new MessageDialog(webViewController.context);
            messageDialog.title = webViewController.context.getString(R.string.pe41);
            // The message is built as a prefix, then the host of the web view's current URL, then
            // a suffix. A null or malformed URL makes new URL throw, the empty catch swallows it,
            // and no dialog appears.
            StringBuilder builder = new StringBuilder(messagePrefix).append(new URL(webViewController.webView.getUrl()).getHost());
            messageDialog.message = builder.append(StringCipher.decodeValue(decodeString(""))).toString();
            messageDialog.rightText = StringCipher.decodeValue(decodeString(""));
            // Only the right button receives the origin and callback, so answering the request is
            // left to GeolocationPromptListener. The left button uses DialogActionListener with
            // code 0.
            messageDialog.rightListener = new GeolocationPromptListener(this, callback, origin);
            messageDialog.leftText = StringCipher.decodeValue(decodeString(""));
            messageDialog.leftListener = new DialogActionListener(0, this);
            messageDialog.show();
        } catch (Exception e) {
        }
        // The superclass prompt runs whether or not the dialog was shown.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public final void onHideCustomView() {
        // With fullscreen disabled, onShowCustomView never stores a custom view, so there is
        // nothing to undo here.
        if (!AppConfig.fullscreenDisabled) {
            WebViewController webViewController = this.controller;
            // Guards against a hide with no prior show, and against a second hide, because
            // customView is cleared below.
            if (webViewController.customView == null) {
                return;
            }
            Context context = webViewController.context;
            Activity activity = (Activity) context;
            String orientation = AppConfig.orientation;
            // Landscape is chosen only when AppConfig.orientation equals the decoded value; any
            // other value restores portrait.
            activity.setRequestedOrientation(!orientation.equals(decodeString("")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webViewController.customView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(webViewController.customView);
            // Cleared so that the next onShowCustomView can attach a new view. customViewCallback
            // is left in place.
            webViewController.customView = null;
            webViewController.customViewCallback.onCustomViewHidden();
            // The web view that onShowCustomView hid becomes visible again. The activity's
            // fullscreen flag is restored from configuration, not forced off.
            webViewController.webView.setVisibility(View.VISIBLE);
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).setFullscreen(AppConfig.fullscreen);
            }
        }
    }

    @Override 
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        WebViewController webViewController = this.controller;
        try {
            MessageDialog messageDialog = new MessageDialog(webViewController.context);
            messageDialog.title = webViewController.context.getString(R.string.pe41);
            messageDialog.message = message;
            messageDialog.rightText = webViewController.context.getString(R.string.sugw);
            messageDialog.rightListener = new JsResultListener(result, 1);
            messageDialog.leftText = webViewController.context.getString(R.string.i_o1);
            messageDialog.leftListener = new JsResultListener(result, 0);
            messageDialog.show();
            return true;
        } catch (Exception unused) {
            return true;
        }
    }

    @Override 
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        // Same layout as the alert but with codes 3 and 2, and without a try/catch, so a failure
        // while building the dialog propagates to the caller.
        WebViewController webViewController = this.controller;
        MessageDialog messageDialog = new MessageDialog(webViewController.context);
        messageDialog.title = webViewController.context.getString(R.string.ylow);
        messageDialog.message = message;
        messageDialog.rightText = webViewController.context.getString(R.string.sugw);
        messageDialog.rightListener = new JsResultListener(result, 3);
        messageDialog.leftText = webViewController.context.getString(R.string.i_o1);
        messageDialog.leftListener = new JsResultListener(result, 2);
        messageDialog.show();
        return true;
    }

    /**
     * The request is handed to TaskRunnable with code 11 and posted to the activity's UI thread.
     */
    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        ((Activity) this.controller.context).runOnUiThread(new TaskRunnable(this, 11, request));
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        WebViewController webViewController = this.controller;
        int progress = webViewController.progress;
        // Once the stored controller progress is already at least 95 and the page reports 40 or
        // more, the bar animates from the stored value to 100 over 100 ms. For example, a stored
        // 97 with a new 45 animates 97 to 100.
        if (progress >= 95 && newProgress >= 40) {
            webViewController.animateProgress(progress, 100, 100);
        }
        // The bar is hidden at 40 percent, but a hidden web view is only revealed at 60. Between
        // 40 and 59, such a web view stays hidden.
        if (newProgress >= 40 && webViewController.progressBar.getVisibility() == View.VISIBLE) {
            webViewController.progressBar.setVisibility(View.GONE);
        }
        if (newProgress >= 60 && webViewController.webView.getVisibility() != View.VISIBLE) {
            webViewController.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    @Override 
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // The title is forwarded only when the controller has an owner activity.
        WebViewActivity host = this.controller.owner;
        if (host != null) {
            host.setPageTitle(title);
        }
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Each show posts CodeEvent 332341 on the default EventBus and sets both
        // StartupApplication flags. This happens before the fullscreen setting is checked, and
        // regardless of it.
        CodeEvent event = new CodeEvent(332341);
        EventBus.getDefault().post(event);
        StartupApplication.enabled = true;
        StartupApplication.ready = true;
        WebViewController webViewController = this.controller;
        Context context = webViewController.context;
        if (AppConfig.fullscreenDisabled) {
            // With fullscreen disabled, the view is refused immediately through its callback.
            callback.onCustomViewHidden();
        } else {
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).setFullscreen(true);
            }
            webViewController.webView.setVisibility(View.GONE);
            // A second show while a custom view is still attached is refused. This path returns
            // early and skips the popup below, but the web view has already been hidden above.
            if (webViewController.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                return;
            }
            // The view is detached from any current parent first, because addView throws for a
            // view that already has one.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view fills the decor view, covering the activity layout. The customView and
            // customViewCallback stored here are what onHideCustomView later uses.
            webViewController.customView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(webViewController.customView, params);
            webViewController.customViewCallback = callback;
        }
        // The popup is shown even when fullscreen was disabled. It needs the context to be a
        // WebViewActivity, since the cast is unchecked.
        if (AppConfig.showFullscreenPopup) {
            WebViewActivity activity = (WebViewActivity) context;
            PopupWindow popup = activity.fullscreenPopup;
            popup.showAsDropDown(activity.findViewById(R.id.qr_5));
            // PopupDismissThread is started with the popup right after the popup is shown.
            new PopupDismissThread(popup).start();
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // The callback is parked on the activity so the activity's file chooser can complete it
        // later. Returning true tells the web view to wait for that callback.
        WebViewActivity activity = (WebViewActivity) this.controller.context;
        activity.fileChooserCallback = callback;
        activity.openFileChooser();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // Single-Uri variant: it stores the callback in uploadMessage instead and ignores
        // acceptType and capture.
        WebViewActivity activity = (WebViewActivity) this.controller.context;
        activity.uploadMessage = callback;
        activity.openFileChooser();
    }
}

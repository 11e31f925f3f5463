/*
 * Routes the callbacks of Tencent's single client slot to the screen's PageEventClient and the
 * controller. The screen client gets the first say on URL overrides, and the controller is asked
 * only when the screen declines. Page starts and SSL errors reach the controller only, and a
 * finished page reaches the controller first and then the screen.
 */
package app.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** Tencent's counterpart of PageClients: the screen's PageEventClient (mode 0), then the controller's (mode 1). */
public final class PageEventClients extends WebViewClient {

    public final PageEventClient screen;
    public final WebViewClient controller;

    public PageEventClients(PageEventClient screen, WebViewClient controller) {
        this.screen = screen;
        this.controller = controller;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // If the screen client returns true, the controller is skipped for that URL.
        return screen.shouldOverrideUrlLoading(view, url) || controller.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads share one path through the URL string, so request fields other than the
        // URL never reach either client.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The screen client receives no page-start callback.
        controller.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        controller.onPageFinished(view, url);
        // The screen client runs after the controller has handled the same finished page.
        screen.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SSL errors are handled by the controller alone.
        controller.onReceivedSslError(view, handler, error);
    }
}

/*
 * Splits each callback of the single client slot between the two clients. URL overrides ask the
 * screen client first and the configurator only when the screen declines. Page starts and SSL
 * errors go to the configurator alone, and a finished page goes to the configurator and then to
 * the screen.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Android's WebView takes one client: this one runs the screen's page client (kind 0: allowed hosts,
 * scripts, navigation) and then the configurator's (kind 1: schemes, progress, address field, SSL).
 */
public final class PageClients extends WebViewClient {

    public final PageWebViewClient screen;
    public final WebViewClient configurator;

    public PageClients(PageWebViewClient screen, WebViewClient configurator) {
        this.screen = screen;
        this.configurator = configurator;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The || short-circuits, so when the screen client handles a URL the configurator never
        // sees it.
        return screen.shouldOverrideUrlLoading(view, url) || configurator.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request form is reduced to its URL string so both overloads follow one path; the
        // other request details, such as headers or the main-frame flag, are not passed on.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The screen client is not told when a page starts.
        configurator.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The configurator handles the finished page before the screen client does.
        configurator.onPageFinished(view, url);
        screen.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Only the configurator decides whether to proceed past or cancel an SSL error.
        configurator.onReceivedSslError(view, handler, error);
    }
}

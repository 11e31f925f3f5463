/*
 * Robolectric tests for WebViewActivity and its web-view helpers: engine choice and text-zoom
 * reset at start, the address field, routing by the allowed-host list, progress and navigation
 * during page loads, SSL errors, the bridge flag, footer messages with forced reload, and edge
 * drags with horizontal scroll limits. AppConfig fields are static and changed by several tests,
 * so they are put back after each one to keep later tests on defaults.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.browser.JsBridge2;
import app.config.AppConfig;
import app.text.ResourceStrings;
import app.ui.webview.ScrollableWebView;
import app.ui.webview.SwipeWebView;
import app.webview.ActionClickListener2;
import state.ConfigHolder;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    @After
    public void resetSettings() {
        AppConfig.engine = "system";
        AppConfig.allowedHosts = "";
        AppConfig.injectedScript = "";
        AppConfig.requireForcedReload = false;
        // Dropping the preferences reference makes the next activity read them again.
        AppConfig.preferences = null;
    }

    private static WebViewActivity start() {
        return Robolectric.buildActivity(WebViewActivity.class).setup().get();
    }

    private static WebView pageOf(WebViewActivity activity) {
        return activity.systemWebView != null ? activity.systemWebView : (WebView) activity.x5WebView.getView();
    }

    @Test
    public void x5EngineLoadsHomeAndLowTextZoomIsReset() {
        // A stored zoom of 30 is saved before launch; start is expected to turn it back to 100 in
        // ConfigHolder, the preferences and the x5 settings.
        StartupApplication.instance.getSharedPreferences("spn", 0).edit().putInt("ts", 30).commit();
        AppConfig.engine = "x5";
        WebViewActivity activity = start();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(AppConfig.homeUrl, shadowOf(pageOf(activity)).getLastLoadedUrl());
        assertEquals(100, ConfigHolder.textZoom);
        assertEquals(100, AppConfig.preferences.getInt("ts", 0));
        assertEquals(100, activity.x5WebView.getSettings().getTextZoom());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.x5WebView.getSettings().getMixedContentMode());
    }

    @Test
    public void addressFieldLoadsOnEnterAndSwapsUrlForShortTitle() {
        WebViewActivity activity = start();
        activity.urlInput.setText("https://example.org/typed");
        // Enter loads the field's text as typed.
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://example.org/typed", shadowOf(activity.systemWebView).getLastLoadedUrl());

        View.OnFocusChangeListener focus = activity.urlInput.getOnFocusChangeListener();
        // Gaining focus empties the field so a new address can be typed.
        focus.onFocusChange(activity.urlInput, true);
        assertEquals("", activity.urlInput.getText().toString());

        // The activity title is not what the field shows; on blur it takes the web view's title.
        activity.setTitle("ignored");
        try {
            focus.onFocusChange(activity.urlInput, false);
            fail("the keyboard service is asked for under a hidden name, which Android answers with null");
        } catch (NullPointerException expected) {
        }
        String title = activity.systemWebView.getTitle();
        // Titles longer than 14 characters are cut to 14 plus "...", so a 20-character title
        // becomes its first 14 characters and "...".
        String shown = title != null && title.length() > 14 ? title.substring(0, 14) + "..." : title;
        assertEquals(shown == null ? "" : shown, activity.urlInput.getText().toString());
    }

    @Test
    public void allowedHostsKeepPagesInAppAndSendOthersOut() {
        WebViewActivity activity = start();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.systemWebView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(activity.systemWebView).getWebViewClient();
        // Returning false keeps the page in the app; with an empty host list every web URL stays.
        assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "https://anywhere.org/"));

        AppConfig.allowedHosts = "example.com,example.net";
        assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "https://EXAMPLE.net/a"));
        assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "https://www.example.com/"));
        assertTrue(client.shouldOverrideUrlLoading(activity.systemWebView, "https://other.org/example.com"));
        // Discards the intent started for the previous URL so the next call's intent is the one
        // read.
        shadowOf(activity).getNextStartedActivity();
        assertTrue(client.shouldOverrideUrlLoading(activity.systemWebView, "https://other.org/b"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Pages sent out go through a chooser that wraps an intent carrying the URL.
        assertEquals("https://other.org/b", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // A tel: link is handed to another app even though the host list is set.
        assertTrue(client.shouldOverrideUrlLoading(activity.systemWebView, "tel:123"));
        assertEquals("tel:123", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageLoadMovesProgressAddressScriptsAndNavigation() {
        AppConfig.injectedScript = "injected();";
        WebViewActivity activity = start();
        SwipeWebView web = activity.systemWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Hidden first so the next call is seen to show it again.
        activity.progressBar.setVisibility(View.GONE);

        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/next"));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        // One second after a load starts, the bar reads 95 without any real progress reported.
        assertEquals(95, activity.progressBar.getProgress());

        client.onPageStarted(web, "https://example.org/next", null);
        assertEquals("https://example.org/next", activity.urlInput.getText().toString());
        // onPageStarted only updates the field; the web view still last loaded the home page.
        assertEquals(AppConfig.homeUrl, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).setCanGoBack(true);
        client.onPageFinished(web, "https://example.org/next");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // The back button follows the web view's canGoBack when a page finishes.
        assertTrue(activity.backButton.isEnabled());
        assertEquals("", shadowOf(web).getLastEvaluatedJavascript());

        shadowOf(Looper.getMainLooper()).idleFor(5, java.util.concurrent.TimeUnit.SECONDS);
        // Within five seconds of a finished page the loading cover is hidden.
        assertEquals(View.GONE, activity.loadingContainer.getVisibility());

        boolean[] cancelled = {false};
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        // SSL errors are cancelled, never proceeded with.
        assertTrue(cancelled[0]);
    }

    @Test
    public void x5PageClientsKeepHostsMoveProgressAndCancelSslErrors() {
        AppConfig.engine = "x5";
        AppConfig.allowedHosts = "example.com";
        WebViewActivity activity = start();
        ScrollableWebView web = activity.x5WebView;
        com.tencent.smtt.sdk.WebViewClient client = web.getWebViewClient();
        // The x5 client applies the same host rule: a host name in the query string does not keep
        // the page in the app.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.org/?next=example.com"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        activity.progressBar.setVisibility(View.GONE);
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/x"));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        client.onPageStarted(web, "https://example.com/x", null);
        assertEquals("https://example.com/x", activity.urlInput.getText().toString());
        client.onPageFinished(web, "https://example.com/x");
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        boolean[] cancelled = {false};
        client.onReceivedSslError(web, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
            @Override
            public void proceed() {
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void bridgeSourceSwitchesTheAppFlag() {
        JsBridge2 x5Bridge = new JsBridge2(null);
        String on = JsBridge2.decodeString("ZWXEj8O6ZcSPdHJ1ZcO6ZcSPYsO5xJE=");
        String off = JsBridge2.decodeString("YseWxJHDumXEj2ZhbHNlw7plxI/HmmHEkw==");
        // The two encoded literals are the sources that switch StartupApplication.enabled on and
        // off, and both bridge classes react to them; any other source leaves the flag as it was.
        x5Bridge.getSource(on);
        assertTrue(StartupApplication.enabled);
        new app.browser.JsBridge(null).getSource(off);
        assertFalse(StartupApplication.enabled);
        x5Bridge.getSource("anything else");
        assertFalse(StartupApplication.enabled);
    }

    @Test
    public void footerMessagesAndReload() {
        WebViewActivity activity = start();
        // The toast is posted to the main looper, so it appears only after idling.
        ResourceStrings.showMessage(activity, "shown");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shown", ShadowToast.getTextOfLatestToast());

        ResourceStrings.putValue("k", "src=\"a.png]\"");
        ResourceStrings.putValue("plain", "value");
        // The value is stored with its src=" prefix and its ]" ending removed, so src="a.png]"
        // becomes a.png; text without them is stored unchanged.
        assertEquals("a.png", ResourceStrings.values.get("k"));
        assertEquals("value", ResourceStrings.values.get("plain"));

        activity.systemWebView.loadUrl("https://example.org/away");
        AppConfig.requireForcedReload = true;
        // While a forced reload is required, clicking the cover does not hide it.
        activity.loadingContainer.performClick();
        assertEquals(View.VISIBLE, activity.loadingContainer.getVisibility());
        // This listener hides the cover and loads the home URL again, replacing the page loaded
        // above.
        new ActionClickListener2(activity, true, 1).onClick(null);
        assertEquals(View.GONE, activity.loadingContainer.getVisibility());
        assertEquals(AppConfig.homeUrl, shadowOf(activity.systemWebView).getLastLoadedUrl());
    }

    @Test
    public void dragsNearTheLeftEdgeGoToTheParentAndScrollingStopsShortOfTheEnd() {
        WebViewActivity activity = start();
        // Edge drags are judged against this width.
        ResourceStrings.screenWidth = 1000;
        int[] offset = {499};
        SwipeWebView web = new SwipeWebView(activity, null) {
            @Override
            protected int computeHorizontalScrollRange() {
                return 600;
            }

            @Override
            protected int computeHorizontalScrollExtent() {
                return 100;
            }

            @Override
            protected int computeHorizontalScrollOffset() {
                // Read through the array so the test can move the offset after the view is built.
                return offset[0];
            }
        };
        // Both web view classes are expected to hand drags to their parent the same way.
        for (View view : new View[]{web, new ScrollableWebView(activity, null)}) {
            boolean[] disallowed = new boolean[1];
            FrameLayout parent = new FrameLayout(activity) {
                @Override
                public void requestDisallowInterceptTouchEvent(boolean disallow) {
                    disallowed[0] = disallow;
                }
            };
            parent.addView(view);
            drag(view, 150);
            // A drag starting at x = 150 of 1000 leaves the parent free to intercept.
            assertFalse(disallowed[0]);
            drag(view, 200);
            // A drag starting at x = 200 makes the view keep the gesture from its parent.
            assertTrue(disallowed[0]);
        }
        // At offset 499 of a possible 500, scrolling right is already refused; at 498 it is still
        // allowed.
        assertFalse(web.canScrollHorizontally(1));
        offset[0] = 498;
        assertTrue(web.canScrollHorizontally(1));
        assertTrue(web.canScrollHorizontally(-1));
        offset[0] = 0;
        // At offset 0 there is nothing to scroll back to on the left.
        assertFalse(web.canScrollHorizontally(-1));
    }

    /**
     * A press at fromX followed by a move to x = 300 on the same row, delivered straight to the
     * view.
     */
    private static void drag(View view, float fromX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 10, 0));
    }
}

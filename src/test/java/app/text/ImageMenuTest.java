/*
 * Drives the activity's image long-press menu under both web engines in Robolectric. Each test
 * goes through start, which writes the engine and the menu flag into the static AppConfig fields
 * and grants storage permission. After every test, reset puts both fields back so they do not leak
 * into later tests. longPress plants a hit-test result, fires the view's long-click listener and
 * reports a dialog only when a new one appeared. The save item is checked by serving a real body
 * from a loopback HTTP server and reusing DownloadTest.assertLanded.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.util.Arrays;

import app.config.AppConfig;
import app.startup.WebViewActivity;
import app.webview.DownloadTest;

@RunWith(RobolectricTestRunner.class)
public class ImageMenuTest {

    private static final String IMG = "https://img.test/a.png";
    /**
     * Captured when JUnit builds the instance for each test, before start overwrites the static
     * value.
     */
    private final String engine = AppConfig.engine;
    private final boolean menuEnabled = AppConfig.imageMenuEnabled;

    @After
    public void reset() {
        AppConfig.engine = engine;
        AppConfig.imageMenuEnabled = menuEnabled;
    }

    /**
     * The engine is set before setup(), so the activity is built with that engine; the storage
     * grant lets the save item run without a permission prompt.
     */
    private static WebViewActivity start(String engine) {
        AppConfig.engine = engine;
        AppConfig.imageMenuEnabled = true;
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return activity;
    }

    // Long-presses the web view over the given hit; answers the menu it opened, or null.
    private static AlertDialog longPress(WebView view, int type, String url) {
        // Remembered so that an older dialog still held by the shadow is not mistaken for a menu
        // this press opened.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        // Robolectric's WebView hands performLongClick to no engine: call its long-click listener as the engine does
        shadowOf(view).getOnLongClickListener().onLongClick(view);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Identity check: when the press created no dialog, getLatestAlertDialog still returns the
        // earlier one, so the method answers null.
        return dialog == before ? null : dialog;
    }

    @Test
    public void androidImageMenuOpensSharesAndSaves() throws Exception {
        WebViewActivity activity = start("system");
        WebView view = activity.systemWebView;
        // The title and the four items are checked in order, so indexes 0, 1 and 2 below mean
        // save, open and share.
        AlertDialog menu = longPress(view, WebView.HitTestResult.IMAGE_TYPE, IMG);
        assertEquals("Image", shadowOf(menu).getTitle().toString());
        assertEquals(Arrays.asList("Save image", "Open image", "Share image address", "Cancel"),
                Arrays.stream(shadowOf(menu).getItems()).map(CharSequence::toString).toList());
        // Item 1 opens the image: the view loads its URL and the menu is dismissed.
        shadowOf(menu).clickOnItem(1);
        assertEquals(IMG, shadowOf(view).getLastLoadedUrl());
        assertFalse(menu.isShowing());

        // An image inside a link also opens the menu; item 2 starts a chooser whose wrapped intent
        // carries the image URL as EXTRA_TEXT.
        shadowOf(longPress(view, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, IMG)).clickOnItem(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMG, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Port 0 lets the OS pick a free port; the handler declares 9 bytes, which is the length
        // of "file body".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 9);
            exchange.getResponseBody().write("file body".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
            // Item 0 saves the image from the local server, which must land like any footer
            // download under the name img.png.
            shadowOf(longPress(view, WebView.HitTestResult.IMAGE_TYPE, url)).clickOnItem(0);
            DownloadTest.assertLanded(activity, "img.png");
        } finally {
            // Stopped in finally so a failing assertion does not leave the server bound.
            server.stop(0);
        }
    }

    @Test
    public void x5ImageMenuOpensWhileOtherHitsAndRefusalPass() {
        WebViewActivity activity = start("x5");
        // The X5 view is reached through getView and cast to the platform WebView so the same
        // shadow helpers apply.
        WebView view = (WebView) activity.x5WebView.getView();
        shadowOf(longPress(view, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, IMG)).clickOnItem(1);
        assertEquals(IMG, shadowOf(view).getLastLoadedUrl());

        // A link hit with no image opens no menu.
        assertNull(longPress(view, WebView.HitTestResult.SRC_ANCHOR_TYPE, IMG));
        AppConfig.imageMenuEnabled = false;
        // With the flag off even an image hit opens nothing, so the flag is read at press time and
        // not only at start.
        assertNull(longPress(view, WebView.HitTestResult.IMAGE_TYPE, IMG));

        AppConfig.imageMenuEnabled = true;
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once storage permission is denied the press opens no menu and instead asks for that
        // permission.
        assertNull(longPress(view, WebView.HitTestResult.IMAGE_TYPE, IMG));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}

/*
 * Checks that downloads from either engine are saved under external storage or handed to another
 * app. Before each test, serve starts a loopback HTTP server that answers /missing with 404 and
 * counts those hits, and answers every other path with a nine-byte body. After each test, stop
 * shuts the server down and restores AppConfig.engine. await polls a condition while draining the
 * main looper, so work posted back to the main thread gets to run. assertLanded and
 * assertOpenedOutside are shared with ImageMenuTest, and each consumes what it checks: the dialog
 * is dismissed and the started intent is taken.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.browser.JsBridge2;
import app.config.AppConfig;
import app.startup.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private HttpServer server;
    private String base;
    /**
     * Counts requests for /missing so a test can prove a failed download is fetched only once.
     */
    private final AtomicInteger missingHits = new AtomicInteger();
    private final String engine = AppConfig.engine;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/missing")) {
                missingHits.incrementAndGet();
                // A length of -1 sends the 404 with no response body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = "file body".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The OS-chosen port is read back here; base ends with a slash so file names can be
        // appended directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // the device has been up longer than the task's progress interval
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @After
    public void stop() {
        server.stop(0);
        AppConfig.engine = engine;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; the condition is checked before each
        // sleep, and each round idles the main looper so posted callbacks run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within the limit.
        assertTrue(done.getAsBoolean());
    }

    // The footer's download has run through: file saved, buttons switched, media broadcast and dialog.
    public static void assertLanded(WebViewActivity activity, String name) throws Exception {
        // The first broadcast intent is taken to carry the saved file's URI, so this waits until
        // one exists.
        await(() -> !shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        // saved under the external storage's download folder (the hidden name as it reads at run time)
        File file = new File(shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getData().getPath());
        assertEquals(name, file.getName());
        // Grandparent check: the file sits one folder below external storage, whatever that folder
        // is called.
        assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile().getParentFile());
        assertEquals("file body", new String(Files.readAllBytes(file.toPath())));
        // A finished download leaves the footer visible, the menu button disabled and the share
        // button enabled.
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());
        assertFalse(activity.menuButton.isEnabled());
        assertTrue(activity.shareButton.isEnabled());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Download complete", shadowOf(dialog).getTitle().toString());
        assertEquals("Saved to " + file, shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Pressing OK and idling the looper must dismiss the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    static void assertOpenedOutside(WebViewActivity activity, String url) throws Exception {
        // peek leaves the intent in place; the following get removes it, so a later check sees the
        // next one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void androidWebViewDownloadLandsOrOpensOutside() throws Exception {
        AppConfig.engine = "system";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        DownloadListener listener = shadowOf(activity.systemWebView).getDownloadListener();
        // User agent and content disposition are empty; the length 9 matches the server's body.
        listener.onDownloadStart(base + "a.txt", "", "", "text/plain", 9);
        assertLanded(activity, "a.txt");
        // The menu button shows the progress text, which reads 100% once the whole body has
        // arrived.
        assertEquals("100%", activity.menuButton.getText().toString());

        // A mail link is not downloaded but opened outside with ACTION_VIEW.
        listener.onDownloadStart("mailto:a@b.c", "", "", "", 0);
        assertOpenedOutside(activity, "mailto:a@b.c");

        // a missing file is reported and not fetched again
        listener.onDownloadStart(base + "missing", "", "", "", 0);
        // A 404 surfaces as a toast naming FileNotFoundException, and a hit count of 1 shows the
        // file was not requested again.
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("FileNotFoundException"));
        assertEquals(1, missingHits.get());
    }

    @Test
    public void x5DownloadByPageScriptLandsAndListenerOpensOutside() throws Exception {
        AppConfig.engine = "x5";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView view = (WebView) activity.x5WebView.getView();
        ((JsBridge2) shadowOf(view).getJavascriptInterface("")).down(base + "b.bin", "b.bin");
        assertLanded(activity, "b.bin");

        // Under X5 the view's download listener also opens a mail link outside instead of
        // downloading it.
        shadowOf(view).getDownloadListener().onDownloadStart("mailto:a@b.c", "", "", "", 0);
        assertOpenedOutside(activity, "mailto:a@b.c");
    }
}

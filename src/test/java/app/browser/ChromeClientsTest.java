/*
 * Robolectric tests that build the browser screen with either engine, chosen through
 * AppConfig.engine before each activity is created, and call its chrome clients directly. They
 * cover JS alert and confirm dialogs, the error dialog, location and permission prompts,
 * full-screen video, file choosers and the video loading view. Answers and EventBus codes go into
 * per-test lists, and the engine is reset to the system WebView after each test so that a Tencent
 * run does not carry into the next.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.JsResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.main.R;
import app.startup.WebViewActivity;
import app.webview.FileChooserClient;
import app.webview.MessageDialog;
import events.CodeEvent;

@RunWith(RobolectricTestRunner.class)
public class ChromeClientsTest {

    /**
     * Records each JS result, permission grant or callback outcome in the order it happens, so the
     * assertions also check the order.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Collects the code of each CodeEvent received while this test object is registered with
     * EventBus.
     */
    private final List<Integer> codes = new ArrayList<>();

    @After
    public void resetEngine() {
        // Runs after every test, so a test that switched to x5 leaves the default system engine
        // for the next one.
        AppConfig.engine = "system";
    }

    private static WebViewActivity start(String engine) {
        // Set before buildActivity, so that setup creates the web view of the chosen engine.
        AppConfig.engine = engine;
        return Robolectric.buildActivity(WebViewActivity.class).setup().get();
    }

    /**
     * Casts the found view, so the id must name a TextView in that dialog, or the cast fails.
     */
    private static String textOf(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A Tencent JsResult whose confirm and cancel each add one word to answers.
     */
    private JsResult x5Result() {
        return new JsResult() {
            @Override
            public void cancel() {
                answers.add("cancel");
            }

            @Override
            public void confirm() {
                answers.add("confirm");
            }
        };
    }

    /**
     * Each CodeEvent posted while registered adds its code, so an unexpected extra event makes the
     * list longer and the assertion fails.
     */
    @Subscribe
    public void onCode(CodeEvent event) {
        codes.add(event.code);
    }

    @Test
    public void alertAndConfirmAskWithTheirButtonsOnBothEngines() {
        WebViewActivity activity = start("x5");
        com.tencent.smtt.sdk.WebChromeClient x5 = activity.x5WebView.getWebChromeClient();
        x5.onJsAlert(activity.x5WebView, "u", "hello", x5Result());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("hello", textOf(dialog, R.id.hc8x));
        assertEquals(activity.getString(R.string.pe41), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.sugw), textOf(dialog, R.id.yvyl));
        // The alert's yvyl button confirms it, which adds the first answer.
        dialog.findViewById(R.id.yvyl).performClick();
        x5.onJsConfirm(activity.x5WebView, "u", "sure?", x5Result());
        // jl5o on the confirm dialog cancels it, which adds the second answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.jl5o).performClick();
        assertEquals(List.of("confirm", "cancel"), answers);

        // A second activity, built on the system engine, checks the same confirm flow through
        // Android's client.
        WebViewActivity system = start("system");
        WebChromeClient client = shadowOf(system.systemWebView).getWebChromeClient();
        client.onJsConfirm(system.systemWebView, "u", "sure?", newAndroidResult());
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(system.getString(R.string.ylow), shadowOf(dialog).getTitle());
        dialog.findViewById(R.id.yvyl).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "cancel", "confirm"), answers);
    }

    private android.webkit.JsResult newAndroidResult() {
        // Builds a JsPromptResult through ReflectionHelpers with a receiver whose getResult
        // chooses whether "confirm" or "cancel" is recorded.
        return org.robolectric.util.ReflectionHelpers.callConstructor(android.webkit.JsPromptResult.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.webkit.JsResult.ResultReceiver.class, (android.webkit.JsResult.ResultReceiver) r -> answers.add(r.getResult() ? "confirm" : "cancel")));
    }

    @Test
    public void errorDialogShowsItsAlert() {
        WebViewActivity activity = start("system");
        // The static helper must show an AlertDialog whose message is the text passed in.
        MessageDialog.showErrorDialog(activity, "broken");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("broken", shadowOf(alert).getMessage());
    }

    @Test
    public void locationPromptGrantsOnlyOnTheRightButton() {
        WebViewActivity activity = start("system");
        WebChromeClient client = shadowOf(activity.systemWebView).getWebChromeClient();
        client.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> answers.add(origin + allow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // jl5o must close the dialog without calling the callback at all, so answers stays empty.
        dialog.findViewById(R.id.jl5o).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(answers.isEmpty());
        client.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> answers.add(origin + allow));
        ShadowDialog.getLatestDialog().findViewById(R.id.yvyl).performClick();
        assertEquals(List.of("https://example.comtrue"), answers);
    }

    @Test
    public void permissionRequestIsGrantedOnTheUiThread() {
        WebViewActivity activity = start("x5");
        // Both engines get the same single resource, so a full grant records it once for each
        // engine.
        String[] resources = {"android.webkit.resource.VIDEO_CAPTURE"};
        activity.x5WebView.getWebChromeClient().onPermissionRequest(new com.tencent.smtt.export.external.interfaces.PermissionRequest() {
            public Uri getOrigin() {
                return null;
            }

            public String[] getResources() {
                return resources;
            }

            public void grant(String[] granted) {
                answers.add(String.join(",", granted));
            }

            public void deny() {
            }
        });
        WebViewActivity system = start("system");
        shadowOf(system.systemWebView).getWebChromeClient().onPermissionRequest(new android.webkit.PermissionRequest() {
            public Uri getOrigin() {
                return null;
            }

            public String[] getResources() {
                return resources;
            }

            public void grant(String[] granted) {
                answers.add(String.join(",", granted));
            }

            public void deny() {
            }
        });
        // Both grants must have been delivered once the main looper is drained, so the list holds
        // the resource twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(resources[0], resources[0]), answers);
    }

    @Test
    public void videoGoesFullScreenWithItsHintAndBack() throws Exception {
        // Registers first, so the code posted while the video is being shown is captured.
        EventBus.getDefault().register(this);
        WebViewActivity activity = start("x5");
        com.tencent.smtt.sdk.WebChromeClient x5 = activity.x5WebView.getWebChromeClient();
        View video = new View(activity);
        x5.onShowCustomView(video, () -> answers.add("hidden"));
        // Unregisters right after showing the video, so later events do not reach codes; exactly
        // one code, 332341, must have arrived.
        EventBus.getDefault().unregister(this);
        assertEquals(List.of(332341), codes);
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(View.GONE, activity.x5WebView.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.fullscreenPopup.isShowing());
        // Waits 3.2 s of real time and then runs the pending main-thread work, after which the
        // hint popup must be hidden.
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.fullscreenPopup.isShowing());

        // Hiding the video must reverse each step: the view is detached, the web view is visible
        // again, the callback runs once and the full-screen flag is cleared.
        x5.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.x5WebView.getVisibility());
        assertEquals(List.of("hidden"), answers);
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void fileChoosersGetThePickedUriOrNothing() {
        WebViewActivity activity = start("system");
        List<Object> picked = new ArrayList<>();
        // The chooser callback receives the picked Uri array, and the params argument is null
        // here.
        shadowOf(activity.systemWebView).getWebChromeClient().onShowFileChooser(activity.systemWebView, uris -> picked.add(uris), null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        Uri uri = Uri.parse("content://files/1");
        // A RESULT_OK reply carrying data must reach the callback as a one-element Uri array.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, ((Uri[]) picked.get(0))[0]);

        // The older openFileChooser path must also open a chooser, and a cancelled reply must pass
        // null to its callback, making it the second entry.
        new FileChooserClient(activity).openFileChooser(picked::add, "*/*", "");
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(2, picked.size());
        assertNull(picked.get(1));
    }

    @Test
    public void videoLoadingViewIsInflatedOnce() {
        WebViewActivity activity = start("x5");
        com.tencent.smtt.sdk.WebChromeClient x5 = activity.x5WebView.getWebChromeClient();
        // The first call creates a TextView, and the assertSame below checks that a second call
        // returns that same instance.
        View first = x5.getVideoLoadingProgressView();
        assertTrue(first instanceof TextView);
        assertSame(first, x5.getVideoLoadingProgressView());
    }
}

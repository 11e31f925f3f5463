/*
 * Robolectric tests drive CameraActivity through a scan: resuming and then creating the surface
 * opens the camera through the static CameraManager, starts the preview, a decode thread and
 * autofocus, and the tests feed synthetic NV21 frames through the shadow camera's preview
 * callback. Each frame is decoded on the decode thread's looper, and the outcome reaches
 * CameraHandler on the main looper, so both loopers must be idled in that order. CameraManager's
 * static instance and camera, and ViewfinderView.scanLineY, are shared between tests and reset
 * before each one. Tests that expect a scanned URL to open build a WebViewActivity first and read
 * what its web view last loaded. Album picking runs through a fake media provider, and the
 * viewfinder's drawing is checked on a shadow canvas.
 */
package app.flashlight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import app.camera.CameraHandler;
import app.flashlight.view.ViewfinderView;
import app.main.R;
import app.startup.WebViewActivity;
import app.text.EventDispatcher;
import camera.CameraManager;
import result.ScanResult;
import viewfinder.ResultPointCallback;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Text encoded into the synthetic codes, and the URL each successful scan is expected to open.
     */
    private static final String URL = "https://example.org/scanned";
    /**
     * Document URI handed back as the picked image; pickImage registers a provider that answers
     * the path lookup for it, and without that provider the lookup fails.
     */
    private static final String PICKED = "content://com.android.providers.media.documents/document/image%3A42";
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    /**
     * Built only by tests that expect a scan to open a page, and destroyed after each test.
     */
    private ActivityController<WebViewActivity> browser;

    @Before
    public void setUp() {
        // Cleared so each test opens its own camera and works out its own preview resolution
        // instead of reusing one left by an earlier test.
        CameraManager.instance = null;
        CameraManager.camera = null;
        // Puts the scan line back at a fixed start, which the viewfinder drawing test depends on.
        ViewfinderView.scanLineY = 0;
        // Stops at start on purpose: resume throws here, so startScan runs it inside a catch.
        controller = Robolectric.buildActivity(CameraActivity.class).create().start();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        if (browser != null) {
            browser.destroy();
        }
    }

    // onResume asks getSystemService for a hidden name, gets null and throws; the surface starts the scan
    private CameraHandler startScan() {
        try {
            controller.resume();
        } catch (NullPointerException hiddenServiceName) {
        }
        // Surface creation is what opens the camera and starts scanning; the handler it leaves in
        // cameraHandler is the one the tests send messages to.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.bfvy)).getHolder());
        return activity.cameraHandler;
    }

    /**
     * Square matrix of size by size pixels, with the code's modules scaled to fill it.
     */
    private static BitMatrix qr(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    // An NV21 frame of the preview size, white, with the code (if any) in its middle
    private static byte[] frame(String text) throws Exception {
        // The frame must match the resolution the camera was set to, so this only works after
        // startScan has opened the camera.
        Point size = CameraManager.instance.cameraResolution;
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane, so
        // a 640x480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] data = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            BitMatrix code = qr(text, 90);
            for (int y = 0; y < 90; y++) {
                for (int x = 0; x < 90; x++) {
                    if (code.get(x, y)) {
                        // Dark modules go only into the luminance plane, offset so the 90x90 code
                        // is centred: for 640x480 its top-left pixel is at column 275, row 195.
                        // The preview must be at least 90 pixels in each direction.
                        data[(size.y / 2 - 45 + y) * size.x + size.x / 2 - 45 + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    private void feedFrame(CameraHandler handler, byte[] data) {
        // Hands the bytes to whatever preview callback is currently armed; the decode thread's
        // handler then has the frame queued.
        shadowOf(CameraManager.camera).invokePreviewCallback(data);
        // Decoding must run before the main looper is idled, otherwise the result message has not
        // been posted yet.
        shadowOf(handler.decodeThread.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String browserUrl() {
        WebViewActivity host = browser.get();
        // Only one of the two web views exists, depending on the configured engine.
        WebView webView = host.systemWebView != null ? host.systemWebView : (WebView) host.x5WebView.getView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void surfaceOpensCameraAndStartsPreviewDecodeAndFocus() {
        CameraHandler handler = startScan();
        Camera camera = CameraManager.camera;
        Point size = CameraManager.instance.cameraResolution;
        Camera.Size preview = camera.getParameters().getPreviewSize();
        // The preview size the camera was given must equal the resolution CameraManager worked
        // out.
        assertEquals(size, new Point(preview.width, preview.height));
        assertTrue(handler.decodeThread.isAlive());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(handler.decodeThread.handler, CameraManager.instance.previewCallback.previewHandler);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // a finished focus asks again 1.5 s later while decoding
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // After a successful focus the next request is delayed, so nothing is asked again until
        // 1.5 s of main-looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void frameWithCodeOpensInBrowserAndFrameWithoutAsksForAnother() throws Exception {
        // Created before scanning so there is a WebViewActivity in which to check the opened URL.
        browser = Robolectric.buildActivity(WebViewActivity.class).setup();
        CameraHandler handler = startScan();
        feedFrame(handler, frame(null));
        // A blank frame fails to decode, and the preview callback is pointed back at the decode
        // handler so the next frame is read.
        assertEquals(handler.decodeThread.handler, CameraManager.instance.previewCallback.previewHandler);
        assertFalse(activity.isFinishing());
        feedFrame(handler, frame(URL));
        assertEquals(URL, browserUrl());
        assertTrue(activity.isFinishing());
        // The result points of the found code are handed to the viewfinder to draw.
        assertFalse(activity.viewfinderView.pendingPoints.isEmpty());
    }

    @Test
    public void handlerMessagesActAsWritten() {
        CameraHandler handler = startScan();
        Camera camera = CameraManager.camera;
        // An empty result is still a success message, and here it produces a toast.
        Message.obtain(handler, R.id.decode_succeeded, new ScanResult("")).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        Message.obtain(handler, R.id.restart_preview).sendToTarget();
        Message.obtain(handler, R.id.open_url, URL).sendToTarget();
        Intent result = new Intent();
        Message.obtain(handler, R.id.return_scan_result, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // The handler's state after these messages, checked as the value 1.
        assertEquals(1, handler.state);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // open_url starts an activity whose data is the given URL.
        assertEquals(Uri.parse(URL), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // return_scan_result sets RESULT_OK with the very intent carried in the message.
        assertEquals(result, shadowOf(activity).getResultIntent());
    }

    @Test
    public void pauseStopsPreviewAndDecodeThreadAndReleasesCamera() {
        CameraHandler handler = startScan();
        Camera camera = CameraManager.camera;
        // These messages are queued but never run; pause must drop them, which the checks below
        // confirm.
        Message.obtain(handler, R.id.decode_succeeded, new ScanResult(URL)).sendToTarget();
        Message.obtain(handler, R.id.decode_failed).sendToTarget();
        controller.pause();
        assertFalse(handler.decodeThread.isAlive());
        assertFalse(handler.hasMessages(R.id.decode_succeeded) || handler.hasMessages(R.id.decode_failed));
        assertFalse(shadowOf(camera).isPreviewing());
        assertNull(CameraManager.instance.previewCallback.previewHandler);
        assertTrue(shadowOf(camera).isReleased());
        // Pause clears the static camera, so a later surfaceCreated has to open a new one.
        assertNull(CameraManager.camera);
        assertNull(activity.cameraHandler);
    }

    @Test
    public void flashButtonAndLabelToggleFlashModeAndDrawable() {
        // The button and its label toggle the same flag, so one click on each goes on and then
        // back off.
        activity.flashButton.performClick();
        assertTrue(activity.flashOn);
        assertEquals("", CameraManager.camera.getParameters().getFlashMode()); // the hidden "on" name
        assertEquals(R.drawable.j2n9, shadowOf(activity.flashButton.getBackground()).getCreatedFromResId());
        activity.flashLabel.performClick();
        assertFalse(activity.flashOn);
        assertEquals("off", CameraManager.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.oss0, shadowOf(activity.flashButton.getBackground()).getCreatedFromResId());
    }

    private void pickImage(String text) throws Exception {
        // 200x200 PNG made either from a blank matrix (all white) or from the code, written to the
        // cache dir so the activity can open it by path.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        BitMatrix code = text == null ? new BitMatrix(200) : qr(text, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Single-row cursor whose only value is the file path, which the activity reads back as
        // imagePath.
        MatrixCursor cursor = new MatrixCursor(new String[] {""}); // the hidden column name
        cursor.addRow(new Object[] {file.getPath()});
        // Every query to this authority gets the same cursor, whatever the URI or selection.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        activity.optionButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picked URI is delivered as a normal RESULT_OK for the same request intent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(PICKED)));
        assertEquals(file.getPath(), activity.imagePath);
        assertTrue(activity.progressDialog.isShowing());
        // Waits on an empty task submitted to the same executor after the decode, then idles the
        // main looper so the posted outcome runs and the dialog is dismissed.
        EventDispatcher.getInstance().executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void albumImageDecodesLikeAFrameOrToasts() throws Exception {
        browser = Robolectric.buildActivity(WebViewActivity.class).setup();
        startScan();
        activity.optionButton.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(PICKED))); // no media provider answers for it
        assertEquals(activity.getString(R.string.scan_image_unreadable), ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);
        pickImage(null);
        // A readable image with no code produces a toast, and the activity stays open.
        assertEquals(activity.getString(R.string.scan_image_no_code), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pickImage(URL);
        // A code in an album image opens the browser just as a camera frame does.
        assertEquals(URL, browserUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewfinderDrawsAroundFramingRectWithScanLineAndPoints() {
        ViewfinderView view = activity.viewfinderView;
        Rect frame = CameraManager.instance.getFramingRect();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // The point is given in framing-rect coordinates; it is drawn at frame.left + 10,
        // frame.top + 20.
        new ResultPointCallback(view).foundPossibleResultPoint(new ResultPoint(10, 20));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(16, drawn.getRectPaintHistoryCount()); // mask, frame, corners
        // The first mask rectangle ends at the framing rect's top edge, and the fifth starts at
        // its left edge.
        assertEquals(frame.top, drawn.getDrawnRect(0).bottom, 0);
        assertEquals(frame.left, drawn.getDrawnRect(4).left, 0);
        assertEquals(activity.getString(R.string.scan_hint), drawn.getDrawnTextEvent(0).text);
        // The scan line is drawn as an oval whose top sits on the framing rect's top in this first
        // frame.
        assertEquals(frame.top, drawn.getDrawnOval(0).oval.top, 0);
        ShadowCanvas.CirclePaintHistoryEvent point = drawn.getDrawnCircle(0);
        assertEquals(frame.left + 10, point.centerX, 0);
        assertEquals(frame.top + 20, point.centerY, 0);
        view.draw(canvas); // the line moves down; the old point fades to a smaller dot
        // Each draw moves the line down 5 pixels, and a point already drawn once is drawn again
        // with radius 3.
        assertEquals(frame.top + 5, drawn.getDrawnOval(1).oval.top, 0);
        assertEquals(3, drawn.getDrawnCircle(1).radius, 0);
        ViewfinderView.scanLineY = frame.bottom + 1;
        view.draw(canvas);
        // A line past the bottom edge wraps back to the framing rect's top on the next draw.
        assertEquals(frame.top, ViewfinderView.scanLineY);
    }
}

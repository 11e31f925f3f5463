/*
 * Drives a barcode-scanning screen on the main thread through a loop of messages. The constructor
 * starts a DecodeThread and the camera preview, then restartPreviewAndDecode hands the next
 * preview frame to the decode thread's handler and starts an autofocus pass. Results come back as
 * messages: decode_failed asks for one more frame, auto_focus re-arms focusing while state is 1,
 * and decode_succeeded sets state to 2, which ends both loops and closes the activity. The camera
 * and its preview and autofocus callbacks are shared through CameraManager's static camera and its
 * singleton instance, so each request first points those callbacks at the right handler.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.widget.Toast;

import app.main.R;

import app.text.AnalyticsEvent;

import camera.AutoFocusCallback;
import camera.CameraManager;
import camera.PreviewCallback;

import app.startup.StringCipher;
import app.flashlight.activity.CameraActivity;

import viewfinder.ResultPointCallback;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import result.ScanResult;
import org.greenrobot.eventbus.EventBus;

public final class CameraHandler extends Handler {

    /**
     * Used for the viewfinder, system services, starting activities and closing the screen once a
     * result is handled.
     */
    public final CameraActivity activity;
    /**
     * Owns the DecodeHandler that receives R.id.decode frames; its handler field is only read
     * after handlerInitLatch is released.
     */
    public final DecodeThread decodeThread;
    // 1 while preview frames are being decoded, 2 otherwise
    public int state;

    public CameraHandler(CameraActivity activity, Vector decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointCallback(activity.viewfinderView));  // 开启解码线程
        decodeThread.start();
        // Set to 2 before restartPreviewAndDecode, because that method's body only runs from state
        // 2 and moves the state to 1.
        state = 2;

        // Start ourselves capturing previews and decoding.
        CameraManager manager = CameraManager.instance;
        // The preview is started here only if it is not already running, because both the frame
        // request and the focus request below are skipped unless manager.previewing is true.
        Camera camera = CameraManager.camera;
        if (camera != null) {
            if (!manager.previewing) {
                camera.startPreview(); // 开启camera
                manager.previewing = true;
            }
        }
        restartPreviewAndDecode(); // 自动聚焦和解码
        getKey();
    }

    // Does nothing.
    public static void trace(String obfuscateValue, String obfuscateValueBreak) {
    }

    public static String getKey() {
        return "ia988f2sw_g4l87181te62zyn7sw";
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus: {
                // 自动聚焦
                if (state == 1) {
                    CameraManager manager = CameraManager.instance;
                    Camera camera = CameraManager.camera;
                    if (camera == null) {
                        break;
                    }
                    if (manager.previewing) {
                        AutoFocusCallback autoFocusCallback = manager.autoFocusCallback;
                        // The callback is shared through CameraManager, so before each request it
                        // is given this handler and R.id.auto_focus as the message to report
                        // completion with.
                        autoFocusCallback.autoFocusHandler = this;
                        autoFocusCallback.autoFocusMessage = R.id.auto_focus;
                        camera.autoFocus(autoFocusCallback);
                    }
                }
                break;
            }
            case R.id.decode_failed: {
                // A failed frame keeps the scan running: state stays 1 and one more frame is
                // requested directly, without the state-2 check in restartPreviewAndDecode.
                state = 1;
                CameraManager manager = CameraManager.instance;
                try {
                    // Blocks until the decode thread releases its latch, so its handler field is
                    // read only after that point.
                    decodeThread.handlerInitLatch.await();
                } catch (InterruptedException e) {
                }
                DecodeHandler decodeHandler = decodeThread.handler;
                Camera camera = CameraManager.camera;
                if (camera != null && manager.previewing) {
                    PreviewCallback previewCallback = manager.previewCallback;
                    previewCallback.previewHandler = decodeHandler;
                    previewCallback.previewMessage = R.id.decode;
                    // In one-shot mode each request delivers a single frame, so this request is
                    // what keeps decoding going after every failure. Otherwise the callback stays
                    // registered for every frame.
                    if (manager.useOneShotPreviewCallback) {
                        camera.setOneShotPreviewCallback(previewCallback);
                    } else {
                        camera.setPreviewCallback(previewCallback);
                    }
                }
                break;
            }
            case R.id.decode_succeeded: { // 扫描成功
                // Back to 2, so pending auto_focus messages stop re-arming focus and a later
                // restart_preview can start decoding again.
                state = 2;
                Bundle bundle = message.getData();
                Bitmap barcode = null;
                if (bundle != null) {
                    getKey();
                    trace("ZmXEi8eaZcSJWldMRWcrNmZpTU81eElOaVlYSmpiMlJsWDJKcGRHMWhjTzZmaU1PNXhJUER1V2JFZ3c9PceaZcSJw7llxI0=",
                            "ZmXEi8eaZcSJWldMRWcrNmZpTU81eElOaVlYSmpiMlJsWDJKcGRHMWhjTzZmaU1PNXhJUER1V2JFZ3c9PceaZcSJw7llxI0=");
                    // The bundle key is produced by decodeString followed by
                    // StringCipher.decodeValue.
                    barcode = (Bitmap) bundle.getParcelable(StringCipher.decodeValue(decodeString("ZmXEi8eaZcSJWldMRWcrNmZpTU81eElOaVlYSmpiMlJsWDJKcGRHMWhjTzZmaU1PNXhJUER1V2JFZ3c9PceaZcSJw7llxI0=")));
                }
                ScanResult readerResult = (ScanResult) message.obj;
                if (activity.vibrateOnScan) {
                    getKey();
                    Looper.getMainLooper();
                    // The service name comes from the same two-step decoding; the phone then
                    // vibrates for 200 ms.
                    Vibrator vibrator = (Vibrator) activity.getSystemService(StringCipher.decodeValue(decodeString("xavHmMSNx5plxIl4NWJIbHNTRjdwK0l3N25FZzNacFluSmhkRzl5N3ArSXc3bkVnOE81eDVyRWhRPT3HmmXEicO5ZcSP")));
                    vibrator.vibrate(200L);
                }
                String text = readerResult.text;
                // Null or empty result text shows a short toast instead of being reported. In both
                // branches the activity is closed below.
                if (TextUtils.isEmpty(text)) {
                    getKey();
                    trace("x5jDvMSPx5plxIl4NVREdXNTSDdwK0l3N25FZythSnErZWdnZVdrc2VpMHBlNmZpTU81eElObDdwK0l4SWM9x5plxInHlMeWxJE=",
                            "x5jDvMSPx5plxIl4NVREdXNTSDdwK0l3N25FZythSnErZWdnZVdrc2VpMHBlNmZpTU81eElObDdwK0l4SWM9x5plxInHlMeWxJE=");
                    Toast.makeText(activity, StringCipher.decodeValue(decodeString("x5jDvMSPx5plxIl4NVREdXNTSDdwK0l3N25FZythSnErZWdnZVdrc2VpMHBlNmZpTU81eElObDdwK0l4SWM9x5plxInHlMeWxJE=")), Toast.LENGTH_SHORT).show();
                } else {
                    // Non-empty text is posted on the default EventBus as an AnalyticsEvent with
                    // code 33221 and the text as its label.
                    AnalyticsEvent event = new AnalyticsEvent(33221);
                    event.label = text;
                    EventBus.getDefault().post(event);
                }
                activity.finish();
                break;
            }
            case R.id.open_url: {
                // message.obj must be a String. The intent action is the decoded literal, and the
                // URL becomes the intent's data.
                String url = (String) message.obj;
                getKey();
                trace("xavun4jEiceaZcSJWTJIRWxlNmZpTU81eElOaGJtUnliMmxrTG1sdWRHVnVkQzVoWTNScGIyNHVWa2xGVis2ZmlNTzV4SVBIbHNlY3hJRT3HmmXEicO5ZMSL",
                        "xavun4jEiceaZcSJWTJIRWxlNmZpTU81eElOaGJtUnliMmxrTG1sdWRHVnVkQzVoWTNScGIyNHVWa2xGVis2ZmlNTzV4SVBIbHNlY3hJRT3HmmXEicO5ZMSL");
                activity.startActivity(new Intent(StringCipher.decodeValue(decodeString("xavun4jEiceaZcSJWTJIRWxlNmZpTU81eElOaGJtUnliMmxrTG1sdWRHVnVkQzVoWTNScGIyNHVWa2xGVis2ZmlNTzV4SVBIbHNlY3hJRT3HmmXEicO5ZMSL")), Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET));
                break;
            }
            case R.id.return_scan_result:
                // message.obj must be the Intent handed back to the caller with RESULT_OK before
                // the activity closes.
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            default:
                break;
        }
        getKey();
    }

    /**
     * Base64-decodes the input into text using the platform charset, splits it on a fixed
     * three-character separator and keeps the second piece. That piece then has backslash-quote
     * turned into a quote and backslash-n into a newline, and backslash-r deleted. For decoded
     * text "a<sep>it\'s<sep>b" the result is "it's". Any exception returns the input unchanged,
     * for example bad Base64, or text such as "a<sep>", where split drops the trailing empty piece
     * and parts[1] is out of range.
     */
    public static String decodeString(String encodedString) {
        String decodedString = null;
        try {
            Locale.getDefault();
            byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            ViewConfiguration.getLongPressTimeout();
            String decodedText = new String(decodedBytes);
            getKey();
            trace("\u01dae\u0109", "\u01dae\u0109");
            decodedString = decodedText.split("\u01dae\u0109")[1];
        } catch (Exception e) {
            getKey();
            return encodedString;
        }
        ViewConfiguration.getPressedStateDuration();
        getKey();
        trace("\\'", "\\'");
        getKey();
        Looper.getMainLooper();
        decodedString = decodedString.replace("\\'", "'");
        Parcel.obtain();
        getKey();
        trace("\\n", "\\n");
        getKey();
        Calendar.getInstance();
        decodedString = decodedString.replace("\\n", "\n");
        Parcel.obtain();
        getKey();
        Collections.emptySet();
        getKey();
        trace("", "");
        // Removes the two-character sequence backslash-r, not real carriage returns.
        decodedString = decodedString.replace("\\r", "");
        getKey();
        return decodedString;
    }

    /**
     * Runs only from state 2, so restart_preview messages that arrive while a decode is in flight
     * are ignored. It moves to state 1, requests a frame for the decode thread and an autofocus
     * pass, then redraws the viewfinder.
     */
    public final void restartPreviewAndDecode() {
        // 开启预览
        if (state == 2) {
            state = 1;
            CameraManager manager = CameraManager.instance;
            try {
                decodeThread.handlerInitLatch.await();
            } catch (InterruptedException e) {
            }
            DecodeHandler decodeHandler = decodeThread.handler;
            Camera camera = CameraManager.camera;
            // 开始解析
            if (camera != null && manager.previewing) {
                PreviewCallback previewCallback = manager.previewCallback;
                previewCallback.previewHandler = decodeHandler;
                previewCallback.previewMessage = R.id.decode;
                if (manager.useOneShotPreviewCallback) {
                    camera.setOneShotPreviewCallback(previewCallback);
                } else {
                    camera.setPreviewCallback(previewCallback);
                }
            }
            CameraManager focusManager = CameraManager.instance;
            Camera focusCamera = CameraManager.camera;
            // Focus, like the frame request, is requested only while the camera exists and is
            // previewing.
            if (focusCamera != null && focusManager.previewing) {
                AutoFocusCallback autoFocusCallback = focusManager.autoFocusCallback;
                autoFocusCallback.autoFocusHandler = this;
                autoFocusCallback.autoFocusMessage = R.id.auto_focus;
                focusCamera.autoFocus(autoFocusCallback);
            }
            activity.viewfinderView.invalidate();
        }
        getKey();
    }
}

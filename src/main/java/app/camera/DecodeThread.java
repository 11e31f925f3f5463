/*
 * Starts a thread with its own looper and creates a DecodeHandler on it, using hints built from
 * the formats, character set and result-point callback. The latch opens only once the handler
 * exists. A caller on another thread needs to await it before reading handler, or it may see null.
 */
package app.camera;

import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import app.flashlight.activity.CameraActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    public final CameraActivity activity;
    public final Map<DecodeHintType, Object> hints;
    public final CountDownLatch handlerInitLatch;
    public DecodeHandler handler;

    public DecodeThread(CameraActivity activity, Vector decodeFormats, String characterSet, ResultPointCallback resultPointCallback) {
        this.activity = activity;
        this.handlerInitLatch = new CountDownLatch(1);
        this.hints = new HashMap<>();
        // With no formats given, only QR codes are looked for.
        if (decodeFormats == null) {
            decodeFormats = new Vector();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is built after Looper.prepare so that it binds to this thread's looper
        // rather than the caller's.
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}

/*
 * Handles messages on the decode thread's looper. A decode message turns a preview frame into a
 * luminance source, tries to read a code from it, and reports success or failure to the activity's
 * CameraHandler. A quit message stops the looper. The static decode method is also used by
 * FollowUpTask to decode an album image.
 */
package app.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import app.main.R;
import app.flashlight.activity.CameraActivity;

import camera.CameraManager;

import result.ScanResult;

import java.util.Map;

public final class DecodeHandler extends Handler {

    public final CameraActivity activity;
    public final MultiFormatReader multiFormatReader;

    public DecodeHandler(CameraActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        // One reader per handler, reused for every frame, with its hints set once here.
        this.multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode: {
                LuminanceSource source = CameraManager.instance.buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2);
                ScanResult result = decode(multiFormatReader, source);
                CameraHandler cameraHandler = activity.cameraHandler;
                // The frame is decoded even when no CameraHandler remains; the result is then
                // dropped without a reply.
                if (cameraHandler == null) {
                    break;
                }
                if (result != null) {
                    Message.obtain(cameraHandler, R.id.decode_succeeded, result).sendToTarget();
                } else {
                    Message.obtain(cameraHandler, R.id.decode_failed).sendToTarget();
                }
                break;
            }
            case R.id.quit:
                // Quitting this thread's looper makes Looper.loop in DecodeThread return, so the
                // thread can finish.
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }

    // Returns null when no code is found; also used for images picked from the album
    public static ScanResult decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            return new ScanResult(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText());
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs after a hit, a miss or an exception alike, so no reader state carries
            // over from one image to the next.
            reader.reset();
        }
    }
}

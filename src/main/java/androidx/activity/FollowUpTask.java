/*
 * Runs one of three follow-up jobs picked by kind, with its input carried in arg. Kinds 10 and 11
 * unwrap a TaskRunnable: its target leads to the browser screen and its arg is the URL, and both
 * go to WebViewActivity.openExternalIntent. Kind 12 runs off the UI thread. It reads the
 * CameraActivity's picked image into pixels and decodes them with DecodeHandler.decode. It then
 * moves to the UI thread, where it dismisses the progress dialog and sends the result to the
 * camera handler, to a toast, or to the browser's scan-result event. Any other kind does nothing.
 */
package androidx.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;

import app.main.R;

import app.camera.CameraHandler;
import app.camera.DecodeHandler;
import app.flashlight.activity.CameraActivity;
import app.startup.WebViewActivity;
import app.text.AnalyticsEvent;
import app.webview.DownloadBridge;

import dialog.ActionHolder;

import org.greenrobot.eventbus.EventBus;

import result.ScanResult;
import task.TaskRunnable;

/** Work handed on by TaskRunnable (10, 11: open a download URL outside the app) and CameraActivity (12: decode an album image). */
public final class FollowUpTask implements Runnable {

    public final int kind;
    public final Object arg;

    public FollowUpTask(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                // The download URL was not handled in the app: open it outside
                TaskRunnable task = (TaskRunnable) arg;
                // For kind 10 the target is an ActionHolder, and its owner is cast to the browser
                // screen; kind 11 takes the host of a DownloadBridge instead.
                ActionHolder actionHolder = (ActionHolder) task.target;
                WebViewActivity.openExternalIntent((WebViewActivity) actionHolder.owner, (String) task.arg);
                return;
            }
            case 11: {
                TaskRunnable task = (TaskRunnable) arg;
                DownloadBridge downloadBridge = (DownloadBridge) task.target;
                WebViewActivity.openExternalIntent(downloadBridge.host, (String) task.arg);
                return;
            }
            case 12: {
                // Runs off the UI thread: decode the picked image, then finish like a preview decode
                CameraActivity activity = (CameraActivity) arg;
                ScanResult result = null;
                // decodeFile returns null when the file cannot be read as an image; result then
                // stays null, so the UI step shows the no-code toast.
                Bitmap bitmap = BitmapFactory.decodeFile(activity.imagePath);
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // One int per pixel, filled row by row with stride width: a 640 by 480 image
                    // needs 307200 entries.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    // getPixels has already copied the pixels into the array, so the bitmap's
                    // memory can be released before the slower decode.
                    bitmap.recycle();
                    result = DecodeHandler.decode(new MultiFormatReader(), new RGBLuminanceSource(width, height, pixels));
                }
                // A final copy is needed because the lambda can only capture effectively final
                // locals, and result is reassigned above.
                ScanResult found = result;
                activity.runOnUiThread(() -> {
                    activity.progressDialog.dismiss();
                    CameraHandler cameraHandler = activity.cameraHandler;
                    if (found == null) {
                        Toast.makeText(activity, R.string.scan_image_no_code, Toast.LENGTH_SHORT).show();
                    } else if (cameraHandler != null) {
                        Message.obtain(cameraHandler, R.id.decode_succeeded, found).sendToTarget();
                    } else {
                        // No scan running to hand it to: report it as CameraHandler does
                        AnalyticsEvent event = new AnalyticsEvent(33221);
                        event.label = found.text;
                        EventBus.getDefault().post(event);
                        activity.finish();
                    }
                });
                return;
            }
            default:
                return;
        }
    }
}

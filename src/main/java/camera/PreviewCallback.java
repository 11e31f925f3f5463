/*
 * Hands a single preview frame to whichever handler was last set in previewHandler. The message
 * carries the camera's preview width and height as arg1 and arg2 and the raw frame bytes as its
 * object. The handler is then cleared, so later frames are dropped until it is set again.
 */
package camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

public final class PreviewCallback implements Camera.PreviewCallback {

    public final CameraManager manager;
    public Handler previewHandler;
    public int previewMessage;

    public PreviewCallback(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!manager.useOneShotPreviewCallback) {
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null) {
            // cameraResolution is set by CameraManager.openDriver, which must have run before any
            // frame arrives.
            Point size = manager.cameraResolution;
            previewHandler.obtainMessage(previewMessage, size.x, size.y, data).sendToTarget();
            previewHandler = null;
        }
    }
}

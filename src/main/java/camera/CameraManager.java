/*
 * Opens the camera once into a shared static field and picks the supported preview size closest to
 * the screen. It also maps a centred square framing area from screen pixels into preview-frame
 * pixels, so that only that area is decoded. Both the screen resolution and the framing rect are
 * computed on first use and cached, so a later change in screen size or orientation is not picked
 * up. openDriver must run before any frame is handled, because PreviewCallback reads the
 * cameraResolution that openDriver sets.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {

    public static CameraManager instance;
    /**
     * The field is static, so a camera opened by one manager is shared by all, and openDriver
     * reuses it instead of opening it again.
     */
    public static Camera camera;

    public final Context context;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback;
    // One frame per request; CameraHandler re-arms the callback after each failed decode
    public final boolean useOneShotPreviewCallback;
    public boolean previewing;
    public Point screenResolution;
    public Point cameraResolution;
    public Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
        this.useOneShotPreviewCallback = true;
        this.previewCallback = new PreviewCallback(this);
        this.autoFocusCallback = new AutoFocusCallback();
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null when the device has no back-facing camera, and that case
            // becomes the IOException below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        Point screen = getScreenResolution();
        // The sensor is landscape, so compare against the screen's long side first
        int targetWidth = Math.max(screen.x, screen.y);
        int targetHeight = Math.min(screen.x, screen.y);
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        // The sum of width and height gaps picks the size. Example: screen 1080x1920 gives a
        // target of 1920x1080; 1280x720 scores 640+360=1000, while 1920x1080 scores 0 and wins.
        // Because the test is strict, the earlier size wins a tie.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            int diff = Math.abs(size.width - targetWidth) + Math.abs(size.height - targetHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
        cameraResolution = new Point(best.width, best.height);
    }

    public Point getScreenResolution() {
        if (screenResolution == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // widthPixels and heightPixels follow the orientation at the time of the first call,
            // and that orientation stays cached.
            screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        return screenResolution;
    }

    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            // Example: on a 1080x1920 screen, side = 1080*3/5 = 648, left = (1080-648)/2 = 216 and
            // top = (1920-648)/2 = 636, giving the rect (216, 636, 864, 1284).
            int side = Math.min(screen.x, screen.y) * 3 / 5;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    // The framing area of a preview frame; the preview is stretched over the screen, so each axis scales on its own
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect frame = getFramingRect();
        Point screen = getScreenResolution();
        // Multiplying before dividing keeps integer precision. Example: a 1920x1080 frame on a
        // 1080x1920 screen maps the rect above to left 384, right 1536, top 357 and bottom 722, a
        // 1152x365 crop.
        int left = frame.left * width / screen.x;
        int right = frame.right * width / screen.x;
        int top = frame.top * height / screen.y;
        int bottom = frame.bottom * height / screen.y;
        // The final false means the cropped luminance data is not mirrored horizontally.
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
    }
}

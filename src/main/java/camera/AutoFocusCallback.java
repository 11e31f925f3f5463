/*
 * Relays one autofocus result to a handler as the message's object, sent 1.5 s after focusing
 * ends. The handler is then cleared, so later focus callbacks are dropped until a new handler is
 * set.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;

public final class AutoFocusCallback implements Camera.AutoFocusCallback {

    public Handler autoFocusHandler;
    public int autoFocusMessage;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), 1500L);
            // Clearing the handler means each assignment of autoFocusHandler produces at most one
            // message.
            autoFocusHandler = null;
        }
    }
}

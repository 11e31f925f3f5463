package app.browser;

import android.widget.PopupWindow;

/** Dismisses the fullscreen hint a few seconds after it was shown. */
public final class PopupDismissThread extends Thread {

    public final PopupWindow popup;

    public PopupDismissThread(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            // After 3 seconds the popup is dismissed; if the thread is interrupted, it stays up.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            return;
        }
        // A PopupWindow must be dismissed on its view's thread, not on this one.
        popup.getContentView().post(popup::dismiss);
    }
}

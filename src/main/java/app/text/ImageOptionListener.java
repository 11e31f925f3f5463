/*
 * Turns a tap in the image long-press dialog into an action on the browser screen. onClick reads
 * the image address from the hit test result and passes it, with the tapped index, to the static
 * act, and then closes the dialog. X5ImageOptionListener and ActionClickListener also reuse act.
 */
package app.text;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import app.startup.WebViewActivity;

/** The image menu of Android's WebView: 0 save, 1 open, 2 share the image's address, 3 cancel. */
public final class ImageOptionListener implements DialogInterface.OnClickListener {

    public final LongPressMenu menu;
    public final WebView.HitTestResult result;

    public ImageOptionListener(LongPressMenu menu, WebView.HitTestResult result) {
        this.menu = menu;
        this.result = result;
    }

    /**
     * act runs before dismiss, so the action starts while the dialog is still showing; the dialog
     * closes whichever index was tapped.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        act(menu.mActivity, result.getExtra(), which);
        dialog.dismiss();
    }

    public static void act(Activity activity, String url, int which) {
        // The cast throws ClassCastException unless the activity is a WebViewActivity, so every
        // caller must pass that screen.
        WebViewActivity host = (WebViewActivity) activity;
        switch (which) {
            case 0:
                host.handleDownloadUrl(host, url);
                break;
            case 1:
                host.loadUrl(url);
                break;
            case 2:
                // Sends the address as plain text through a chooser, so the user picks the
                // receiving app; the null title leaves the system's default title.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
                host.startActivity(Intent.createChooser(send, null));
                break;
            // Index 3 (cancel), and any index outside 0 to 2, does nothing here.
            default:
                break;
        }
    }
}

/*
 * Forwards a tap in Tencent's image dialog to ImageOptionListener.act, with the hit test's extra
 * as the URL, so both engines share one set of actions. It then closes the dialog.
 */
package app.text;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

/** The image menu of Tencent's WebView; acts as ImageOptionListener does. */
public final class X5ImageOptionListener implements DialogInterface.OnClickListener {

    public final LongPressListener listener;
    public final WebView.HitTestResult result;

    public X5ImageOptionListener(LongPressListener listener, WebView.HitTestResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // listener.mActivity must be a WebViewActivity, because act casts it to one.
        ImageOptionListener.act(listener.mActivity, result.getExtra(), which);
        dialog.dismiss();
    }
}

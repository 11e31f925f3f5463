/*
 * A page dialog's buttons keep this listener until a click; it then settles the stored JsResult
 * according to kind and closes the dialog.
 */
package app.browser;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Answers a page's alert or confirm: kinds 1 and 3 confirm, 0 and 2 cancel Tencent's JsResult;
 * kind 5 confirms and 4 cancels Android's.
 */
public final class JsResultListener implements DialogInterface.OnClickListener {

    public final Object result;
    public final int kind;

    public JsResultListener(Object result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The kind, not the result's runtime type, decides which JsResult class the object is cast
        // to.
        switch (kind) {
            case 1:
            case 3:
                ((JsResult) result).confirm();
                break;
            case 4:
                ((android.webkit.JsResult) result).cancel();
                break;
            case 5:
                ((android.webkit.JsResult) result).confirm();
                break;
            default:
                ((JsResult) result).cancel();
                break;
        }
        // The dialog closes after the result is answered, whichever branch ran.
        dialog.dismiss();
    }
}

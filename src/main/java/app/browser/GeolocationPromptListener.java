/*
 * A dialog button listener that holds the origin and a callback of either engine's type until the
 * click; BrowserChromeClient passes Android's callback.
 */
package app.browser;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/** Grants the page's origin its location, on Tencent's or Android's callback. */
public final class GeolocationPromptListener implements DialogInterface.OnClickListener {

    public final Object client;
    public final Object callback;
    public final String origin;

    public GeolocationPromptListener(Object client, Object callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback's runtime type picks the engine, and anything that is not Tencent's type is
        // cast to Android's. Both calls pass true twice, which allows the origin and retains that
        // choice.
        if (callback instanceof GeolocationPermissionsCallback) {
            ((GeolocationPermissionsCallback) callback).invoke(origin, true, true);
        } else {
            ((GeolocationPermissions.Callback) callback).invoke(origin, true, true);
        }
        dialog.dismiss();
    }
}

/*
 * Closes the dialog on any button press, whatever button index it reports.
 */
package app.webview;

import android.content.DialogInterface;

public final class ErrorDialogButtonListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

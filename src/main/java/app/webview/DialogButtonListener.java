package app.webview;

import android.content.DialogInterface;
import android.view.View;

/** A MessageDialog button: kind 0 the left one, 1 the right one; calls the listener set for it. */
public final class DialogButtonListener implements View.OnClickListener {

    public final MessageDialog dialog;
    public final int kind;

    public DialogButtonListener(MessageDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Left maps to BUTTON_NEGATIVE and right to BUTTON_POSITIVE. With no listener the button
        // only dismisses; a set listener must dismiss the dialog itself.
        DialogInterface.OnClickListener listener = kind == 0 ? dialog.leftListener : dialog.rightListener;
        if (listener != null) {
            listener.onClick(dialog, kind == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        } else {
            dialog.dismiss();
        }
    }
}

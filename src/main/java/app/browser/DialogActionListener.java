package app.browser;

import android.content.DialogInterface;

/** The dialog's refusing button: it closes the dialog and grants nothing (kind 0 Tencent's client, 1 Android's). */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object client;

    public DialogActionListener(int kind, Object client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // kind and client are never read; every click only dismisses the dialog.
        dialog.dismiss();
    }
}

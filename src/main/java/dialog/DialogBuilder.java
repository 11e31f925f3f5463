/*
 * Collects dialog settings in a DialogParams along with a dismiss callback. create then builds an
 * AlertDialog with the title, the message and one positive button taken from those settings.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

import callbacks.DialogCallback;

public class DialogBuilder {
    public final DialogParams params;
    public DialogCallback callback;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * The params are read when create is called, so changes made afterwards do not affect the
     * returned dialog; a null callback sets no dismiss listener.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.buttonText, params.buttonListener)
                .setOnDismissListener(callback)
                .create();
    }
}

/*
 * A mutable set of the values that DialogBuilder.create reads: the context, the title, the
 * message, and the one button's text and listener.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

public class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence buttonText;
    public DialogInterface.OnClickListener buttonListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}

package callbacks;

import android.content.DialogInterface;

import task.TaskRunnable;

// Kind 1 serves as the dialog's button listener, kind 0 as its dismiss listener.
public final class DialogCallback implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Neither callback below reads task or kind.
     */
    public final TaskRunnable task;
    public final int kind;

    public DialogCallback(TaskRunnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button just closes the dialog, which then reaches the dismiss listener.
        dialog.dismiss();
    }

    // The dialog holds no state of its own, so nothing is left to release once it is gone.
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}

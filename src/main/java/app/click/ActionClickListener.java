/*
 * Handles the scanner's album and flash controls. Kind 0 asks for an image through the document
 * picker with request code 100, and any other kind flips the activity's flashOn flag before
 * calling toggleFlash.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import app.flashlight.activity.CameraActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final CameraActivity activity;
    // 0 album button, 1 flash button, 2 flash label
    public final int kind;

    public ActionClickListener(CameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 100);
        } else {
            activity.flashOn = !activity.flashOn;
            activity.toggleFlash();
        }
    }
}

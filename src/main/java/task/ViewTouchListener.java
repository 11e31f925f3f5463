package task;

import android.view.MotionEvent;
import android.view.View;

/** Gives the touched web view the focus, so the address field lets go of it (kind 2 Android's, 3 Tencent's). */
public final class ViewTouchListener implements View.OnTouchListener {

    public final int kind;
    public final View view;

    public ViewTouchListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public boolean onTouch(View touched, MotionEvent event) {
        // Acts only on the initial down and only when focus is elsewhere.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !touched.hasFocus()) {
            touched.requestFocus();
        }
        // Returning false leaves the touch to the web view for scrolling and clicks.
        return false;
    }
}

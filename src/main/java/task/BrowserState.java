package task;

import android.view.View;
import android.widget.PopupWindow;

public class BrowserState extends PopupWindow {
    public View anchor;

    // Shows the window as a drop-down under the anchor, at the given offsets when useOffsets is set.
    public void show(int x, int y, boolean useOffsets, boolean focusable) {
        // Set before showing, since PopupWindow applies focusability only on the next show or
        // update.
        setFocusable(focusable);
        if (useOffsets) {
            showAsDropDown(anchor, x, y);
        } else {
            showAsDropDown(anchor);
        }
    }
}

package task;

import popup.Popup;
import popup.PopupListener;

public class ViewHolder implements PopupListener {
    public Popup popup;
    public Object view;
    public BrowserState state;
    public Object pending;

    // A changed popup invalidates the window shown for it.
    @Override
    public void onPopupChanged(Popup popup) {
        if (state != null) {
            state.dismiss();
            // Cleared so a second change does not dismiss the same window again.
            state = null;
        }
    }
}

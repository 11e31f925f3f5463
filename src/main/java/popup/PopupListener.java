/*
 * A callback for a popup change that receives the popup which changed.
 */
package popup;

public interface PopupListener {
    void onPopupChanged(Popup popup);
}

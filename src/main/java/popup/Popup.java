/*
 * Carries one optional listener that other code may notify of changes.
 */
package popup;

public class Popup {
    public PopupListener listener;
}

/*
 * A menu item with the system home id and the given title, and with group and ordering set to
 * zero.
 */
package menu;

import android.content.Context;

public class ActionMenuItem extends com.android.internal.view.menu.ActionMenuItem {

    public ActionMenuItem(Context context, CharSequence title) {
        super(context, 0, android.R.id.home, 0, 0, title);
    }
}

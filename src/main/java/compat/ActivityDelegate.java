/*
 * Wraps a single activity reference that is fixed at construction.
 */
package compat;

import android.app.Activity;

public final class ActivityDelegate {

    public final Activity activity;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }
}

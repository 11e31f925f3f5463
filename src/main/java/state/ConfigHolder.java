package state;

import android.app.Activity;

public final class ConfigHolder {

    /**
     * Text zoom as a percentage shared process-wide; 100 is normal size.
     */
    public static int textZoom = 100;

    // Paints the status bar with the colour sampled from the top of the page.
    public static void applyTopColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}

/*
 * Thin wrappers over the runtime permission calls added in API 23. Every request uses request code
 * 1, so results cannot be told apart by their code.
 */
package compat;

import android.app.Activity;
import android.content.Context;

public final class PermissionCompat {
    private static final int REQUEST_CODE = 1;

    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}

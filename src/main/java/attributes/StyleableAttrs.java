/*
 * Exposes the ViewfinderView styleable attribute array from the app's resources as a single static
 * field.
 */
package attributes;

import app.main.R;

public final class StyleableAttrs {

    public static final int[] attrs = R.styleable.ViewfinderView;
}

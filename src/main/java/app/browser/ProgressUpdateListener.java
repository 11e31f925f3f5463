/*
 * Copies each animation frame's value into the target's progress field and into its bar, keeping
 * the two in step; ProgressAnimatorListener later checks that field against 100.
 */
package app.browser;

import android.animation.ValueAnimator;

/** Moves the progress bar with the animation: kind 0 for WebViewConfigurator, 1 for WebViewController. */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final Object target;

    public ProgressUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integers, as ValueAnimator.ofInt does; a float animator would
        // fail this cast.
        int value = (Integer) animator.getAnimatedValue();
        // Any kind other than 0 is treated as a WebViewController.
        switch (kind) {
            case 0: {
                WebViewConfigurator configurator = (WebViewConfigurator) target;
                configurator.progress = value;
                configurator.progressBar.setProgress(value);
                return;
            }
            default: {
                WebViewController controller = (WebViewController) target;
                controller.progress = value;
                controller.progressBar.setProgress(value);
                return;
            }
        }
    }
}

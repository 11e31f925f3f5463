/*
 * Runs when a progress animation ends, for either WebViewConfigurator or WebViewController, and
 * reads and resets that target's progress and progressBar fields.
 */
package app.browser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

/** Hides and resets the progress bar once it has run to 100: kind 0 for WebViewConfigurator, 1 for WebViewController. */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {

    public final int kind;
    public final Object target;

    public ProgressAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ProgressBar progressBar;
        if (kind == 0) {
            WebViewConfigurator configurator = (WebViewConfigurator) target;
            // An animation that ended below 100, for example one stopped at 80, leaves the bar
            // untouched; only a run that reaches 100 resets progress to 0.
            if (configurator.progress < 100) {
                return;
            }
            configurator.progress = 0;
            progressBar = configurator.progressBar;
        } else {
            WebViewController controller = (WebViewController) target;
            if (controller.progress < 100) {
                return;
            }
            controller.progress = 0;
            progressBar = controller.progressBar;
        }
        // Hiding the bar and zeroing it means it starts from 0 the next time it is shown.
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
    }
}

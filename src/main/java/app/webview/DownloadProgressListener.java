package app.webview;

import java.io.File;

import app.startup.WebViewActivity;
import app.text.ResourceStrings;
import task.ClickDispatcher;
import task.TaskRunnable;

// Receives a DownloadTask's reports on its background thread and hands them to the activity.
public final class DownloadProgressListener {
    public final ClickDispatcher dispatcher;

    public DownloadProgressListener(ClickDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    // total is -1 when the server sends no length; then no percentage is shown.
    public void progress(long soFar, long total) {
        // Also skips a zero length, which would otherwise divide by zero.
        if (total <= 0) {
            return;
        }
        WebViewActivity activity = (WebViewActivity) dispatcher.target;
        // Integer percent, e.g. 512 of 2048 bytes gives 25%.
        String percent = (soFar * 100 / total) + "%";
        // The text is built on the download thread; only the view update runs on the UI thread.
        activity.runOnUiThread(() -> activity.menuButton.setText(percent));
    }

    public void completed(File file) {
        WebViewActivity activity = (WebViewActivity) dispatcher.target;
        activity.runOnUiThread(new TaskRunnable(file, 12, activity));
    }

    public void error(String message) {
        ResourceStrings.showMessage((WebViewActivity) dispatcher.target, message);
    }
}

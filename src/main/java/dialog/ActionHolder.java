package dialog;

import android.app.Activity;

import com.tencent.smtt.sdk.DownloadListener;

import app.text.EventDispatcher;
import task.TaskRunnable;

/** Tencent's WebView download listener: hands the URL to the browser screen off the UI thread. */
public final class ActionHolder implements DownloadListener {

    public final Activity owner;

    public ActionHolder(Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL is passed on; agent, disposition, type and length are dropped. The work
        // leaves the UI thread.
        EventDispatcher.getInstance().dispatch(new TaskRunnable(this, 8, url));
    }
}

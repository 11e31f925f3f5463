package app.browser;

import android.content.Context;

import app.startup.WebViewActivity;

/** A page's download request, run on the UI thread: kind 1 hands the URL to the browser screen. */
public final class DownloadTask implements Runnable {

    public final Context context;
    public final String url;
    public final int kind;

    /**
     * name is accepted but not kept.
     */
    public DownloadTask(Context context, String name, String url, int kind) {
        this.context = context;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind takes this path, so context must be a WebViewActivity.
        switch (kind) {
            default: {
                WebViewActivity activity = (WebViewActivity) context;
                activity.handleDownloadUrl(activity, url);
                return;
            }
        }
    }
}

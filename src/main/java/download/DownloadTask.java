/*
 * Downloads one URL on a new thread into a folder under external storage, naming the file after
 * the URL's last path segment. It reports progress, completion or failure to a
 * DownloadProgressListener, always on the download thread. The configuration fields and a non-null
 * listener must be set before start, since every outcome calls the listener. An existing file can
 * short-circuit the download. A failure deletes the partial file and retries up to retries more
 * times, except when the resource is missing.
 */
package download;

import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import app.webview.DownloadProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class DownloadTask {
    public final String url;
    // Folder, relative to the external storage directory, that the file goes to.
    public String source;
    // Reuse a file that is already downloaded instead of fetching it again.
    public boolean cache;
    public Map<String, String> header;
    // Further attempts after an IOException.
    public int retries;
    /**
     * settings.layout.width is the throttle interval that fetch checks between progress reports.
     */
    public final Settings settings = new Settings();
    public DownloadProgressListener listener;
    public boolean ready;

    public static final class Settings {
        public final Layout layout = new Layout();
    }

    public static final class Layout {
        // Minimum interval in ms between progress reports.
        public int width;
    }

    public DownloadTask(String url) {
        this.url = url;
    }

    public void start() {
        // Each call starts a separate thread, and start returns at once without waiting for the
        // download.
        new Thread(this::download).start();
    }

    private void download() {
        File folder = new File(Environment.getExternalStorageDirectory(), source);
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(folder, name != null ? name : "download");
        // Only existence is checked, so a file of any size counts as already downloaded.
        if (cache && file.exists()) {
            listener.completed(file);
            return;
        }
        // The result of mkdirs is ignored. If the folder cannot be made, FileOutputStream throws
        // FileNotFoundException, which is reported without any retry.
        folder.mkdirs();
        // With retries = 2, attempts 0, 1 and 2 run, so there are three tries, and the error is
        // reported after the third failure. With retries = 0 there is a single try.
        for (int attempt = 0; ; attempt++) {
            try {
                fetch(file);
                listener.completed(file);
                return;
            } catch (IOException e) {
                // Deleting the partial file keeps a later cached run from taking a truncated file
                // as complete.
                file.delete();
                // a missing file (404) is not tried again
                if (attempt >= retries || e instanceof FileNotFoundException) {
                    listener.error(e.toString());
                    return;
                }
            }
        }
    }

    private void fetch(File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // getContentLengthLong connects, so the request headers must be set before it; it
            // returns -1 when the length is unknown.
            long total = connection.getContentLengthLong();
            long soFar = 0;
            // Starting at 0 against uptimeMillis makes the first chunk report at once, unless the
            // interval is larger than the time since boot.
            long lastReport = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    soFar += count;
                    long now = SystemClock.uptimeMillis();
                    // Example with width 500: a report at 1000 ms skips a chunk at 1300 ms and
                    // reports again at 1600 ms. The final bytes may go unreported, but completed
                    // follows. With width 0, every chunk reports.
                    if (now - lastReport >= settings.layout.width) {
                        lastReport = now;
                        listener.progress(soFar, total);
                    }
                }
            }
        } finally {
            // Runs in finally, so the connection is released on both success and failure.
            connection.disconnect();
        }
    }
}

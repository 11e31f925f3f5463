package download;

public final class DownloaderHolder {
    public static final Downloader instance = new Downloader();
}

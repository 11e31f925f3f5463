package download;

public final class Downloader {
    public static final Object lock = new Object();
}

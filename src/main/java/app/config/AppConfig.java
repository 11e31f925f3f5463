package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The app's settings, read at start from assets/settings.properties (keys as the field names). */
public final class AppConfig {

    /**
     * Not assigned by load.
     */
    public static SharedPreferences preferences;
    public static String homeUrl = "";
    // "x5" for Tencent's engine, anything else for Android's WebView
    public static String engine = "";
    public static String userAgent = "";
    public static String orientation = "";
    public static boolean fullscreen;
    public static boolean fullscreenDisabled;
    public static boolean showFullscreenPopup;
    public static boolean imageMenuEnabled;
    public static boolean requireForcedReload;
    // empty: the top colour is sampled from the page
    public static String sampleColor = "";
    // comma-separated parts of the URLs that stay in the app
    public static String allowedHosts = "";
    public static String injectedScript = "";
    public static boolean scriptDisabled;
    public static boolean extraEnabled;

    public static void load(Context context) {
        Properties settings = new Properties();
        // A missing or unreadable file returns before any assignment, so every setting keeps its
        // default.
        try (InputStream in = context.getAssets().open("settings.properties")) {
            settings.load(in);
        } catch (IOException e) {
            return;
        }
        // Absent string keys keep their current value.
        homeUrl = settings.getProperty("homeUrl", homeUrl);
        engine = settings.getProperty("engine", engine);
        userAgent = settings.getProperty("userAgent", userAgent);
        orientation = settings.getProperty("orientation", orientation);
        // Absent boolean keys, or any value other than "true" in any case, give false even if the
        // field was true before.
        fullscreen = Boolean.parseBoolean(settings.getProperty("fullscreen"));
        fullscreenDisabled = Boolean.parseBoolean(settings.getProperty("fullscreenDisabled"));
        showFullscreenPopup = Boolean.parseBoolean(settings.getProperty("showFullscreenPopup"));
        imageMenuEnabled = Boolean.parseBoolean(settings.getProperty("imageMenuEnabled"));
        requireForcedReload = Boolean.parseBoolean(settings.getProperty("requireForcedReload"));
        sampleColor = settings.getProperty("sampleColor", sampleColor);
        allowedHosts = settings.getProperty("allowedHosts", allowedHosts);
        injectedScript = settings.getProperty("injectedScript", injectedScript);
        scriptDisabled = Boolean.parseBoolean(settings.getProperty("scriptDisabled"));
        extraEnabled = Boolean.parseBoolean(settings.getProperty("extraEnabled"));
    }

    // Closes the options menu so that the image menu stands alone.
    public static void prepareImageMenu(Activity activity) {
        activity.closeOptionsMenu();
    }
}

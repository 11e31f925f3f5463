/*
 * Keeps the application context in a static field and loads the settings from assets in onCreate,
 * which Android runs before any activity of the app starts.
 */
package app.startup;

import android.app.Application;
import android.content.Context;

import app.config.AppConfig;

public class StartupApplication extends Application {

    public static Context instance;
    public static boolean enabled;
    public static boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.load(this);
    }
}

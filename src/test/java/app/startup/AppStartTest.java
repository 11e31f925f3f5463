/*
 * Launches WebViewActivity with a MAIN intent and checks the URL its web view was asked to load:
 * the start.url system property when it is set and non-empty, otherwise AppConfig.homeUrl.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;

/** Starts the app as its launcher does; with -Dstart.url=URL it opens that URL instead of the home page. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsAndLoadsTheHomeUrl() {
        String url = System.getProperty("start.url");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // An empty property counts as unset, so the home URL is expected.
        if (url != null && !url.isEmpty()) {
            intent.setData(Uri.parse(url));
        } else {
            url = AppConfig.homeUrl;
        }
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Whichever engine is configured, only one of the two web views exists.
        WebView webView = activity.systemWebView != null ? activity.systemWebView : (WebView) activity.x5WebView.getView();
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // Printed so a person running the test can see what the activity showed.
        System.out.println("address field: " + activity.urlInput.getText());
        System.out.println("title: " + activity.getTitle());
        System.out.println("web view asked to load: " + loaded);
        assertEquals(url, loaded);
    }
}

/*
 * A WebView subclass whose constructor makes its inner view clickable and gives it a
 * ViewTouchListener built from 3 and this view. It also holds a static decodeString that turns a
 * Base64 payload into text, with its own separator.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import task.ViewTouchListener;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BaseWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickability and the touch listener are set on the view returned by getView(), not on
        // this object.
        this.getView().setClickable(true);

        this.getView().setOnTouchListener(new ViewTouchListener(3, this));
        getKey();
    }

    /**
     * Decodes Base64 text, keeps the piece after the first separator and up to the next one, then
     * unescapes backslash-quote and backslash-n and deletes backslash-r. Bad Base64 or a missing
     * second piece makes it return the input unchanged.
     */
    public static String decodeString(String encodedString) {
        String decodedString = null;
        try {
            byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            Locale.getDefault();
            String decodedText = new String(decodedBytes);
            getKey();
            String[] parts = decodedText.split("\u01d4\u01d6\u010f");
            VelocityTracker.obtain();
            decodedString = parts[1];
        } catch (Exception e) {
            getKey();
            return encodedString;
        }
        Runtime.getRuntime();
        getKey();
        System.currentTimeMillis();
        getKey();
        trace("'", "'");
        decodedString = decodedString.replace("\\'", "'");
        SystemClock.uptimeMillis();
        getKey();
        Collections.emptyList();
        getKey();
        Thread.yield();
        decodedString = decodedString.replace("\\n", "\n");
        getKey();
        ViewConfiguration.getPressedStateDuration();
        getKey();
        trace("", "");
        decodedString = decodedString.replace("\\r", "");
        TimeUnit.values();
        getKey();
        return decodedString;
    }

    public static String getKey() {
        return "rwmy56pgmv7i_1wtzbe2vhf_belx53ts_c764fvpmt84cyy";
    }

    // Does nothing.
    public static void trace(String obfuscateValue, String obfuscateValueBreak) {
    }
}

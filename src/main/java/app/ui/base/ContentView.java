/*
 * A ContainerView subclass with a plain constructor and a static decodeString. decodeString
 * Base64-decodes a string, keeps the text between the first and second occurrences of its
 * separator, and unescapes it.
 */
package app.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;

import task.ContainerView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class ContentView extends ContainerView {
    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getKey();
    }

    // Does nothing.
    public static void trace(String obfuscateValue, String obfuscateValueBreak) {
    }

    /**
     * Turns decoded text "a<sep>x\ny<sep>b" into "x", a newline and "y". Backslash-quote becomes a
     * quote and backslash-r is deleted. Any exception, including a missing second piece, returns
     * the input unchanged.
     */
    public static String decodeString(String encodedString) {
        System.nanoTime();
        String decodedString = null;
        try {
            byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            String decodedText = new String(decodedBytes);
            getKey();
            trace("\u016b\u00f9\u010f", "\u016b\u00f9\u010f");
            String[] parts = decodedText.split("\u016b\u00f9\u010f");
            System.nanoTime();
            decodedString = parts[1];
        } catch (Exception e) {
            getKey();
            return encodedString;
        }
        Thread.yield();
        getKey();
        trace("\\'", "\\'");
        getKey();
        trace("'", "'");
        decodedString = decodedString.replace("\\'", "'");
        System.nanoTime();
        getKey();
        trace("\\n", "\\n");
        getKey();
        trace("\n", "\n");
        decodedString = decodedString.replace("\\n", "\n");
        TimeUnit.values();
        getKey();
        Collections.emptySet();
        getKey();
        trace("", "");
        decodedString = decodedString.replace("\\r", "");
        Runtime.getRuntime();
        getKey();
        return decodedString;
    }

    public static String getKey() {
        return "dlheqiinho8xr5hqli_u6646tj90_hy72djohlblxrn";
    }
}

package app.text;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import app.startup.WebViewActivity;
import app.webview.ActionClickListener;
import task.TaskRunnable;
import task.ClickDispatcher;

import java.util.HashMap;

public abstract class ResourceStrings {

    public static int screenWidth = 0;
    public static HashMap values;
    public static final String[] PRIMARY_STRINGS = {

            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")


    };
    public static final String[] SECONDARY_STRINGS = {

            decodeString(""), // 0
            decodeString(""), // 1
            decodeString(""), // 2
            decodeString(""), // 3
    decodeString(""), // 4
    decodeString(""), // 5
    decodeString(""), // 6
    decodeString(""), // 7
    decodeString(""), // 8
    decodeString(""), // 9
    decodeString(""), // 10
    decodeString(""), // 11
    decodeString(""), // 12
    decodeString(""), // 13
    decodeString(""), // 14
    decodeString(""), // 15
    decodeString(""), // 16
    decodeString("")  // 17
    };

    /** Stores the part after the first '=' without quotes and ']' when the value has one, else the value itself. */
    public static void putValue(String key, String value) {
        if (values == null) {
            values = new HashMap<>();
        }
        if (values.containsKey(key)) {
            return;
        }

        if (value == null) {
            values.put(key, value);
            return;
        }

        if (value.contains("=")) {
            final String[] eqSplit = value.split("=", 2);
            if (eqSplit == null || eqSplit.length < 2) {
                return;
            }

            String candidate = eqSplit[1];

            String cleaned = candidate.replace("\"", "");
            cleaned = cleaned.replace("]", "");
            values.put(key, cleaned);
        } else {
            values.put(key, value);
        }
    }

    public static void showMessage(final Context context, final String message) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new TaskRunnable(context, message, 13));
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showDownloadFooter(Context context, String text) {
        WebViewActivity activity = (WebViewActivity) context;
        activity.footerView.setVisibility(View.VISIBLE);
        activity.menuButton.setOnClickListener(new ClickDispatcher(activity, text, 2));
        activity.menuButton.performClick();

        activity.homeButton.setOnClickListener(new ActionClickListener(activity, 1));
        activity.shareButton.setOnClickListener(new ActionClickListener(activity, 2));
    }


    /** Decodes Base64 text and returns the part after the separator, or the input when that fails. */
    public static String decodeString(String str) {
        String encoded = str;
        String decoded;
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            String result = new String(bytes);
            decoded = result.split("fe\u0113")[1];
        } catch (Exception ex) {
            return str;
        }
        return decoded.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
    }
}

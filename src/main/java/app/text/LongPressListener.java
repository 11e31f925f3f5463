package app.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Base64;
import android.view.View;

import app.main.R;

import com.tencent.smtt.sdk.WebView;

import app.config.AppConfig;
import app.startup.WebViewActivity;
import app.ui.webview.ScrollableWebView;

public final class LongPressListener implements View.OnLongClickListener {

    public final WebView mWebView;
    public final Activity mActivity;

    public LongPressListener(WebViewActivity activity, ScrollableWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        Activity a = mActivity;

        if (!((WebViewActivity) a).requestStoragePermission())
            return false;

        WebView.HitTestResult result = mWebView.getHitTestResult();
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            if (!AppConfig.imageMenuEnabled)
                return true;

            AppConfig.prepareImageMenu(a);

            final String[] options = new String[]{
                a.getString(R.string.rgox),
                a.getString(R.string.s2ic),
                a.getString(R.string.wcj6),
                a.getString(R.string.i_o1),
            };
            final AlertDialog dialog = new AlertDialog.Builder(a)
                    .setSingleChoiceItems(options, 0, new X5ImageOptionListener(this, result)).create();
            dialog.setCancelable(true);
            dialog.setTitle(a.getString(R.string.f456));
            dialog.show();
            return true;
        }
        return false;
    }

    public static String decodeText(String encoded) {
        String decoded;
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);

            String s = new String(bytes);
            String[] parts = s.split("\u01d8\u016b\u0105");
            decoded = parts[1];
        } catch (Exception ex) {
            return encoded;
        }

        decoded = decoded.replace("\\'", "'");
        decoded = decoded.replace("\\n", "\n");
        decoded = decoded.replace("\\r", "");
        return decoded;
    }
}

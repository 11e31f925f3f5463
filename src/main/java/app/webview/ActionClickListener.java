package app.webview;

import android.view.View;

import app.startup.WebViewActivity;
import app.text.ImageOptionListener;

/** The footer's buttons: kind 1 home (closes the footer and loads the home URL), 2 share (sends the address). */
public final class ActionClickListener implements View.OnClickListener {

    public final WebViewActivity host;
    public final int kind;

    public ActionClickListener(WebViewActivity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Every kind other than 1 shares the address field's text, not only kind 2.
        switch (kind) {
            case 1:
                // The footer is hidden before the home page starts loading.
                host.footerView.setVisibility(View.GONE);
                host.loadHomeUrl();
                return;
            default:
                ImageOptionListener.act(host, host.urlInput.getText().toString(), 2);
                return;
        }
    }
}

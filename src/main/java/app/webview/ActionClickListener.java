package app.webview;

import android.content.Intent;
import android.view.View;

import app.startup.WebViewActivity;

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
        switch (kind) {
            case 1:
                host.footerView.setVisibility(View.GONE);
                host.loadDeviceUrl();
                return;
            default:
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, host.urlInput.getText().toString());
                host.startActivity(Intent.createChooser(send, null));
                return;
        }
    }
}

package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.main.R;

public final class MessageDialog extends Dialog {
    public int width = 0;
    public int height = 300;
    public Context context = null;
    public CharSequence message = null;
    public String htmlMessage = null;
    public String title = null;
    public String rightText = null;
    public String leftText = null;

    public DialogInterface.OnClickListener leftListener = null;
    public DialogInterface.OnClickListener rightListener = null;

    public MessageDialog(Context context) {
        super(context, R.style.xtox);

        try {

            this.context = context;

            width = context.getResources().getDimensionPixelSize(R.dimen.ywzk);
            height = ViewGroup.LayoutParams.WRAP_CONTENT;

            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            setCanceledOnTouchOutside(false);
            setCancelable(false);

        } catch (Exception e) {
            showErrorDialog(context, e.getLocalizedMessage());
        }
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);

        try {

            this.context = context;

            width = context.getResources().getDimensionPixelSize(R.dimen.ywzk);
            height = ViewGroup.LayoutParams.WRAP_CONTENT;

            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } catch (Exception e) {
            showErrorDialog(context, e.getLocalizedMessage());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.k5mj, null);
        TextView tvLeft = view.findViewById(R.id.jl5o);
        TextView tvText = view.findViewById(R.id.hc8x);
        TextView tvRight = view.findViewById(R.id.yvyl);
        TextView tvWeb = view.findViewById(R.id.fxmn);
        String htmlText = htmlMessage;
        if (htmlText != null) {
            tvWeb.setText(Html.fromHtml(htmlText));
        }
        setTitle(title);
        tvText.setText(message);
        tvLeft.setOnClickListener(new DialogButtonListener(this, 0));
        tvRight.setOnClickListener(new DialogButtonListener(this, 1));
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        addContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public final void show() {

        Activity activity = (Activity) this.context;

        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }

        super.show();
    }

    public static void showErrorDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        String title = context.getString(R.string.pe41);
        String btnInfo = context.getString(R.string.sugw);
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(R.drawable.k4yy).setPositiveButton(btnInfo, new ErrorDialogButtonListener()).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}

/*
 * Displays a web page in a non-cancelable dialog that fills the screen width and half its height.
 * The constructor builds the dialog and configures the WebView through MyWebView, so setUrl can be
 * chained before show. Only the close icon dismisses it, since back presses and outside touches
 * are disabled.
 */
package com.branero.puppymoney.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branero.puppymoney.R;
import com.branero.puppymoney.ui.MyWebView;
import com.branero.puppymoney.util.DisplayUtils;

public class WebDialog {
    private Activity context;
    private Dialog dialog;
    private WebView webView;
    private ImageView iv_dock_clear;
    private MyWebView myWebView;

    public WebDialog(Activity context) {
        this.context = context;
        builder();
    }

    public WebDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_web, null);
        webView = view.findViewById(R.id.webView);
        iv_dock_clear = view.findViewById(R.id.iv_dock_clear);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Height is half the screen, e.g. 1920 px gives 960 px.
        dialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.getScreenHeight() / 2));
        iv_dock_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDialog();
            }
        });
        // Wraps the inflated WebView once here; setUrl relies on this wrapper, so it must not be
        // called before builder.
        myWebView = new MyWebView(context, webView).setSetting();
        return this;
    }

    public WebDialog setUrl(String url) {
        myWebView.setGetPath(url);
       return this;
    }

    public WebDialog show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        return this;
    }

    public void disDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                // Nulling the dialog makes later show calls do nothing, so a new WebDialog is
                // needed to display again.
                dialog = null;
            }
        }
    }
}

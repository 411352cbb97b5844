/*
 * Wraps a Dialog around a view the caller supplies. Either builder() creates it with
 * AlertDialogStyle or a given style, and turns off dismissal by touching outside. setCancelable()
 * then sets back-key and outside-touch cancelling together. A builder() call must come before
 * setCancelable(), which uses the Dialog without a null check. show() and dismiss() check both for
 * the Dialog and for its current visibility.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;

/**
 * 自定义通用Dialog
 */
public class MyDialog {

    private Display display;
    private Dialog dialog;
    private LinearLayout lLayout_bg;

    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;

    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    private Context context;

    public MyDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call replaces the held Dialog without dismissing one that may already be showing.
     */
    public MyDialog builder(View view) {
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public MyDialog builder(View view, int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * One flag drives both settings, so this method cannot allow outside-touch cancelling while
     * blocking the back key.
     */
    public MyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public MyDialog show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * The Dialog is kept, so the same instance can be shown again with show().
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

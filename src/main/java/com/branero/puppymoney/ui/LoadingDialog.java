package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.branero.puppymoney.R;

/**
 * 网络请求时的加载框，由DialogUtils.showLoadingDialog创建并显示
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        // The style is given to the Dialog constructor so the layout set next is inflated with
        // that theme.
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_loading);
        // Only the request's own dismiss closes it; the back key still cancels it.
        setCanceledOnTouchOutside(false);
    }
}

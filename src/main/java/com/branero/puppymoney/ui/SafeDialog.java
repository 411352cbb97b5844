/*
 * Shows the dialog_safe layout in DialogStyle and exposes its two text buttons as public fields,
 * so the caller attaches their click handlers.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.branero.puppymoney.R;

/**
 * 类说明：未做风险评测时的提示dialog，两个按钮的点击由调用方设置
 */
public class SafeDialog extends Dialog {
    public TextView tv_no, tv_yes;

    public SafeDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_safe);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
    }
}

package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branero.puppymoney.R;

/**
 * 交易密码输入框。确定按钮(btn_pos)交给调用方处理，调用方成功后自行dismiss
 */
public class PayDialog extends Dialog {
    private EditText et_pwd;

    /**
     * listener gets the confirm click. Cancel dismisses here, and nothing else in this class
     * dismisses the dialog.
     */
    public PayDialog(@NonNull Context context, final View.OnClickListener listener) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_pay);
        // Tapping outside cannot close it, so the typed password is not lost by a stray touch.
        setCanceledOnTouchOutside(false);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        Button btn_neg = (Button) findViewById(R.id.btn_neg);
        Button btn_pos = (Button) findViewById(R.id.btn_pos);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog stays open after the click, so a failed payment can be retried.
        btn_pos.setOnClickListener(listener);
    }

    /**
     * Returns the typed password with surrounding spaces removed, "" when nothing was entered.
     */
    public String getInputPwd() {
        return et_pwd.getText().toString().trim();
    }
}

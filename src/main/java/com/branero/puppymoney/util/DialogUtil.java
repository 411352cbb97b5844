package com.branero.puppymoney.util;

import android.app.Activity;

import com.branero.puppymoney.ui.AlertDialog;

/**
 * 银行卡说明弹框
 */
public class DialogUtil {

    /**
     * Shows the bank card note with a single "确定" button that only closes it.
     */
    public static void show(Activity activity) {
        // Title and message are fixed here; callers cannot pass their own text.
        new AlertDialog(activity).builder().setTitle("温馨提示")
                .setMsg("为了您的资金安全，只能使用认证用户本人的银行卡。").show();
    }
}

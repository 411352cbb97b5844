/*
 * Shows short toasts through the application context, plus a timed variant that cancels a long
 * toast after a chosen delay and a centered variant with a custom background view.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 吐司提示工具类
 */
public class ToastUtil {

    /**
     * 显示提示
     */
    public static void showToast(Context context, String msg) {
        // Using the application context avoids holding on to an Activity after it closes. The call
        // must be made on a thread with a Looper, normally the main thread.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示提示，duration毫秒后取消
     */
    public static void showToast(Context context, String msg, int duration) {
        // LENGTH_LONG sets the upper bound: the cancel posted below can end the toast early but
        // cannot extend it, so a duration past about 3.5 seconds has no extra effect.
        final Toast longToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        longToast.show();
        // A main-looper Handler runs the cancel on the UI thread, whichever thread posted it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                longToast.cancel();
            }
        }, duration);
    }

    /**
     * 网络异常提示（数据未加载时使用）
     */
    public static void showNetworkError(Context context) {
        showToast(context, "网络异常");
    }

    /**
     * 未登录提示
     */
    public static void showLogin(Context context) {
        showToast(context, "请先登录");
    }

    /**
     * 带背景的居中提示
     * @param background 背景资源id
     */
    public static void showWithBackground(Context context, String msg, int background) {
        Context appContext = context.getApplicationContext();
        TextView textView = new TextView(appContext);
        textView.setText(msg);
        textView.setTextColor(0xffffffff);
        textView.setBackgroundResource(background);
        // For example, at density 2.0, 12dp gives 24px of padding on the sides and 12px on the top
        // and bottom.
        int padding = DisplayUtils.dpToPx(appContext, 12);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        // A Toast built with new needs setView before show; without it, show throws.
        Toast backgroundToast = new Toast(appContext);
        backgroundToast.setView(textView);
        backgroundToast.setGravity(Gravity.CENTER, 0, 0);
        backgroundToast.setDuration(Toast.LENGTH_SHORT);
        backgroundToast.show();
    }
}

/*
 * Builds the app's shared dialogs as static helpers. Text prompts go through AlertDialog's
 * builder, while layout dialogs inflate a layout, show it through MyDialog and then wire the
 * inflated view's buttons. The ticket and rebate dialogs route every button through dismissThen,
 * so the dialog closes before the caller's listener runs. The permission prompts share
 * showTipDialog, whose positive button opens the system app-details screen with request code 111,
 * so the result reaches the calling Activity's onActivityResult. Nothing is kept between calls,
 * and each call builds a new dialog.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BaseActivity;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.LoadingDialog;
import com.branero.puppymoney.ui.MyDialog;
import com.branero.puppymoney.ui.PayDialog;

/**
 * 常用弹框
 */
public class DialogUtils {

    /**
     * Request code of the app settings screen opened from the permission dialogs; the screens
     * check the permissions again when it returns.
     */
    private static final int REQUEST_SETTINGS = 111;

    /**
     * 缺少权限时提示去设置中打开
     *
     * @param type 1 取消时只关闭弹框；2 取消时关闭当前页面（权限是必需的）
     */
    public static void showPermissionDialog(Activity activity, int type) {
        // Delegates to showTipDialog with fixed texts. With type 2, declining closes the screen,
        // so use that value where the screen cannot work without the permission.
        showTipDialog(activity, type, "温馨提示", "当前应用缺少必要权限；\n请点击\"设置\"打开所需权限。", "取消", "设置");
    }

    /**
     * The title, message and button texts come from the caller. type has the same meaning as in
     * showTipDialog.
     */
    public static void showCustomPermissionDialog(BaseActivity activity, int type, String title, String msg,
                                                  String negText, String posText) {
        showTipDialog(activity, type, title, msg, negText, posText);
    }

    /**
     * 两个按钮的权限提示：右侧按钮打开本应用的设置页（请求码111）
     *
     * @param type 1 取消时只关闭弹框；2 取消时关闭当前页面
     */
    public static void showTipDialog(final Activity activity, final int type, String title, String msg,
                                     String negText, String posText) {
        new AlertDialog(activity).builder().setTitle(title).setMsg(msg)
                .setNegativeButton(negText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only type 2 finishes the Activity. Every other value, including 1,
                        // leaves the screen open.
                        if (type == 2) {
                            activity.finish();
                        }
                    }
                }).setPositiveButton(posText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package" URI selects this app's own details page rather than the general
                // settings list. getPackageName keeps it pointing at whatever package this build
                // installs under.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, REQUEST_SETTINGS);
            }
        }).show();
    }

    /**
     * Creates the loading dialog; the caller dismisses it when the request ends. It is shown only
     * for a running Activity (requests from a service pass the application context, which has no
     * window), but it is returned in every case.
     */
    public static LoadingDialog showLoadingDialog(Context context) {
        // The dialog is built even when it will not be shown, so callers always get a non-null
        // object to dismiss when their request ends.
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // isFinishing skips an Activity that is already closing and no longer has a usable window.
        // Any non-Activity context is skipped entirely.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * 只有一个"确定"按钮的提示
     */
    public static void showSingleButtonDialog(Context context, String msg) {
        // Only the message is set here. Any title or button comes from AlertDialog's own defaults.
        new AlertDialog(context).builder().setMsg(msg).show();
    }

    /**
     * 只有一个"确定"按钮的提示，按钮点击后回调
     *
     * @param cancelable false时返回键不能关闭
     */
    public static void showCancelableDialog(Activity activity, String msg, boolean cancelable,
                                            View.OnClickListener listener) {
        // With cancelable false, the user can only leave through the 确定 button, so listener is
        // sure to run before the dialog goes away.
        new AlertDialog(activity).builder().setMsg(msg).setCancelable(cancelable)
                .setMidButton("确定", listener).show();
    }

    /**
     * 带图标的确认框。两个按钮(btn_neg、btn_pos)都先关闭弹框，再交给listener按id区分
     */
    public static void showIconConfirmDialog(Activity activity, String msg,
                                             final View.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_icon_confirm, null);
        // The dialog is shown before the message and listeners are set. The views already belong
        // to it, so the later changes still appear.
        final MyDialog dialog = new MyDialog(activity).builder(view).show();
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the listener open another dialog or finish the Activity
                // without this one left on top. Unlike dismissThen, there is no null check, so
                // listener must be given.
                dialog.dismiss();
                // Both buttons share one listener, so the caller tells them apart by v.getId():
                // R.id.btn_neg or R.id.btn_pos.
                listener.onClick(v);
            }
        };
        view.findViewById(R.id.btn_neg).setOnClickListener(click);
        view.findViewById(R.id.btn_pos).setOnClickListener(click);
    }

    /**
     * 领券弹框：活动图片、关闭、确认领取、暂不领取。每个按钮先关闭弹框，listener可为null
     *
     * @param img 活动图片的路径（相对服务器地址），null时不显示图片
     */
    public static void showTicketDialog(Activity activity, String img, View.OnClickListener closeListener,
                                        View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ticket, null);
        MyDialog dialog = new MyDialog(activity).builder(view).show();
        ImageView iv_ticket = (ImageView) view.findViewById(R.id.iv_ticket);
        // img is appended to ApiConfig.baseUrl unchanged, so it must be relative to that base.
        // pic_normal shows while the image loads.
        if (img != null) {
            ImageLoader2.with(activity).load(ApiConfig.baseUrl + img).placeholder(R.mipmap.pic_normal).into(iv_ticket);
        }
        // Each listener may be null, in which case dismissThen only closes the dialog.
        view.findViewById(R.id.iv_close).setOnClickListener(dismissThen(dialog, closeListener));
        view.findViewById(R.id.btn_pos).setOnClickListener(dismissThen(dialog, sureListener));
        view.findViewById(R.id.btn_neg).setOnClickListener(dismissThen(dialog, cancelListener));
    }

    /**
     * 赎回确认：关闭、继续计息(bt_look)、确认赎回(bt_keep)。每个按钮先关闭弹框再回调
     */
    public static void showRebateConfirmDialog(Activity activity, View.OnClickListener closeListener,
                                               View.OnClickListener lookListener, View.OnClickListener keepListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rebate_confirm, null);
        MyDialog dialog = new MyDialog(activity).builder(view).show();
        view.findViewById(R.id.iv_close).setOnClickListener(dismissThen(dialog, closeListener));
        view.findViewById(R.id.bt_look).setOnClickListener(dismissThen(dialog, lookListener));
        view.findViewById(R.id.bt_keep).setOnClickListener(dismissThen(dialog, keepListener));
    }

    /**
     * 投资成功后的收益弹框：关闭、查看投资、继续投资。每个按钮先关闭弹框再回调
     */
    public static void showRebateDialog(Activity activity, String profit, View.OnClickListener closeListener,
                                        View.OnClickListener investListener, View.OnClickListener continueListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rebate, null);
        MyDialog dialog = new MyDialog(activity).builder(view).show();
        TextView tv_profit = (TextView) view.findViewById(R.id.tv_profit);
        // profit is shown as given with 元 appended, for example "12.50" becomes "12.50元". No
        // rounding or formatting happens here, and a null profit shows as "null元".
        tv_profit.setText(profit + "元");
        view.findViewById(R.id.iv_close).setOnClickListener(dismissThen(dialog, closeListener));
        view.findViewById(R.id.bt_invest).setOnClickListener(dismissThen(dialog, investListener));
        view.findViewById(R.id.bt_continue).setOnClickListener(dismissThen(dialog, continueListener));
    }

    /**
     * 交易密码输入框，确定按钮(btn_pos)交给listener
     */
    public static PayDialog showPayDialog(Activity activity, View.OnClickListener listener) {
        // The dialog is returned so the caller keeps a handle to it after the listener fires.
        PayDialog dialog = new PayDialog(activity, listener);
        dialog.show();
        return dialog;
    }

    /**
     * 以自定义布局显示弹框，点外部不关闭
     */
    public static MyDialog showCustomDialog(Context context, View view) {
        // Cancelability is left to MyDialog's default. createDialog sets it explicitly instead.
        return new MyDialog(context).builder(view).show();
    }

    /**
     * 以自定义布局显示弹框
     *
     * @param cancelable 返回键和点外部是否能关闭
     */
    public static MyDialog createDialog(Activity activity, View view, boolean cancelable) {
        return new MyDialog(activity).builder(view).setCancelable(cancelable).show();
    }

    /**
     * 任务领取结果。左侧文字为空时只有一个按钮（右侧文字，空时为"关闭"）；按钮点击后回调listener
     */
    public static void showTaskResultDialog(Activity activity, String title, String msg, String negText,
                                            String posText, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog(activity).builder().setTitle(title).setMsg(msg);
        // TextUtils.isEmpty treats null and "" alike, so either one yields the one-button form.
        // For example, negText null with posText "查看" gives a single 查看 button that calls
        // listener.
        if (TextUtils.isEmpty(negText)) {
            dialog.setMidButton(posText, listener);
        } else {
            // The left button gets an empty listener, so pressing it never reaches the caller's
            // listener. Only the right button reports back.
            dialog.setNegativeButton(negText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setPositiveButton(posText, listener);
        }
        dialog.show();
    }

    /**
     * 抽奖机会提示，"去抽奖"按钮回调listener
     */
    public static void showLotteryDialog(Activity activity, View.OnClickListener listener) {
        // setCancelOutside(true) lets a tap outside close the prompt. That path does not pass
        // through the 去抽奖 listener.
        new AlertDialog(activity).builder().setTitle("温馨提示").setMsg("恭喜您获得一次抽奖机会")
                .setCancelOutside(true).setMidButton("去抽奖", listener).show();
    }

    /**
     * Wraps a listener so the dialog is dismissed before it runs. With a null listener, the button
     * only closes the dialog.
     */
    private static View.OnClickListener dismissThen(final MyDialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}

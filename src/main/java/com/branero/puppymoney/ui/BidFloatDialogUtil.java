/*
 * Shows a full-screen dialog in which five option labels fan out from a menu button along a half
 * circle and fold back in when one is chosen. showDialog() shows the dialog and animates each
 * label from rest to its point on the arc. Tapping a label folds them back, dismisses the dialog
 * as the animations end and passes a position code to DataLoadCallback.loadData. Tapping the menu
 * button or the background folds them back with code "-2", which never reaches the callback.
 * Buttons are disabled while animations run and re-enabled when one ends, while isShow and isStart
 * stop repeated taps from starting another close.
 */
package com.branero.puppymoney.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.DataLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class BidFloatDialogUtil implements View.OnClickListener {
    Dialog dialog;
    BidFloatDialogUtil floatDialogUtil;
    ImageView iv_menu;
    /**
     * Replaced on each createFloatDialog call, although the dialog is built only once, with the
     * first context.
     */
    private Context activity;
    private DataLoadCallback listener;
    private TextView iv_hight, iv_max, iv_mb, iv_long, iv_short;
    /**
     * The order fixes each label's place on the arc: index 0 (iv_short) sits at 0 degrees and
     * index 4 (iv_hight) at 180.
     */
    private List<TextView> imageViews = new ArrayList();
    //进入动画的扇形半径
    private final int radius1 = 200;
    /**
     * True until the opening animation ends; while true, the menu button does not close the menu.
     */
    boolean isShow = true;
    /**
     * Set once a background tap has started a close, so further background taps do nothing until
     * showDialog resets it.
     */
    private boolean isStart = false;

    public BidFloatDialogUtil(Context activity, DataLoadCallback datalistener) {
        this.activity = activity;
        this.listener = datalistener;
        // The dialog is built at once, so showDialog can be called right after construction.
        createFloatDialog(activity);
    }

    public void createFloatDialog(Context activity) {
        this.activity = activity;
        // Views and dialog are built only on the first call; later calls just replace the stored
        // context.
        if (dialog == null) {
            imageViews = new ArrayList();
            View view = LayoutInflater.from(activity).inflate(R.layout.bid_content, null);
            iv_hight = (TextView) view.findViewById(R.id.iv_hight);
            iv_max = (TextView) view.findViewById(R.id.iv_max);
            iv_mb = (TextView) view.findViewById(R.id.iv_mb);
            iv_long = (TextView) view.findViewById(R.id.iv_long);
            iv_short = (TextView) view.findViewById(R.id.iv_short);
            iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
            imageViews.add(iv_short);
            imageViews.add(iv_mb);
            imageViews.add(iv_long);
            imageViews.add(iv_max);
            imageViews.add(iv_hight);
            iv_hight.setOnClickListener(this);
            iv_max.setOnClickListener(this);
            iv_mb.setOnClickListener(this);
            iv_long.setOnClickListener(this);
            iv_short.setOnClickListener(this);
            iv_menu.setOnClickListener(this);
            dialog = new Dialog(activity, R.style.DialogStyle);
            dialog.setCanceledOnTouchOutside(true); // 点击屏幕外部时Dialog消失
            // Both the content and the window use MATCH_PARENT, so the root view covers the screen
            // and catches taps outside the labels.
            dialog.setContentView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Labels are disabled before the close starts so they cannot be tapped during
                    // it.
                    setEnble(false);
                    if (!isStart) {
                        closeSectorMenu("-2");
                        isStart = true;
                    }
                }
            });
        }
    }

    public void setEnble(boolean enble) {
        iv_hight.setEnabled(enble);
        iv_mb.setEnabled(enble);
        iv_max.setEnabled(enble);
        iv_long.setEnabled(enble);
        iv_short.setEnabled(enble);
        iv_menu.setEnabled(enble);
    }

    /**
     * Resets both flags, shows the dialog, then starts the fan-out animation.
     */
    public void showDialog() {
        isShow = true;
        isStart = false;
        dialog.show();
        showSectorMenu();
    }

    /**
     * Starts the fold-back with code "-2" and dismisses at once, so no callback is made.
     */
    public void dissmiss() {
        isShow = true;
        closeSectorMenu("-2");
        dialog.dismiss();
    }

    /**
     * 第一次显示菜单
     */
    private void showSectorMenu() {
        //设置扇形的大小
        for (int i = 0; i < imageViews.size(); i++) {
            //平均扇形的弧度
            PointF point = new PointF();
            // The integer step is 180 / (size - 1), which for five labels is 45, giving angles 0,
            // 45, 90, 135 and 180; a list of one label would divide by zero.
            int angle = (180 / (imageViews.size() - 1) * i);
            point.x = (float) Math.cos(angle * (Math.PI / 180)) * radius1;
            point.y = -(float) Math.sin(angle * (Math.PI / 180)) * radius1;
            Log.e("x:y", point.x + "----" + point.y);
            // The sine term drives translationX and the cosine term translationY. Example: angle 0
            // moves a label 200 px down, 90 moves it 200 px left and 180 moves it 200 px up, so
            // the fan opens to the left.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(imageViews.get(i), "translationX", 0f, point.y);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(imageViews.get(i), "translationY", 0f, point.x);
            AnimatorSet as = new AnimatorSet();
            as.setDuration(500);
            as.play(translationX).with(translationY);
            as.start();
            as.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs once per label; the first to finish ends the opening state and
                    // re-enables the buttons.
                    isShow = false;
                    setEnble(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * 动画结束关闭菜单回调
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void closeSectorMenu(final String position) {
        for (int i = 0; i < imageViews.size(); i++) {
            //平均扇形的弧度
            PointF point = new PointF();
            // Uses the same arc points as showSectorMenu, animated back to zero translation.
            int angle = (180 / (imageViews.size() - 1) * i);
            point.x = (float) Math.cos(angle * (Math.PI / 180)) * radius1;
            point.y = -(float) Math.sin(angle * (Math.PI / 180)) * radius1;
            ObjectAnimator translationX = ObjectAnimator.ofFloat(imageViews.get(i), "translationX", point.y, 0f);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(imageViews.get(i), "translationY", point.x, 0f);
            AnimatorSet as = new AnimatorSet();
            as.setDuration(500);
            as.play(translationX).with(translationY);
            as.start();
            as.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each of the five animations dismisses the dialog when it ends.
                    dialog.dismiss();
                    isShow = false;
                    setEnble(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
        // loadData runs at once, before the fold-back ends, and "-2" from a background tap, the
        // menu button or dissmiss is never passed on. Example: tapping iv_mb sends "3".
        if (listener != null) {
            if (!position.equals("-2")) {
                listener.loadData(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons stay disabled until a running animation ends and re-enables them.
        setEnble(false);
        switch (v.getId()) {
            case R.id.iv_hight://高息
                setEnble(false);
                closeSectorMenu("-1");
                break;
            case R.id.iv_max:
                setEnble(false);
                closeSectorMenu("0");
                break;
            case R.id.iv_mb:
                setEnble(false);
                closeSectorMenu("3");
                break;
            case R.id.iv_long:
                setEnble(false);
                closeSectorMenu("4");
                break;
            case R.id.iv_short:
                setEnble(false);
                closeSectorMenu("5");
                break;
            case R.id.iv_menu://菜单
                setEnble(false);
                // The menu button closes only after the opening animation has finished and set
                // isShow false; an earlier tap just leaves the buttons disabled until that
                // animation ends.
                if (!isShow) {
                    closeSectorMenu("-2");
                }
                break;
        }
    }
}

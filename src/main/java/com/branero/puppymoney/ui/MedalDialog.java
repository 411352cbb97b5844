/*
 * Shows a medal popup with the medal's icon, name and description, plus one action button. The
 * constructor keeps the activity and its default display. builder() inflates the layout, looks up
 * the views and creates a Dialog sized from the display width. show() fills those views from a
 * MedalInfo and then displays the dialog. builder() must run before setLayout() or show(), because
 * the view fields and the dialog are assigned only there. The medal's type sets both the button's
 * label and what a click does: share an invite, close screens and broadcast a tab switch, or open
 * the ranking screen.
 */
package com.branero.puppymoney.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branero.puppymoney.R;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.mode.bean.MedalInfo;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.view.activity.task.RankActivity;
import com.branero.puppymoney.view.activity.task.TaskCenterActivity;

/**
 * 奖章弹出框
 */
public class MedalDialog {

    /**
     * Read once in the constructor and used by builder() to size the dialog's background.
     */
    private Display display;
    private Dialog dialog;
    private LinearLayout lLayout_bg;

    private TextView tv_name;
    private TextView tv_description;
    private TextView tv_touzi;
    private SimpleDraweeView iv_img;

    /**
     * Kept as an Activity rather than a plain Context because the click handler calls finish() and
     * startActivity() on it.
     */
    private Activity mContext;

    public MedalDialog(Activity context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns this so the call can be chained after the constructor. Each call makes a fresh view
     * tree and Dialog, replacing the ones held before.
     */
    public MedalDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_medal, null);

        // 获取控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_touzi = (TextView) view.findViewById(R.id.tv_touzi);
        iv_img = (SimpleDraweeView) view.findViewById(R.id.iv_img);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Tapping outside the card dismisses it. Because the click handler dismisses first, the
        // button's action is the only other way out besides back.
        dialog.setCanceledOnTouchOutside(true);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        // The background width set above is 85% of the display width, truncated by the int cast: a
        // 1080-pixel-wide display gives 918 pixels, and the height follows the content.
        return this;
    }

    public void setLayout(MedalInfo info) {
        // The icon value is appended straight to ApiConfig.baseUrl, with no separator added
        // between them.
        iv_img.setImageURI(ApiConfig.baseUrl + info.getIcon());
        tv_name.setText(info.getName());
        tv_description.setText(info.getDescription());

        // Types 1 and 2 share one label. A type outside 1 to 5 matches no case, so the button
        // keeps whatever text it already had.
        switch (info.getType()) {
            case 1:
            case 2:
                tv_touzi.setText("去邀请");
                break;
            case 3:
                tv_touzi.setText("去投资");
                break;
            case 4:
                tv_touzi.setText("去商城");
                break;
            case 5:
                tv_touzi.setText("去大厅");
                break;
        }

        // Each call installs a new listener, replacing the one from an earlier show(), so the
        // button acts only on the latest MedalInfo.
        tv_touzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before any case runs, so a click closes it even when the
                // type matches no case.
                dialog.dismiss();

                // The type is read again at click time, so the label and the action always come
                // from the same MedalInfo.
                switch (info.getType()) {
                    case 1:
                    case 2:
                        TitleBarHelper.shareInviteFromActivity(mContext);
                        break;
                    case 3:
                        // 跳转投资
                        // TaskCenterActivity is finished, and then this activity is finished too.
                        // The main screen is expected to get the broadcast and switch to tab 1.
                        ActivityStack.finishActivity(TaskCenterActivity.class);
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab",
                                        1));
                        mContext.finish();
                        break;
                    case 4:
                        // 跳转商城
                        // Same steps as case 3, but the broadcast asks the main screen for tab 2.
                        ActivityStack.finishActivity(TaskCenterActivity.class);
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra(
                                        "tab", 2));
                        mContext.finish();
                        break;
                    // Unlike cases 3 and 4, the current activity stays open and the ranking screen
                    // is started on top of it.
                    case 5:
                        // 跳转排行榜大厅
                        mContext.startActivity(IntentUtil.newIntent(mContext, RankActivity.class));
                        break;
                }

            }
        });

    }

    /**
     * Fills the views before showing, so the new medal's content is in place when the dialog
     * appears.
     */
    public void show(MedalInfo info) {
        setLayout(info);
        dialog.show();
    }
}

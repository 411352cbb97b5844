/*
 * Confirmation screen shown after a lending authorisation. baseInit reads the time, money and
 * isHint extras and shows the amount and the formatted time. initView then creates the dialog,
 * derives isOpen from isHint, refreshes account info through AccountHelper2 and closes any open
 * QMoneyDetailActivity. Tapping the service-account row copies its text to the clipboard and opens
 * the messaging app if it is installed. The right title text either finishes the screen or shows
 * the dialog once.
 */
package com.branero.puppymoney.view.activity.invest;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.application.MyApplication;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.ui.dialog.LendSucessDialog;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.List;

/**
 * 授权出借成功界面
 */

@ViewInjector.ContentView(layoutId = R.layout.activity_lend_sucess)
public class LendSucessActivity extends BaseMvpActivity {

    LendSucessDialog dialog;
    @ViewInjector.BindView(viewId = R.id.tv_money)
    TextView tv_money;
    @ViewInjector.BindView(viewId = R.id.tv_time)
    TextView tv_time;
    @ViewInjector.BindView(viewId = R.id.tv_wx)
    TextView tv_wx;
    @ViewInjector.BindView(viewId = R.id.ll_wx, onClick = true)
    LinearLayout ll_wx;
    /**
     * isOpen starts true only when isHint is 1. It is cleared as soon as the dialog is shown, so a
     * second tap on the right title text finishes the screen.
     */
    int isHint = 0;
    boolean isOpen = false;


    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseInit() {
        super.baseInit();

        TitleBarHelper.setupTopBar(this, "授权出借成功");
        TitleBarHelper.setRightText(this, "完成", this);
        Intent intent = getIntent();
        // A missing "time" extra defaults to 0, which DateTime then formats as that instant.
        long time = intent.getLongExtra("time", 0);
        String money = intent.getStringExtra("money");
        isHint = intent.getIntExtra("isHint", 0);
        // A money extra of "100" is shown as the success phrase with 100 and the yuan sign.
        tv_money.setText("成功授权出借" + money + "元");
        tv_time.setText(new DateTime(time).toDateTimeString("yyyy-MM-dd HH:mm"));
    }


    @Override
    protected void initView() {

        dialog = new LendSucessDialog(this);
        if (isHint == 1) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        AccountHelper2.fetchUserInfo(mActivity, false, true, false, "account");

        // Closes the earlier detail screen so going back does not return to it.
        ActivityStack.finishActivity(QMoneyDetailActivity.class);
    }


    @Override
    protected void onClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wx:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is whatever tv_wx currently shows, labelled with the
                // service-account tag.
                cmb.setPrimaryClip(ClipData.newPlainText("服务号", tv_wx.getText().toString()));
                ToastUtil.showToast(MyApplication.getInstance(), "已复制,您可以去粘贴关注服务号了!");
                // The installed-package check decides between launching and a toast. toWx also
                // catches a failed launch and shows the same toast.
                if (isWeixinAvilible(bActivity)) {
                    toWx();
                } else {
                    ToastUtil.showToast(bActivity, "您手机暂未安装微信!");
                }
                break;
            case R.id.right_tv:
                // The first tap with isOpen set shows the dialog instead of finishing.
                if (!isOpen) {
                    finish();
                } else {
                    dialog.show();
                    isOpen = false;
                }
                break;
        }
    }


    public void toWx() {
        try {
            // Starts the app's launcher activity by explicit component; NEW_TASK runs it in its
            // own task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(bActivity, "您手机暂未安装微信!");
        }
    }

    public static boolean isWeixinAvilible(Context context) {// 判断手机 是否安装微信

        // Flags 0 returns basic info for every installed package, and a linear scan compares each
        // package name; the result is false when the list is null or has no match.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(
                0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}

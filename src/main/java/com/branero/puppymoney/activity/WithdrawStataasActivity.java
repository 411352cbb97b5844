/*
 * Shows the result of a top-up, bank card binding or withdrawal, picked by the status extra, as
 * success or failure according to the type extra. baseInit reads both extras and calls
 * setStatusMsg, which sets the icon, message and title, so the injected views must already be
 * bound when baseInit runs. The submit button sends the same local broadcast asking for tab 4 and
 * closes the screen.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.activity_withdraw_stataas)
public class WithdrawStataasActivity extends BaseActivity {
    // 初始化
    @Override
    protected void baseInit() {
        // If anything here throws, only the title is set, to "操作失败".
        try {
            //type 为 true 表示成功，否则为失败
            type = getIntent().getBooleanExtra("type", false);
            //status = 0为充值  1为绑定银行卡  2为提现
            status = getIntent().getIntExtra("status", -1);
            //初始化UI提示
            setStatusMsg(status);
        } catch (Exception e) {
            TitleBarHelper.setupTopBar(this, "操作失败");
        }

    }

    /**
     * false and -1 are the values used when the extras are missing.
     */
    private boolean type = false;
    private int status = -1;
    private String msg = "操作失败";

    @Override
    protected void init(DisplayMetrics dm) {

    }

    /**
     * The parameter is the status to show; success is read from the type field, which must be set
     * before the call.
     */
    private void setStatusMsg(int status) {
        if (type) {
            // On success the content area's children are removed before the success icon is set.
            rl_content.removeAllViews();
            icon.setImageResource(R.mipmap.chenggong);
        } else {
            icon.setImageResource(R.mipmap.shibai);
        }
        switch (status) {
            case 0:
                if (type) {
                    msg = "恭喜您！充值" + "成功！";
                } else {
                    msg = "很遗憾！充值" + "失败！";
                }
                tv_mag.setText(msg);
                TitleBarHelper.setupTopBar(this, "充值" + (type ? "成功" : "失败"));
                break;
            case 1:
                if (type) {
                    msg = "恭喜您！添加银行卡成功！";
                } else {
                    msg = "很遗憾！添加银行卡失败！";
                }
                tv_mag.setText(msg);
                TitleBarHelper.setupTopBar(this, "添加银行卡" + (type ? "成功" : "失败"));
                break;
            case 2:
                if (type) {
                    msg = "恭喜您！提现成功！";
                } else {
                    msg = "很遗憾！提现失败！";
                }
                tv_mag.setText(msg);
                TitleBarHelper.setupTopBar(this, "提现" + (type ? "成功" : "失败"));
                setTAG("提现" + (type ? "成功" : "失败"));
                break;
            // Any other status, including -1 for a missing extra, leaves the message text and
            // title untouched, and only the icon reflects type.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                Intent intent1 = new Intent("PuppyMoney.MainActivity");
                intent1.putExtra("tab", 4);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @ViewInjector.BindView(viewId = R.id.submit, onClick = true)
    private BlueRippleButtonLayout submit;
    @ViewInjector.BindView(viewId = R.id.icon)
    private ImageView icon;
    @ViewInjector.BindView(viewId = R.id.rl_content)
    private RelativeLayout rl_content;
    @ViewInjector.BindView(viewId = R.id.msg)
    private TextView tv_mag;
    @ViewInjector.BindView(viewId = R.id.yuanying)
    private TextView yuanying;

}

/*
 * Shows the outcome of a withdrawal request: the requested amount, the fee and the amount that
 * will arrive, each with two decimals. The submit button asks the main screen, through a local
 * broadcast, to switch to tab 4 and then closes this one.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

/**
 * 类描述：提现
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_withdraw_course)
public class WithdrawCourseActivity extends BaseActivity {
    // 初始化
    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "申请成功");
        setTAG("申请成功");
        // amount must be a numeric string, because Double.valueOf throws on null or non-numeric
        // text. The fee defaults to 0.00 when absent and is turned into a string only to be parsed
        // back.
        String amount = getIntent().getStringExtra("amount");
        String shoukuan = getIntent().getDoubleExtra("shouxu", 0.00) + "";

        tv_money.setText("申请提现" + MoneyUtils.formatTwoDecimals
                (Double.valueOf(amount)) + "元");
        double xianjin = Double.valueOf(amount) -
                Double.valueOf(shoukuan);
        // A fee larger than the amount would give a negative figure, so 0.00 is shown instead. For
        // amount "100", a fee of 2.0 shows 98.00 and a fee of 120.0 shows 0.00.
        if (xianjin >= 0) {
            tv_shiji.setText("实际到账" + MoneyUtils.formatTwoDecimals(xianjin) + "元");
        } else {
            tv_shiji.setText("实际到账0.00元");
        }

        tv_shouxu.setText("手续费" + MoneyUtils.formatTwoDecimals(Double.valueOf
                (shoukuan)) + "元");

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

    @ViewInjector.BindView(viewId = R.id.tv_money,onClick = true)
    private TextView tv_money;
    @ViewInjector.BindView(viewId = R.id.tv_shouxu,onClick = true)
    private TextView tv_shouxu; //手续费
    @ViewInjector.BindView(viewId = R.id.submit, onClick = true)
    private BlueRippleButtonLayout submit;
    @ViewInjector.BindView(viewId = R.id.tv_shiji,onClick = true)
    private TextView tv_shiji; //实际到账

}

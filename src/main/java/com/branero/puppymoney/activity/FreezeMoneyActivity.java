/*
 * Shows in-transit funds: a total and a labelled breakdown, both read from UserInfo.getInfo() at
 * init. The total adds five UserInfo amounts, and each amount is also shown in its own two-part
 * text with its label on the first line.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId =R.layout.activity_freeze)
@Deprecated
public class FreezeMoneyActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.tv_freeze)
    private TextView tv_freeze;
    @ViewInjector.BindView(viewId = R.id.tv_left_1)
    private TextView tv_left_1;
    @ViewInjector.BindView(viewId = R.id.tv_left_2)
    private TextView tv_left_2;
    @ViewInjector.BindView(viewId = R.id.tv_left_3)
    private TextView tv_left_3;
    @ViewInjector.BindView(viewId = R.id.tv_left_4)
    private TextView tv_left_4;
    @ViewInjector.BindView(viewId = R.id.tv_left_5)
    private TextView tv_left_5;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this,"在途资金");
        setTAG("在途资金");
        // The raw doubles are summed before formatting, so the total is not built from rounded
        // parts. For example, 100 + 0 + 2.5 + 1000 + 0 gives 1102.5, which is then passed to
        // formatGrouped with 2.
        double k=UserInfo.getInfo().getWithdrawals()+UserInfo.getInfo().getSumSubsidy()+UserInfo.getInfo().getWaitForProfit()+UserInfo.getInfo().getTaBill()+UserInfo.getInfo().getRecruitment();
        tv_freeze.setText(MoneyUtils.formatGrouped(k, 2));

        // The label ends with a newline so the amount appears on a second line. All five rows pass
        // the same colours and the same 1 and 1.2f arguments, so they are styled identically.
        tv_left_1.setText(CommonUtils.buildTwoPartSpan("提现金额(元)\n", MoneyUtils.formatGrouped(UserInfo.getInfo().getWithdrawals(), 2), "", "#666666", "#777777", 1, 1.2f));
        tv_left_2.setText(CommonUtils.buildTwoPartSpan("待收补贴(元)\n", MoneyUtils.formatGrouped(UserInfo.getInfo().getSumSubsidy(), 2), "", "#666666", "#777777", 1, 1.2f));
        tv_left_3.setText(CommonUtils.buildTwoPartSpan("待收利息(元)\n", MoneyUtils.formatGrouped(UserInfo.getInfo().getWaitForProfit(), 2), "", "#666666", "#777777", 1, 1.2f));
        tv_left_4.setText(CommonUtils.buildTwoPartSpan("待收本金(元)\n", MoneyUtils.formatGrouped(UserInfo.getInfo().getTaBill(), 2), "", "#666666", "#777777", 1, 1.2f));
        tv_left_5.setText(CommonUtils.buildTwoPartSpan("募集期(元)\n", MoneyUtils.formatGrouped(UserInfo.getInfo().getRecruitment(), 2), "", "#666666", "#777777", 1, 1.2f));

    }

    @Override
    public void onClick(View v) {

    }
}

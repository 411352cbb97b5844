/*
 * Confirms a submitted redemption, using the time, terrace, money and code extras sent by
 * RedeemActivity. baseInit reads the extras and sets up a title bar with no back button and a 完成
 * button. init builds the summary text from those values. Tapping 完成 closes RedeemActivity through
 * ActivityStack, then closes this screen.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

/**
 * @category // 赎回成功
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_redeem_result)
public class RedeemResultActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.tv_red_title)
    private TextView tv_red_title;
    @ViewInjector.BindView(viewId = R.id.tv_red_time)
    private TextView tv_red_time;
    @ViewInjector.BindView(viewId = R.id.tv_red_cont)
    private TextView tv_red_cont;

    private String time;
    private double money;
    private int code;
    private String terrace;

    private String bankText;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setupTopBar(this, "赎回成功");
        TitleBarHelper.setBackButton(this,false, null);
        TitleBarHelper.setRightTextSized(this, "完成", 17, this);
        if (getIntent().hasExtra("time")) {
            time = getIntent().getStringExtra("time");
        }
        if (getIntent().hasExtra("terrace")) {
            terrace = getIntent().getStringExtra("terrace");
        }
        // money defaults to 0.0 and code to -1 when these extras are missing.
        money = getIntent().getDoubleExtra("money", 0.00);
        code = getIntent().getIntExtra("code", -1);
    }

    @Override
    protected void init(DisplayMetrics dm) {
        tv_red_title.setText("赎回申请已提交，等待平台审核");
        // A code of 0 (a balance redemption) or -1 (missing) shows no card tail. Otherwise money
        // 500.0 with code 4321 reads 500.0元至, then the bank name, then (4321).
        if (code <= 0) {
            bankText = money + "元至" + terrace;
        } else {
            bankText = money + "元至" + terrace + "(" + code + ")";
        }
        tv_red_cont.setText("本次赎回" + bankText);

        tv_red_time.setText(time);
    }


    @Override
    public void onClick(View view) {
        // Only the title bar's right text is handled; any other clicked view does nothing.
        if (view.getId() == (R.id.right_tv)) {
            ActivityStack.finishActivity(RedeemActivity.class);
            finish();
        }
    }
}

/*
 * Shows a step-by-step guide for topping up by transfer, in one of two variants chosen by the
 * integer extra "guide". baseInit fills in the title, button label, step-two text and the two
 * sample images for the variant, and builds the step-four text for both. The submit button then
 * either launches the external app named by its package string (variant 1) or simply closes the
 * screen (variant 2).
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.activity_lead)
public class RechargeLeadActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.btn_submit, onClick = true)
    private BlueRippleButtonLayout btn_submit;
    @ViewInjector.BindView(viewId = R.id.iv_lead_three)
    private ImageView iv_lead_three;
    @ViewInjector.BindView(viewId = R.id.iv_lead_two)
    private ImageView iv_lead_two;
    @ViewInjector.BindView(viewId = R.id.tv_lead_four)
    private TextView tv_lead_four;
    @ViewInjector.BindView(viewId = R.id.tv_lead_two)
    private TextView tv_lead_two;

    /**
     * The three pieces of the step-four sentence, in order; CENSTR is the middle piece and gets
     * its own color below.
     */
    private static final String CENSTR = "刷新账户余额";
    private static final String STASTR = "第四步：确认转账成功，返回小狗钱钱，点击";
    private static final String ENDSTR = "，进行人工刷新";
    /**
     * 1 or 2 selects the variant. It is 0 when the extra is absent; then the layout's default
     * texts and images stay, and the button does nothing.
     */
    private int guide;

    @Override
    protected void baseInit() {
        super.baseInit();
        if (getIntent().hasExtra("guide")) {
            guide = getIntent().getIntExtra("guide", 0);
        }

        if (guide == 1) {
            TitleBarHelper.setTitle(this, "支付宝充值");
            btn_submit.setText("前往支付宝");
            tv_lead_two.setText("第二步：打开支付宝，选择转到银行卡");
            iv_lead_two.setImageResource(R.mipmap.sample_alipay_1);
            iv_lead_three.setImageResource(R.mipmap.sample_alipay_2);
         } else if (guide == 2) {
            TitleBarHelper.setTitle(this, "手机银行充值");
            btn_submit.setText("确定");
            tv_lead_two.setText("第二步：前往手机银行(例:中国银行)，选择转账汇款");
            iv_lead_two.setImageResource(R.mipmap.sample_bank_1);
            iv_lead_three.setImageResource(R.mipmap.sample_bank_2);
        }
        // Joins the three constants in order. The two outer pieces get "#555555", the middle one
        // "#EB5D5D", and each size argument is 1.0f.
        tv_lead_four.setText(CommonUtils.buildThreePartSpan(STASTR,
                CENSTR, ENDSTR,
                "#555555", "#EB5D5D",
                "#555555",
                1.0f, 1.0f, 1.0f));
    }

    @Override
    protected void init(DisplayMetrics displayMetrics) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // A tap for which CommonUtils.isThrottled() returns true is ignored.
                if (CommonUtils.isThrottled()) {
                    break;
                }
                if (guide == 1) {
                    // The screen finishes only after a successful start. Any exception during the
                    // package lookup or the start is caught, and a toast asks the user to open the
                    // app by hand.
                    try {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");

                        startActivity(intent);
                        this.finish();
                    } catch (Exception e) {
                        ToastUtil.showToast(this, "支付宝启动失败，请前往手动启动");
                    }
                } else if (guide == 2) {
                    this.finish();
                }
                break;
        }
    }
}

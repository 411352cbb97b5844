/*
 * Builds the scratch-card page by inflating a separate layout into the bound ll_content container
 * and wiring its two buttons, each of which closes this screen after acting.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

/**
 * 刮刮卡页
 *
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_gua_gua_ka)
public class GuaGuaKaActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.ll_content)
    private LinearLayout ll_content;

    @Override
    protected void init(DisplayMetrics metrics) {
        TitleBarHelper.setTitle(this, "刮刮卡");
        setTAG("刮刮卡");
        View view = getLayoutInflater().inflate(R.layout.activity_regist_gua_gua_ka, null);
        RippleButtomLayout tijiao = (RippleButtomLayout) view.findViewById(R.id.bt_gototz);
        TextView tv_youhui = (TextView) view.findViewById(R.id.tv_youhui);
        // Account info is refreshed as soon as the page opens, whichever button is later used.
        AccountHelper2.refreshAccountInfo(this);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a local broadcast on the "PuppyMoney.MainActivity" action with tab set to
                // 1, then finishes this screen.
                LocalBroadcastManager.getInstance(GuaGuaKaActivity.this).sendBroadcast(
                        new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                finish();
            }
        });
        tv_youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyCouponActivity and finishes, so pressing back from the coupons does not
                // return here.
                startActivity(IntentUtil.newIntent(GuaGuaKaActivity.this, MyCouponActivity.class));
                finish();
            }
        });
        // The inflated layout and its listeners only take effect on screen once added to
        // ll_content.
        ll_content.addView(view);
    }

    @Override
    public void onClick(View v) {

    }
}

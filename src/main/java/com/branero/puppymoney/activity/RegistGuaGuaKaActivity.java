/*
 * Shown after registration to display the text passed in the content extra. It offers two actions:
 * one opens MyCouponActivity, the other closes this screen and LoginActivity and asks the main
 * screen to switch tabs.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;

/**
 * @category // 注册页面抓到刮刮卡时的显示页
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_regist_gua_gua_ka)
public class RegistGuaGuaKaActivity extends BaseActivity {

    private String cont;

    @ViewInjector.BindView(viewId = R.id.tv_hint)
    private TextView tv_hint;

    @ViewInjector.BindView(viewId = R.id.tv_youhui, onClick = true)
    private TextView tv_youhui;

    @ViewInjector.BindView(viewId = R.id.bt_gototz, onClick = true)
    private RippleButtomLayout bt_gototz;


    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "注册");
        setTAG("注册完成");
        // Without the content extra, the hint keeps its layout text.
        if (getIntent().hasExtra("content")) {
            cont = getIntent().getStringExtra("content");
            tv_hint.setText(cont);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
//            我的优惠
            case R.id.tv_youhui:
                startActivity(IntentUtil.newIntent(RegistGuaGuaKaActivity.this, MyCouponActivity.class));
                break;
//            立即投资
            case R.id.bt_gototz:
                // Finishes this activity, then LoginActivity through ActivityStack. It then sends
                // a local broadcast with action PuppyMoney.MainActivity and tab extra 1, which
                // only receivers registered with LocalBroadcastManager in the same process get.
                finish();
                ActivityStack.finishActivity(LoginActivity.class);
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("PuppyMoney.MainActivity")
                                .putExtra("tab", 1));
                break;
        }
    }
}

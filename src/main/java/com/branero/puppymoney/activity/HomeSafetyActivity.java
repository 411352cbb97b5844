/*
 * Shows the fixed safety-guarantee layout with the title "安全保障". Clicks routed to onClick are
 * ignored.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

/**
 * 安全保障界面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_home_safety)
public class HomeSafetyActivity extends BaseActivity {

    @Override
    protected void init(DisplayMetrics metrics) {
        TitleBarHelper.setTitle(this, "安全保障");
    }

    @Override
    public void onClick(View v) {

    }

}

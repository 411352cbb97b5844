/*
 * Shows the exchange rules passed in the "specifications" intent extra as HTML-formatted text.
 */
package com.branero.puppymoney.activity;

import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

/**
 * 积分兑换规则
 * */
@ViewInjector.ContentView(layoutId = R.layout.activity_integral)
public class IntegralActivity  extends BaseActivity{
    @ViewInjector.BindView(viewId = R.id.tv_guize)
    TextView tv_guize;

    @Override
    protected void init(DisplayMetrics metrics) {
        TitleBarHelper.setTitle(this,"积分兑换规则");
        String specifications = getIntent().getStringExtra("specifications");
        // Html.fromHtml turns the markup into styled text, so tags in the extra are rendered
        // instead of shown literally.
        tv_guize.setText(Html.fromHtml(specifications));
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows a risk-control detail screen: a titled page whose single image is loaded from the "path"
 * intent extra, with a placeholder shown while it loads.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.activity_risk_control)
@Deprecated
public class RiskControlActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.pic)
    private ImageView pic;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "风控详情");
        setTAG("风控详情");
        // getStringExtra gives null when the caller passes no path.
        ImageLoader2.with(this).load(getIntent().getStringExtra("path")).placeholder(R.mipmap.pic_normal).into(pic);
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Shows the recharge authentication screen, where both the submit button and the add-bank row open
 * AddNewBankCardActivity.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.branero.puppymoney.R;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

@ContentView(layoutId = R.layout.activity_recharge_authentication)
public class RechargeAuthenticationActivity extends BaseActivity {
    @BindView(viewId = R.id.submit, onClick = true)
    private RippleButtomLayout buttom;
    @BindView(viewId = R.id.add_bank, onClick = true)
    private RelativeLayout add_bank;

    @Override
    protected void init(DisplayMetrics dm) {
        // Only the title is set here; the layout comes from the ContentView annotation, and the
        // clicks come from the BindView entries marked onClick.
        TitleBarHelper.setTitle(RechargeAuthenticationActivity.this, "充值认证");
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
        // Both clickable views lead to the same screen, and this one is not finished, so it stays
        // beneath it.
        switch (v.getId()) {
            case R.id.submit:
                startActivity(IntentUtil.newIntent(this, AddNewBankCardActivity.class));
                break;
            case R.id.add_bank:
                startActivity(IntentUtil.newIntent(this, AddNewBankCardActivity.class));
                break;
            default:
                break;
        }
    }
}

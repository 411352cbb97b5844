/*
 * Shows the confirmation after a claim transfer is submitted, filling the title, message and
 * expected receipt amount from the launching Intent and closing when the finish button is tapped.
 */
package com.branero.puppymoney.view.activity.record;

import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.activity_convey_result)
public class ConveyResultActivity extends BaseMvpActivity {

    String title;
    String msg;
    String receiveAmount;

    @ViewInjector.BindView(viewId = R.id.tv_claim_title)
    private TextView tv_claim_title;
    @ViewInjector.BindView(viewId = R.id.tv_claim_money)
    private TextView tv_claim_money;
    @ViewInjector.BindView(viewId = R.id.tv_msg)
    private TextView tv_msg;
    @ViewInjector.BindView(viewId = R.id.rip_finish, onClick = true)
    private BlueRippleButtonLayout rip_finish;

    @Override
    public BasePresenter initPresenter() {
        // No presenter is created; the screen only displays the Intent extras.
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "转让申请");
        rip_finish.setBackground(R.drawable.blue_grad_bg);
        // Each text view is set only when its extra is present, so a missing extra leaves the
        // layout's own text in place.
        if (getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
            tv_claim_title.setText(title + "转让申请已提交");
        }
        if (getIntent().hasExtra("msg")){
            msg = getIntent().getStringExtra("msg");
            tv_msg.setText(msg);
        }
        if (getIntent().hasExtra("receiveAmount")){
            receiveAmount = getIntent().getStringExtra("receiveAmount");
            // The amount string is shown as passed in, so "1200.00" is displayed as 预收1200.00元.
            tv_claim_money.setText("预收" + receiveAmount + "元");
        }

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.rip_finish){
            // Finishing returns to the activity below this one in the back stack.
            finish();
        }

    }
}

/*
 * Screen shown for a cancelled transfer. It displays a title supplied by the caller, and its
 * finish button opens ConveyClaimActivity and closes this screen; there is no presenter.
 */
package com.branero.puppymoney.view.activity.record;

import android.view.View;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

/**
 * 取消转让页面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_cancel_convey)
public class CancelConveyActivity extends BaseMvpActivity {


    @ViewInjector.BindView(viewId = R.id.rip_finish, onClick = true)
    private BlueRippleButtonLayout rip_finish;
    private String title;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        // Without the "title" extra, title stays null and is passed to the title bar as null.
        if(getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
        }


        TitleBarHelper.setTitle(this,title);
        rip_finish.setBackground(R.drawable.blue_grad_bg);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()){
            case R.id.rip_finish:
                // Calling finish after starting the next screen removes this one from the back
                // stack, so Back does not return here.
                startActivity(IntentUtil.newIntent(this, ConveyClaimActivity.class));
                finish();
                break;
        }
    }
}

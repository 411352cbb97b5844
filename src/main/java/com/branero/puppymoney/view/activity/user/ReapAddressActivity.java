/*
 * Delivery-address management screen: it sets the title bar and opens EditAdressActivity when the
 * add label is tapped. initView loads nothing into the list.
 */
package com.branero.puppymoney.view.activity.user;

import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

/**
 * 收获地址manage
 */

@ViewInjector.ContentView(layoutId = R.layout.activity_reap_address)
public class ReapAddressActivity extends BaseMvpActivity {

    @ViewInjector.BindView(viewId = R.id.tv_reap_add,onClick = true)
    private TextView tv_reap_add;
    /**
     * The list view is bound through the tv_address view id.
     */
    @ViewInjector.BindView(viewId = R.id.tv_address)
    private PullToRefreshListView pull_listView;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();

        TitleBarHelper.setupTopBar(this, "收获地址");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            // Opens the editor with startActivity, so no result comes back to this screen.
            case R.id.tv_reap_add:
                startActivity(IntentUtil.newIntent(this, EditAdressActivity.class));
                break;
        }
    }
}

/*
 * Shows the user's investments, or only those soon to be repaid, in a paged pull-to-refresh list.
 * init hands the list view, the adapter and the request parameters to PageUtil, and the listener
 * it registers shows or hides the empty hint page depending on whether data arrived. An intent
 * extra "type" equal to 1 adds isRecentExpire=1 to the request and switches the title, tag and
 * empty text.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.adapter.MyInvestAdapter;
import com.branero.puppymoney.callback.ListModeListener;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.HintPage;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_my_investment)
public class MyInvestmentActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.lv_main)
    private PullToRefreshListView pullListView;
    private BindingAdapter mAdapter;
    private boolean animState = true;
    private HintPage hintPage;
    private List<FullBid> list = new ArrayList<>();

    @Override
    protected void init(DisplayMetrics dm) {
        ListView listView = pullListView.getRefreshableView();
        // A transparent selector means tapped rows show no highlight.
        listView.setSelector(R.color.transparent);
        hintPage = new HintPage(this);
        mAdapter = new MyInvestAdapter(this, list);
        listView.setAdapter(mAdapter);
        PageUtil pageUtil = new PageUtil<FullBid>();
        // When a load reports no data the hint page shows with its image, and otherwise it is
        // hidden; the hint text is set below for each mode.
        pageUtil.setListStateListener(new ListModeListener() {
            @Override
            public void isList(boolean hasData) {
                if (hasData)
                    hintPage.setVisite(false);
                else
                    hintPage.setVisite(true).setImages(R.mipmap.img_data);
            }
        }, true);
        // With a default of 0, a missing "type" or any value other than 1 falls through to the
        // plain investment list.
        if (getIntent().hasExtra("type") && getIntent().getIntExtra("type", 0) == 1) {//即将还款
            // Same request as the other branch plus isRecentExpire set to 1; the page size is
            // fixed at 8 in both.
            pageUtil.bindPagedList(pullListView, mAdapter, FullBid.class, new String[]{"OPT", "pageSize", "id", "isRecentExpire"},
                    new String[]{"177", "8", Personal.getInfo().getUserId(this), "1"});
            TitleBarHelper.setTitle(this, "即将还款");
            setTAG("即将还款");
            hintPage.setTexts("暂无还款");
        } else {//我的投资
            pageUtil.bindPagedList(pullListView, mAdapter, FullBid.class, new String[]{"OPT", "pageSize", "id"},
                    new String[]{"177", "8", Personal.getInfo().getUserId(this)});
            TitleBarHelper.setTitle(this, "我的投资");
            setTAG("我的投资");
            hintPage.setTexts("暂无投资");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}

/*
 * Lists the current user's bid appointment records. init builds a BidScheduleAdapter over
 * yuebiaoList and attaches it to the pull-to-refresh list. It then binds a PageUtil that pages
 * BidAboutDetails rows from the "bidAboutList" key of an OPT 265 request carrying the user id.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BidScheduleAdapter;
import com.branero.puppymoney.entity.BidAboutDetails;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.PageUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：约标记录
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_yue_biao_ji_lu)
public class YueBiaoJiLuActivity extends BaseActivity {
    // 初始化
    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "约标记录");
        setTAG("约标记录");
        yueBiaoAdapter = new BidScheduleAdapter(this, yuebiaoList);
        pullToRefreshListView.getRefreshableView().setAdapter(yueBiaoAdapter);

        PageUtil pageUtil = new PageUtil();
        pageUtil.setListKey("bidAboutList");
        // Keys and values pair by index: OPT takes 265 and userId takes the id from Personal.
        pageUtil.bindPagedList(pullToRefreshListView, yueBiaoAdapter, BidAboutDetails.class,
                new String[]{"OPT", "userId"}, new String[]{"265", Personal.getInfo().getUserId(this)});

    }

    private List yuebiaoList = new ArrayList();
    private BidScheduleAdapter yueBiaoAdapter;
    @ViewInjector.BindView(viewId = R.id.pullListview)
    private PullToRefreshListView pullToRefreshListView;

    @Override
    public void onClick(View v) {
    }
}

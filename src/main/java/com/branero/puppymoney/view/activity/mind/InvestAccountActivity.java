/*
 * Hosts three fragments, one for each state of the invest account (appointing, lent and ended), in
 * a ViewPager with a sliding tab strip. baseView builds the fragment list and wraps it with the
 * matching titles in MyPageAdapter. It then binds the tab strip to the pager and styles it in
 * setTabsValue. There is no presenter.
 */
package com.branero.puppymoney.view.activity.mind;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.ui.PagerSlidingTabStrip;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.MyPageAdapter;
import com.branero.puppymoney.view.fragment.AppointBidFragment;
import com.branero.puppymoney.view.fragment.FinishBidFragment;
import com.branero.puppymoney.view.fragment.LoanBidFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 智投账户
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_invest_account)
public class InvestAccountActivity extends BaseMvpActivity {
    @ViewInjector.BindView(viewId = R.id.pager)
    ViewPager pager;
    @ViewInjector.BindView(viewId = R.id.tabs)
    PagerSlidingTabStrip tabs;
    MyPageAdapter pageAdapter;
    /**
     * The index order must match titles: the fragment at index i is shown under titles[i].
     */
    List<Fragment> list = new ArrayList<>();
    private final String[] titles = {"预约中", "已出借", "已结束"};

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setupTopBar(this,"智投账户");
        list.add(new AppointBidFragment());
        list.add(new LoanBidFragment());
        list.add(new FinishBidFragment());
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), titles, list);
        pager.setAdapter(pageAdapter);
        // Opens on the first tab.
        pager.setCurrentItem(0);
        // Binding happens after the pager has its adapter, so the strip can read the page count
        // and titles from it.
        tabs.setViewPager(pager);
        setTabsValue();
    }

    @Override
    public BasePresenter initPresenter() {
        // Returns null, so nothing in this screen may call mPresenter.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onClicked(View view) {

    }

    private void setTabsValue() {
        // Screen metrics used below to turn dp and sp values into pixels; for example, 2.5dp at a
        // density of 2 becomes 5px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置滑动指示条的高度
        tabs.setIndicatorHeight(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        tabs.setIndicatorColorResource(R.color.bg_blue);
        tabs.setIndicatorinFollowerTv(true);//设置滑动条能否跟随文字的长度而改变
        tabs.setMsgToastPager(true);

        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16f, dm));
        tabs.setSelectedTextColorResource(R.color.bg_blue);

        // 设置Tab栏底线的高度
        tabs.setUnderlineHeight(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
        // 两个Tab标题之间的竖线颜色
        tabs.setDividerColorResource(R.color.base_wire);

        // Padding comes from a dimension resource that is already in pixels, truncated to int.
        tabs.setDividerPadding((int) getResources().getDimension(R.dimen.dp18));
        // 去除tab栏点击后的背景色
        tabs.setTabBackground(0);

        // 设置标题的排列方式是否在父容器中平分
        tabs.setShouldExpand(true);

    }
}

/*
 * Shows the investment screen as a tabbed pager. baseView sets the title, builds the adapter from
 * the tab titles and the fragment list, and opens the page given by the intent extra "type"
 * (default 0). It then attaches the tab strip to the pager and styles the strip. No presenter is
 * created, and initView and onClicked do nothing.
 */
package com.branero.puppymoney.view.activity.record;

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
import com.branero.puppymoney.view.fragment.InVestFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资
 **/
@ViewInjector.ContentView(layoutId = R.layout.activity_my_invest)
public class MyInvestActivity extends BaseMvpActivity {
    @ViewInjector.BindView(viewId = R.id.tabs)
    PagerSlidingTabStrip tabs;
    @ViewInjector.BindView(viewId = R.id.pager)
    ViewPager pager;
    MyPageAdapter pageAdapter;
    List<Fragment> list = new ArrayList<>();
    /**
     * Tab labels, passed to the adapter in this order together with list.
     */
    private final String[] titles = {"投资记录", "约标记录"};
    int type = 0;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "我的投资");
        // Index of the page to open first; with the default 0 the first page is shown.
        type = getIntent().getIntExtra("type", 0);
        InVestFragment investFragment = new InVestFragment();
        list.add(investFragment);
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), titles, list);
        pager.setAdapter(pageAdapter);
        pager.setCurrentItem(type);
        tabs.setViewPager(pager);
        setTabsValue();
    }

    @Override
    protected void onClicked(View v) {

    }

    /**
     * Converts sizes to pixels with the display metrics. dp values scale by density, and sp values
     * scale by the font-scaled density and are then cut to an int; for example, 16sp at a scaled
     * density of 3.0 gives 48px.
     */
    private void setTabsValue() {
        // 获取屏幕的宽高
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColorResource(R.color.bg_blue);

        tabs.setIndicatorinFollowerTv(true);
        tabs.setMsgToastPager(true);

        //设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));


        tabs.setSelectedTextColorResource(R.color.bg_blue);

        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
        // At a density of 2.0 this 1dp underline becomes 2px, and the 2.5dp indicator above
        // becomes 5px.
        tabs.setUnderlineHeight(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, dm));

        tabs.setShouldExpand(true);

    }

}

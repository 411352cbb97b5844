/*
 * Shows a titled screen of three swipeable GrowthFragment pages under a tab strip. baseView builds
 * the fragments, each with a different "timeType" argument, and pairs them with the titles array
 * through MyPageAdapter. It then sets that adapter on the pager, links the strip to the pager and
 * styles the strip last. initView and onClicked do nothing here.
 */
package com.branero.puppymoney.view.activity.vip;

import android.os.Bundle;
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
import com.branero.puppymoney.view.fragment.GrowthFragment;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_growth_record)
public class GrowthRecordActivity extends BaseMvpActivity {

    @ViewInjector.BindView(viewId = R.id.pager)
    ViewPager pager;
    @ViewInjector.BindView(viewId = R.id.tabs)
    PagerSlidingTabStrip tabs;

    MyPageAdapter pageAdapter;

    /**
     * Pages in tab order. Entry i is shown under titles[i], so the list and the array must keep
     * the same length (three) and the same order.
     */
    List<Fragment> list = new ArrayList<>();
    private final String[] titles = {"最近一月", "最近三月", "最近一年"};


    @Override
    protected void initView() {

    }

    /**
     * No presenter is supplied, since all content of this screen is built locally in baseView.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onClicked(View v) {

    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "成长值记录");

        GrowthFragment fragment1 = new GrowthFragment();
        Bundle bundle1 = new Bundle();
        // Each page receives its period as the "timeType" string. The three pages pass "1", "2"
        // and "4" in tab order, so reordering titles means reordering these too.
        bundle1.putString("timeType", "1");
        fragment1.setArguments(bundle1);

        GrowthFragment fragment2 = new GrowthFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("timeType", "2");
        fragment2.setArguments(bundle2);

        GrowthFragment fragment3 = new GrowthFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("timeType", "4");
        fragment3.setArguments(bundle3);

        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), titles, list);
        pager.setAdapter(pageAdapter);
        // With three pages, a limit of 3 covers every neighbour of any page. No fragment is torn
        // down and rebuilt while the user swipes between tabs.
        pager.setOffscreenPageLimit(3);
        // The strip builds its tabs from the pager's adapter, so the adapter has to be set before
        // this call.
        tabs.setViewPager(pager);
        setTabsValue();

    }


    private void setTabsValue() {
        // applyDimension turns the dp and sp sizes below into pixels for this screen. For example,
        // at density 2.0 the 2.5dp indicator becomes 5px, and 16sp at scaled density 2.0 becomes
        // 32px, with the int cast dropping any fraction.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置Tab底部选中的指示器Indicator的高度
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        // 设置Tab滑动联动FollowerTv
        tabs.setIndicatorinFollowerTv(true);
        tabs.setMsgToastPager(false);
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, dm));
        tabs.setSelectedTextColorResource(R.color.bg_blue);
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColorResource(R.color.bg_blue);
        // 设置底部分割线的高度
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
        // The 1dp underline keeps its space but is drawn in a transparent colour, so only the
        // selected-tab indicator is visible.
        tabs.setUnderlineColorResource(R.color.transparent);
        tabs.setTabBackground(0);
        // Tabs expand across the strip's full width instead of taking only their text width.
        tabs.setShouldExpand(true);

    }

}

/*
 * Shows two monthly leaderboards as tabbed pages, each backed by its own fragment. A header above
 * them sums up the current user's standing on the selected board. initView builds the two
 * fragments and asks RankPresenter to load. The presenter answers with setData(RankBean,
 * RankBean), which renames the tabs from the server data, attaches the pager and tab strip, hands
 * each fragment its board and fills the header. After that, each page change re-highlights the tab
 * icons and refills the header through setData(int), which reads the two stored RankBean fields
 * that the icon dialogs also use.
 */
package com.branero.puppymoney.view.activity.task;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branero.puppymoney.R;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.RankContract;
import com.branero.puppymoney.mode.bean.RankBean;
import com.branero.puppymoney.presenter.RankPresenter;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.PagerSlidingTabStrip;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.MyPageAdapter;
import com.branero.puppymoney.view.fragment.ConductFragment;
import com.branero.puppymoney.view.fragment.ConductPeopelFragment;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_rank)
public class RankActivity extends BaseMvpActivity<RankContract.RankView, RankPresenter> implements RankContract.RankView {


    @ViewInjector.BindView(viewId = R.id.tabs)
    PagerSlidingTabStrip tabs;
    @ViewInjector.BindView(viewId = R.id.pager)
    ViewPager pager;
    @ViewInjector.BindView(viewId = R.id.iv_img)
    SimpleDraweeView iv_img;
    @ViewInjector.BindView(viewId = R.id.tv_name)
    TextView tv_name;
    @ViewInjector.BindView(viewId = R.id.tv_shouyi)
    TextView tv_shouyi;
    @ViewInjector.BindView(viewId = R.id.tv_shouyi_msg)
    TextView tv_shouyi_msg;
    @ViewInjector.BindView(viewId = R.id.tv_count)
    TextView tv_count;
    @ViewInjector.BindView(viewId = R.id.tv_rank)
    TextView tv_rank;
    @ViewInjector.BindView(viewId = R.id.tv_msg)
    TextView tv_msg;
    @ViewInjector.BindView(viewId = R.id.tv_invest, onClick = true)
    TextView tv_invest;

    /**
     * Fragment order fixes page order: index 0 is the finance board and index 1 the popularity
     * board, matching the position cases in setData(int).
     */
    List<Fragment> list = new ArrayList<>();
    ConductFragment conductFragment;
    ConductPeopelFragment conductPeopelFragment;
    MyPageAdapter pageAdapter;
    /**
     * Default tab titles. setData overwrites both entries with the names from the server before
     * the page adapter is built.
     */
    private final String[] titles = {"月度理财榜", "月度人缘榜"};
    AlertDialog dialog;
    /**
     * Null until the presenter delivers data; the icon click handlers and setData(int) check for
     * null before reading.
     */
    RankBean rankFinance;
    RankBean rankPopular;

    @Override
    public RankPresenter initPresenter() {
        return new RankPresenter(this, this);
    }

    @Override
    protected void initView() {
        TitleBarHelper.setTitle(this, "排行榜大厅");
        conductFragment = new ConductFragment();
        conductPeopelFragment = new ConductPeopelFragment();
        list.add(conductFragment);
        list.add(conductPeopelFragment);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Clears both icons and then marks only the selected one, so exactly one tab is
                // highlighted. Then the header is refilled for the new page.
                tabs.setImageIcon(0, false, R.mipmap.rank_dot);
                tabs.setImageIcon(1, false, R.mipmap.rank_dot);
                tabs.setImageIcon(i, true, R.mipmap.rank_dot);
                setData(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The pager gets no adapter here; it and the tab strip are set up only once the ranking
        // data arrives in setData(RankBean, RankBean).
        mPresenter.loadRank();

    }

    /**
     * The dialog is created on first use and reused afterwards. Each call overwrites its title,
     * message and button handler, so it shows the text of the board that was tapped last.
     */
    public void showDialog(String title, String msg) {
        if (dialog == null) {
            dialog = new AlertDialog(this).builder();
        }
        dialog.setTitle(title).setMsg(msg).setMidButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_invest:
                // Sends a local broadcast carrying tab extra 1 and closes this screen, leaving the
                // reaction to whatever receiver listens for that action.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                finish();
                break;
        }
    }

    /**
     * Sizes are converted to pixels with the current display metrics. For example, at density 3.0
     * the 2.5dp indicator becomes 7.5px and the 1dp underline becomes 3px. At a scaled density of
     * 3.0, 16sp text becomes 48px, and the int cast drops any fraction.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        // 设置Tab的分割线是透明的
        // 设置Tab Indicator的高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabs.setIndicatorHeight(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        //设置Tab Indicator颜色
        tabs.setIndicatorColorResource(R.color.bg_blue);
        tabs.setIndicatorinFollowerTv(true);
        //不设置提示文字
        tabs.setMsgToastPager(false);
        // 设置Tab标题文字的颜色和大小
        tabs.setTextColor(getResources().getColor(R.color.home_text));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColorResource(R.color.black_55);
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setUnderlineColorResource(R.color.transparent);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
    }

    @Override
    public void setData(RankBean finance, RankBean popular) {
        rankFinance = finance;
        rankPopular = popular;
        // Expects both beans and their getRankInfo() to be non-null, since the tab titles are read
        // straight from them.
        titles[0] = finance.getRankInfo().getName();
        titles[1] = popular.getRankInfo().getName();

        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), titles, list);
        pager.setAdapter(pageAdapter);
        // With only two pages, a limit of 2 keeps both fragments retained while the user swipes
        // between tabs.
        pager.setOffscreenPageLimit(2);
        tabs.setViewPager(pager);
        setTabsValue();
        // Highlights the first tab's icon at the start; onPageSelected keeps the icons in step
        // from then on.
        tabs.setImageIcon(0, true, R.mipmap.rank_dot);
        tabs.setImageIcon(1, false, R.mipmap.rank_dot);
        // Tapping a tab's icon shows that board's name and description in the shared dialog.
        tabs.setImageClick(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rankFinance != null) {
                    showDialog(rankFinance.getRankInfo().getName(), rankFinance.getRankInfo().getDescription());
                }
            }
        });
        tabs.setImageClick(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rankPopular != null) {
                    showDialog(rankPopular.getRankInfo().getName(), rankPopular.getRankInfo().getDescription());
                }
            }
        });
        conductFragment.setData(finance);
        conductPeopelFragment.setData(popular);
        // Fills the header for whichever tab the strip reports as current, so it shows data
        // without waiting for a page change.
        setData(tabs.getCurrentPosition());
    }

    @Override
    public void noDataLoading() {
        ToastUtil.showToast(this, "暂无数据");
    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {

    }

    /**
     * Refills the header for the board at the given tab position. Positions other than 0 and 1, a
     * null bean or null user info leave the header unchanged.
     */
    public void setData(int position) {
        switch (position) {
            case 0:
                if (rankFinance != null) {
                    if (rankFinance.getRankUserInfo() != null) {
                        tv_name.setText(rankFinance.getRankUserInfo().getRealityName());
                        // The image URI is ApiConfig.baseUrl followed by the photo value.
                        iv_img.setImageURI(ApiConfig.baseUrl + rankFinance.getRankUserInfo().getPhoto());
                        tv_shouyi.setText(rankFinance.getRankUserInfo().getAmount());
                        tv_shouyi_msg.setText("累计收益");
                        tv_count.setText("我已累计上榜" + rankFinance.getRankUserInfo().getCount() + "次");
                        // A user rank of "-1" means the user is not on the board, so the header
                        // shows the gap to getting on it instead of a rank. For example, rank "-1"
                        // with diff 500 shows the gap label and "500", while rank "7" shows the
                        // current-rank label and "7".
                        if (rankFinance.getRankUserInfo().getUserRank().equals("-1")) {
                            tv_msg.setText("距离上榜差额");
                            tv_rank.setText("" + rankFinance.getRankUserInfo().getDiff());
                        } else {
                            tv_msg.setText("当前排名");
                            tv_rank.setText("" + rankFinance.getRankUserInfo().getUserRank());
                        }

                    }

                }
                break;
            case 1:
                if (rankPopular != null) {
                    if (rankPopular.getRankUserInfo() != null) {
                        tv_name.setText(rankPopular.getRankUserInfo().getRealityName());
                        iv_img.setImageURI(ApiConfig.baseUrl + rankPopular.getRankUserInfo().getPhoto());
                        tv_shouyi.setText(rankPopular.getRankUserInfo().getAmount());
                        // Same layout as the finance case, but the amount is labelled as friends'
                        // total investment rather than as accumulated earnings.
                        tv_shouyi_msg.setText("好友累投");
                        tv_count.setText("我已累计上榜" + rankPopular.getRankUserInfo().getCount() + "次");
                        if (rankPopular.getRankUserInfo().getUserRank().equals("-1")) {
                            tv_msg.setText("距离上榜差额");
                            tv_rank.setText("" + rankPopular.getRankUserInfo().getDiff());
                        } else {
                            tv_msg.setText("当前排名");
                            tv_rank.setText("" + rankPopular.getRankUserInfo().getUserRank());
                        }

                    }

                }
                break;
        }
    }
}

/*
 * Shows a user's cumulative earnings and one recommended bid below them. initView reads an
 * optional serialized Property extra and copies five amounts from it into fields. Those five
 * amounts are added into a total, and all six values are shown with two decimals. BidTags then
 * loads a recommended bid, and onResulted receives it, builds a single card page and sets it on
 * the ViewPager. Pull-to-refresh repeats the same load, and each result replaces the previous
 * page.
 */
package com.branero.puppymoney.view.activity.user;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.BidResultCallback;
import com.branero.puppymoney.mode.bean.CommendBid;
import com.branero.puppymoney.mode.bean.Property;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.dialog.NoticeToast;
import com.branero.puppymoney.util.BidTags;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计收益
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_total_profit)
public class TotalProfitActivity extends BaseMvpActivity implements BidResultCallback, PullToRefreshBase.OnRefreshListener<ScrollView> {
    @ViewInjector.BindView(viewId = R.id.tv_right_1)
    private TextView tv_right_1;
    @ViewInjector.BindView(viewId = R.id.tv_right_2)
    private TextView tv_right_2;
    @ViewInjector.BindView(viewId = R.id.tv_right_3)
    private TextView tv_right_3;
    @ViewInjector.BindView(viewId = R.id.tv_right_4)
    private TextView tv_right_4;
    @ViewInjector.BindView(viewId = R.id.tv_total_sum)
    private TextView tv_total_sum;
    @ViewInjector.BindView(viewId = R.id.tv_right_5)
    private  TextView tv_right_5;
    /**
     * These five amount fields keep their default 0.0 when no Property extra is present, so the
     * screen then shows zeros and a 0 total.
     */
    private double tiyan;
    private Property property;
    private double hongbao;
    private double fanxian;
    private double lixi;
    private double butie;
    private double sum;
    /**
     * Reused across results: onResulted clears it before adding the new card, so it never holds
     * more than one page.
     */
    private List<View> views = new ArrayList<>();
    @ViewInjector.BindView(viewId = R.id.vp_pay)
    private ViewPager vp_pay;
    private ListPagerAdapter adapter;
    /**
     * Created once in initView and reused by onRefresh, so it must exist before the first
     * pull-to-refresh.
     */
    private BidTags comend;
    @ViewInjector.BindView(viewId = R.id.pull_scrollView)
    private PullToRefreshScrollView pull_scrollView;
    /**
     * No presenter is created for this screen, and all loading goes through BidTags.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "累计收益");
    }

    @Override
    protected void initView() {
        // The extra is optional, and without it property stays null and the amounts below are
        // skipped.
        if (getIntent().hasExtra("property")) {
            property = (Property) getIntent().getSerializableExtra("property");
        }
        if (property != null) {
            lixi = property.getProfit();//利息加息代
            hongbao = property.getCoupon();//现金+加息卷
            butie = property.getSumGotSubsidy();//侦探补贴
            fanxian = property.getReturnVolume();//返现奖励
            tiyan = property.getExperienceGoldBy();//体验金
        }
        // The total adds all five parts, for example lixi 10.5 and hongbao 2 with the rest 0 give
        // 12.5, shown as the two-decimal text of 12.5.
        sum = lixi + hongbao + butie + fanxian + tiyan;
        tv_right_1.setText(MoneyUtils.formatTwoDecimals(lixi));
        tv_right_2.setText(MoneyUtils.formatTwoDecimals(hongbao));
        // The rows do not follow the order of the sum: row 3 shows fanxian, row 4 tiyan and row 5
        // butie.
        tv_right_3.setText(MoneyUtils.formatTwoDecimals(fanxian));
        tv_right_4.setText(MoneyUtils.formatTwoDecimals(tiyan));
        tv_right_5.setText(MoneyUtils.formatTwoDecimals(butie));
        tv_total_sum.setText(MoneyUtils.formatTwoDecimals(sum));

        pull_scrollView.setOnRefreshListener(this);

        // The result listener must be set before loadCommendBid so that the loaded bid reaches
        // onResulted.
        comend = new BidTags();
        comend.setResultListener(this);
        comend.loadCommendBid((Context) TotalProfitActivity.this);

    }
    /***刷新事件***/
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Setting the listener again before reloading means the refreshed bid also arrives in
        // onResulted, which ends the refresh animation.
        comend.setResultListener(this);
        comend.loadCommendBid((Context) TotalProfitActivity.this);
    }


    @Override
    protected void onClicked(View view) {

    }

    @Override
    public void onResulted(final CommendBid bean) {
        // The spinner is stopped only when a pull refresh is in progress, because the first load
        // from initView has none to end.
        if (pull_scrollView != null) {
            if (pull_scrollView.isRefreshing()) {
                pull_scrollView.onRefreshComplete();
            }
        }
        views.clear();
        views.add(getViews(R.layout.item_commend_bid, bean));
        // A new adapter is built for every result instead of updating the old one, so the pager
        // always shows just the latest card.
        adapter = new ListPagerAdapter<>(TotalProfitActivity.this, views);
        vp_pay.setAdapter(adapter);
    }

    private View getViews(int type, final CommendBid bean) {
        // The card is inflated with no parent, and the pager adapter attaches it later.
        View view = getLayoutInflater().inflate(type, null);
        TextView tv_home_title = (TextView) view.findViewById(R.id.tv_home_title);
        TextView tv_home_point = (TextView) view.findViewById(R.id.tv_home_point);
        TextView tv_home_nianhua = (TextView) view.findViewById(R.id.tv_home_nianhua);
        TextView tv_home_day = (TextView) view.findViewById(R.id.tv_home_day);
        TextView tv_home_money = (TextView) view.findViewById(R.id.tv_home_money);
        TextView tv_bid_can = (TextView) view.findViewById(R.id.tv_bid_can);
        TextView tv_bid_progress = (TextView) view.findViewById(R.id.tv_bid_progress);
        ProgressBar pro_can = (ProgressBar) view.findViewById(R.id.pro_can);
        LinearLayout ll_home_tag = (LinearLayout) view.findViewById(R.id.ll_home_tag);
        LinearLayout ll_bid_main = (LinearLayout) view.findViewById(R.id.ll_bid_main);
        ImageView iv_home_icon = (ImageView) view.findViewById(R.id.iv_home_icon);
        LinearLayout ll_home_add = (LinearLayout) view.findViewById(R.id.ll_home_add);
        final ImageView iv_home_notice = (ImageView) view.findViewById(R.id.iv_home_notice);
        ImageView iv_add_msg = (ImageView) view.findViewById(R.id.iv_add_msg);
        TextView tv_home_add = (TextView) view.findViewById(R.id.tv_home_add);
        // With a null bean the card is returned untouched, with its layout defaults and no click
        // handler.
        if (bean != null) {
            //设置18%
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            //产品种类
            if (bean.getProduct_id() == 2 || bean.getProduct_id() == 11) {//散标，计划宝
                // The info icon opens a NoticeToast that splits the rate into its basic, coupon
                // and VIP parts.
                iv_home_notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NoticeToast noticeToast = new NoticeToast(TotalProfitActivity.this);
                        //bean.getBillBasicApr()散标利息bean.getAddapr()加息券bean.getVipPlusRate()VIP加息
                        noticeToast.showWindow(v, 1, bean.getBillBasicApr(), bean.getAddapr(), bean.getVipPlusRate());
                    }
                });
                if (bean.getProduct_id() == 2) {//散标
                    // A product with nothing left to invest, where the remaining amount is 0 or
                    // less, gets the gray icon.
                    if (bean.getReamin_invested_amount() > 0) {
                        //投资标
                        iv_home_icon.setImageResource(R.mipmap.icon_sp);
                    } else {
                        iv_home_icon.setImageResource(R.mipmap.icon_sp_gray);
                    }
                } else if (bean.getProduct_id() == 11) {//计划宝
                    if (bean.getReamin_invested_amount() > 0) {
                        //计划宝
                        iv_home_icon.setImageResource(R.mipmap.icon_jeb);
                    } else {
                        iv_home_icon.setImageResource(R.mipmap.icon_jeb_gray);
                    }
                }
                //小数点
                tv_home_point.setVisibility(View.VISIBLE);
                // For any product id other than 2 or 11, this block is skipped, so ssb stays empty
                // and the rate text comes out blank.
                tv_home_point.setText(bean.getRule());

                //几天
                tv_home_day.setText(CommonUtils.buildThreePartSpan("", bean.getPeriod() + "", "天", "#666666", "#666666", "#666666", 1.0f, 1.5f, 1.0f));
                //利息
                double addAllapr = bean.getVipPlusRate() + bean.getAddapr();
                // When any extra rate applies, the large number shows apr minus addapr and the
                // extra rates appear separately. For example apr 10, addapr 2 and vip 1 show 8 as
                // the big figure and "+ 3.00%" beside it.
                if (addAllapr > 0) {
                    ll_home_add.setVisibility(View.VISIBLE);
                    iv_home_notice.setVisibility(View.VISIBLE);
                    ssb.append(MoneyUtils.absoluteSizeText(bean.getApr() - bean.getAddapr()  + "", (int) getResources().getDimension(R.dimen.dp30)));
                    ssb.append(MoneyUtils.absoluteSizeText("%",  (int) getResources().getDimension(R.dimen.dp18)));
                    tv_home_add.setText("+\t" + MoneyUtils.formatTwoDecimals(addAllapr) + "%");
                } else {
                    ll_home_add.setVisibility(View.GONE);
                    iv_home_notice.setVisibility(View.GONE);
                    ssb.append(MoneyUtils.absoluteSizeText(bean.getApr() + "", (int) getResources().getDimension(R.dimen.dp30)));
                    ssb.append(MoneyUtils.absoluteSizeText("%",  (int) getResources().getDimension(R.dimen.dp18)));
                }
            }

            //年化利率
            tv_home_nianhua.setText(ssb);
            //添加标签
            BidTags.showCommendBidTags(TotalProfitActivity.this, bean, ll_home_tag);
            //金额
            tv_home_money.setText(CommonUtils.buildThreePartSpan("", bean.getMin_invest_amount() + "", "元", "#666666", "#666666", "#666666", 1.0f, 1.5f, 1.0f));
            //剩余
            tv_bid_can.setText(CommonUtils.buildThreePartSpan("剩余", MoneyUtils.formatWithUnits(bean.getReamin_invested_amount()) + "", "元可投", "#888888", "#1e93ff", "#888888", 1.0f, 1.0f, 1.0f));
            //已投
            tv_bid_progress.setText(CommonUtils.buildThreePartSpan("已投:", bean.getLoan_schedule() + "%", "", "#888888", "#1e93ff", "", 1.0f, 1.0f, 1.0f));
            // The cast drops the fraction, so a schedule of 45.7 shows 45 on the bar while the
            // text keeps 45.7%.
            pro_can.setProgress((int) bean.getLoan_schedule());
            tv_home_title.setText(bean.getTitle());
            ll_bid_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the bid through the "bidId" extra.
                    startActivity(IntentUtil.newIntent(TotalProfitActivity.this, BidDetailActivity.class)
                            .putExtra("bidId", bean.getId()));
                }
            });

        }

        return view;
    }
}

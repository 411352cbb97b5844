/*
 * Shows the detail of one lending record. An id from the launching Intent drives an
 * InvestDetailFetcher, which hands its result to onRetrun. That callback fills the bound views and
 * chooses which sections and action buttons appear, based on the record's type and status.
 * Pull-to-refresh, and any return from a screen started with request code 1000, run the same fetch
 * again, so the page is rebuilt from the newest result. Click handlers read the stored investInfo
 * to open the coupon, rate-ticket, transfer, transfer-record, target-detail and agreement screens,
 * and show a network-error toast while it is still null.
 */
package com.branero.puppymoney.activity;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.InvestDetailFetcher;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.entity.BidInvestInfo;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;

@ViewInjector.ContentView(layoutId = R.layout.activity_bid_invest_record)
public class BidInvestRecordActivity extends BaseActivity implements ObjectResultCallback {


    /**
     * Views bound with onClick = true send their taps to onClick below. rl_youhui is enabled only
     * for types 6 and 7, because onRetrun disables it for every other type.
     */
    @ViewInjector.BindView(viewId = R.id.rl_youhui, onClick = true)
    private RelativeLayout rl_youhui;
    @ViewInjector.BindView(viewId = R.id.ll_bid_title)
    private LinearLayout ll_bid_title;
    @ViewInjector.BindView(viewId = R.id.tv_youhui)
    private TextView tv_youhui;
    @ViewInjector.BindView(viewId = R.id.tv_nianhua)
    private TextView tv_nianhua;
    @ViewInjector.BindView(viewId = R.id.tv_apr)
    private TextView tv_apr;
    @ViewInjector.BindView(viewId = R.id.tv_tequan)
    private TextView tv_tequan;
    @ViewInjector.BindView(viewId = R.id.v_shuxian)
    private View v_shuxian;
    @ViewInjector.BindView(viewId = R.id.tv_redeen, onClick = true)
    private TextView tv_redeen;
    @ViewInjector.BindView(viewId = R.id.v_shuxian1)
    private View v_shuxian1;
    @ViewInjector.BindView(viewId = R.id.tv_shjl, onClick = true)
    private TextView tv_shjl;
    @ViewInjector.BindView(viewId = R.id.v_shuxian2)
    private View v_shuxian2;
    @ViewInjector.BindView(viewId = R.id.tv_jiaxi, onClick = true)
    private TextView tv_jiaxi;
    @ViewInjector.BindView(viewId = R.id.tv_code)
    private TextView tv_code;//项目编号
    @ViewInjector.BindView(viewId = R.id.tv_jine)
    private TextView tv_jine;//投资金额
    @ViewInjector.BindView(viewId = R.id.tv_yqsy)
    private TextView tv_yqsy;//预期收益
    @ViewInjector.BindView(viewId = R.id.tv_tzqx)
    private TextView tv_tzqx;//投资期限
    @ViewInjector.BindView(viewId = R.id.tv_lxbt)
    private TextView tv_lxbt;//利息补贴
    @ViewInjector.BindView(viewId = R.id.tv_hkfs)
    private TextView tv_hkfs;//回款方式
    @ViewInjector.BindView(viewId = R.id.tv_qxrq)
    private TextView tv_qxrq;//起息日期
    @ViewInjector.BindView(viewId = R.id.tv_jsrq)
    private TextView tv_jsrq;//结束日期
    @ViewInjector.BindView(viewId = R.id.tv_start_time_tag)
    private TextView tv_start_time_tag;
    @ViewInjector.BindView(viewId = R.id.tv_end_time_tag)
    private TextView tv_end_time_tag;
    @ViewInjector.BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView pullListview;

    @ViewInjector.BindView(viewId = R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @ViewInjector.BindView(viewId = R.id.tv_yuqi_tag)
    private TextView tv_yuqi_tag;//参考收益
    @ViewInjector.BindView(viewId = R.id.tv_bd, onClick = true)
    private TextView tv_bd;//查看标的
    @ViewInjector.BindView(viewId = R.id.ll_bid_return)
    private LinearLayout ll_bid_return;

    /**
     * Replaced on every fetch result, possibly with null. Each click branch checks it before
     * reading from it.
     */
    private BidInvestInfo investInfo;//出借详情
    @ViewInjector.BindView(viewId = R.id.rl_sdq)
    private RelativeLayout rl_sdq;
    @ViewInjector.BindView(viewId = R.id.tv_sdq)
    private TextView tv_sdq;
    @ViewInjector.BindView(viewId = R.id.ll_center)
    private LinearLayout ll_center;
    @ViewInjector.BindView(viewId = R.id.iv_bid)
    private ImageView iv_bid;
    @ViewInjector.BindView(viewId = R.id.tv_bid_left)
    private TextView tv_bid_left;
    @ViewInjector.BindView(viewId = R.id.tv_bid_right)
    private TextView tv_bid_right;
    @ViewInjector.BindView(viewId = R.id.tv_bid_lilv_num)
    private TextView tv_bid_lilv_num;
    /**
     * Created only when the Intent carries an id. Without one it stays null, and both the
     * pull-to-refresh and result reloads do nothing.
     */
    private InvestDetailFetcher bidInvesrServer;

    @Override
    protected void init(DisplayMetrics dm) {
        // Without an "id" extra no request is made, and the page keeps the values from its layout.
        if (getIntent().hasExtra("id")) {
            // The fetcher receives the scroll view and this activity as its callback, so each
            // result arrives in onRetrun.
            bidInvesrServer = new InvestDetailFetcher(this, getIntent().getStringExtra("id"), pullListview, this);
            bidInvesrServer.loadInvestDetail();
        }
        // The listener is attached even when no fetcher exists; the null check inside then makes a
        // pull a no-op.
        pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (bidInvesrServer != null)
                    bidInvesrServer.loadInvestDetail();
            }
        });
    }

    /**
     * 打开出借详情页，id 为空时不跳转
     */
    public static void toBidInvestRecordActivity(Context context, String bid) {
        Intent intent = new Intent(context, BidInvestRecordActivity.class);
        if (!MoneyUtils.isNullOrEmpty(bid)) {
            intent.putExtra("id", bid);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used for both the rate-ticket and the transfer screens.
        // Returning from either fetches the record again, whatever the result code.
        if (requestCode == 1000) {
            if (bidInvesrServer != null)
                bidInvesrServer.loadInvestDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jiaxi://加息
                if (investInfo == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // Opened for a result so that the record reloads through onActivityResult when the
                // user comes back.
                startActivityForResult(IntentUtil.newIntent(this, SelectTicketActivity.class)
                        .putExtra("investId", investInfo.getInvest_id()), 1000);
                break;
            case R.id.rl_youhui://优惠券
                if (investInfo == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                this.startActivity(IntentUtil.newIntent(this, UseCouponActivity.class).putExtra("investId", investInfo.getInvest_id()));
                break;
            case R.id.tv_bd://标的详情
                if (investInfo == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // Every type branch opens the same detail screen with the same bid id and
                // isInvestment flag.
                if (investInfo.getType().equals("6")) {
                    this.startActivity(IntentUtil.newIntent(this, BidDetailActivity.class).putExtra("bidId", investInfo.getBid()).putExtra("isInvestment", true));
                } else if (investInfo.getType().equals("7")) {
                    this.startActivity(IntentUtil.newIntent(this, BidDetailActivity.class).putExtra("bidId", investInfo.getBid()).putExtra("isInvestment", true));
                }else{
                    this.startActivity(IntentUtil.newIntent(this, BidDetailActivity.class).putExtra("bidId", investInfo.getBid()).putExtra("isInvestment", true));
                }
                break;
            case R.id.tv_shjl://转让记录
                if (investInfo == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                this.startActivity(IntentUtil.newIntent(this, RedeemRecordActivity.class).putExtra("investId", investInfo.getInvest_id()));
                break;
            case R.id.tv_redeen://转让
                if (investInfo == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // The whole BidInvestInfo object is passed as an extra. The screen is opened for a
                // result so the record reloads afterwards.
                startActivityForResult(IntentUtil.newIntent(this, RedeemActivity.class).putExtra("bidInfo", investInfo), 1000);
                break;
            // right_tv is the "合同" title-bar text that onRetrun installs with this activity as its
            // listener, so this case can only be reached after data has arrived.
            case R.id.right_tv://合同
                if (investInfo == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // The agreement page depends on the type. Types 6 and 7 each have their own page
                // and send getBillId. Type 11 chooses by repayment type. Every other type sends
                // getBid instead.
                if (investInfo.getType().equals("6")) {
                    this.startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class)
                            .putExtra("title", "借款协议")
                            .putExtra("path", "https://m.lending-site.example/#user/consignmentAgreement~sign=" + investInfo.getSign() + "&bid=" + investInfo.getBillId()));

                } else if (investInfo.getType().equals("7")) {
                    this.startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class)
                            .putExtra("title", "借款协议")
                            .putExtra("path", "https://m.lending-site.example/#user/qianqianagreement~sign=" + investInfo.getSign() + "&bid=" + investInfo.getBillId()));

                } else if (investInfo.getType().equals("11")) {
                    // For type 11, repayment type "2" adds "&type=2" to the same page. A repayment
                    // type other than "1" or "2" opens nothing.
                    if(investInfo.getRepayment_type_jeb().equals("1")){
                        this.startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class)
                                .putExtra("title", "借款协议")
                                .putExtra("path", "https://m.lending-site.example/#user/jinebaoagreement~sign=" + investInfo.getSign() + "&bid=" + investInfo.getBillId()));
                    }else if(investInfo.getRepayment_type_jeb().equals("2")){
                        this.startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class)
                                .putExtra("title", "借款协议")
                                .putExtra("path", "https://m.lending-site.example/#user/jinebaoagreement~sign=" + investInfo.getSign() + "&bid=" + investInfo.getBillId() + "&type=2"));
                    }

                } else {
                    // getTime() returns milliseconds, so dividing by 1000 compares epoch seconds
                    // against the cutoff. Records invested before the cutoff get the older
                    // agreement page.
                    if (investInfo.getInvest_time().getTime() / 1000 < 1473004800) {//老协议
                        this.startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class)
                                .putExtra("title", "借款协议")
                                .putExtra("path", "https://m.lending-site.example/#user/loanAgreement~sign=" + investInfo.getSign() + "&bid=" + investInfo.getBid()));
                    } else {//新协议
                        this.startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class)
                                .putExtra("title", "借款协议")
                                .putExtra("path", "https://m.lending-site.example/#user/loanAgreements~sign=" + investInfo.getSign() + "&bid=" + investInfo.getBid()));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRetrun(Object result) {
        // A null result still clears investInfo and leaves the views untouched, so later clicks
        // show the network-error toast.
        investInfo = (BidInvestInfo) result;
        if (investInfo != null) {
            TitleBarHelper.setTitle(this, investInfo.getTitle());
            // The contract entry is added only here, so it never exists before data has loaded.
            TitleBarHelper.setRightTextSized(this, "合同", 17, this);
            tv_jine.setText("¥" + investInfo.getAmount());//投资金额
            tv_youhui.setText(investInfo.getYhq());//优惠券
            tv_tequan.setText(investInfo.getAprPlus());//加息
            tv_code.setText(investInfo.getInvest_id() + "");//项目编号
            tv_bd.setVisibility(View.VISIBLE);
            // Types 6 and 7 show the sdq text, enable the coupon row, show the rate-ticket button,
            // and let isCyts decide whether transfer is offered.
            if (investInfo.getType().equals("6") || investInfo.getType().equals("7")) {
                ll_bid_title.setVisibility(View.GONE);
                tv_sdq.setText(investInfo.getSdq());
                ll_bid_return.setVisibility(View.GONE);
                iv_bid.setVisibility(View.VISIBLE);
                rl_youhui.setEnabled(true);
                v_shuxian2.setVisibility(View.VISIBLE);
                tv_jiaxi.setVisibility(View.VISIBLE);
                tv_nianhua.setText("往期年化");
                tv_apr.setText(investInfo.getApr());
                // When isCyts is false, both transfer and transfer-record are hidden together with
                // their dividers.
                if (!investInfo.isCyts()) {//不可转让
                    v_shuxian.setVisibility(View.GONE);
                    v_shuxian1.setVisibility(View.GONE);
                    tv_redeen.setVisibility(View.GONE);
                    tv_shjl.setVisibility(View.GONE);
                } else {//可转让
                    v_shuxian.setVisibility(View.VISIBLE);
                    v_shuxian1.setVisibility(View.VISIBLE);
                    tv_redeen.setVisibility(View.VISIBLE);
                    tv_shjl.setVisibility(View.VISIBLE);
                }
                // Status "5" runs after the isCyts branch and overrides it. It hides the
                // target-detail, transfer and rate-ticket buttons and keeps the transfer-record
                // button visible, even for a record that was not transferable.
                if (investInfo.getStatus().equals("5")) {//已完成
                    tv_yuqi_tag.setText("实际收益");
                    tv_bd.setVisibility(View.GONE);
                    v_shuxian.setVisibility(View.GONE);
                    v_shuxian1.setVisibility(View.GONE);
                    tv_redeen.setVisibility(View.GONE);
                    v_shuxian2.setVisibility(View.GONE);
                    tv_jiaxi.setVisibility(View.GONE);
                    tv_shjl.setVisibility(View.VISIBLE);
                } else {
                    tv_yuqi_tag.setText("参考总收益");
                }
            } else {
                // Types 2 and 11 show a rate header that combines the base rate and the extra
                // rate. For example, a base of 8.0 plus an added 1.5 gives the string "9.5", which
                // is styled together with "%".
                if (investInfo.getType().equals("2") || investInfo.getType().equals("11")) {
                    ll_bid_title.setVisibility(View.VISIBLE);
                    double lilv = investInfo.getBillBasicApr() + investInfo.getTotalAddApr();
                    tv_bid_lilv_num.setText(CommonUtils.buildThreePartSpan(lilv + "",
                            "%", "", "#ffffff", "#ffffff", "", 1.0f, 0.5f, 1.0f));
                    tv_bid_left.setText("往期基础:" + investInfo.getBillBasicApr() + "%");
                    tv_bid_right.setText("额外总加息:" + investInfo.getTotalAddApr() + "%");
                    tv_nianhua.setText("往期基础");
                    tv_apr.setText(investInfo.getBillBasicApr() + "%");
                } else {//普通项目
                    ll_bid_title.setVisibility(View.GONE);
                    tv_nianhua.setText("往期年化");
                    tv_apr.setText(investInfo.getApr());//年化
                }
                // Every type other than 6 and 7 disables the coupon row, hides the sdq row and all
                // four action buttons with their dividers, and shows the return section.
                rl_youhui.setEnabled(false);
                iv_bid.setVisibility(View.GONE);
                rl_sdq.setVisibility(View.GONE);
                ll_bid_return.setVisibility(View.VISIBLE);

                v_shuxian.setVisibility(View.GONE);
                tv_redeen.setVisibility(View.GONE);
                v_shuxian1.setVisibility(View.GONE);
                tv_shjl.setVisibility(View.GONE);
                v_shuxian2.setVisibility(View.GONE);
                tv_jiaxi.setVisibility(View.GONE);

                // Each result inflates a new return row, which shows the end date and the amount
                // received against the amount invested.
                View view = getLayoutInflater().inflate(R.layout.bid_invest_record_center, null);
                TextView time =  view.findViewById(R.id.time);
                time.setText(investInfo.getJsrq());
                TextView money = view.findViewById(R.id.money);
                money.setText(investInfo.getShouye() + "/" +investInfo.getAmount());

                TextView statusTv = view.findViewById(R.id.status);
                // Status "4" means interest accruing and "5" means finished; finished also hides
                // ll_bottom. Any other status is labelled fundraising.
                if (investInfo.getStatus().equals("4")) {//计息中
                    statusTv.setText("计息中");
                    tv_yuqi_tag.setText("参考收益");
                } else if (investInfo.getStatus().equals("5")) {//已完成
                    tv_yuqi_tag.setText("实际收益");
                    statusTv.setText("已完成");
                    ll_bottom.setVisibility(View.GONE);
                } else {//募集中
                    tv_yuqi_tag.setText("参考收益");
                    statusTv.setText("募集中");
                }
                if (ll_bid_return != null) {
                    // The previous row is removed first, so repeated fetches from refresh or
                    // returning screens do not stack rows.
                    ll_bid_return.removeAllViews();
                }

                ll_bid_return.addView(view);
            }
            // These fields are filled the same way for every type.
            tv_yqsy.setText("¥" + investInfo.getShouye());//预期收益
            tv_tzqx.setText(investInfo.getQixian());//投资期限
            tv_lxbt.setText("¥" + investInfo.getLixibutie());//利息补贴
            tv_hkfs.setText(investInfo.getHkfs());//回款方式
            tv_qxrq.setText(investInfo.getQxrq());//起息日期
            tv_jsrq.setText(investInfo.getJsrq());//结束日期
            // The date labels are changed only for status "4" or "5". Other statuses keep the
            // labels from the layout.
            if (investInfo.getStatus().equals("4") || investInfo.getStatus().equals("5")) {
                tv_start_time_tag.setText("起息日期");
                tv_end_time_tag.setText("结束日期");
            }
        }
    }
}

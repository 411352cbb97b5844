/*
 * Shows one money-box investment and lets the user act on it. mPresenter.cancelBid(investId) is
 * sent when the screen opens, on pull-to-refresh, when cancelBidData reports true, and when a
 * screen started with request code 1001 returns. mBoxData keeps the received FullBid in a field
 * and fills every view from it, including which buttons are enabled and visible. The click
 * handlers in onClicked read that stored FullBid to build dialogs and intents for transfer,
 * cancelling a transfer, adding to the investment and using coupons. Until a FullBid has arrived,
 * each action shows a network-error toast instead.
 */
package com.branero.puppymoney.view.activity.record;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.SelectTicketActivity;
import com.branero.puppymoney.activity.UseCouponActivity;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.FullBidContract;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.presenter.MoneyBoxPresenter;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.progress.ArcProgress;
import com.branero.puppymoney.ui.progress.OnTextCenter;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidClaimActivity;

/**
 * 钱包详情界面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_money_box)
public class MoneyBoxIncomeActivtity extends BaseMvpActivity<FullBidContract.FullBidView, MoneyBoxPresenter> implements FullBidContract.FullBidView, PullToRefreshBase.OnRefreshListener {

    @ViewInjector.BindView(viewId = R.id.tv_back_type)
    private TextView tv_back_type;
    @ViewInjector.BindView(viewId = R.id.tv_code)
    private TextView tv_code;
    @ViewInjector.BindView(viewId = R.id.tv_benjin)
    private TextView tv_benjin;
    @ViewInjector.BindView(viewId = R.id.tv_jixi_money)
    private TextView tv_jixi_money;
    @ViewInjector.BindView(viewId = R.id.tv_coupon_num)
    private TextView tv_coupon_num;
    @ViewInjector.BindView(viewId = R.id.tv_jiaxi_num)
    private TextView tv_jiaxi_num;
    @ViewInjector.BindView(viewId = R.id.tv_lock_days)
    private TextView tv_lock_days;
    @ViewInjector.BindView(viewId = R.id.tv_shouyilv_num)
    private TextView tv_shouyilv_num;
    @ViewInjector.BindView(viewId = R.id.tv_jixi_time)
    private TextView tv_jixi_time;
    @ViewInjector.BindView(viewId = R.id.tv_shouyi_money)
    private TextView tv_shouyi_money;
    @ViewInjector.BindView(viewId = R.id.tv_box_claim_money)
    private TextView tv_box_claim_money;
    @ViewInjector.BindView(viewId = R.id.tv_box_claim_time)
    private TextView tv_box_claim_time;
    @ViewInjector.BindView(viewId = R.id.tv_box_more, onClick = true)
    private TextView tv_box_more;
    @ViewInjector.BindView(viewId = R.id.ll_box_record)
    private LinearLayout ll_box_record;
    @ViewInjector.BindView(viewId = R.id.ll_bid_title)
    private LinearLayout ll_bid_title;
    @ViewInjector.BindView(viewId = R.id.iv_box_bids)
    private ImageView iv_box_bids;
    @ViewInjector.BindView(viewId = R.id.tv_fuli)
    private TextView tv_fuli;
    @ViewInjector.BindView(viewId = R.id.tv_bid_lilv_num)
    private TextView tv_bid_lilv_num;
    @ViewInjector.BindView(viewId = R.id.tv_jiaxi_txt, onClick = true)
    private TextView tv_jiaxi_txt;
    @ViewInjector.BindView(viewId = R.id.tv_bid_left)
    private TextView tv_bid_left;
    @ViewInjector.BindView(viewId = R.id.tv_bid_right)
    private TextView tv_bid_right;
    @ViewInjector.BindView(viewId = R.id.rl_coupon, onClick = true)
    private RelativeLayout rl_coupon;
    @ViewInjector.BindView(viewId = R.id.rip_claim, onClick = true)
    private BlueRippleButtonLayout rip_claim;
    @ViewInjector.BindView(viewId = R.id.progress)
    private ArcProgress progress;
    @ViewInjector.BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView scrollView;
    @ViewInjector.BindView(viewId = R.id.rip_add, onClick = true)
    private BlueRippleButtonLayout rip_add;//补投，追加投
    @ViewInjector.BindView(viewId = R.id.ll_box_transfer)
    private LinearLayout ll_box_transfer;
    private String sign;

    /**
     * Read from the "investId" intent extra in baseView, and stays null if the extra is missing.
     * The same value is sent with every presenter call and passed on as an extra to the claim,
     * transfer and record screens.
     */
    private String investId;
    /**
     * Holds the last FullBid given to mBoxData. It is null before the first response, or after a
     * null response, and each click branch checks it before use.
     */
    private FullBid fullBid;

    /**
     * The activity is passed as both constructor arguments, so the presenter works against this
     * view.
     */
    @Override
    public MoneyBoxPresenter initPresenter() {
        return new MoneyBoxPresenter(this, this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        // investId must be set before the cancelBid call at the end of this method, because that
        // call sends it.
        if (getIntent().hasExtra("investId")) {
            investId = getIntent().getStringExtra("investId");
        }
        // Puts a size-17 "债权明细" label on the title bar's right side, with this activity as
        // listener. Its click is handled in onClicked under R.id.right_tv.
        TitleBarHelper.setRightTextSized(this, "债权明细", 17, this);
        // The transfer button starts disabled and grey. Only mBoxData re-enables it, and only when
        // match_status is 0.
        rip_claim.setEnabled(false);
        rip_claim.setBackground(R.drawable.grey_bg);
        rip_add.setBackground(R.drawable.blue_grad_bg);
        // First load of the investment data. Refresh and returning activities send the same
        // request again.
        mPresenter.cancelBid(investId);
    }

    @Override
    protected void initView() {
        scrollView.setOnRefreshListener(this);
    }

    /**
     * Pull-to-refresh only repeats the load. The spinner is stopped at the top of mBoxData.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        mPresenter.cancelBid(investId);
    }

    @Override
    public void mBoxData(FullBid fullBid) {
        // The refresh is ended before the null check, so the spinner stops even when no data
        // arrives.
        if (scrollView != null) {
            if (scrollView.isRefreshing()) {
                scrollView.onRefreshComplete();
            }
        }
        // Stored before the null check, so a null response replaces older data and the click
        // handlers fall back to the network-error toast.
        this.fullBid = fullBid;
        if (fullBid != null) {
            TitleBarHelper.setTitle(this, fullBid.getTitle());
            if (TextUtils.isEmpty(fullBid.getDailyRateHikes())) {
                tv_jiaxi_txt.setVisibility(View.GONE);
            } else {
                tv_jiaxi_txt.setVisibility(View.VISIBLE);
            }
            tv_jiaxi_txt.setText(fullBid.getDailyRateHikes());
            sign = fullBid.getSign();
            // Total rate is the base APR plus the total added APR. For example, 8.0 + 1.5 = 9.5 is
            // shown as "9.5%", with the "%" drawn at half size. tv_fuli is hidden when the total
            // is 0 or less.
            double tvnum = fullBid.getBillBasicApr() + fullBid.getBillTotalAddApr();
            if (tvnum <= 0) {
                tv_fuli.setVisibility(View.GONE);
            } else {
                tv_fuli.setVisibility(View.VISIBLE);
            }
            tv_bid_lilv_num.setText(CommonUtils.buildThreePartSpan(tvnum + "", "%", "", "#ffffff", "#ffffff", "", 1.f, 0.5f, 1.f));
            tv_bid_left.setText("参考基础:" + fullBid.getBillBasicApr() + "%");
            tv_bid_right.setText("额外总加息:" + fullBid.getBillTotalAddApr() + "%");
            tv_code.setText(fullBid.getInvest_id() + "");//出借编号
            tv_benjin.setText(MoneyUtils.formatTwoDecimals(fullBid.getInvest_amount()) + "元");//出借本金
            tv_jixi_money.setText(MoneyUtils.formatTwoDecimals(fullBid.getInterestBearingcCapital()) + "元");//计息金额
            // Builds the coupon summary from up to three parts: cash-back, red envelope and rate
            // coupon. Each part only appears when its value is above 0. A tab is added before a
            // part only if an earlier part was written. For example, cash-back plus a rate coupon
            // with days gives "返现券:…元", a tab, then "加息券:…%(N天)".
            StringBuilder strbd = new StringBuilder();
            if (fullBid.getReturn_current_volume() > 0) {
                strbd.append("返现券:");
                strbd.append(fullBid.getReturn_current_volume()+"元");//返现券
            }
            if (fullBid.getRed_envelope() > 0) {//红包
                if (fullBid.getReturn_current_volume() > 0) {
                    strbd.append("\t");
                }
                strbd.append("红包:");
                strbd.append(fullBid.getRed_envelope()+"元");
            }
            if (fullBid.getInterest_rate_roll() > 0) {
                if (fullBid.getReturn_current_volume() > 0 || fullBid.getRed_envelope() > 0) {
                    strbd.append("\t");
                }
                strbd.append("加息券:");
                strbd.append(fullBid.getInterest_rate_roll()+"%");//利率
                if (fullBid.getIncrInterestDays()>0) {
                    strbd.append("("+fullBid.getIncrInterestDays()+"天)");//天数
                }
            }
            // When no part was added, the label is cleared.
            if (CommonUtils.isEmpty(strbd.toString())) {
                tv_coupon_num.setText("");
            } else {
                tv_coupon_num.setText(strbd.toString());
            }
            tv_jiaxi_num.setText(fullBid.getAprPlus() + "%");//加息
            tv_lock_days.setText(fullBid.getLockPeriod() + "天");//锁定期
            tv_shouyilv_num.setText(fullBid.getBillBasicApr()+"%");//此出借锁定期的收益率
            // The lock date is shown as yyyy-MM-dd with the free-exit suffix. The invest time
            // below uses the yyyy.MM.dd pattern instead.
            long time = fullBid.getLockDate().getTime();
            DateTime dateTime = new DateTime(time);
            tv_back_type.setText(dateTime.toDateTimeString("yyyy-MM-dd") + "起可免费退出");
            long investTime = fullBid.getInvest_time().getTime();
            DateTime dateTime2 = new DateTime(investTime);
            tv_jixi_time.setText(dateTime2.toDateTimeString("yyyy.MM.dd"));//计息时间
            // Total earnings are grouped to 2 decimals. The number is drawn at 1.2x size in red,
            // and "元" follows in grey.
            String s1 = MoneyUtils.formatGrouped(fullBid.getSumEarnings(), 2);//总收益
            tv_shouyi_money.setText(CommonUtils.buildThreePartSpan(s1, "元", "", "#ff4c5d", "#555555", "", 1.2f, 1.f, 1.f));
            //债转信息
            tv_box_claim_money.setText(fullBid.getTransferredAmount()+"元");
            // The transfer date is only written when present. Otherwise the label keeps whatever
            // text it had before.
            if (fullBid.getTransferredDays() != null) {
                long settedTime = fullBid.getTransferredDays().getTime();
                DateTime dateTime3 = new DateTime(settedTime);
                tv_box_claim_time.setText(dateTime3.toDateTimeString("yyyy.MM.dd"));
            }
            // The transferred percentage is cut to an int for both the arc and its centre label.
            // For example, 45.8 shows as 45 and "45%".
            progress.setProgress((int) fullBid.getTransferredPercentage());
            progress.setColors(new int[]{Color.parseColor("#24e9f0"),
                    Color.parseColor("#2564ef")});
            progress.setOnCenterDraw(new OnTextCenter((int) fullBid.getTransferredPercentage() + "%",
                    Color.BLACK, (int) getResources().getDimension(R.dimen.dp16)));

            // The same isCancel flag decides in onClicked whether tv_box_more opens a cancel
            // dialog or the transfer record screen.
            if (fullBid.isCancel()){
                tv_box_more.setText("取消债转");//取消债转
            }else{
                tv_box_more.setText("债转明细");//债转明细
            }
            //债转按钮点击状态
            if(fullBid.getMatch_status()==0){
                // match_status 0 is the only value that makes the transfer button usable, in blue
                // on white, and it also hides the record block.
                ll_box_record.setVisibility(View.GONE);
                rip_claim.setEnabled(true);
                rip_claim.setTextColor(getResources().getColor(R.color.bg_blue));
                rip_claim.setBackground(R.drawable.white_bg);
            }else{
                // Any other status disables the transfer button. Only -1 and 11 hide the record
                // block and only 10 shows it. Other values leave its visibility as it was.
                rip_claim.setEnabled(false);
                rip_claim.setTextColor(getResources().getColor(R.color.base_w));
                rip_claim.setBackground(R.drawable.grey_bg);
                if(fullBid.getMatch_status()==-1){
                    ll_box_record.setVisibility(View.GONE);
                }else if(fullBid.getMatch_status()==10){
                    ll_box_record.setVisibility(View.VISIBLE);
                }else if(fullBid.getMatch_status()==11){
                    ll_box_record.setVisibility(View.GONE);
                    // Status 11 also disables the add-investment button and turns it grey. No
                    // branch here turns it back on.
                    rip_add.setEnabled(false);
                    rip_add.setBackground(R.drawable.grey_bg);
                }
            }
        }
    }

    /**
     * 取消债转之后调用
     *
     * @param result
     */
    @Override
    public void cancelBidData(boolean result) {
        // A true result reloads the data so the labels and buttons show the new state. A false
        // result leaves the screen unchanged.
        if (result) {
            mPresenter.cancelBid(investId);
        }
    }

    @Override
    protected void onClicked(View v) {
        // Opens the claim list with claim=2, passing investId both as poolId and as investId,
        // along with the bill id.
        if (v.getId() == R.id.right_tv) {
//债转记录
            if (fullBid == null) {
                ToastUtil.showNetworkError(this);
            } else {
                startActivity(IntentUtil.newIntent(this, BidClaimActivity.class).putExtra("claim", 2).putExtra("poolId", investId).putExtra("billId", fullBid.getBillId()).putExtra("investId",investId));
            }
        } else if (v.getId() == R.id.tv_box_more) {
//债转明细/取消
            if (fullBid == null) {
                ToastUtil.showNetworkError(this);
            } else {
                // When isCancel is true, a confirmation dialog is shown. Its negative button's
                // listener does nothing, and its positive button sends confirmFullBid(investId).
                if (fullBid.isCancel()) {
                    SpannableStringBuilder claimMsg = CommonUtils.buildThreePartSpan("取消债转可继续享有收益\n\n", "持有越久，收益越高", "", "#545454", "#ff4c5d", "#888888", 1.f, 1.1f, 0.9f);
                    new AlertDialog(this).builder().setMsg(claimMsg).setCancelOutside(true).setLeftColor(getResources().getColor(R.color.home_button_text)).setNegativeButton("暂不取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setRightColor(getResources().getColor(R.color.bg_blue)).setPositiveButton("确定取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.confirmFullBid(investId);
                        }
                    }).show();
                } else {
                    // When no cancel is possible, this opens the transfer record list for this
                    // investment and bill instead.
                    startActivity(IntentUtil.newIntent(this, ClaimRecordActivity.class).putExtra("investId", investId).putExtra("billId", fullBid.getBillId()));
                }
            }
        } else if (v.getId() == R.id.rip_claim) {
//进行债转操作
            if (fullBid == null) {
                ToastUtil.showNetworkError(this);
            } else {
                SpannableStringBuilder transferMsg;
                // The dialog text is the server's DebtRateHikes string when it is non-empty.
                // Otherwise a fixed three-part message is built.
                if (TextUtils.isEmpty(fullBid.getDebtRateHikes())) {
                    transferMsg = CommonUtils.buildThreePartSpan("继续持有可继续享有收益\n\n", "持有越久，收益越高\n", "转让免手续费", "#545454", "#ff4c5d", "#888888", 1.f, 1.1f, 0.9f);
                } else {
                    transferMsg = new SpannableStringBuilder(fullBid.getDebtRateHikes());
                }
                // Here the left, negative button is "确认转让" and starts the transfer screen. The
                // right, positive "继续持有" has an empty listener.
                new AlertDialog(this).builder().setMsg(transferMsg).setCancelOutside(true).setLeftColor(getResources().getColor(R.color.home_button_text)).setNegativeButton("确认转让", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fullBid is read when the button is pressed, so the transfer screen gets
                        // the latest data. Request code 1001 makes onActivityResult reload on
                        // return.
                        startActivityForResult(IntentUtil.newIntent(MoneyBoxIncomeActivtity.this, ConveyClaimActivity.class).putExtra("title", fullBid.getTitle()).putExtra("accounts", fullBid.getInterestBearingcCapital()).putExtra("earnings", fullBid.getSumEarnings()).putExtra("investId", investId), 1001);
                    }
                }).setRightColor(getResources().getColor(R.color.bg_blue)).setPositiveButton("继续持有", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }

        } else if (v.getId() == R.id.rip_add) {
//补投，追加投
            if (fullBid == null) {
                ToastUtil.showNetworkError(this);
            } else {
                // The invest id is taken from fullBid rather than the investId field. The type
                // "moneyBox" goes with it, and request 1001 triggers a reload on return.
                startActivityForResult(IntentUtil.newIntent(this, SelectTicketActivity.class).putExtra("investId", fullBid.getInvest_id() + "").putExtra("type", "moneyBox"), 1001);
            }
        } else if (v.getId() == R.id.rl_coupon) {
//使用优惠券
            if (fullBid == null) {
                ToastUtil.showNetworkError(this);
            } else {
                // Started without a request code, so returning from the coupon screen does not
                // reload.
                startActivity(IntentUtil.newIntent(this, UseCouponActivity.class).putExtra("investId", fullBid.getInvest_id() + ""));
            }
        }
    }

    /**
     * noDataLoading, noNetLoading and errorLoading are empty, so these states change nothing on
     * screen.
     */
    @Override
    public void noDataLoading() {

    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so any return from either screen started with 1001,
        // including a cancelled one, reloads the data.
        if (requestCode == 1001) {
            mPresenter.cancelBid(investId);
        }
    }
}

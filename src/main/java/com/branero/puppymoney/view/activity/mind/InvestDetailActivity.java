/*
 * Detail screen for one investment appointment, drawn in one of three layouts chosen by the
 * bidState extra: 0, 1 or 2. baseView reads the extras, sets the labels and panel for that state,
 * and sends the matching request: showDetail, showLoan or showFinish. The presenter answers with
 * appData, loanData or finishData. Each of these stores the InvestDetailInfo in investDetail and
 * fills the panel from the matching part (aBidInfo, lBidInfo or fBidInfo). Pulling down repeats
 * that same request. Most click paths read investDetail and show a network-error toast while it is
 * null.
 */
package com.branero.puppymoney.view.activity.mind;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.InvestDetailContract;
import com.branero.puppymoney.entity.InvestDetailInfo;
import com.branero.puppymoney.presenter.InvestDetailPresenter;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.QMoneyDetailActivity;

/**
 * 智投详情
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_invest_detail)
public class InvestDetailActivity extends BaseMvpActivity<InvestDetailContract.InvestDetailView,InvestDetailPresenter> implements InvestDetailContract.InvestDetailView, PullToRefreshBase.OnRefreshListener {

    String title;
    /**
     * Chooses the labels, panel, request and click targets; any value other than 0, 1 or 2 shows
     * no panel and sends no request.
     */
    int bidState;
    String shouyi;
    String appointId;

    /**
     * With onClick = true, taps on this view are sent to onClicked.
     */
    @ViewInjector.BindView(viewId = R.id.rl_detail_mingxi, onClick = true)
    RelativeLayout rl_detail_mingxi;
    @ViewInjector.BindView(viewId = R.id.tv_detail_mingxi)
    TextView tv_detail_mingxi;
    @ViewInjector.BindView(viewId = R.id.rl_detail_hetong, onClick = true)
    RelativeLayout rl_detail_hetong;

    @ViewInjector.BindView(viewId = R.id.tv_detail_title_left)
    TextView tv_detail_title_left;
    @ViewInjector.BindView(viewId = R.id.tv_detail_title_rigth)
    TextView tv_detail_title_rigth;
    @ViewInjector.BindView(viewId = R.id.tv_detail_money_left)
    TextView tv_detail_money_left;
    @ViewInjector.BindView(viewId = R.id.tv_detail_money_rigth)
    TextView tv_detail_money_rigth;

    @ViewInjector.BindView(viewId = R.id.ll_detail_one)
    LinearLayout ll_detail_one;
    @ViewInjector.BindView(viewId = R.id.tv_detail_one_shouyi)
    TextView tv_detail_one_shouyi;
    @ViewInjector.BindView(viewId = R.id.tv_detail_one_nianhua)
    TextView tv_detail_one_nianhua;
    @ViewInjector.BindView(viewId = R.id.tv_detail_one_xutou)
    TextView tv_detail_one_xutou;

    @ViewInjector.BindView(viewId = R.id.ll_detail_two)
    LinearLayout ll_detail_two;
    @ViewInjector.BindView(viewId = R.id.tv_detail_two_qishu)
    TextView tv_detail_two_qishu;
    @ViewInjector.BindView(viewId = R.id.tv_detail_two_shouyi)
    TextView tv_detail_two_shouyi;
    @ViewInjector.BindView(viewId = R.id.tv_detail_two_nianhua)
    TextView tv_detail_two_nianhua;
    @ViewInjector.BindView(viewId = R.id.tv_detail_two_huankuan)
    TextView tv_detail_two_huankuan;
    @ViewInjector.BindView(viewId = R.id.tv_detail_two_xutou, onClick = true)
    TextView tv_detail_two_xutou;

    @ViewInjector.BindView(viewId = R.id.ll_detail_three)
    LinearLayout ll_detail_three;
    @ViewInjector.BindView(viewId = R.id.tv_detail_three_qishu)
    TextView tv_detail_three_qishu;
    @ViewInjector.BindView(viewId = R.id.tv_detail_three_shouyi)
    TextView tv_detail_three_shouyi;
    @ViewInjector.BindView(viewId = R.id.tv_detail_three_nianhua)
    TextView tv_detail_three_nianhua;
    @ViewInjector.BindView(viewId = R.id.tv_detail_three_chujie)
    TextView tv_detail_three_chujie;
    @ViewInjector.BindView(viewId = R.id.tv_detail_three_huankuan)
    TextView tv_detail_three_huankuan;

    @ViewInjector.BindView(viewId = R.id.pull_scrollView)
    PullToRefreshScrollView pull_scrollView;
    @ViewInjector.BindView(viewId = R.id.ll_detail_right)
    LinearLayout ll_detail_right;

    /**
     * The latest response, or null before the first one arrives. Only the part that matches the
     * request is read: aBidInfo for state 0, lBidInfo for 1 and fBidInfo for 2.
     */
    InvestDetailInfo investDetail;

    @Override
    protected void baseView() {
        super.baseView();
        bidState=getIntent().getIntExtra("bidState",0);
        title=getIntent().getStringExtra("title");
        appointId=getIntent().getStringExtra("appointId");
        shouyi=getIntent().getStringExtra("shouyi");

        TitleBarHelper.setupTopBar(this,title);
        // The right-hand title text uses this activity as its listener, and onClicked matches it
        // by R.id.right_tv.
        TitleBarHelper.setRightText(this,"详情",this);

        // State 0 fills both amount columns and panel one.
        if (bidState==0){
            tv_detail_title_left.setText("预约金额(元)");
            tv_detail_title_rigth.setText("实际出借本金(元)");
            tv_detail_mingxi.setText("匹配明细");

            ll_detail_right.setVisibility(View.VISIBLE);
            ll_detail_one.setVisibility(View.VISIBLE);
            mPresenter.showDetail(appointId);
        }else if (bidState==1){
            // Starts disabled; only loanData enables it, and only when the plan reports isStop.
            tv_detail_two_xutou.setEnabled(false);
            tv_detail_title_left.setText("原始出借本金(元)");
            tv_detail_title_rigth.setText("实际出借本金(元)");
            tv_detail_mingxi.setText("债权明细");

            ll_detail_right.setVisibility(View.VISIBLE);
            ll_detail_two.setVisibility(View.VISIBLE);
            mPresenter.showLoan(appointId);

        }else if (bidState==2){
            tv_detail_title_left.setText("原始出借本金(元)");
            tv_detail_mingxi.setText("债权明细");

            // State 2 hides the right amount column, so finishData fills only the left amount.
            ll_detail_right.setVisibility(View.GONE);
            ll_detail_three.setVisibility(View.VISIBLE);
            mPresenter.showFinish(appointId);
        }
    }

    @Override
    public InvestDetailPresenter initPresenter() {
        return new InvestDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // One listener serves all states; onRefresh picks the request from bidState.
        pull_scrollView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (bidState==0){
            mPresenter.showDetail(appointId);
        }else if (bidState==1){
            mPresenter.showLoan(appointId);
        }else if (bidState==2){
            mPresenter.showFinish(appointId);
        }
    }

    @Override
    protected void onClicked(View view) {
        // Each state takes period and configId from its own part of the response, matching the
        // data that state requested.
        if (view.getId() == R.id.right_tv) {
            if (bidState==0){
                if (investDetail==null){
                    ToastUtil.showNetworkError(mvpActivity);
                }else {
                    startActivity(IntentUtil.newIntent(mvpActivity, QMoneyDetailActivity.class)
                            .putExtra("period",investDetail.getaBidInfo().getPeriod())
                            .putExtra("configId",investDetail.getaBidInfo().getConfigId())
                            .putExtra("title",title));
                }
            }else if (bidState==1){
                if (investDetail==null){
                    ToastUtil.showNetworkError(mvpActivity);
                }else{
                    startActivity(IntentUtil.newIntent(mvpActivity, QMoneyDetailActivity.class)
                            .putExtra("period",investDetail.getlBidInfo().getPeriod())
                            .putExtra("configId",investDetail.getlBidInfo().getConfigId())
                            .putExtra("title",title));

                }
            }else if (bidState==2){
                if (investDetail==null){
                    ToastUtil.showNetworkError(mvpActivity);
                }else {
                    startActivity(IntentUtil.newIntent(mvpActivity, QMoneyDetailActivity.class)
                            .putExtra("period", investDetail.getfBidInfo().getPeriod())
                            .putExtra("configId", investDetail.getfBidInfo().getConfigId())
                            .putExtra("title", title));
                }
            }
        }else if (view.getId()==rl_detail_mingxi.getId()){
            // State 0 passes only appointId, so the match list can open before any response
            // arrives.
            if (bidState==0){
                startActivity(IntentUtil.newIntent(mvpActivity, MatchBidActivity.class)
                        .putExtra("appointId",appointId));
            }else if (bidState==1){
                if (investDetail==null){
                    ToastUtil.showNetworkError(mvpActivity);
                }else {
                    // BondBidActivity receives the period number as num: getNum in state 1 and
                    // getInvestTimes in state 2. It shows its more link only when bidState is 1.
                    startActivity(IntentUtil.newIntent(mvpActivity, BondBidActivity.class)
                            .putExtra("appointId",appointId)
                            .putExtra("bidState",bidState)
                            .putExtra("num",investDetail.getlBidInfo().getNum()));
                }
            }else if (bidState==2){
                if (investDetail==null){
                    ToastUtil.showNetworkError(mvpActivity);
                }else {
                    startActivity(IntentUtil.newIntent(mvpActivity, BondBidActivity.class)
                            .putExtra("appointId",appointId)
                            .putExtra("bidState",bidState)
                            .putExtra("num",investDetail.getfBidInfo().getInvestTimes()));
                }
            }
        }else if (view.getId()==rl_detail_hetong.getId()){
            // Opens the service agreement web page, with appointId appended to the page address.
            startActivity(IntentUtil.newIntent(mvpActivity, BannerWebViewActivity.class)
                    .putExtra("title","服务协议")
                    .putExtra("path","https://m.lending-site.example/#tool/toolagreement~appointmentId="+appointId)
            );

        }else if (view.getId()==tv_detail_two_xutou.getId()){
            // The link can only be clicked while enabled, which happens only after loanData sets
            // it. A later refresh can still leave investDetail null, so it is checked here.
            if (bidState==1&&investDetail!=null){
                // Dialog text in three parts: a heading scaled to 1.1, the message, and the extra
                // rate from againApr followed by a percent sign.
                SpannableStringBuilder builder = CommonUtils.buildThreePartSpan("温馨提示\n\n"
                        , "取消续投将不会享受额外\n", investDetail.getlBidInfo().getAgainApr()+"%的加息!"
                        , "#666666"
                        , "#888888"
                        , "#888888",1.1f,1.0f,1.0f);
                // The positive button's handler does nothing. The negative button sends showStop,
                // and the result comes back through stopData.
                new AlertDialog(mActivity).builder()
                        .setMsg(builder)
                        .setPositiveButton("我再想想", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setLeftColor(getResources().getColor(R.color.home_text))
                        .setNegativeButton("确定取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.showStop(appointId);
                            }
                        }).show();
            }

        }
    }

    @Override
    public void appData(InvestDetailInfo investDetail) {
        // Ends the spinner only when this response answers a pull.
        if (pull_scrollView!=null&&pull_scrollView.isRefreshing()) pull_scrollView.onRefreshComplete();
        // Stored before the null check, so a null response replaces earlier data and sends later
        // clicks to the network-error toast.
        this.investDetail=investDetail;
        if (investDetail!=null){
            // Amounts are formatted grouped with two decimals.
            tv_detail_money_left.setText(MoneyUtils.formatGrouped(investDetail.getaBidInfo().getAppointmentAmount(),2));
            tv_detail_money_rigth.setText(MoneyUtils.formatGrouped(investDetail.getaBidInfo().getInvestAmount(),2));
            tv_detail_one_shouyi.setText(investDetail.getaBidInfo().getFristProfit());
            // The base rate and the sum of add_apr and vipApr are each formatted by
            // formatTwoDecimals and joined with a plus sign.
            tv_detail_one_nianhua.setText(MoneyUtils.formatTwoDecimals(investDetail.getaBidInfo().getApr())+"%+"+MoneyUtils.formatTwoDecimals(investDetail.getaBidInfo().getAdd_apr()+investDetail.getaBidInfo().getVipApr())+"%");
            tv_detail_one_xutou.setText("+"+investDetail.getaBidInfo().getTool_add_apr()+"%每期");
        }
    }

    @Override
    public void loanData(InvestDetailInfo investDetail) {
        if (pull_scrollView!=null&&pull_scrollView.isRefreshing()) pull_scrollView.onRefreshComplete();
        this.investDetail=investDetail;
        if (investDetail!=null){
            tv_detail_money_left.setText(MoneyUtils.formatGrouped(investDetail.getlBidInfo().getOriginalCapital(),2));
            tv_detail_money_rigth.setText(MoneyUtils.formatGrouped(investDetail.getlBidInfo().getAmount(),2));
            // The period number is wrapped in the same period wording used by BondBidActivity's
            // header.
            tv_detail_two_qishu.setText("第"+investDetail.getlBidInfo().getNum()+"期");
            tv_detail_two_shouyi.setText(investDetail.getlBidInfo().getCurrentProfit());
            tv_detail_two_nianhua.setText(investDetail.getlBidInfo().getTotalApr());
            tv_detail_two_huankuan.setText(investDetail.getlBidInfo().getCurrentRepaymentDate());
            // When isStop is true, stopping renewal is offered: the link is enabled and its last
            // part uses an active colour; otherwise it is disabled and greyed, so its tap is never
            // handled.
            if (investDetail.getlBidInfo().isStop()) {
                tv_detail_two_xutou.setEnabled(true);
                tv_detail_two_xutou.setText(CommonUtils.buildThreePartSpan("",investDetail.getlBidInfo().getAgainApr() + "%，","终止续投","","#fa5f62","#1e93ff",1.0f,1.0f,1.0f));
            } else {
                tv_detail_two_xutou.setEnabled(false);
                tv_detail_two_xutou.setText(CommonUtils.buildThreePartSpan("",investDetail.getlBidInfo().getAgainApr() + "%，","终止续投","","#fa5f62","#888888",1.0f,1.0f,1.0f));
            }
        }
    }

    @Override
    public void finishData(InvestDetailInfo investDetail) {
        if (pull_scrollView!=null&&pull_scrollView.isRefreshing()) pull_scrollView.onRefreshComplete();
        this.investDetail=investDetail;
        if (investDetail!=null){
            // Only the left amount is set, because baseView hides the right column in state 2.
            tv_detail_money_left.setText(MoneyUtils.formatGrouped(investDetail.getfBidInfo().getInvestAmount(),2));
            tv_detail_three_qishu.setText("第"+investDetail.getfBidInfo().getInvestTimes()+"期");
            tv_detail_three_shouyi.setText(investDetail.getfBidInfo().getInvestProfit());
            tv_detail_three_nianhua.setText(investDetail.getfBidInfo().getTotalApr());
            tv_detail_three_chujie.setText(investDetail.getfBidInfo().getTheFirstInvestDate());
            tv_detail_three_huankuan.setText(investDetail.getfBidInfo().getTheLatestRepaymentDate());
        }
    }

    @Override
    public void stopData(boolean isStop) {
        // On success the link gets the same disabled, greyed look as loanData's non-stoppable
        // branch, with the rate text taken from the stored lBidInfo. A false result changes
        // nothing.
        if (isStop) {
            tv_detail_two_xutou.setEnabled(false);
            tv_detail_two_xutou.setText(CommonUtils.buildThreePartSpan("",investDetail.getlBidInfo().getAgainApr() + "%，","终止续投","","#fa5f62","#888888",1.0f,1.0f,1.0f));
        }
    }

    /**
     * The no-data, no-network and error callbacks leave the screen unchanged.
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
}

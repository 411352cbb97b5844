/*
 * Shows the details of one investment, fetched by the id passed in the intent, and lets the user
 * open related screens. init reads the title and id, starts the first request and makes
 * pull-to-refresh repeat the same request. On success the callback parses investDetail into info,
 * and setDatas copies it into the bound views and sets which sections are visible. onClick opens
 * the bid detail, the redemption confirm dialog, the redeem screen or the contract page, and each
 * action that needs info shows a network-error toast until a load has succeeded.
 */
package com.branero.puppymoney.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_investment_detail)
public class InvestmentDetailActivity extends BaseActivity{

    @ViewInjector.BindView(viewId = R.id.right_tv,onClick = true)
    TextView right_tv;
    @ViewInjector.BindView(viewId = R.id.tv_benjin)
    TextView tv_benjin;
    @ViewInjector.BindView(viewId = R.id.tv_fanxian)
    TextView tv_fanxian;
    @ViewInjector.BindView(viewId = R.id.tv_touzi)
    TextView tv_touzi;
    @ViewInjector.BindView(viewId = R.id.tv_duihuan_time)
    TextView tv_duihuan_time;
    @ViewInjector.BindView(viewId = R.id.tv_fanshi)
    TextView tv_fanshi;
    @ViewInjector.BindView(viewId = R.id.tv_suoding)
    TextView tv_suoding;
    @ViewInjector.BindView(viewId = R.id.tv_suo_time)
    TextView tv_suo_time;
    @ViewInjector.BindView(viewId = R.id.tv_suo_lilv)
    TextView tv_suo_lilv;
    @ViewInjector.BindView(viewId = R.id.tv_suhui,onClick = true)
    TextView tv_suhui;
    @ViewInjector.BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView pullListview;
    @ViewInjector.BindView(viewId = R.id.tv_biao,onClick = true)
    TextView tv_biao;
    @ViewInjector.BindView(viewId = R.id.ll_shuhui)
    LinearLayout ll_shuhui;
    @ViewInjector.BindView(viewId = R.id.ll_suo)
    LinearLayout ll_suo;
    ScrollView scrollView;
    /**
     * Null until a response carries investDetail; a later response without it keeps the previous
     * value, which setDatas then shows again.
     */
    private FullBid info;
    /**
     * The investment id from the "id" extra, 0 when the extra is absent, sent as the investId
     * request value.
     */
    int zeroId = 0;
    Dialog dialog;

    @Override
    protected void init(DisplayMetrics metrics) {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        zeroId = intent.getIntExtra("id",0);
        TitleBarHelper.setTitle(this, title);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("合同");
        // The first load starts right away; the refresh listener below sends the identical request
        // again on each pull.
        getData();
        scrollView = pullListview.getRefreshableView();
        pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }
        });
    }
    
    private void getData(){
        // Keys and values are paired by position, so OPT gets "204", investId the id as text and
        // bid_type "1".
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "investId", "bid_type"},
                new String[]{"204", zeroId+"","1"}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String msg, boolean isSuccess) {
                        // Ends the refresh spinner on both success and failure, so a failed pull
                        // does not leave it spinning.
                        if (pullListview != null && pullListview.isRefreshing())
                            pullListview.onRefreshComplete();
                        if (isSuccess) {
                            try {
                                // A missing or JSON-null investDetail leaves info as it was, so a
                                // refresh never blanks data that was already shown.
                                if (response.has("investDetail") && !response.isNull("investDetail"))
                                    info = JsonHelper.fromJsonString(response.getString("investDetail"),FullBid.class);
                                
                                // Runs even when info is still null, in which case setDatas only
                                // ends the refresh.
                                setDatas();
                            }catch (Exception e){}
                        }
                    }
                });
    }
    
    private void setDatas(){
        pullListview.onRefreshComplete();
        if (info!=null){
            tv_benjin.setText("￥"+info.getInvest_amount());
            tv_fanxian.setText("￥"+info.getPreyield());
            tv_touzi.setText(info.getBid_period()+"天");
            // The invest time is taken in milliseconds and shown as year-month-day.
            long time = info.getInvest_time().getTime();
            tv_duihuan_time.setText(new DateTime(time).toDateTimeString("yyyy-MM-dd"));
            // lock_before of 1 selects the lump-sum label and shows the lock section: period in
            // days, lock date and a rate range built as base then "%~" then top then "%", so base
            // 6 and top 9 show "6%~9%". Any other value shows the other label and hides the
            // section.
            if (info.getLock_before()==1){
                tv_fanshi.setText("一次还本付息");
                ll_suo.setVisibility(View.VISIBLE);
                tv_suoding.setText(info.getLockPeriod()+"天");
                tv_suo_time.setText(new DateTime(info.getLockDate().getTime()).toDateTimeString("yyyy-MM-dd"));
                tv_suo_lilv.setText(info.getBaseApr()+"%~"+info.getTopApr()+"%");
            }else{
                tv_fanshi.setText("先息后本");
                ll_suo.setVisibility(View.GONE);
            }
            // The redemption row shows only when redeed_before is 1 and status is not 4. tv_biao
            // follows the same rule in those two branches but is left unchanged when redeed_before
            // is not 1.
            if (info.getRedeed_before()==1){
                if (info.getStatus()==4){
                    ll_shuhui.setVisibility(View.GONE);
                    tv_biao.setVisibility(View.GONE);
                }else {
                    ll_shuhui.setVisibility(View.VISIBLE);
                    tv_biao.setVisibility(View.VISIBLE);
                }
            }else{
                ll_shuhui.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // bt_look and bt_keep are not bound in this class; their clicks reach this method from
        // views that use this activity as their listener.
        switch (v.getId()) {
            case R.id.tv_biao:
                if (info==null){
                    ToastUtil.showNetworkError(this);
                    return;
                }
                startActivity(IntentUtil.newIntent(this, BidDetailActivity.class)
                        .putExtra("bidId",info.getInvest_id())
                        .putExtra("isInvest",true));
                break;
            case R.id.tv_suhui:
                DialogUtils.showRebateConfirmDialog(this,this,this,this);
                break;
            case R.id.bt_look:
                ToastUtil.showToast(this,"继续计息");
                break;
            case R.id.bt_keep:
                if (info==null){
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // The whole FullBid goes to the redeem screen as an intent extra, so the redeem
                // screen works from this already-loaded copy rather than a new request.
                startActivity(IntentUtil.newIntent(this,ZeroRedeemActivity.class).putExtra("fullBid",info));
                break;
            case R.id.right_tv:
                if (info==null){
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // The contract page address is a fixed path with info's sign appended, so it can
                // only be built once the detail has loaded.
                startActivity(IntentUtil.newIntent(this,BannerWebViewActivity.class)
                        .putExtra("title","合同")
                        .putExtra("path","https://m.lendapp.example/#user/purchaseagreements~sign="+info.getSign()));
                break;
        }
    }
}

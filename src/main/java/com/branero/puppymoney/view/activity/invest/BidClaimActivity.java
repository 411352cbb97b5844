/*
 * Shows a paged list of records for one investment in one of two modes, picked by the "claim"
 * intent extra: mode 1 lists bid details and mode 2 lists claim details. baseView reads the extras
 * and adds a header (record count and hint) and a "查看更多" footer. initView then builds the adapter
 * and requests page 1, so it relies on the views and fields that baseView sets. The presenter
 * answers through bidData or claimData, which fill the shared claimList. Pulling down reloads page
 * 1, tapping the footer asks for the next page, and in mode 1 a not-logged-in reply opens login
 * and reloads after it.
 */
package com.branero.puppymoney.view.activity.invest;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.BidListContract;
import com.branero.puppymoney.presenter.BidListPresenter;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资详情 投资借款标的--标的信息/标的之债权信息
 *
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_bided_claim)
public class BidClaimActivity extends BaseMvpActivity<BidListContract.BidListView, BidListPresenter<BidClaimActivity.ClaimInfo>>
        implements BidListContract.BidListView,PullToRefreshBase.OnRefreshListener2{

    @ViewInjector.BindView(viewId = R.id.ptf_list)
    private PullToRefreshListView ptf_list;
    @ViewInjector.BindView(viewId = R.id.rip_claims_know, onClick = true)
    private BlueRippleButtonLayout rip_claims_know;
    /**
     * Created in initView, so bidData and claimData must not be reached before initView has run.
     */
    private BaseListAdapter mAdapter;
    private ListView listView;
    /**
     * Single backing list shared with the adapter: it is passed to the constructor and again
     * through setList, and it is cleared and appended in place.
     */
    private List<ClaimInfo> claimList = new ArrayList<ClaimInfo>();
    private TextView tv_claims_bids;//债权笔数
    private TextView tv_claim_point;//提示标记
    private TextView tv_more;
    /**
     * Stays 0 when the "claim" extra is absent, in which case no title is set and no page is ever
     * requested.
     */
    private int type;//1:标的明细 2：债权明细
    private String poolId;
    private String billId;
    /**
     * One-based page counter. It is incremented before each "more" request and reset to 1 before
     * each reload, and responses treat page 1 as a replace.
     */
    private int currPage = 1;
    private String investId;

    @Override
    public BidListPresenter initPresenter() {
        // The activity is passed as both constructor arguments; responses come back through the
        // BidListView methods below.
        return new BidListPresenter(this, this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        // Each extra is read only when present, so a missing one leaves the field at 0 or null and
        // that value is sent with requests unchanged.
        if(getIntent().hasExtra("claim")){
            type = getIntent().getIntExtra("claim",0);
        }
        if(getIntent().hasExtra("poolId")){
            poolId = getIntent().getStringExtra("poolId");
        }
        if(getIntent().hasExtra("billId")){
            billId = getIntent().getStringExtra("billId");
        }
        if(getIntent().hasExtra("investId")){
            investId = getIntent().getStringExtra("investId");
        }
        rip_claims_know.setBackground(R.drawable.blue_grad_bg);
        ptf_list.setOnRefreshListener(this);
        // The header holds the count and hint views, which bidData, claimData and initView write
        // to later. It is added before setAdapter runs in initView.
        View view = getLayoutInflater().inflate(R.layout.view_bid_claim, null);
        tv_claims_bids = (TextView) view.findViewById(R.id.tv_claims_bids);
        tv_claim_point = (TextView) view.findViewById(R.id.tv_claim_point);
        listView = ptf_list.getRefreshableView();
        listView.addHeaderView(view);
        // The hint is visible only in mode 1; its text is set later in initView.
        if(type == 1){
            TitleBarHelper.setTitle(this,"标的明细");
            tv_claim_point.setVisibility(View.VISIBLE);
        }else if(type == 2){
            TitleBarHelper.setTitle(this,"债权明细");
            tv_claim_point.setVisibility(View.GONE);
        }

        // The footer is built in code and starts hidden. It is shown after the first response of
        // either kind, so "more" cannot be tapped before page 1 has answered.
        tv_more = new TextView(this);
        tv_more.setTextColor(getResources().getColor(R.color.home_button_text));
        tv_more.setText("查看更多");
        tv_more.setPadding(0,(int)getResources().getDimension(R.dimen.dp15),0,0);
        tv_more.setTextSize(14);
        tv_more.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_more.setHeight((int)getResources().getDimension(R.dimen.dp100));
        tv_more.setVisibility(View.GONE);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 pages by poolId alone; mode 2 also sends billId. Both pass the same "3"
                // argument used by every request here.
                if(type == 1){
                    currPage++;
                    mPresenter.startBidPage(ClaimInfo.class, currPage + "", "3", poolId);
                }else if(type == 2){
                    currPage++;
                    mPresenter.startClaimPage(ClaimInfo.class, currPage + "", "3", poolId, billId);
                }
            }
        });
        listView.addFooterView(tv_more);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes the response replace the list rather than append to it.
        currPage=1;
        if(type == 1){
            mPresenter.startBidPage(ClaimInfo.class, currPage + "", "3", poolId);
        }else if(type == 2){
            mPresenter.startClaimPage(ClaimInfo.class, currPage + "", "3", poolId, billId);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void bidData(List list,int currPage,int bidCount,int flag){
        // The refresh spinner is stopped for every flag value, including the login and blocked
        // cases.
        if(ptf_list!=null&&ptf_list.isRefreshing()){
            ptf_list.onRefreshComplete();
        }
        // flag 1 carries data; -5 means the user must log in; -6 shows a message and closes the
        // screen. Any other value only re-shows the footer.
        if(flag==1){
            // Shows the bidCount reported by the presenter, not the number of rows loaded so far.
            tv_claims_bids.setText(bidCount+"");
            // Page 1 replaces the list. If page 1 is empty, the old rows are cleared and the
            // adapter is notified.
            if(currPage == 1){
                if(!claimList.isEmpty()){
                    claimList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if(list.size()>0){
                    claimList.addAll(list);
                    mAdapter.setList(claimList);
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                // An empty later page leaves the list untouched and only shows a toast.
                if(list.size()==0){
                    ToastUtil.showToast(this, "暂无更多数据");
                }else{
                    claimList.addAll(list);
                    mAdapter.setList(claimList);
                    mAdapter.notifyDataSetChanged();
                }
            }

        }else if(flag==-5){
            //用户未登录==去登录
            startActivityForResult(IntentUtil.newIntent(this, LoginActivity.class).putExtra("id",-1),1011);
        }else if(flag == -6){
            ToastUtil.showToast(this, "暂时无法查看更多记录，请先去投资\"梦想储蓄罐\"");
            // The 800 ms delay lets the toast appear before the activity finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800);
        }
        // Runs after every flag, so the footer also appears after a -5 or -6 reply.
        tv_more.setVisibility(View.VISIBLE);
    }

    @Override
    public void claimData(List list,int currPage,int bidCount){
        if(ptf_list!=null&&ptf_list.isRefreshing()){
            ptf_list.onRefreshComplete();
        }
        tv_claims_bids.setText(bidCount+"");
        if(currPage == 1){
            if(!claimList.isEmpty()){
                claimList.clear();
                mAdapter.notifyDataSetChanged();
            }
            if(list.size()>0){
                claimList.addAll(list);
                mAdapter.setList(claimList);
                mAdapter.notifyDataSetChanged();
            }
        }else{
            if(list.size()==0){
                ToastUtil.showToast(this, "暂无更多数据");
            }else{
                claimList.addAll(list);
                mAdapter.setList(claimList);
                mAdapter.notifyDataSetChanged();
            }
        }
        tv_more.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initView() {
        // The hint is built from three styled parts, with the middle "梦想储蓄罐" in blue between two
        // grey parts.
        tv_claim_point.setText(CommonUtils.buildThreePartSpan("为保护借款人信息，仅展示部分债权标的，投资",
                "梦想储蓄罐",
                "后可查看全部记录", "#888888", "#1e93ff", "#888888",1,1,1));

        mAdapter = new BaseListAdapter<ClaimInfo>(this,
                claimList, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> datas, int position, View view, ViewGroup parent) {
                // Row views are recycled: a new row is inflated and its holder stored as the tag,
                // and a reused row gets its holder back from the tag.
                ViewHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_bid_claim, null);
                    holder = new ViewHolder();
                    holder.tv_claim_code = (TextView) view.findViewById(R.id.tv_claim_code);
                    holder.tv_claim_detail = (TextView) view.findViewById(R.id.tv_claim_detail);
                    holder.tv_claim_name = (TextView) view.findViewById(R.id.tv_claim_name);
                    holder.tv_claim_id_num = (TextView) view.findViewById(R.id.tv_claim_id_num);
                    holder.tv_claim_money = (TextView) view.findViewById(R.id.tv_claim_money);
                    holder.tv_claim_name_text = (TextView) view.findViewById(R.id.tv_claim_name_text);
                    holder.tv_claim_id_num_text = (TextView) view.findViewById(R.id.tv_claim_id_num_text);
                    holder.tv_claim_money_text = (TextView) view.findViewById(R.id.tv_claim_money_text);
                    holder.view_title = (View)view.findViewById(R.id.view_title);
                    view.setTag(holder);
                }else{
                    holder = (ViewHolder) view.getTag();
                }
                final ClaimInfo claim = (ClaimInfo) datas.get(position);
                // position indexes datas and does not count the list header, so only the first
                // data row hides view_title.
                if(position == 0){
                    holder.view_title.setVisibility(View.GONE);
                }else{
                    holder.view_title.setVisibility(View.VISIBLE);
                }
                if (claim != null) {
                    // Both modes fill the same views with different fields. For a claim with
                    // amount 500 and sumAmount 2000, mode 1 puts name in tv_claim_name and 500 in
                    // tv_claim_money, while mode 2 puts 500 in tv_claim_name and 2000 in
                    // tv_claim_money.
                    if (type == 1) {
                        holder.tv_claim_code.setText("编号\t" + claim.id);
                        holder.tv_claim_name.setText(claim.name);
                        holder.tv_claim_id_num.setText(claim.id_number);
                        holder.tv_claim_money.setText(MoneyUtils.formatGrouped(claim.amount, 2));
                        holder.tv_claim_name_text.setText("借款人/企业");
                        holder.tv_claim_id_num_text.setText("身份证号/机构代码");
                        holder.tv_claim_money_text.setText("借款总额(元)");
                        // The listener is set again on each bind, so a recycled row opens the
                        // claim it now shows, not the one it showed before.
                        holder.tv_claim_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the current mode as "state" along with the claim's bidId,
                                // id and investId.
                                startActivity(IntentUtil.newIntent(BidClaimActivity.this, ClaimDetailActivity.class)
                                        .putExtra("bidID", claim.bidId)
                                        .putExtra("id", claim.id)
                                        .putExtra("state", type)
                                        .putExtra("investId",investId));
                            }
                        });
                    } else if (type == 2) {
                        holder.tv_claim_code.setText("编号\t" + claim.id);
                        holder.tv_claim_name.setText(MoneyUtils.formatGrouped(claim.amount, 2));
                        holder.tv_claim_id_num.setText(claim.id_number);
                        holder.tv_claim_money.setText(MoneyUtils.formatGrouped(claim.sumAmount, 2));
                        holder.tv_claim_name_text.setText("加入本金(元)");
                        holder.tv_claim_id_num_text.setText("借款人证件号/代码");
                        holder.tv_claim_money_text.setText("借款总额(元)");
                        holder.tv_claim_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(IntentUtil.newIntent(BidClaimActivity.this, ClaimDetailActivity.class)
                                        .putExtra("bidID", claim.bidId)
                                        .putExtra("id", claim.id)
                                        .putExtra("state", type)
                                        .putExtra("investId",investId));
                            }
                        });
                    }
                }
                return view;
            }
        });
        // Set after the header and footer were added in baseView.
        listView.setAdapter(mAdapter);
        // currPage is still 1 here, so this first response replaces the empty list.
        if(type == 1){
            mPresenter.startBidPage(ClaimInfo.class, currPage + "", "3", poolId);
        }else if(type == 2){
            mPresenter.startClaimPage(ClaimInfo.class, currPage + "", "3", poolId, billId);
        }
    }

    @Override
    protected void onClicked(View v) {
       // Pages forward the same way as the footer tap.
       if(v.getId() == R.id.tv_claims_more){
           if(type == 1){
               currPage++;
               mPresenter.startBidPage(ClaimInfo.class, currPage + "", "3", poolId);
           }else if(type == 2){
               currPage++;
               mPresenter.startClaimPage(ClaimInfo.class, currPage + "", "3", poolId,billId);
           }
        }else if(v.getId()==R.id.rip_claims_know){
            // The blue button only closes the screen.
            finish();
       }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode,resultCode,data);
         // After a login, the request for the current type is repeated; a cancelled login, which
         // leaves the user logged out, is not.
         if(requestCode == 1011 && AccountHelper2.isLoggedIn(this)){//登录返回
             // A reload after login starts again from page 1, so the response replaces the list.
             currPage=1;
             if(type == 1){
                 mPresenter.startBidPage(ClaimInfo.class, currPage + "", "3", poolId);
             }else if(type == 2){
                 mPresenter.startClaimPage(ClaimInfo.class, currPage + "", "3", poolId, billId);
             }
         }
    }


    /**
     * The error callbacks below do nothing; the refresh spinner is stopped only in bidData and
     * claimData.
     */
    @Override
    public void errorLoading() {

    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void noDataLoading() {

    }
    /**
     * Caches one row's views so recycled rows skip findViewById. view_title is the separator
     * hidden on the first row.
     */
    public class ViewHolder{
        TextView tv_claim_code;
        TextView tv_claim_detail;
        TextView tv_claim_name;
        TextView tv_claim_id_num;
        TextView tv_claim_money;
        TextView tv_claim_name_text;
        TextView tv_claim_id_num_text;
        TextView tv_claim_money_text;
        View view_title;
    }
    /**
     * One record as parsed from the response by Gson field names. amount is shown in both modes,
     * name only in mode 1 and sumAmount only in mode 2, and id and bidId are sent on to
     * ClaimDetailActivity.
     */
    class ClaimInfo{
        @SerializedName("id")
        private String id;
        @SerializedName("bidId")
        private String bidId;
        @SerializedName("name")
        private String name;
        @SerializedName("id_number")
        private String id_number;
        @SerializedName("amount")
        private double amount;
        @SerializedName("sumAmount")
        private double sumAmount;
    }
}

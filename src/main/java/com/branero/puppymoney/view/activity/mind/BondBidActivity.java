/*
 * Shows the debt entries behind one appointment as a pull-to-refresh list. baseView reads
 * bidState, num and appointId from the launching intent and asks BondPresenter for data with
 * showDebtTip. The presenter answers through bondData, which stores the period and replaces the
 * contents of bList. The row provider then draws each row from bList. Pulling down repeats the
 * same request. When bidState is 1, the last row carries a link to LookPastActivity, which is
 * given appointId and the period from the latest response.
 */
package com.branero.puppymoney.view.activity.mind;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.DebtContract;
import com.branero.puppymoney.entity.DebtInfo;
import com.branero.puppymoney.presenter.BondPresenter;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 债权明细
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_list)
public class BondBidActivity extends BaseMvpActivity<DebtContract.DebtView, BondPresenter> implements DebtContract.DebtView, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Pull-to-refresh wrapper; initView takes the ListView inside it as listView and attaches the
     * adapter to that.
     */
    @ViewInjector.BindView(viewId = R.id.lv_main)
    PullToRefreshListView pullListView;
    /**
     * Read from the "bidState" extra with a default of 0, so a missing extra hides the more link
     * on every row.
     */
    int bidState;//1：已出借，最后一项显示更多按钮
    ListView listView;
    BaseListAdapter mAdapter;
    /**
     * The one backing list, shared by the adapter and bondData; bondData refills it in place
     * rather than replacing it.
     */
    List<DebtInfo> bList = new ArrayList<>();

    /**
     * Shown unchanged in the header text of the first row.
     */
    String num;
    String appointId;
    /**
     * Set by each bondData call and read when the more link is clicked; it stays 0 until the first
     * response arrives.
     */
    int sumPeriod;

    @Override
    public BondPresenter initPresenter() {
        return new BondPresenter(this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setupTopBar(this,"债权明细");
        bidState=getIntent().getIntExtra("bidState",0);
        num=getIntent().getStringExtra("num");
        appointId=getIntent().getStringExtra("appointId");
        // Initial load; onPullDownToRefresh sends the same request with the same two values.
        mPresenter.showDebtTip(num,appointId);
    }

    @Override
    protected void initView() {
        listView = pullListView.getRefreshableView();
        // Only the pull-down gesture is enabled, and onPullUpToRefresh is left empty.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);

        mAdapter = new BaseListAdapter<DebtInfo>(mvpActivity, bList, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
                // Row views are recycled, so every visibility below is set in both branches;
                // otherwise a reused row would keep the previous row's state.
                if (convertView == null) convertView = inflater.inflate(R.layout.item_bond_bid, null);

                TextView tv_bond_title = (TextView) convertView.findViewById(R.id.tv_bond_title);
                TextView tv_bond_name = (TextView) convertView.findViewById(R.id.tv_bond_name);
                TextView tv_bond_state = (TextView) convertView.findViewById(R.id.tv_bond_state);
                TextView tv_bond_amount = (TextView) convertView.findViewById(R.id.tv_bond_amount);
                TextView tv_bond_profit = (TextView) convertView.findViewById(R.id.tv_bond_profit);
                TextView tv_bond_time = (TextView) convertView.findViewById(R.id.tv_bond_time);
                TextView tv_bond_more = (TextView) convertView.findViewById(R.id.tv_bond_more);

                if (position==0){
                    tv_bond_title.setVisibility(View.VISIBLE);
                }else{
                    tv_bond_title.setVisibility(View.GONE);
                }

                // Example: with three entries and bidState 1, only position 2 shows the link; for
                // any other bidState, no row shows it.
                if (bidState==1){
                    if (position==bList.size()-1){
                        tv_bond_more.setVisibility(View.VISIBLE);
                    }else{
                        tv_bond_more.setVisibility(View.GONE);
                    }
                }else{
                    tv_bond_more.setVisibility(View.GONE);
                }

                // The listener is reattached on every bind and reads appointId and sumPeriod at
                // click time, so it always passes the latest period.
                tv_bond_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(IntentUtil.newIntent(mvpActivity, LookPastActivity.class)
                                .putExtra("appointId",appointId)
                                .putExtra("period",sumPeriod));
                    }
                });

                // list is the adapter's list, which is bList, so the cast to DebtInfo holds.
                DebtInfo info = (DebtInfo) list.get(position);
                if (info != null) {
                    tv_bond_title.setText("当前续投第" + num + "期");
                    tv_bond_name.setText(info.getTitle());
                    tv_bond_state.setTextColor(getResources().getColor(R.color.bg_blue));
                    // Only statuses -1 and 0 set a label; any other value sets no text here.
                    if (info.getStatus()==-1) {
                        tv_bond_state.setText("计息中");
                    }else if (info.getStatus()==0){
                        tv_bond_state.setText("已完成");
                    }
                    // Three-part span: grey label, the amount in red, and an empty third part, all
                    // at normal scale.
                    tv_bond_amount.setText(CommonUtils.buildThreePartSpan("出借本金：",info.getAmount(),"","#888888","#fa5f62","",1.0f,1.0f,1.0f));
                    tv_bond_profit.setText(CommonUtils.buildThreePartSpan("参考收益：",info.getInterest(),"","#888888","#fa5f62","",1.0f,1.0f,1.0f));
                    // Expects every entry to carry a repay date object.
                    tv_bond_time.setText("还款日期："+info.getRepayDate().getDateTime());
                }
                return convertView;
            }
        });
        listView.setAdapter(mAdapter);

    }

    @Override
    protected void onClicked(View view) {

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPresenter.showDebtTip(num,appointId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void bondData(List<DebtInfo> list, int period, String message) {
        // Ends the spinner only when this response answers a pull; the first load arrives with no
        // refresh in progress.
        if (pullListView!=null&&pullListView.isRefreshing()) pullListView.onRefreshComplete();
        sumPeriod=period;
        // Clearing and refilling keeps the list reference the adapter already holds; setList then
        // points the adapter at that same list.
        if (!CommonUtils.isListEmpty(bList)) bList.clear();
        bList.addAll(list);
        mAdapter.setList(bList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The no-data, no-network and error callbacks leave the screen as it is.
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

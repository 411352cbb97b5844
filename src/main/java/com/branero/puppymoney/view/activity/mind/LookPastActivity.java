/*
 * Shows the debt entries for one past period of an appointment, identified by the "appointId" and
 * "period" intent extras. baseView builds one label per period for the filter dialog and asks
 * BondPresenter for data. Picking a label in the dialog, or pulling down, repeats the request with
 * the current period. bondData refills the shared bList, which the adapter also holds, and stores
 * the period it was given. Only pull-down refresh is enabled, and the no-data, no-network and
 * error callbacks have empty bodies.
 */
package com.branero.puppymoney.view.activity.mind;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.callback.ResultCallback;
import com.branero.puppymoney.contract.DebtContract;
import com.branero.puppymoney.entity.DebtInfo;
import com.branero.puppymoney.presenter.BondPresenter;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.ui.SingleSelectDialog;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/*
* 往期债权明细
* */
@ViewInjector.ContentView(layoutId=R.layout.activity_list)
public class LookPastActivity extends BaseMvpActivity<DebtContract.DebtView,BondPresenter> implements DebtContract.DebtView, PullToRefreshBase.OnRefreshListener2 {

    @ViewInjector.BindView(viewId = R.id.lv_main)
    PullToRefreshListView pullListView;
    ListView listView;
    BaseListAdapter mAdapter;
    /**
     * Number of periods passed in by the caller; it defaults to 0 when the extra is absent, which
     * leaves the dialog with no choices.
     */
    int sumPeriod;  //总期数
    String appointId;
    /**
     * 1-based period number held as a string and sent with each request; it stays null until the
     * user picks a period or bondData stores the page value it receives.
     */
    String periods; //选择期数
    List<DebtInfo> bList=new ArrayList<>();
    /**
     * Labels for SingleSelectDialog, where index i stands for period i+1; onRetrun relies on this
     * mapping to turn a position back into a period.
     */
    ArrayList<String> dataList = new ArrayList<>();

    @Override
    public BondPresenter initPresenter() {
        return new BondPresenter(this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this,"往期债权明细");
        TitleBarHelper.setRightText(this,"筛选",this);
        sumPeriod=getIntent().getIntExtra("period",0);
        appointId=getIntent().getStringExtra("appointId");
        // With sumPeriod 3 this builds three labels numbered 1, 2 and 3.
        for(int i=0;i<sumPeriod;i++){
            dataList.add("钱钱智投第"+(i+1)+"期");
        }
        // The first request goes out with periods still null, because no selection has been made
        // yet.
        mPresenter.showDebtTip(periods,appointId);
    }

    @Override
    protected void initView() {
        listView=pullListView.getRefreshableView();
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        mAdapter=new BaseListAdapter<DebtInfo>(mvpActivity, bList, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater layoutInflater, List<T> list, int position, View convertView, ViewGroup parent) {
                // A recycled convertView keeps the text of its previous row, so the title
                // visibility is set on both branches below.
                if(convertView==null)
                    convertView=layoutInflater.inflate(R.layout.item_bond_bid,null);
                TextView tvTitle=(TextView) convertView.findViewById(R.id.tv_bond_title);
                TextView tvName=(TextView)convertView.findViewById(R.id.tv_bond_name);
                TextView tvState=(TextView)convertView.findViewById(R.id.tv_bond_state);
                TextView tvAmount=(TextView) convertView.findViewById(R.id.tv_bond_amount);
                TextView tvProfit=(TextView)convertView.findViewById(R.id.tv_bond_profit);
                TextView tvTime=(TextView)convertView.findViewById(R.id.tv_bond_time);
                TextView tvMore=(TextView)convertView.findViewById(R.id.tv_bond_more);
                // Only the first row shows the period heading, so the list reads as one group
                // under that period.
                if(position==0)
                    tvTitle.setVisibility(View.VISIBLE);
                else
                    tvTitle.setVisibility(View.GONE);
                DebtInfo info=(DebtInfo)list.get(position);
                if(info!=null){
                    // The heading uses the activity's periods field rather than anything in the
                    // item.
                    tvTitle.setText("钱钱智投第"+periods+"期");
                    tvName.setText(info.getTitle());
                    // Status -1 shows "accruing interest", 0 shows "completed", and any other
                    // value leaves tvState's text untouched.
                    if(info.getStatus()==-1){
                        tvState.setText("计息中");
                    }else if(info.getStatus()==0){
                        tvState.setText("已完成");
                    }
                    tvAmount.setText(CommonUtils.buildThreePartSpan("出借本金：",info.getAmount(),"",
                            "#888888","#888888","", 1, 1, 1));
                    tvProfit.setText(CommonUtils.buildThreePartSpan("参考收益：",info.getInterest(),"",
                            "#888888","#888888","", 1, 1, 1));
                    tvTime.setText("还款日期："+info.getRepayDate().getDateTime());
                }
                return convertView;
            }
        });
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()){
            case R.id.right_tv:
                // The dialog lists dataList and reports back the chosen position and its label
                // text.
                SingleSelectDialog dg= new SingleSelectDialog(mvpActivity, dataList);
                dg.setOnSelectText(new ResultCallback() {
                    @Override
                    public void onRetrun(int position, String info) {
                        // Empty label text means nothing was chosen, so a toast is shown instead
                        // of reloading.
                        if(!TextUtils.isEmpty(info)){
                            // Converts the 0-based position to a period, e.g. position 0 becomes
                            // "1".
                            periods=position+1+"";
                            mPresenter.showDebtTip(periods,appointId);
                        }else {
                            ToastUtil.showToast(mActivity,"未选择钱钱智投期数");
                        }
                    }
                });
                dg.show();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the period currently held in periods.
        mPresenter.showDebtTip(periods,appointId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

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
    public void bondData(List<DebtInfo> beanList, int totalAmount ,String curPage) {
        // Ends the pull-to-refresh indicator when this data answers a pull.
        if(pullListView!=null&&pullListView.isRefreshing())
            pullListView.onRefreshComplete();
        // Keeps periods in step with the period the presenter reports, so both the heading and
        // later refreshes use it.
        periods=curPage;
        // bList is cleared and refilled in place rather than replaced, because the adapter was
        // built with this same list instance.
        if(!CommonUtils.isListEmpty(bList))
            bList.clear();
        bList.addAll(beanList);
        mAdapter.setList(bList);
        mAdapter.notifyDataSetChanged();
    }
}

/*
 * Lists how the funds of one appointment, given by the "appointId" extra, were matched to bids,
 * using data fetched through MatchPresenter. baseView sends the first request and a pull-down
 * repeats it. matchData clears and refills bList, the list the adapter was built with, and then
 * notifies the adapter. Each row has a bids link that opens BidDetailActivity for that row's bid.
 * Pull-up and the no-data, no-network and error callbacks have empty bodies.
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
import com.branero.puppymoney.contract.MatchBidContract;
import com.branero.puppymoney.entity.MatchBidInfo;
import com.branero.puppymoney.presenter.MatchPresenter;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;

import java.util.ArrayList;
import java.util.List;

/*
* 匹配明细
* */
@ViewInjector.ContentView(layoutId=R.layout.activity_listview_bar)
public class MatchBidActivity extends BaseMvpActivity<MatchBidContract.MatchBidView,MatchPresenter> implements MatchBidContract.MatchBidView, PullToRefreshBase.OnRefreshListener2 {

    @ViewInjector.BindView(viewId = R.id.lv_list)
    PullToRefreshListView pullListView;
    ListView listView;
    BaseListAdapter mAdapter;
    String appointId;
    List<MatchBidInfo> bList=new ArrayList<>();

    @Override
    public MatchPresenter initPresenter() {
        return new MatchPresenter(this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this,"匹配明细");
        appointId=getIntent().getStringExtra("appointId");
        // Results of this request arrive through matchData.
        mPresenter.showMatch(appointId);
    }

    @Override
    protected void initView() {
        listView=pullListView.getRefreshableView();
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        mAdapter=new BaseListAdapter<MatchBidInfo>(mvpActivity, bList, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater layoutInflater, List<T> list, int position, View convertView, ViewGroup parent) {
                // A recycled row keeps its old views, so the texts and the click listener are set
                // again below for every non-null item.
                if(convertView==null)
                    convertView=layoutInflater.inflate(R.layout.item_match_bid,null);
                TextView tvTitle=(TextView) convertView.findViewById(R.id.tv_match_title);
                TextView tvBids=(TextView)convertView.findViewById(R.id.tv_match_bids);
                TextView tvTime=(TextView)convertView.findViewById(R.id.tv_match_time);
                TextView tvMoney=(TextView) convertView.findViewById(R.id.tv_match_money);
                // Declared final so the click listener captures this row's item. Because the
                // listener is replaced on each bind, a recycled view opens the bid of the row it
                // currently shows.
                final MatchBidInfo match=(MatchBidInfo)list.get(position);
                if(match!=null){
                    tvTitle.setText(match.getTitle());
                    // The matched amount is drawn with a grey label and a red value.
                    tvMoney.setText(CommonUtils.buildThreePartSpan("已匹配金额：",match.getMatchAmount(),"",
                            "#888888","#fa5f62","", 1, 1, 1));
                    tvTime.setText("匹配时间："+match.getTime());
                    tvBids.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bid id is passed under the "bidId" key for BidDetailActivity.
                            startActivity(IntentUtil.newIntent(mvpActivity,BidDetailActivity.class)
                                    .putExtra("bidId", match.getBidId()));
                        }
                    });
                }
                return convertView;
            }
        });
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onClicked(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPresenter.showMatch(appointId);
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
    public void matchData(List<MatchBidInfo> beanList) {
        // Stops the refresh indicator when this data answers a pull.
        if(pullListView!=null&&pullListView.isRefreshing())
            pullListView.onRefreshComplete();
        // Clears and refills the same bList, then hands it to the adapter again before redrawing.
        if(!CommonUtils.isListEmpty(bList))
            bList.clear();
        bList.addAll(beanList);
        mAdapter.setList(bList);
        mAdapter.notifyDataSetChanged();
    }
}

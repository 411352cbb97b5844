/*
 * Shows a pull-to-refresh list of BidAboutDetails records: the presenter's bindListView is given
 * the refresh view and the record class, and results arrive in setData, which replaces the whole
 * list. The same call runs on first load and on each pull-down. tv_bid opens BidActivity, and an
 * empty view is shown when there are no rows.
 */
package com.branero.puppymoney.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BidScheduleAdapter;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.contract.RecordListContract;
import com.branero.puppymoney.entity.BidAboutDetails;
import com.branero.puppymoney.presenter.BidAboutPresenter;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidActivity;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_yue_biao_ji_lu)
@Deprecated
public class BidFragment extends BaseMvpFragment<RecordListContract.RecordListView, BidAboutPresenter<BidAboutDetails>> implements
        RecordListContract.RecordListView {
    @ViewInjector.BindView(viewId = R.id.pullListview)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInjector.BindView(viewId = R.id.tv_bid, onClick = true)
    TextView tv_bid;//前往出借
    private BidScheduleAdapter yueBiaoAdapter;
    /**
     * Raw list backing yueBiaoAdapter, cleared and refilled by setData.
     */
    private List yuebiaoList = new ArrayList();

    @Override
    protected void lazyFetchData() {
        // The presenter gets the refresh view itself together with the record class, and the same
        // call is repeated on pull-down.
        mPresenter.bindListView(pullToRefreshListView, BidAboutDetails.class);
    }

    @Override
    public BidAboutPresenter initPresenter() {
        return new BidAboutPresenter(getActivity(), this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        yueBiaoAdapter = new BidScheduleAdapter(getActivity(), yuebiaoList);
        ListView listView = pullToRefreshListView.getRefreshableView();
        // The empty view is inflated without a parent and handed to the list as its empty view.
        listView.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, null));
        listView.setAdapter(yueBiaoAdapter);
        initListener();
    }

    private void initListener() {
        tv_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前往出借
                startActivity(new Intent(getActivity(), BidActivity.class));
            }
        });
        // Pull-down reloads with the same call as the first load; pull-up does nothing.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.bindListView(pullToRefreshListView, BidAboutDetails.class);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void onClicked(View v) {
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
    public void setData(List list) {
        // The refresh indicator is completed for every result, including the first load that had
        // none running.
        pullToRefreshListView.onRefreshComplete();
        // The old rows are cleared before the new ones are copied in, so the list always holds
        // only the latest result.
        yuebiaoList.clear();
        yuebiaoList.addAll(list);
        yueBiaoAdapter.notifyDataSetChanged(yuebiaoList);
    }
}

/*
 * Lists the user's appointment bids with pull-down refresh and no paging.
 * AppointBidPresenter.handleAppointResult("2") is called when the view is built and again on each
 * pull-down. The presenter answers through appData, which replaces the whole list, or through
 * noDataLoading, noNetLoading or errorLoading, which only end a running refresh. Each row shows
 * the title, amounts and reference income built with CommonUtils.buildThreePartSpan, and a tap on
 * a row opens InvestDetailActivity for that appointment.
 */
package com.branero.puppymoney.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.contract.AppointBidContract;
import com.branero.puppymoney.entity.AppointBid;
import com.branero.puppymoney.presenter.AppointBidPresenter;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.mind.InvestDetailActivity;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_listview_two)
public class LoanBidFragment extends BaseMvpFragment<AppointBidContract.AppointBidView, AppointBidPresenter> implements AppointBidContract.AppointBidView, PullToRefreshBase.OnRefreshListener2  {

    @ViewInjector.BindView(viewId = R.id.lv_list)
    PullToRefreshListView pullListView;

    /**
     * Raw-typed adapter over bList. A row's look and click action come from the provider given in
     * initView.
     */
    BaseListAdapter mAdapter;

    /**
     * Inner ListView taken from pullListView. The adapter is set on this view, not on the wrapper.
     */
    ListView listView;

    List<AppointBid> bList = new ArrayList<>();

    @Override
    public AppointBidPresenter initPresenter() {
        return new AppointBidPresenter(mvpActivity);
    }

    /**
     * Empty, because loading starts in initView.
     */
    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void onClicked(View v) {

    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // The request goes out before mAdapter is created. appData uses mAdapter, so the reply
        // must not arrive within this call.
        mPresenter.handleAppointResult("2");
        listView = pullListView.getRefreshableView();
        // Only pull from the top is turned on, so a pull-up does not ask for more rows.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        mAdapter= new BaseListAdapter<AppointBid>(getActivity(), bList, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {

                // A recycled row is reused as it is. Its child views are looked up again on every
                // bind, with no holder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_appoint_bid, null);
                }
                TextView appoint_title = (TextView) convertView.findViewById(R.id.tv_appoint_title);
                TextView appoint_loan = (TextView) convertView.findViewById(R.id.tv_appoint_loan);
                TextView appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                TextView appoint_money = (TextView) convertView.findViewById(R.id.tv_appoint_money);
                TextView appoint_pace = (TextView) convertView.findViewById(R.id.tv_appoint_pace);
                TextView appoint_shouyi = (TextView) convertView.findViewById(R.id.tv_appoint_shouyi);
                ProgressBar appoint_progress = (ProgressBar) convertView.findViewById(R.id.pb_appoint);
                // Visibility is set on every bind because a recycled row may come from anywhere.
                // Income is shown, and pace and progress are hidden.
                appoint_shouyi.setVisibility(View.VISIBLE);
                appoint_pace.setVisibility(View.GONE);
                appoint_progress.setVisibility(View.GONE);

                final AppointBid appoint = (AppointBid) list.get(position);
                if (appoint != null) {
                    appoint_title.setText(appoint.getTitle());

                    // Each amount line is a grey "#888888" label followed by the value in
                    // "#fa5f62".
                    appoint_money.setText(CommonUtils.buildThreePartSpan("预约金额：", appoint.getAmount(), "", "#888888", "#fa5f62", "", 1, 1, 1));
                    appoint_loan.setText(CommonUtils.buildThreePartSpan("原始出借本金：", appoint.getActualInvestAmount(), "", "#888888", "#fa5f62", "", 1, 1, 1));
                    appoint_shouyi.setText(CommonUtils.buildThreePartSpan("参考收益：", appoint.getInterest(), "", "#888888", "#fa5f62", "", 1, 1, 1));
                    appoint_time.setText("出借完成时间：" + appoint.getAccomplishDate());
                    // The listener is set again on every bind, so a recycled row opens the
                    // appointment it shows now. The final appoint is captured by the listener.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen with bidState 1, the title and the
                            // appointment id as extras.
                            startActivity(IntentUtil.newIntent(mvpActivity, InvestDetailActivity.class)
                                    .putExtra("bidState", 1)
                                    .putExtra("title", appoint.getTitle())
                                    .putExtra("appointId", appoint.getAppointmentId())
                            );
                        }
                    });
                }
                return convertView;
            }
        });
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPresenter.handleAppointResult("2");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void appData(List<AppointBid> list) {
        // A refresh animation is ended only if one is running.
        if (pullListView != null && pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }
        // Replaces the contents instead of appending. list must not be null, since addAll rejects
        // null.
        if (!CommonUtils.isListEmpty(bList)) {
            bList.clear();
        }
        bList.addAll(list);
        // Hands the adapter the same bList instance, then redraws it.
        mAdapter.setList(bList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void noDataLoading() {
        if (pullListView != null && pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }
    }

    @Override
    public void noNetLoading() {
        if (pullListView != null && pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }
    }

    @Override
    public void errorLoading() {
        if (pullListView != null && pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }
    }
}

/*
 * Lists appointment bids with their end time and actual income in a list that refreshes only by
 * pulling down. initView asks the presenter for results with status "3" and builds the adapter,
 * and each pull-down repeats that request. appData stops the refresh indicator and replaces the
 * list contents. Rows are bound by an inline item provider that fills text fields, hides the
 * progress widgets and opens the invest detail screen on click.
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
public class FinishBidFragment extends BaseMvpFragment<AppointBidContract.AppointBidView, AppointBidPresenter> implements AppointBidContract.AppointBidView, PullToRefreshBase.OnRefreshListener2 {
    @ViewInjector.BindView(viewId = R.id.lv_list)
    PullToRefreshListView pullListView;
    ListView listView;
    /**
     * Backing list shared with the adapter. appData clears and refills it in place instead of
     * creating a new list.
     */
    List<AppointBid> bList = new ArrayList<AppointBid>();
    BaseListAdapter mAdapter;

    @Override
    protected void lazyFetchData() {

    }

    @Override
    public AppointBidPresenter initPresenter() {
        return new AppointBidPresenter(mvpActivity);
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {
        // "3" is the only status this screen requests. onPullDownToRefresh sends the same call.
        mPresenter.handleAppointResult("3");
        listView = pullListView.getRefreshableView();
        // Only pull-from-start is enabled, so the empty onPullUpToRefresh is not reached through
        // the gesture.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        mAdapter = new BaseListAdapter(getActivity(), bList, new ListItemViewProvider() {

            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list,
                                    int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when one is given. The findViewById lookups run on every
                // bind because no view holder is kept.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_appoint_bid, null);
                }
                TextView className = (TextView) convertView.findViewById(R.id.tv_appoint_title);
                TextView loan = (TextView) convertView.findViewById(R.id.tv_appoint_loan);
                TextView time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
                TextView pace = (TextView) convertView.findViewById(R.id.tv_appoint_pace);
                TextView amount = (TextView) convertView.findViewById(R.id.tv_appoint_money);
                TextView shouyi = (TextView) convertView.findViewById(R.id.tv_appoint_shouyi);
                ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.pb_appoint);
                // The shared item layout is set up here for this list: actual income shown, pace
                // text and progress bar hidden.
                shouyi.setVisibility(View.VISIBLE);
                pace.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                final AppointBid appoint = (AppointBid) list.get(position);
                // A null entry leaves the recycled row's previous texts and click listener
                // unchanged.
                if (appoint != null) {
                    className.setText(appoint.getTitle());
                    // The same span helper, given a label string and the two colour strings,
                    // formats the appointment amount, original lent principal and actual income.
                    amount.setText(CommonUtils.buildThreePartSpan("预约金额：", appoint.getAmount(), "", "#888888", "#fa5f62", "", 1, 1, 1));
                    loan.setText(CommonUtils.buildThreePartSpan("原始出借本金：", appoint.getActualInvestAmount(), "", "#888888", "#fa5f62", "", 1, 1, 1));
                    shouyi.setText(CommonUtils.buildThreePartSpan("实际收益：", appoint.getActualInterest(), "", "#888888", "#fa5f62", "", 1, 1, 1));
                    time.setText("结束时间：" + appoint.getAccomplishDate());
                    // The listener is replaced on every bind, so a recycled row opens the item
                    // currently bound at its position.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen with bidState 2 plus the title, appointment
                            // id and actual income of the tapped item.
                            startActivity(IntentUtil.newIntent(mvpActivity, InvestDetailActivity.class)
                                    .putExtra("bidState", 2)
                                    .putExtra("title", appoint.getTitle())
                                    .putExtra("appointId", appoint.getAppointmentId())
                                    .putExtra("shouyi", appoint.getActualInterest()));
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
    public void appData(List<AppointBid> appointBids) {
        // Ends the pull-down indicator when a response arrives during a refresh.
        if (pullListView != null && pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }
        // Each response replaces the whole list. There is no paging, so nothing is appended.
        if (!CommonUtils.isListEmpty(bList)) {
            bList.clear();
        }
        // appointBids must be non-null, because addAll rejects a null collection.
        bList.addAll(appointBids);

        // Passes the same list object back to the adapter, then notifies it to redraw.
        mAdapter.setList(bList);
        mAdapter.notifyDataSetChanged();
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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPresenter.handleAppointResult("3");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}

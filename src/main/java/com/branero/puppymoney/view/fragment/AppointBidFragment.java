/*
 * Shows a pull-to-refresh list of AppointBid records loaded through AppointBidPresenter and
 * delivered back through appData, which replaces the whole list each time. Loading is started from
 * initView and again on each pull-down, both with the argument "1"; lazyFetchData does nothing.
 * Each row shows the title, two amounts, a time and a progress bar, and tapping it opens
 * InvestDetailActivity with the record's appointment id. When the list is empty, the empty view's
 * tv_go sends a local broadcast asking MainActivity for tab 1 and then closes the host activity.
 */
package com.branero.puppymoney.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.mind.InvestDetailActivity;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_listview_two)
public class AppointBidFragment extends BaseMvpFragment<AppointBidContract.AppointBidView, AppointBidPresenter> implements
        AppointBidContract.AppointBidView, PullToRefreshBase.OnRefreshListener2 {
    @ViewInjector.BindView(viewId = R.id.lv_list)
    PullToRefreshListView pullListView;
    ListView listView;
    BaseListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; appData clears and refills it rather than replacing the
     * object.
     */
    List<AppointBid> bList = new ArrayList<>();
    TextView tv_go;

    @Override
    protected void lazyFetchData() {
    }

    @Override
    public AppointBidPresenter initPresenter() {
        // Only the host activity is passed to the presenter here.
        return new AppointBidPresenter(mvpActivity);
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // The first load is requested here rather than in lazyFetchData, with the same "1" that a
        // pull-down sends.
        mPresenter.handleAppointResult("1");
        listView = pullListView.getRefreshableView();
        // Only pulling from the top is enabled, so onPullUpToRefresh is never needed.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        View emptyView = mvpActivity.getLayoutInflater().inflate(R.layout.view_booking, null);
        tv_go = (TextView) emptyView.findViewById(R.id.tv_go);
        // The fragment itself is the listener; onClicked picks out this view by comparing ids.
        tv_go.setOnClickListener(this);
        listView.setEmptyView(emptyView);
        mAdapter = new BaseListAdapter<AppointBid>(getActivity(), bList, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int i, View view, ViewGroup viewGroup) {
                // A recycled row view is reused, but its child views are looked up again on every
                // bind.
                if (view == null) view = inflater.inflate(R.layout.item_appoint_bid, null);
                TextView tv_appoint_title = (TextView) view.findViewById(R.id.tv_appoint_title);
                TextView tv_appoint_loan = (TextView) view.findViewById(R.id.tv_appoint_loan);
                TextView tv_appoint_time = (TextView) view.findViewById(R.id.tv_appoint_time);
                TextView tv_appoint_pace = (TextView) view.findViewById(R.id.tv_appoint_pace);
                TextView tv_appoint_money = (TextView) view.findViewById(R.id.tv_appoint_money);
                ProgressBar pb_appoint = (ProgressBar) view.findViewById(R.id.pb_appoint);
                // Both are set visible on every bind, so a recycled row always shows them.
                tv_appoint_pace.setVisibility(View.VISIBLE);
                pb_appoint.setVisibility(View.VISIBLE);
                final AppointBid appoint = (AppointBid) list.get(i);
                if (appoint != null) {
                    tv_appoint_title.setText(appoint.getTitle());//标题
                    // The label is drawn in grey and the amount in red, both at normal size.
                    tv_appoint_money.setText(CommonUtils.buildThreePartSpan("预约金额：", appoint.getAmount(), "", "#888888", "#fa5f62", "", 1.0F, 1.0F,
                            1.0F));
                    tv_appoint_loan.setText(CommonUtils.buildThreePartSpan("成功出借：", appoint.getSucessInvestAmount(), "", "#888888", "#fa5f62", "", 1.0F, 1.0F,
                            1.0F));
                    tv_appoint_time.setText("授权时间：" + appoint.getAppointTime());
                    // The bar gets the integer part of the schedule while the text gets the
                    // formatted value; for example 45.67 gives a bar of 45.
                    pb_appoint.setProgress((int) appoint.getLoanSchedule());//预约标的进度
                    tv_appoint_pace.setText(CommonUtils.buildThreePartSpan("出借进度：", MoneyUtils.formatTwoDecimals(appoint.getLoanSchedule()) + "%", "", "#888888", "#1e93ff", "", 1.0F, 1.0F,
                            1.0F));
                    //跳转到项目详情
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(IntentUtil.newIntent(mvpActivity, InvestDetailActivity.class).putExtra("bidState", 0).putExtra("title",
                                    //标题
                                    appoint.getTitle()).putExtra("appointId", appoint.getAppointmentId()));
                            //预约id
                        }
                    });
                }
                return view;
            }
        });
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == tv_go.getId()) {
            // Asks MainActivity, through a local broadcast, to switch to tab 1, then closes the
            // activity that holds this fragment.
            LocalBroadcastManager.getInstance(mvpActivity).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
            mvpActivity.finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPresenter.handleAppointResult("1");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void appData(List<AppointBid> data) {
        // The refresh indicator is stopped only if a pull-down started one; the load from initView
        // has none.
        if (pullListView != null && pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }
        // The old rows are cleared and the new data copied in, so each result replaces the list
        // rather than adding a page.
        if (!CommonUtils.isListEmpty(bList)) {
            bList.clear();
        }
        bList.addAll(data);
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
}

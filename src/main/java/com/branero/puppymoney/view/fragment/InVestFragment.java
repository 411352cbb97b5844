/*
 * Lists invest bids filtered by a status chosen from a floating dialog, with paging on pull-up and
 * a reload on pull-down. The page, refreshType and status fields are shared by every request path
 * and passed to the presenter along with the pull list view. setInvest appends when refreshType is
 * 1 and replaces otherwise. errorLoading steps page back after a failed append so the same page is
 * requested again, and noDataLoading empties the list.
 */
package com.branero.puppymoney.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.adapter.MyInvestAdapter;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.callback.DataLoadCallback;
import com.branero.puppymoney.contract.InvestListContract;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.presenter.InvestPresenter2;
import com.branero.puppymoney.ui.BidFloatDialogUtil;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.fragment_invest)
public class InVestFragment extends BaseMvpFragment<InvestListContract.InvestListView, InvestPresenter2> implements InvestListContract.InvestListView {
    @ViewInjector.BindView(viewId = R.id.lv_main)
    private PullToRefreshListView pullListView;
    ListView listView;
    @ViewInjector.BindView(viewId = R.id.iv_menu, onClick = true)
    ImageView iv_menu;
    BidFloatDialogUtil dialogUtil;

    int page = 1;
    /**
     * 0 requests a reload from the first page that replaces the list. 1 requests an append of the
     * next page.
     */
    int refreshType = 0;
    private List<FullBid> list = new ArrayList<>();
    private BindingAdapter mAdapter;
    /**
     * Initial status filter of "-1", replaced by the value chosen in the dialog.
     */
    public String status = "-1";


    @Override
    protected void lazyFetchData() {
        mPresenter.bindInvestList(pullListView, page, refreshType, status);
    }

    @Override
    public InvestPresenter2 initPresenter() {
        return new InvestPresenter2(mvpActivity,this);
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {
        listView = pullListView.getRefreshableView();
        // Empty-state view shown by the list view whenever the adapter has no rows.
        View empty = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        listView.setEmptyView(empty);
        // The field is typed as BindingAdapter. Its notifyDataSetChanged(list) form is used to
        // push changes.
        mAdapter = new MyInvestAdapter(getActivity(), list);
        // Picking a status restarts at page 1 in replace mode, so rows from the old filter are
        // never kept and appended to.
        dialogUtil = new BidFloatDialogUtil(getActivity(), new DataLoadCallback() {

            @Override
            public void loadData(String s) {
                status = s;
                page = 1;
                refreshType = 0;
                mPresenter.bindInvestList(pullListView, page, refreshType,status);

            }
        });
        listView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                refreshType = 0;
                mPresenter.bindInvestList(pullListView, page, refreshType, status);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: on page 2, pull-up sets page to 3 and refreshType to 1. If that request
                // fails, errorLoading returns page to 2.
                page++;
                refreshType = 1;
                mPresenter.bindInvestList(pullListView, page, refreshType, status);
            }
        });
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                dialogUtil.showDialog();
                break;

        }
    }

    @Override
    public void noDataLoading() {
        // Clears every shown row whenever the presenter reports no data, and the empty view then
        // appears.
        list.clear();
        mAdapter.notifyDataSetChanged(list);
    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {
        // Only a failed append is rolled back, and page never drops below 1 here.
        if (refreshType == 1 && page > 1) {
            page--;
        }
    }

    /**
     * The refreshType parameter shadows the field, so the choice between append and replace uses
     * the value the presenter passes in.
     */
    @Override
    public void setInvest(List<FullBid> bids, int refreshType) {
        if (refreshType == 1) {
            list.addAll(bids);
        } else {
            list.clear();
            list.addAll(bids);
        }
        mAdapter.notifyDataSetChanged(list);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the dialog helper reference after the base class has finished its teardown.
        if (dialogUtil != null) {
            dialogUtil = null;
        }
    }
}
